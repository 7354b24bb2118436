/*
 * Holds the parsed contents of an XER export: lists of tasks, resources, assignments, base
 * calendars and tables, plus project-level values such as ids, dates, name, time units, cost
 * conversion and UDF maps. Its fields are package-private, so other classes in the package fill
 * them, while this class mostly returns them through getters that expose the live collections.
 * Outline numbers are kept in a TreeMap keyed by the outline string. getSortedOutlineNumbers
 * returns a copy re-sorted so that dotted numbers compare numerically part by part.
 */
package com.brabeza.xer;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class XERFile
{

    static final String[] defaultCustomText =
            {"",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""};

    /**
     * Entries start as null and are read by getTaskFieldAlias at an offset from
     * XERColumnData.TEXT1.
     */
    String[] textCol = new String[XERTask.NUM_CUSTOM_TEXT_FIELDS];
    LinkedList<XERTask> allTasks = null;
    LinkedList<XERResource> allResources = null;
    LinkedList<XERResourceAssignment> allResourceAssignments = null;
    LinkedList<XERCalendar> allBaseCalendars = null;
    List<XERDataTable> allTables = null;
    Integer ProjectID = null;
    Date finishDate = null;
    String name = "";
    Date startDate = null;
    Date statusDate = null;
    int fiscalYearStartMonth = 0;
    Integer baselineProjectId = null;
    XERWBS WBS = null;
    Boolean containsBaseline = false;
    XERTimeUnit defaultTimeUnits = XERTimeUnit.HOURS; // hour
    XERDuration criticalHourThreshold = null;

    boolean UDFExist = false;
    Double defaultCostConversion = 1.0;
    HashMap<Integer, Integer> UDFMap = new HashMap<>();
    HashMap<Integer, Integer> mapColumnToField = new HashMap<>();
    HashMap<String, XERResource> resourceMap = new HashMap<>();

    HashMap<String, Integer> fieldTypeMap = new HashMap<>();

    /**
     * Plain String ordering would put "10" before "2", which is why sortOutline builds a
     * numerically ordered copy.
     */
    TreeMap<String, XERTask> mapOutlineNumToTask;

    /**
     * allTables is not created here, so getAllTables returns null until something in the package
     * assigns it.
     */
    public XERFile()
    {
        allTasks = new LinkedList<XERTask>();
        allResources = new LinkedList<XERResource>();
        allResourceAssignments = new LinkedList<XERResourceAssignment>();
        allBaseCalendars = new LinkedList<XERCalendar>();
        UDFExist = false;
        mapOutlineNumToTask = new TreeMap<String, XERTask>();
    }


    /**
     * Does a linear scan that skips null elements and returns true at the first task whose unique
     * id equals the given id.
     */
    public static boolean containsID(Collection<XERTask> c, Integer id)
    {
        for (XERTask o : c)
        {
            if (o != null && o.getUniqueID().equals(id))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Retrieve the default cost conversion factor
     *
     * @return cost conversion factor
     */

    public Double getDefaultCostConversion()
    {
        return defaultCostConversion;
    }


    /**
     * Retrieved tasks
     *
     * @return Tasks
     */
    public LinkedList<XERTask> getAllTasks()
    {
        // Returns the live list, so any change a caller makes alters this file's data.
        return allTasks;
    }

    /**
     * Retrieved Resources
     *
     * @return Resources
     */
    public LinkedList<XERResource> getAllResources()
    {
        return allResources;
    }

    /**
     * Retrieved Resource Assignments
     *
     * @return Resource Assignments linklist
     */
    public LinkedList<XERResourceAssignment> getAllResourceAssignments()
    {
        return allResourceAssignments;
    }

    /**
     * Retrieved    Base Calendars
     *
     * @return list of Base Calendars
     */
    public LinkedList<XERCalendar> getAllBaseCalendars()
    {
        return allBaseCalendars;
    }

    public List<XERDataTable> getAllTables()
    {
        return allTables;
    }

    /**
     * Get project ID
     *
     * @return project ID
     */
    public Integer getProjectID()
    {
        return ProjectID;
    }

    /**
     * Get baseline project ID
     *
     * @return baseline project ID
     */
    public Integer getBaselineProjectId()
    {
        return baselineProjectId;
    }

    public String getTaskFieldAlias(int custFieldNum)
    {
        // custFieldNum must lie between TEXT1 and TEXT1 + NUM_CUSTOM_TEXT_FIELDS - 1, or the array
        // index throws; TEXT1 itself reads slot 0.
        return textCol[custFieldNum - XERColumnData.TEXT1];
    }
    //get forcast Finish Date
    public Date getFinishDate()
    {
        return finishDate;
    }

    public String getName()
    {
        return name;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getStatusDate()
    {
        return statusDate;
    }

    /**
     * Retrieve fiscal year start month
     *
     * @return fiscal year start month
     */
    public int getFiscalYearStartMonth()
    {
        return fiscalYearStartMonth;
    }

    /**
     * Retrieve flag indicating whether this file contains baseline data
     *
     * @return boolean flag
     */
    public Boolean getContainsBaseline()
    {
        return containsBaseline;
    }

    public XERTimeUnit getDefaultTimeUnits()
    {
        return defaultTimeUnits;
    }

    public XERDuration getCriticalHourThreshold()
    {
        return criticalHourThreshold;
    }

    public boolean getUDFExist()
    {
        return UDFExist;
    }

    public HashMap<Integer, Integer> getUDFMap()
    {
        return UDFMap;
    }

    /**
     * Retrieves the map containing the outline numbers
     *
     * @return Map of outline number to task
     */
    public TreeMap<String, XERTask> getOutlineNumbers()
    {
        return mapOutlineNumToTask;
    }

    /**
     *
     * @return result of sortOutline for the outline number map
     */

    public TreeMap<String, XERTask> getSortedOutlineNumbers()
    {
        // Builds a new map on every call and leaves mapOutlineNumToTask unchanged.
        return sortOutline(mapOutlineNumToTask);
    }

    public Integer getUDFField(Integer udfTypeId)
    {
        // Gives null for unknown ids, and also for an id that is mapped to null.
        if (UDFMap.containsKey(udfTypeId))
        {
            return UDFMap.get(udfTypeId);
        }
        return null;
    }

    /**
     *
     * @param map - contains outline number and task
     * @return a new TreeMap of the same entries in outline order
     */

    private TreeMap<String, XERTask> sortOutline(TreeMap<String, XERTask> map)
    {
        TreeMap<String, XERTask> out = new TreeMap<String, XERTask>(new Comparator<String>()
        {
            // Compares the outline numbers part by part as whole numbers
            @Override
            public int compare(String outline1, String outline2)
            {
                // For example, comparing "1.10" with "1.2", the first parts are both 1, then 10 is
                // greater than 2, so "1.10" sorts after "1.2"; a part that is not a number throws
                // NumberFormatException.
                String[] parts1 = outline1.split("\\.");
                String[] parts2 = outline2.split("\\.");
                for (int i = 0; i < Math.min(parts1.length, parts2.length); i++)
                {
                    int result = Integer.compare(Integer.parseInt(parts1[i]), Integer.parseInt(parts2[i]));
                    if (result != 0)
                    {
                        return result;
                    }
                }
                // When one outline is a prefix of the other, the shorter one sorts first, so "1.2"
                // comes before "1.2.1".
                return Integer.compare(parts1.length, parts2.length);
            }
        });
        // Keys that compare equal, such as "1.02" and "1.2", collapse into one entry: the first
        // key is kept with the value of the last one inserted.
        out.putAll(map);
        return out;
    }
}
