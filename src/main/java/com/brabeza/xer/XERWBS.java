package com.brabeza.xer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class XERWBS {

    ArrayList<WBSRecord> WBSRecords;
    XERDataTable TaskTable;
    Integer theProjectID;

    public class WBSRecord {

        Integer WBSId = null;
        String WBSName = "";
        ArrayList<Integer> wbsChildren = new ArrayList<>();
        ArrayList<Integer> taskChildren = new ArrayList<>();
        String outlineNumber = "";
        Integer WBSParentId = null;
    }

    public XERWBS(List<XERDataTable> xerTables, Integer thisProjectId) {

        XERDataTable taskTable = XERDataTable.getXerTableByName("TASK", xerTables);
        TaskTable = taskTable;

        // Get a reference to the PROJWBS xer table
        XERDataTable wbsTable = XERDataTable.getXerTableByName("PROJWBS", xerTables);

        // Store the ProjectID for reference
        theProjectID = thisProjectId;

        WBSRecords = populateWBSRecords(wbsTable, theProjectID);
    }

    public ArrayList<WBSRecord> getWBSRecords() { return WBSRecords; }

    private ArrayList<WBSRecord> populateWBSRecords(XERDataTable wbsTable, Integer projid){

        ArrayList<WBSRecord> outputRecords = new ArrayList<>();
        ArrayList<WBSRecord> parentRecords = new ArrayList<>();

        // Take this project's records sorted by sequence number
        int outlineCounter = 0;
        LinkedList<XERReader.XerDataRecord> sortedWbs = sortWBS(wbsTable.Records, projid);
        for (XERReader.XerDataRecord row : sortedWbs) {
            WBSRecord newRecord = new WBSRecord();
            int theWBSId = (int) row.Values.get(wbsTable.IDField);
            if (!wbsTable.XerTableGetFieldValueById(theWBSId, "proj_id").equals(theProjectID)) continue;
            int theParentID = (int) wbsTable.XerTableGetFieldValueById( theWBSId,"parent_wbs_id");
            if (!wbsTable.XerTableContainsRecordByID(theParentID)) {
                // If the item has no parent, it's a top level one and so
                // should get a number and be in the parents list
                outlineCounter += 1;
                newRecord.outlineNumber = Integer.toString(outlineCounter);
            } else {
                newRecord.WBSParentId = theParentID;
            }
            newRecord.WBSName = wbsTable.XerTableGetFieldValueById( theWBSId,"wbs_name").toString();
            newRecord.WBSId = (int) wbsTable.XerTableGetFieldValueById( theWBSId, "wbs_id");
            outputRecords.add(newRecord);
            if (newRecord.outlineNumber.length() > 0) parentRecords.add(newRecord);
        }

        // Then, populate the children by recursing through the parents list
        outlineCounter = 0;
        for (WBSRecord row : parentRecords) {
            populateChildren(row, outputRecords);
        }

        return outputRecords;
    }

    private LinkedList<XERReader.XerDataRecord> sortWBS(LinkedList<XERReader.XerDataRecord> records, Integer projid){

        LinkedList<XERReader.XerDataRecord> justThisProject = new LinkedList<>();

        // Remove all items from other projects
        for (XERReader.XerDataRecord rec : records) {
            if (((int) rec.Values.get("proj_id") == projid)){
                justThisProject.add(rec);
            }
        }

        // Then sort them according to the seq_num
        Collections.sort(justThisProject, new Comparator<XERReader.XerDataRecord>() {
            @Override
            public int compare(XERReader.XerDataRecord wbs1, XERReader.XerDataRecord wbs2)
            {
                return (int) wbs1.Values.get("seq_num") - (int) wbs2.Values.get("seq_num");
            }
        });

        return justThisProject;

    }

    private void populateChildren(WBSRecord parent, ArrayList<WBSRecord> theRecords) {

        int theID = parent.WBSId;
        String outlineNumber = parent.outlineNumber + ".";

        // Add all the child WBS elements of this WBS element to its list

        for (WBSRecord rec : theRecords) {
            if (rec.WBSParentId != null) {
                if (rec.WBSParentId.equals(theID)) {
                    parent.wbsChildren.add(rec.WBSId);
                    // The last part of the outline number counts the parent's tasks plus the child WBS elements so far
                    int taskCount = this.TaskTable.getMatchedRecords("wbs_id", theID).size();
                    rec.outlineNumber = outlineNumber + (taskCount + parent.wbsChildren.size());
                    // Recurse on this element
                    populateChildren(rec, theRecords);
                }
            }
        }
    }

    public Integer addTaskChildren(Integer wbsId, Integer taskId){
        Integer returnValue = 0;
        for (WBSRecord row : WBSRecords) {
            if (row.WBSId.equals(wbsId)){
                row.taskChildren.add(taskId);
                // Returns the number of tasks added so far
                returnValue = row.taskChildren.size();
                break;
            }
        }
        return returnValue;
    }

    public String getOutlineNumberFromWBSId(Integer wbsId){
        String returnOutlineNumber = "";
        for (WBSRecord row : WBSRecords) {
            if (row.WBSId.equals(wbsId)){
                returnOutlineNumber = row.outlineNumber;
                break;
            }
        }
        return returnOutlineNumber;
    }

    public Integer getParentIDFromWBSId(Integer wbsId){
        Integer returnParentID = 0;
        for (WBSRecord row : WBSRecords) {
            if (row.WBSId.equals(wbsId)){
                returnParentID = row.WBSParentId;
                break;
            }
        }
        return returnParentID;
    }

    public String getNameFromWBSId(Integer wbsId){
        String returnName = "";
        for (WBSRecord row : WBSRecords) {
            if (row.WBSId.equals(wbsId)){
                returnName = row.WBSName;
                break;
            }
        }
        return returnName;
    }
}
