package com.brabeza.xer;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of the structured text in CALENDAR.clndr_data, written (0||NAME(VALUE)(CHILDREN)).
 */
public class Record
{
    private String m_field;
    private String m_value;
    private List<Record> m_children = new ArrayList<>();

    /*
        Parses the record that begins at start (its opening parenthesis) and ends before end,
        with all its children; the spaces and DEL characters between records are passed over.
     */
    public Record(String text, int start, int end)
    {
        int nameStart = text.indexOf("||", start) + 2;
        int valueStart = text.indexOf('(', nameStart);
        int valueEnd = text.indexOf(')', valueStart);
        m_field = text.substring(nameStart, valueStart);
        m_value = valueEnd > valueStart + 1 ? text.substring(valueStart + 1, valueEnd) : null;

        int index = text.indexOf('(', valueEnd) + 1;
        while (index > 0 && index < end && text.charAt(index) != ')')
        {
            if (text.charAt(index) == '(')
            {
                int childEnd = getClosingIndex(text, index, end) + 1;
                m_children.add(new Record(text, index, childEnd));
                index = childEnd;
            }
            else
            {
                index++;
            }
        }
    }

    /*
        The index of the parenthesis that closes the one at open, or the last index before end.
     */
    private static int getClosingIndex(String text, int open, int end)
    {
        int depth = 0;
        for (int i = open; i < end; i++)
        {
            if (text.charAt(i) == '(')
            {
                depth++;
            }
            else if (text.charAt(i) == ')' && --depth == 0)
            {
                return i;
            }
        }
        return end - 1;
    }

    public String getField()
    {
        return m_field;
    }

    /*
        The text in the record's first parentheses, or null where they are empty.
     */
    public String getValue()
    {
        return m_value;
    }

    public List<Record> getChildren()
    {
        return m_children;
    }

    /*
        The direct child of that name, or null.
     */
    public Record getChild(String name)
    {
        for (Record child : m_children)
        {
            if (child.getField().equals(name))
            {
                return child;
            }
        }
        return null;
    }
}
