/*
 * Lists eight scheduling constraint kinds with codes 0 to 7 and turns integer codes and text codes
 * into them. A static array indexed by code gives getInstance a direct lookup. Out-of-range codes,
 * unknown text and null text all fall back to AS_SOON_AS_POSSIBLE.
 */
package com.brabeza.xer;

import java.util.EnumSet;

public enum XERConstraintType
{
    AS_SOON_AS_POSSIBLE(0),
    AS_LATE_AS_POSSIBLE(1),
    MUST_START_ON(2),
    MUST_FINISH_ON(3),
    START_NO_EARLIER_THAN(4),
    START_NO_LATER_THAN(5),
    FINISH_NO_EARLIER_THAN(6),
    FINISH_NO_LATER_THAN(7);

    int m_value = 0;

    XERConstraintType(int type)
    {
        m_value = type;
    }

    public static XERConstraintType getInstance(int type)
    {
        // For example, -1 or 8 is replaced by code 0, which maps to AS_SOON_AS_POSSIBLE.
        if (type < 0 || type >= TYPE_VALUES.length)
        {
            type = AS_SOON_AS_POSSIBLE.getValue();
        }

        return (TYPE_VALUES[type]);
    }

    public int getValue()
    {
        return m_value;
    }

    private static final XERConstraintType[] TYPE_VALUES = new XERConstraintType[8];

    static
    {
        // EnumSet.range spans every constant in declaration order, and each code equals its
        // position, so every slot of the array is filled.
        for (XERConstraintType e : EnumSet.range(AS_SOON_AS_POSSIBLE, FINISH_NO_LATER_THAN))
        {
            TYPE_VALUES[e.getValue()] = e;
        }
    }

    public static XERConstraintType getConstraintFromCstrType(String cstrTypeString)
    {
        XERConstraintType cstrType = XERConstraintType.AS_SOON_AS_POSSIBLE;

        try
        {
            // Switching on a null String throws NullPointerException, which the catch below turns
            // into the fallback value.
            switch (cstrTypeString)
            {
                // Two text codes map to each of the must-start and must-finish constants:
                // CS_MANDSTART and CS_MSO, and CS_MANDFIN and CS_MEO.
                case "CS_MANDSTART":
                    return XERConstraintType.MUST_START_ON;
                case "CS_MANDFIN":
                    return XERConstraintType.MUST_FINISH_ON;
                case "CS_MSO":
                    return XERConstraintType.MUST_START_ON;
                case "CS_MEO":
                    return XERConstraintType.MUST_FINISH_ON;
                case "CS_ALAP":
                    return XERConstraintType.AS_LATE_AS_POSSIBLE;
                case "CS_MSOB":
                    return XERConstraintType.START_NO_LATER_THAN;
                case "CS_MSOA":
                    return XERConstraintType.START_NO_EARLIER_THAN;
                case "CS_MEOB":
                    return XERConstraintType.FINISH_NO_LATER_THAN;
                case "CS_MEOA":
                    return XERConstraintType.FINISH_NO_EARLIER_THAN;
                default:
                    break;
            }
        }
        catch (NullPointerException e)
        {
            cstrType = XERConstraintType.AS_SOON_AS_POSSIBLE;
        }

        return cstrType;
    }
}
