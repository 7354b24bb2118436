/*
 * Holds one calendar row from an XER source. The public constructor copies the id, hour counts,
 * name and default flag from the row's value map. setData then walks a Record tree to fill a
 * seven-slot working-day array and a map of exception periods. Each slot holds 0 for non-working
 * or 2 for working. The private constructor builds the shared defaultCalendar. The getters hand
 * back the live array and map rather than copies.
 */
package com.brabeza.xer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class XERCalendar
{

    private Integer m_uniqueID = 0;
    private Double m_hoursPerDay;
    private Double m_hoursPerWeek;
    private Double m_hoursPerMonth;
    private Double m_hoursPerYear;
    private String m_name;
    private Record m_data;
    private Boolean m_isDefault = false;
    public static final String DEFAULT_BASE_CALENDAR_NAME = "Standard";

    public int[] workingDays = new int[7];
    public HashMap<Long, HashMap<Date, Date>> exceptions = new HashMap<>();

    public XERCalendar(XERReader.XerDataRecord calendarRow)
    {
        // Any missing key or wrong type stops the copying at that point. Fields already set keep
        // their values, and the rest keep their initial values: id 0, isDefault false, the others
        // null.
        try
        {
            m_uniqueID = (Integer) calendarRow.Values.get("clndr_id");
            m_hoursPerDay = (Double) calendarRow.Values.get("day_hr_cnt");
            m_hoursPerWeek = (Double) calendarRow.Values.get("week_hr_cnt");
            m_hoursPerMonth = (Double) calendarRow.Values.get("month_hr_cnt");
            m_hoursPerYear = (Double) calendarRow.Values.get("year_hr_cnt");
            m_name = calendarRow.Values.get("clndr_name").toString();
            // The calendar counts as default only when the flag text is exactly "Y".
            m_isDefault = calendarRow.Values.get("default_flag").toString().equals("Y");
        }
        catch (Exception e)
        {
        }
    }

    /*
        The unique ID assigned to the calendar when exported from the database.
     */
    public Integer getUniqueID()
    {
        return m_uniqueID;
    }

    /*
        The number of hours per day.
     */
    public Integer getHoursPerDay()
    {
        if (m_hoursPerDay == null)
        {
            return null;
        }

        // Math.round gives a long, which is narrowed to int, so 7.5 becomes 8 and 7.4 becomes 7; a
        // null count stays null rather than becoming 0.
        Integer returnValue = (int) Math.round(m_hoursPerDay);
        return returnValue;
    }

    public Integer getHoursPerWeek()
    {
        if (m_hoursPerWeek == null)
        {
            return null;
        }

        Integer returnValue = (int) Math.round(m_hoursPerWeek);
        return returnValue;
    }

    public Integer getHoursPerMonth()
    {
        if (m_hoursPerMonth == null)
        {
            return null;
        }

        Integer returnValue = (int) Math.round(m_hoursPerMonth);
        return returnValue;
    }

    public Integer getHoursPerYear()
    {
        if (m_hoursPerYear == null)
        {
            return null;
        }

        Integer returnValue = (int) Math.round(m_hoursPerYear);
        return returnValue;
    }

    public Boolean getIsDefault()
    {
        return m_isDefault;
    }

    public String getName()
    {
        return m_name;
    }


    public void setData(Record data)
    {
        m_data = data;

        // Days not listed under DaysOfWeek keep their initial 0 (non-working) from the new int[7].
        Record daysOfWeek = data.getChild("DaysOfWeek");

        if (daysOfWeek != null)
        {
            for (Record dayRecord : daysOfWeek.getChildren())
            {
                processCalendarDays(dayRecord);
            }
        }

        // Each child is parsed on its own, and an exception whose key is already present replaces
        // the earlier one.
        Record exRecord = data.getChild("Exceptions");

        if (exRecord != null)
        {
            for (Record ex : exRecord.getChildren())
            {
                processExceptions(ex);
            }
        }
    }

    private void processCalendarDays(Record dayRecord)
    {
        List<Record> recHours = dayRecord.getChildren();
        // A day record with no hour children is non-working, and any child at all makes it
        // working; the field is a day number 1 to 7 shifted to index 0 to 6, so "2" becomes index
        // 1, and a number outside that range throws from setWorkingDays.
        if (recHours.size() == 0)
        {
            Integer dayNumber = Integer.parseInt(dayRecord.getField()) - 1;
            setWorkingDays(dayNumber, false);
        }
        else
        {
            Integer dayNumber = Integer.parseInt(dayRecord.getField()) - 1;
            setWorkingDays(dayNumber, true);
        }
    }


    private void processExceptions(Record exceptionRecord)
    {
        try
        {
            // The record value is split on '|' and its second part is the key, so a value like
            // "x|40000" gives key 40000; if this parse fails, the whole exception is dropped.
            long daysFromEpoch = Integer.parseInt(exceptionRecord.getValue().split("\\|")[1]);
            HashMap<Date, Date> startAndEndDate = new HashMap<>();

            for (Record exceptionHours : exceptionRecord.getChildren())
            {
                if (exceptionHours.getValue() != null)
                {
                    String wh[] = exceptionHours.getValue().split("\\|");
                    try
                    {
                        String startText;
                        String endText;
                        // When the first part is "s", part 1 is the start and part 3 the end;
                        // otherwise they are swapped, so "s|08:00|x|12:00" gives 08:00 to 12:00.
                        if (wh[0].equals("s"))
                        {
                            startText = wh[1];
                            endText = wh[3];
                        }
                        else
                        {
                            startText = wh[3];
                            endText = wh[1];
                        }
                        // A period ending at midnight is written as "00:00". It is turned into
                        // "24:00", which lenient parsing rolls to the next day's 00:00, so the end
                        // falls after the start.
                        if (endText.equals("00:00"))
                        {
                            endText = "24:00";
                        }
                        try
                        {
                            // Only the time of day matters, because each time is parsed onto the
                            // same base date in the default time zone.
                            DateFormat df = new SimpleDateFormat("HH:mm");
                            Date start = df.parse(startText);
                            Date end = df.parse(endText);
                            // Periods are keyed by start time, so two periods with the same start
                            // keep only the last end.
                            startAndEndDate.put(start, end);
                        } catch(ParseException pe)
                        {
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            // The exception is stored even when none of its periods parsed, giving an empty map
            // under its key.
            exceptions.put(daysFromEpoch, startAndEndDate);
        } catch (Exception e)
        {
        }
    }

    public Record getData()
    {
        return m_data;
    }

    //0 - non working day
    //2 - working day
    public void setWorkingDays(Integer i, boolean isWorking)
    {
        workingDays[i] = isWorking ? 2 : 0;
    }

    public static XERCalendar defaultCalendar = new XERCalendar();

    /**
     * Only the working days are set; the id stays 0, isDefault false and the name null.
     */
    private XERCalendar()
    {
        workingDays[0] = 0;
        workingDays[1] = 2;
        workingDays[2] = 2;
        workingDays[3] = 2;
        workingDays[4] = 2;
        workingDays[5] = 2;
        workingDays[6] = 0;
    }

    public int[] getWorkingDays()
    {
        return workingDays;
    }

    public int getWorkingDay(int day)
    {
        // The day must be an index from 0 to 6.
        return workingDays[day];
    }

    public HashMap<Long, HashMap<Date, Date>> getExceptions()
    {
        return exceptions;
    }

}
