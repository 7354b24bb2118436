/*
 * Holds one resource's id and name, both fixed at construction. The optional short name, standard
 * and overtime rates, time unit and calendar id stay null until their setters are called. The
 * class can also look up a resource in a list by the text form of its id.
 */
package com.brabeza.xer;

import java.util.LinkedList;

public class XERResource
{
    private String name = null;
    private Integer id = null;
    private Integer resourceCalendar = null;
    private String shortName = null;
    private Double standardRate = null;
    private Double overtimeRate = null;
    private XERTimeUnit timeUnit = null;

    public XERResource(int id, String name)
    {
        this.name = name;
        this.id = id;
    }


    public void setShortName(String value)
    {
        shortName = value;
    }

    public void setStandardRate(Double value)
    {
        standardRate = value;
    }

    public void setOvertimeRate(Double value)
    {
        overtimeRate = value;
    }

    public void setTimeUnit(XERTimeUnit value)
    {
        timeUnit = value;
    }


    public String getName()
    {
        return this.name;
    }

    public Integer getId()
    {
        return this.id;
    }

    public Integer getResourceCalendar()
    {
        return this.resourceCalendar;
    }

    public void setResourceCalendar(Integer value)
    {
        this.resourceCalendar = value;
    }


    public String getShortName()
    {
        return shortName;
    }

    public Double getStandardRate()
    {
        return standardRate;
    }

    public Double getOvertimeRate()
    {
        return overtimeRate;
    }

    public XERTimeUnit getTimeUnit()
    {
        return timeUnit;
    }


    /**
     * Does not read this instance; it returns the first resource in the list whose id text equals
     * rsrcId, or null when none matches, so id 12 matches "12" but not "012".
     */
    public XERResource getResourceFromId(String rsrcId, LinkedList<XERResource> resourceList)
    {
        XERResource returnResource = null;

        for (XERResource row : resourceList)
        {
            // id is an Integer, compare its text form with the given id string
            if (String.valueOf(row.id).equals(rsrcId))
            {
                returnResource = row;
                break;
            }
        }
        return returnResource;
    }
}
