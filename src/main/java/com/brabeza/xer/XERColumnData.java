/*
 * Describes one column of an XER table by an integer column id, a column name and an integer data
 * type code, all set by the constructor and read back through getters. The class also holds two
 * sets of integer constants: data type codes for the type field and column ids for the id field.
 * Nothing here ties a column id to a type code or to a name, so the caller must choose all three
 * values together.
 */
package com.brabeza.xer;

public class XERColumnData
{
    /**
     * Data type codes for the type field, numbered 0 to 5 with no gaps; the field starts at -1
     * before the constructor runs, which is outside this set.
     */
    public static final int TYPE_NUMERIC = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_DURATION = 3;
    public static final int TYPE_INTEGER = 4;
    public static final int TYPE_CURRENCY = 5;

    /**
     * Column id constants; NO_COLUMN (-1) is the id field's initial value, and the real ids run
     * from 0 (DURATION) to 84 (CREATE_DATE) with no gaps or repeats, so a new id must take the
     * next free number to stay unique.
     */
    public static final int NO_COLUMN = -1;
    public static final int DURATION = 0;
    public static final int FINISH = 1;
    public static final int RESOURCES = 2;
    public static final int START = 3;
    public static final int TASK_NAME = 4;
    public static final int NOTES = 5;
    public static final int PCT_COMPLETE = 6;
    public static final int OUTLINE_LEVEL = 7;
    public static final int OUTLINE_NUMBER = 8;
    public static final int PREDECESSORS = 9;
    public static final int SUMMARY = 10;
    public static final int TASK_ID = 11;
    public static final int WBS = 12;
    /**
     * The thirty text columns are consecutive, so TEXTn equals n + 12: TEXT1 is 13, TEXT30 is 12 +
     * 30 = 42, and MILESTONE follows at 43.
     */
    public static final int TEXT1 = 13;
    public static final int TEXT2 = 14;
    public static final int TEXT3 = 15;
    public static final int TEXT4 = 16;
    public static final int TEXT5 = 17;
    public static final int TEXT6 = 18;
    public static final int TEXT7 = 19;
    public static final int TEXT8 = 20;
    public static final int TEXT9 = 21;
    public static final int TEXT10 = 22;
    public static final int TEXT11 = 23;
    public static final int TEXT12 = 24;
    public static final int TEXT13 = 25;
    public static final int TEXT14 = 26;
    public static final int TEXT15 = 27;
    public static final int TEXT16 = 28;
    public static final int TEXT17 = 29;
    public static final int TEXT18 = 30;
    public static final int TEXT19 = 31;
    public static final int TEXT20 = 32;
    public static final int TEXT21 = 33;
    public static final int TEXT22 = 34;
    public static final int TEXT23 = 35;
    public static final int TEXT24 = 36;
    public static final int TEXT25 = 37;
    public static final int TEXT26 = 38;
    public static final int TEXT27 = 39;
    public static final int TEXT28 = 40;
    public static final int TEXT29 = 41;
    public static final int TEXT30 = 42;
    public static final int MILESTONE = 43;
    public static final int CRITICAL = 44;
    public static final int ACTUAL_FINISH = 45;
    public static final int ACTUAL_START = 46;
    public static final int PHYSICAL_PERCENT_COMPLETE = 47;
    public static final int TASK_TYPE = 48;
    public static final int ACTIVITY_STATUS = 49;
    public static final int ACTIVITY_ID = 50;
    public static final int DURATION_TYPE = 51;
    public static final int TOTAL_SLACK = 52;
    public static final int FREE_FLOAT = 53;
    public static final int REMAINING_DURATION = 54;
    public static final int PERCENT_COMPLETE_TYPE = 55;
    public static final int TOTAL_FLOAT = 56;
    public static final int ACTUAL_LABOR_UNITS = 57;
    public static final int REMAINING_LABOR_UNITS = 58;
    public static final int BUDGETED_LABOR_UNITS = 59;
    public static final int PLANNED_DURATION = 60;
    public static final int LATE_START = 61;
    public static final int LATE_FINISH = 62;
    public static final int EXPECTED_FINISH = 63;
    public static final int EARLY_START = 64;
    public static final int EARLY_FINISH = 65;
    public static final int REMAINING_EARLY_START = 66;
    public static final int REMAINING_EARLY_FINISH = 67;
    public static final int PLANNED_START = 68;
    public static final int PLANNED_FINISH = 69;
    public static final int REMAINING_LATE_START = 70;
    public static final int REMAINING_LATE_FINISH = 71;
    public static final int CONSTRAINT_TYPE = 72;
    public static final int CONSTRAINT_DATE = 73;
    public static final int SUSPEND_DATE = 74;
    public static final int RESUME_DATE = 75;
    public static final int GUID = 76;
    public static final int CONSTRAINT_DATE2 = 77;
    public static final int CONSTRAINT_TYPE2 = 78;
    public static final int PRIMARY_RESOURCE = 79;
    public static final int ACTUAL_NONLABOR_UNITS = 80;
    public static final int REMAINING_NONLABOR_UNITS = 81;
    public static final int ACTUAL_COST = 82;
    public static final int BUDGETED_NONLABOR_UNITS = 83;
    public static final int CREATE_DATE = 84;

    /**
     * These defaults are replaced by the only constructor, so they exist only while the object is
     * being built.
     */
    private int id = XERColumnData.NO_COLUMN;
    private String name = null;
    private int type = -1;

    /**
     * Stores the values as given with no check, so an id outside the constants or a type outside 0
     * to 5 is kept unchanged.
     */
    public XERColumnData(int id, String name, int type)
    {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }

    public int getType()
    {
        return this.type;
    }
}
