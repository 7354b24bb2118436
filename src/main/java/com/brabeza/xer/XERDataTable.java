/*
 * Holds one XER table as a name, its field names, the name of its ID field and a list of records,
 * and answers lookups by scanning the records in order. The id lookups compare each record's ID
 * field value with a boxed Integer, so a record matches only when that value equals the Integer.
 */
package com.brabeza.xer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class XERDataTable
{

    public String Name;
    public LinkedList<String> FieldNames = new LinkedList<String>();
    /**
     * Key into each record's Values map; the id lookups need it set before they are called.
     */
    public String IDField;
    public LinkedList<XERReader.XerDataRecord> Records = new LinkedList<XERReader.XerDataRecord>();

    public Boolean XerTableContainsRecordByID(int id)
    {
        for (XERReader.XerDataRecord record : Records)
        {
            if (record.Values.get(IDField).equals(id))
            {
                return true;
            }
        }
        return false;
    }

    public Object XerTableGetFieldValueById(int id, String field)
    {
        Object returnVar = null;
        for (XERReader.XerDataRecord record : Records)
        {
            if (record.Values.get(IDField).equals(id))
            {
                returnVar = record.Values.get(field);
                break;
            }
        }
        return returnVar;
    }

    public ArrayList<XERReader.XerDataRecord> getMatchedRecords(String fieldName, Object value)
    {
        ArrayList<XERReader.XerDataRecord> matchedrecords = new ArrayList<XERReader.XerDataRecord>();

        for (XERReader.XerDataRecord record : Records)
        {
            if (record.Values.get(fieldName).equals(value))
            {
                matchedrecords.add(record);
            }
        }
        return matchedrecords;
    }

    /**
     * Scans every table and keeps the last one whose name matches, so with duplicate names the
     * later table wins; with no match it returns a new empty table rather than null.
     */
    public static XERDataTable getXerTableByName(String tableName, List<XERDataTable> inputTables)
    {
        XERDataTable xerDataTable = new XERDataTable();

        for (XERDataTable each : inputTables)
        {
            if (each.Name.equals(tableName))
            {
                xerDataTable = each;
            }
        }

        return xerDataTable;
    }
}
