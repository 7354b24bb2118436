/*
 * Builds a list of relations from a plain list, keeping only those whose target id is non-null and
 * found in the given task table; further relations can then be appended with add.
 */
package com.brabeza.xer;

import java.util.LinkedList;
import java.util.List;

public class XERRelationList
{
    LinkedList<XERRelation> relationList = null;

    public XERRelationList(List list, XERDataTable taskTable)
    {
        relationList = new LinkedList<XERRelation>();

        for (Object object : list)
        {
            XERRelation relation = (XERRelation)object;
            Integer predTask = relation.getTargetTask();
            String predTaskActivityId = relation.getTargetTaskId();
            XERTask theTask = relation.getSourceTask();
            if (predTask!=null && taskTable.XerTableContainsRecordByID(predTask))
            {
                // Each kept relation is rebuilt as a new object with the same task, ids, type and
                // lag; its unique ID is not copied, so the copy's is null.
                relationList.add(new XERRelation(theTask, predTaskActivityId, predTask, 
                                                 relation.getStringType(relation.getType()), relation.getXERLag()));
            }
        }
    }

    public void add(XERRelation rel)
    {
        relationList.add(rel);
    }

    public LinkedList<XERRelation> getList()
    {
        return relationList;
    }
}
