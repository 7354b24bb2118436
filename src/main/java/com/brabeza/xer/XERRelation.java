/*
 * Models a predecessor link from a source task to a target task, which is given both as an Integer
 * id and as an activity id string, along with a link type and a lag. The type arrives as a string
 * code, is stored as a small int, and can be turned back into a string. XERRelationList relies on
 * that round trip to rebuild a relation through the constructor.
 */
package com.brabeza.xer;

public class XERRelation
{
    private Integer m_uniqueID;
    private XERTask m_sourceTask;
    private String m_targetTaskActivityId;
    private Integer m_targetTask;
    private int m_type;
    private XERDuration m_lag;

    /**
     * Private int codes for the four link types; each of the four string codes maps to exactly one
     * of them.
     */
    private static final int FINISH_FINISH = 0;
    private static final int FINISH_START = 1;
    private static final int START_FINISH = 2;
    private static final int START_START = 3;

    public XERRelation(XERTask sourceTask, String targetTaskActivityId, Integer targetId, String type,  XERDuration lag)
    {
        m_sourceTask = sourceTask;
        m_targetTask = targetId;
        m_targetTaskActivityId = targetTaskActivityId;
        m_type = getTypeFromString(type);
        m_lag = lag;

        // A missing lag becomes zero days, so getXERLag never returns null.
        if (m_lag == null)
        {
            m_lag = XERDuration.getInstance(0, XERTimeUnit.DAYS);
        }
    }

    private int getTypeFromString(String PRType)
    {
        switch (PRType)
        {
            case "PR_FF":
                return FINISH_FINISH;
            case "PR_FS":
                return FINISH_START;
            case "PR_SF":
                return START_FINISH;
            case "PR_SS":
                return START_START;
            // Any unrecognized code falls back to finish-to-start, so "PR_XX" is stored as
            // FINISH_START (1).
            default:
                return FINISH_START;
        }
    }

    /**
     * Converts an int code back to its string code; for a relation's own type,
     * getStringType(getType()) yields a string that selects the same type again in the
     * constructor.
     */
    public String getStringType(int type)
    {
        switch (type)
        {
            case FINISH_FINISH:
                return "PR_FF";
            case FINISH_START:
                return "PR_FS";
            case START_FINISH:
                return "PR_SF";
            case START_START:
                return "PR_SS";
            default:
                return "PR_FS";
        }
    }

    public int getType()
    {
        return m_type;
    }

    public XERDuration getXERLag()
    {
        return m_lag;
    }

    public XERTask getSourceTask()
    {
        return m_sourceTask;
    }

    public Integer getTargetTask()
    {
        return m_targetTask;
    }
    public String getTargetTaskId()
    {
        return m_targetTaskActivityId;
    }

    public Integer getUniqueID()
    {
        return m_uniqueID;
    }

    public void setUniqueID(Integer uniqueID)
    {
        m_uniqueID = uniqueID;
    }


    @Override
    public String toString()
    {
        return "[Relation " + m_sourceTask + " -> " + m_targetTask + "]";
    }
}
