/*
 * Parses one hand-written calendar text with Record and checks the tree it builds: fields, values,
 * children kept in text order, and null from getValue and getChild where there is nothing to
 * return.
 */
package com.brabeza.xer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RecordTest
{
    @Test
    void parsesNestedRecordsBetweenSpacesAndDelCharacters()
    {
        // Two top children, DaysOfWeek and Exceptions, separated by DEL characters and spaces; day
        // 2 nests two records whose first parentheses hold the s|...|f|... text.
        String text = "(0||CalendarData()(\u007f\u007f  (0||DaysOfWeek()(\u007f (0||1()())\u007f"
                + " (0||2()((0||0(s|08:00|f|12:00)())(0||1(s|13:00|f|17:00)())))))\u007f"
                + "  (0||Exceptions()(\u007f (0||0(d|45292)())))))";
        Record data = new Record(text, 0, text.length());

        assertEquals("CalendarData", data.getField());
        assertNull(data.getValue()); // empty parentheses
        assertEquals(2, data.getChildren().size());
        Record monday = data.getChild("DaysOfWeek").getChildren().get(1);
        assertEquals("2", monday.getField());
        assertEquals("s|13:00|f|17:00", monday.getChildren().get(1).getValue());
        // Record 1 ends in (), so the child loop meets ')' at once and adds nothing.
        assertTrue(data.getChild("DaysOfWeek").getChild("1").getChildren().isEmpty());
        assertEquals("d|45292", data.getChild("Exceptions").getChild("0").getValue());
        assertNull(data.getChild("VIEW"));
    }
}
