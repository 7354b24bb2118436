package com.brabeza.xer;

public class XERDuration
{
    private double duration = 0;
    private XERTimeUnit units = null;

    public XERDuration(double duration, XERTimeUnit type)
    {
        this.duration = duration;
        this.units = type;
    }

    public double getDuration()
    {
        return duration;
    }


    public XERTimeUnit getTimeUnit()
    {
        return units;
    }

    public XERTimeUnit getUnits()
    {
        return units;
    }

    /**
     * Returns a duration instance; a zero duration is always expressed in hours.
     *
     * @param duration Duration
     * @param type     time unit
     * @return XERDuration instance
     */
    public static XERDuration getInstance(int duration, XERTimeUnit type)
    {
        XERDuration result;
        if (duration == 0)
            result = new XERDuration(0, XERTimeUnit.HOURS);
        else
        {
            result = new XERDuration(duration, type);
        }
        return result;
    }
}
