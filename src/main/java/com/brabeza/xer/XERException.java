package com.brabeza.xer;

/**
 * General exception raised during XER file reading.
 */
public class XERException extends Exception
{
    public static final String INVALID_TIME_UNIT = "Invalid time unit";


    /**
     * Constructor.
     *
     * @param message error message
     */
    public XERException(String message)
    {
        super(message);
    }

    public XERException(Exception e, String message)
    {
        super(message);
        setStackTrace(e.getStackTrace());
    }

    public XERException(Exception e)
    {
        super(e);
    }
}
