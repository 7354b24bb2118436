/*
 * Reads a tab-separated XER schedule export into typed in-memory tables, then builds an XERFile
 * for one project from them. Read drives the whole flow: it resets the result and the outline map,
 * checks the path, and parses every %T/%F/%R line with getXERDataTables. It then picks the project
 * id and calls getFileFromData and getCalendarData, in that order. getFileFromData fills project
 * properties, resources, WBS, UDF columns and tasks, links tasks by outline number and rolls child
 * values up into WBS summary tasks. The instance fields xerFile, mapOutlineNumToTask, fieldKeys
 * and nextTextColOpen carry state between these helpers during one read.
 */
package com.brabeza.xer;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class XERReader {

    /**
     * The XERFile under construction; Read replaces it on every call, and every helper writes its
     * results into it rather than returning them.
     */
    private com.brabeza.xer.XERFile xerFile;
    /**
     * Project id requested through the constructor; Read uses it only when the PROJECT table
     * actually has a record with that id.
     */
    private int ProjectId;

    /**
     * Raw map from a TASK column name (lower-cased) to its position in the TASK field list, filled
     * in getFileFromData and read back through getFieldViaKey while tasks are built.
     */
    Map fieldKeys = new HashMap();
    /**
     * Outline number to task, filled by getTaskFromRow and addWBSBranches and then used to link
     * parents and children; being a TreeMap, its keys iterate in string order, so "1.10" sorts
     * before "1.2".
     */
    TreeMap<String, XERTask> mapOutlineNumToTask;

    /**
     * Next free index into xerFile.textCol; each TASK UDF type label claims one slot and the UDF
     * id is mapped to that slot in xerFile.UDFMap.
     */
    int nextTextColOpen = 0;

    public XERReader(int projectId){
        this.ProjectId = projectId;
    }

    /**
     * Translates a duration_type code into its display label; unknown codes give null, and a null
     * key throws NullPointerException because a String switch calls hashCode on the key.
     */
    private String getDurationType(String key) {
        switch (key) {
            case "DT_FixedDur2":
                return "Fixed Duration & Units";
            case "DT_FixedDrtn":
                return "Fixed Duration and Units/Time";
            case "DT_FixedQty":
                return "Fixed Units";
            case "DT_FixedRate":
                return "Fixed Units/Time";
        }
        return null;
    }

    /**
     * Translates task_type codes into labels; getTaskFromRow compares these exact texts ("Finish
     * Milestone", "Start Milestone") to decide milestone handling, so changing a label changes
     * which tasks become milestones.
     */
    private String getActivityType(String key) {
        switch (key) {
            case "TT_Task":
                return "Task Dependent";
            case "TT_FinMile":
                return "Finish Milestone";
            case "TT_LOE":
                return "Level of Effort";
            case "TT_Rsrc":
                return "Resource Dependent";
            case "TT_Mile":
                return "Start Milestone";
            case "TT_WBS":
                return "WBS Summary";
        }
        return null;
    }

    /**
     * Translates constraint codes into labels; getTaskFromRow passes only the second constraint
     * type through here, while the first is stored as the raw code.
     */
    private String getConstraintType(String key) {
        switch (key) {
            case "CS_MSO":
                return "Start On";
            case "CS_MSOB":
                return "Start On or Before";
            case "CS_MSOA":
                return "Start On or After";
            case "CS_MEO":
                return "Finish On";
            case "CS_MEOB":
                return "Finish On or Before";
            case "CS_MEOA":
                return "Finish On or After";
            case "CS_ALAP":
                return "As Late As Possible";
            case "CS_MANDSTART":
                return "Mandatory Start";
            case "CS_MANDFIN":
                return "Mandatory Finish";
        }
        return null;
    }

    /**
     * Translates complete_pct_type codes into labels; unknown codes give null, which is what the
     * task then stores as its percent-complete type.
     */
    private String getPctCompleteType(String key) {
        switch (key) {
            case "CP_Drtn":
                return "Duration";
            case "CP_Phys":
                return "Physical";
            case "CP_Units":
                return "Units";
        }
        return null;
    }

    /**
     * Translates status_code values into labels; getTaskFromRow skips setting total float when the
     * label is "Completed".
     */
    private String getActivityStatusType(String key) {
        switch (key) {
            case "TK_NotStart":
                return "Not Started";
            case "TK_Active":
                return "In Progress";
            case "TK_Complete":
                return "Completed";
        }
        return null;
    }

    /**
     * Maps quantity-type codes such as QT_Day to an XERTimeUnit; any other code gives null, and
     * that null is then used as the unit of converted durations and of resources.
     */
    private com.brabeza.xer.XERTimeUnit getUnitType(String key) {
        switch (key) {
            case "QT_Hour":
                return com.brabeza.xer.XERTimeUnit.HOURS;
            case "QT_Day":
                return com.brabeza.xer.XERTimeUnit.DAYS;
            case "QT_Month":
                return com.brabeza.xer.XERTimeUnit.MONTHS;
            case "QT_Year":
                return com.brabeza.xer.XERTimeUnit.YEARS;
        }
        return null;
    }

    /**
     * Chooses which UDFVALUE column holds a UDF's value: text and code types read udf_text, start
     * and end date types read udf_date, and every other code, including unknown ones, falls back
     * to numeric and reads udf_number.
     */
    private int getUDFDataType(String key) {
        // 0- Number; 1- String; 2- Date/Time
        switch (key) {
            case "FT_TEXT":
                return XERColumnData.TYPE_STRING;
            case "FT_START_DATE":
                return XERColumnData.TYPE_DATE;
            case "FT_END_DATE":
                return XERColumnData.TYPE_DATE;
            case "FT_CODE":
                return XERColumnData.TYPE_STRING;
            case "FT_MONEY":
                return XERColumnData.TYPE_NUMERIC;
            case "FT_STATICTYPE":
                return XERColumnData.TYPE_STRING;
            case "FT_FLOAT_2_DECIMALS":
                return XERColumnData.TYPE_NUMERIC;
            case "FT_INT":
                return XERColumnData.TYPE_NUMERIC;
        }
        return XERColumnData.TYPE_NUMERIC;
    }

    /**
     * Opens an XER file and reads the selected project from it.
     *
     * @param filename
     * @return -- an XERFile
     * @throws XERException
     */
    public com.brabeza.xer.XERFile Read(String filename) throws com.brabeza.xer.XERException {

        // Both containers are recreated on every call so that tasks and outline numbers from an
        // earlier Read do not leak into this one.
        this.xerFile = new com.brabeza.xer.XERFile();
        mapOutlineNumToTask = new TreeMap<String, XERTask>();

        try {

            // The canonical form resolves relative segments before the check; CheckPath throws
            // IOException on a rejected segment, which the catch below turns into XERException.
            CheckPath(new File(filename).getCanonicalPath());

            // Each XER table is read into its own XERDataTable; every record keeps its values keyed by field name.
            List<XERDataTable> xerTableList = getXERDataTables(filename);
            // The PROJECT table is needed first only to test whether the requested id is present
            // in this file.
            XERDataTable projectTable = XERDataTable.getXerTableByName("PROJECT",xerTableList);

            // XER files may hold several projects; fall back to a selection when the requested one is absent.
            Integer projectID;
            if (projectTable.XerTableContainsRecordByID(ProjectId)) {
                projectID = ProjectId;
            } else {
               // getProjectId may open a selection dialog; a cancelled dialog gives -1, which
               // matches no project record, so the later property reads fail and surface as the
               // XERException below.
               projectID = getProjectId(xerTableList);
            }

            // getFileFromData must run first because it sets xerFile.ProjectID and
            // xerFile.allTables, which getCalendarData relies on.
            getFileFromData(xerTableList, projectID);
            getCalendarData(xerTableList, projectID);

        } catch (Exception e) {
            // Every failure, whether from the path check, the parse or the task build, is reported
            // with this one message while the cause is kept inside the exception.
            throw new com.brabeza.xer.XERException(e, "The file could not be opened, or it was not in the proper format.");
        }

        return this.xerFile;
    }

    /**
     * Converts an XER file to a series of tables of values with column header titles and all
     * values on each line of data associated with each column.
     */
    private List<XERDataTable> getXERDataTables(String fileName) throws IOException {

        // A placeholder table so the Name checks below have an object to test before the first %T
        // line is seen; %F and %R lines are processed only while the current table has a non-empty
        // name.
        XERDataTable xerDataTable = new XERDataTable();
        List<XERDataTable> xerDataTables = new ArrayList<XERDataTable>(); // The dataTables aggregate list of tables scanned in.
        // Remembered so that duration values in later tables can look up the project's default
        // quantity type; this only works for tables that come after PROJECT in the file, otherwise
        // durations stay in hours.
        XERDataTable theProjectTable = null;

        // FileReader uses the platform default character set; the try-with-resources below closes
        // the BufferedReader, which also closes this reader.
        Reader reader = new FileReader(fileName);

        try (BufferedReader bufferedReader = new BufferedReader(reader)) {

            String line = bufferedReader.readLine();
            int place;

            // Scans A Line of File
            while (line != null) {

                // String.split drops trailing empty strings, so a record whose last columns are
                // blank yields fewer elements than the table has fields; the null fill after the
                // value loop makes up for this.
                String[] stringArray = line.split("\t"); // The first element is the %T, %F or %R marker.

                if (line.startsWith("%T")) { // Pick up a table heading
                    // Each %T line starts a new table and makes it current, so the %F and %R lines
                    // that follow attach to it until the next %T.
                    xerDataTable = new XERDataTable();
                    xerDataTable.Name = stringArray[1];// set the tables name right away.
                    if (xerDataTable.Name.equals("PROJECT")) {
                        theProjectTable = xerDataTable;
                    }
                    xerDataTables.add(xerDataTable);
                } else if (line.startsWith("%F") && xerDataTable.Name.length() > 0) { // Registers table headers
                    for (String each : stringArray) {
                        // Elements equal to the marker text are skipped, and place advances only
                        // for processed elements, so place stays aligned with the field index.
                        if (!each.equals(stringArray[0])) { // Skip the line marker
                            if (each.equals(stringArray[1])) {
                                // The field whose name equals the first header after the marker
                                // becomes the table's IDField, which the by-id lookups used
                                // elsewhere rely on.
                                xerDataTable.IDField = each; // The first field is the table's ID field
                            }
                            xerDataTable.FieldNames.add(each); // Registers the FieldName to the table
                        }
                    }
                } else if (line.startsWith("%R") && (xerDataTable.Name.length() > 0)) {
                    XerDataRecord xerDataRecord = new XerDataRecord();
                    HashMap<String, Object> values = new HashMap<>();
                    // Starts at 0 and changes only once a non-empty proj_id value appears in this
                    // row, so a duration field read before proj_id looks up project 0.
                    Integer projectID = 0;
                    place = 0;
                    for (String each : stringArray) {
                        if (!each.equals(stringArray[0])) {
                            String fieldName = "";
                            // getFieldName throws when a row has more values than the header has
                            // fields; the continue drops such an extra value instead of failing
                            // the whole file.
                            try{fieldName = this.getFieldName(place, xerDataTable.FieldNames);}
                            catch(Exception fnp){continue;}
                            if ((fieldName.equals("proj_id")) && (each.length() > 0)) {
                                projectID = Integer.valueOf(each);
                            }
                            Object theValue;
                            // Fields listed in the type map are converted to their type, all others stay strings
                            if (fieldTypeMap.containsKey(fieldName) && each.length() > 0) {
                                switch (fieldTypeMap.get(fieldName)) {
                                    case XERColumnData.TYPE_NUMERIC: // Double
                                    case XERColumnData.TYPE_CURRENCY: // Double
                                        try {
                                            // Numeric and currency fields become Double; text that
                                            // does not parse stays a String instead of aborting
                                            // the read.
                                            theValue = Double.valueOf(each);
                                        } catch (Exception e) {
                                            theValue = each;
                                        }
                                        break;
                                    case XERColumnData.TYPE_DATE: // Date
                                        try {
                                            // Dates must match "yyyy-MM-dd HH:mm"; any text that
                                            // does not parse is kept as the original string, which
                                            // later makes getDateFromObject's cast fail for that
                                            // value.
                                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            theValue = df.parse(each);
                                        } catch (Exception e) {
                                            theValue = each;
                                        }
                                        break;
                                    case XERColumnData.TYPE_DURATION: // XERDuration Time value.
                                        try {
                                            // Hours is the default unit; the listed hour-count
                                            // fields keep it, while other duration fields take the
                                            // project's def_qty_type. For example, with QT_Day a
                                            // target_work_qty of "16" becomes XERDuration(16.0,
                                            // DAYS), but a remain_drtn_hr_cnt of "16" becomes
                                            // XERDuration(16.0, HOURS).
                                            XERTimeUnit theUnits = XERTimeUnit.HOURS;
                                            // Hour count fields stay in hours; other quantities use the project's default unit.
                                            if (!(fieldName.equals("remain_drtn_hr_cnt") ||
                                                    fieldName.equals("target_drtn_hr_cnt") ||
                                                    fieldName.equals("critical_drtn_hr_cnt") ||
                                                    fieldName.equals("day_hr_cnt") ||
                                                    fieldName.equals("week_hr_cnt") ||
                                                    fieldName.equals("month_hr_cnt") ||
                                                    fieldName.equals("year_hr_cnt") ||
                                                    fieldName.equals("total_float_hr_cnt") ||
                                                    fieldName.equals("free_float_hr_cnt") ||
                                                    fieldName.equals("lag_hr_cnt") ||
                                                    fieldName.equals("target_lag_drtn_hr_cnt") ||
                                                    fieldName.equals("relag_drtn_hr_cnt")
                                            )) {

                                                // Only possible when PROJECT was read earlier and
                                                // holds this row's project id; otherwise the hour
                                                // default stays in force.
                                                if ((theProjectTable != null) && (theProjectTable.XerTableContainsRecordByID(projectID))) {
                                                    String unitsType = theProjectTable.XerTableGetFieldValueById(projectID, "def_qty_type").toString();
                                                    theUnits = this.getUnitType(unitsType);
                                                }
                                            }
                                            Double theDouble = Double.valueOf(each);
                                            theValue = new XERDuration(theDouble, theUnits);
                                        } catch (Exception e) {
                                            theValue = each;
                                        }
                                        break;
                                    case XERColumnData.TYPE_INTEGER: // Integer
                                        try {
                                            // Integer fields such as ids become Integer; text like
                                            // "12.5" does not parse and remains a String.
                                            theValue = Integer.valueOf(each);
                                        } catch (NumberFormatException e) {
                                            theValue = each;
                                        } catch (NullPointerException e) {
                                            theValue = "";
                                        }
                                        break;
                                    default:
                                        theValue = each;
                                        break;
                                }
                            } else {
                                theValue = each;
                            }
                            values.put(fieldName, theValue);
                            place++;
                        }
                    }

                    // Trailing empty columns are dropped from the line, so the remaining fields are set to null.
                    if (stringArray.length <= xerDataTable.FieldNames.size()) {
                        int firstIndex = stringArray.length - 1;
                        int lastIndex = xerDataTable.FieldNames.size();
                        String f = "";
                        for (int i = firstIndex; i < lastIndex; i++) {
                            f = this.getFieldName(i, xerDataTable.FieldNames);
                            values.put(f, null);
                        }
                    }
                    xerDataRecord.Values = values; // attach the values to the record.
                    xerDataTable.Records.add(xerDataRecord); // stack the record to the xerDataTable.
                }
                line = bufferedReader.readLine();
            }


        }


        return xerDataTables;
    }

    /**
     * Converts the XER data of the project to the tasks placed in xerFile.allTasks
     * and rolls up the values of the WBS summary tasks.
     *
     * @param projectTables
     * @param projectID
     * @throws com.brabeza.xer.XERException
     */
    private void getFileFromData(List<XERDataTable> projectTables, Integer projectID) throws com.brabeza.xer.XERException {
        // Both tables are looked up from the parsed list; the property reads below go through
        // getProjectProperty, which finds PROJECT again in xerFile.allTables and so needs the
        // assignment that follows.
        XERDataTable taskTable = XERDataTable.getXerTableByName("TASK", projectTables);
        XERDataTable projectTable = XERDataTable.getXerTableByName("PROJECT",projectTables);
        this.xerFile.allTables = projectTables;
        this.xerFile.ProjectID = projectID;

        Object theObject = this.getProjectProperty(this.xerFile, projectID, "plan_end_date");
        Date dateHolder = getDateFromObject(theObject);
        try { // finishDate
            this.xerFile.finishDate = dateHolder;
        }
        catch (Exception e){}

        // proj_short_name must exist, since toString on a missing value throws; an empty name
        // leaves xerFile.name unchanged.
        theObject = this.getProjectProperty(this.xerFile, projectID, "proj_short_name");
        String stringHolder = theObject.toString();
        if (stringHolder.length() > 0) {
            this.xerFile.name = stringHolder;
        }

        theObject = this.getProjectProperty(this.xerFile, projectID, "plan_start_date");
        dateHolder = getDateFromObject(theObject);
        try { // startDate
            this.xerFile.startDate = dateHolder;
        }
        catch (Exception e){}

        theObject = this.getProjectProperty(this.xerFile, projectID, "last_recalc_date");
        dateHolder = getDateFromObject(theObject);
        try { // statusDate
            this.xerFile.statusDate = dateHolder;
        }
        catch (Exception e){}

        theObject = this.getProjectProperty(this.xerFile, projectID, "fy_start_month_num");
        try { // fiscalYearStartMonth
            // fy_start_month_num is typed as Integer when parsed; an empty value is "" and the
            // failed cast leaves the field unchanged.
            this.xerFile.fiscalYearStartMonth = (Integer)theObject;
        }
        catch (Exception e){}

        theObject = this.getProjectProperty(this.xerFile, projectID, "sum_base_proj_id");
        try { // baselineProjectID (Integer)
            this.xerFile.baselineProjectId = (Integer)theObject;
        }
        catch (Exception e){}

        // The baseline is only used when its project is present in the file.
        if ((this.xerFile.baselineProjectId != null) && (projectTable.XerTableContainsRecordByID(this.xerFile.baselineProjectId))) {
            this.xerFile.containsBaseline =true;
        }

        theObject = this.getProjectProperty(this.xerFile, projectID, "def_qty_type");
        // This unit is reused below for the critical threshold and is the same unit that durations
        // got while the file was parsed.
        this.xerFile.defaultTimeUnits = getUnitType(theObject.toString());

        theObject = this.getProjectProperty(this.xerFile, projectID, "def_cost_per_qty");
        // The cost-per-unit factor is later multiplied into nonlabor quantities in getTaskFromRow;
        // text that does not parse leaves the field unchanged.
        try { this.xerFile.defaultCostConversion = Double.parseDouble(theObject.toString());  }
        catch (Exception e){}

        // critical_drtn_hr_cnt is parsed as Double, so a non-empty value is wrapped in a duration
        // using the default units; an empty value leaves no threshold, and then no task is marked
        // critical.
        theObject = this.getProjectProperty(this.xerFile, projectID, "critical_drtn_hr_cnt");
        if(theObject.toString().length() > 0){
            this.xerFile.criticalHourThreshold = new com.brabeza.xer.XERDuration((Double) theObject, this.xerFile.defaultTimeUnits);
        }

        // Resources are built before tasks; any resource row that cannot be read stops the whole
        // read through the XERException that ProcessResourceList throws.
        this.xerFile.allResources = this.ProcessResourceList(this.xerFile,projectID);

        // The WBS helper must exist before tasks are built, because each task takes its outline
        // number from it.
        this.xerFile.WBS = new XERWBS(projectTables, projectID);

        // Map the task UDF types to custom text columns
        XERDataTable udfTypeTable = XERDataTable.getXerTableByName("UDFTYPE", this.xerFile.allTables);

        if (udfTypeTable != null) {
            // Only UDF types defined for the TASK table become custom text columns; UDFs of other
            // tables are ignored here and again in the per-task handler.
            ArrayList<XerDataRecord> taskRows = udfTypeTable.getMatchedRecords("table_name", "TASK");
            int UDFCount = taskRows.size();
            this.xerFile.UDFExist = (UDFCount > 0);

            if (this.xerFile.UDFExist) {

                String theName = "";
                Integer typeId = null;
                for (XerDataRecord udfRow : taskRows) {
                    try {
                        typeId = (Integer) udfRow.Values.get("udf_type_id");
                        theName = (String) udfRow.Values.get("udf_type_label");
                        // A row whose id or label cast fails is skipped without taking a column,
                        // because the counter only advances after both assignments succeed.
                        this.xerFile.UDFMap.put(typeId, nextTextColOpen);
                        this.xerFile.textCol[nextTextColOpen] = theName;
                        nextTextColOpen++;
                    } catch (Exception e) {
                    }
                }


            }


        }

        // Get Column numbers for Table of Projects Tasks.
        List<String> columnFields = taskTable.FieldNames;
        int i = 0;
        // The index i is the field's position in the header, matching the place counter used when
        // the row values were parsed; each recognised column name is bound to a task field
        // constant here.
        for(String colName : columnFields){
            // Match Key to map of fields with index number of targetValue
            fieldKeys.put(colName.toLowerCase(), i);
            // Map the column to its task field

            if (colName.equals("task_name")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.TASK_NAME);

            } else if (colName.equals("task_id")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.TASK_ID);

            } else if (colName.equals("phys_complete_pct")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.PHYSICAL_PERCENT_COMPLETE);

            } else if (colName.equals("complete_pct_type")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.PERCENT_COMPLETE_TYPE);

            } else if (colName.equals("task_type")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.TASK_TYPE);

            } else if (colName.equals("duration_type")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.DURATION_TYPE);

            } else if (colName.equals("status_code")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.ACTIVITY_STATUS);

            } else if (colName.equals("task_code")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.ACTIVITY_ID);

            } else if (colName.equals("rsrc_id")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.PRIMARY_RESOURCE);

            } else if (colName.equals("total_float_hr_cnt")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.TOTAL_FLOAT);

            } else if (colName.equals("free_float_hr_cnt")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.FREE_FLOAT);

            } else if (colName.equals("remain_drtn_hr_cnt")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_DURATION);

            } else if (colName.equals("act_equip_qty")) { // -- Actual Nonlabor Cost
                this.xerFile.mapColumnToField.put(i, XERColumnData.ACTUAL_NONLABOR_UNITS);

            } else if (colName.equals("act_work_qty")) { // -- Actual Labor
                this.xerFile.mapColumnToField.put(i, XERColumnData.ACTUAL_LABOR_UNITS);

            } else if (colName.equals("remain_work_qty")) { // -- Remaining Labor
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_LABOR_UNITS);

            } else if (colName.equals("remain_equip_qty")) { // -- Remaining Nonlabor
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_NONLABOR_UNITS);

            } else if (colName.equals("target_work_qty")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.BUDGETED_LABOR_UNITS);

            } else if (colName.equals("target_drtn_hr_cnt")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.DURATION);

            } else if (colName.equals("target_equip_qty")) { // -- Budgeted Nonlabor
                this.xerFile.mapColumnToField.put(i, XERColumnData.BUDGETED_NONLABOR_UNITS);

            } else if (colName.equals("act_start_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.ACTUAL_START);

            } else if (colName.equals("act_end_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.ACTUAL_FINISH);

            } else if (colName.equals("late_start_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.LATE_START);

            } else if (colName.equals("late_end_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.LATE_FINISH);

            } else if (colName.equals("expect_end_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.EXPECTED_FINISH);

            } else if (colName.equals("early_start_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.EARLY_START);

            } else if (colName.equals("early_end_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.EARLY_FINISH);

            } else if (colName.equals("restart_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_EARLY_START);

            } else if (colName.equals("reend_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_EARLY_FINISH);

            } else if (colName.equals("target_start_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.PLANNED_START);

            } else if (colName.equals("target_end_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.PLANNED_FINISH);

            } else if (colName.equals("rem_late_start_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_LATE_START);

            } else if (colName.equals("rem_late_end_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.REMAINING_LATE_FINISH);

            } else if (colName.equals("cstr_type")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.CONSTRAINT_TYPE);

            } else if (colName.equals("cstr_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.CONSTRAINT_DATE);

            } else if (colName.equals("suspend_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.SUSPEND_DATE);

            } else if (colName.equals("resume_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.RESUME_DATE);

            } else if (colName.equals("guid")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.GUID);

            } else if (colName.equals("cstr_date2")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.CONSTRAINT_DATE2);

            } else if (colName.equals("cstr_type2")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.CONSTRAINT_TYPE2);
            } else if (colName.equals("wbs_id")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.WBS);
            } else if (colName.equals("create_date")) {
                this.xerFile.mapColumnToField.put(i, XERColumnData.CREATE_DATE);
            } else if (colName.equals("% Complete")) {
                // Not mapped, because % complete could be any of several things.
            }

            i++;

        }
        // Tasks are built in the order of TASK records; rows of other projects and rows that give
        // a null task are skipped, so idx counts only tasks actually added.
        List<XerDataRecord> rows = taskTable.Records;

        // Begin adding Tasks From Records
        int idx = 1; // Default task ID, sequenced over the added tasks
        for (XerDataRecord row : rows) { // Scan raw Record of Tasks Table for Current Project

            // proj_id was parsed to Integer, so equals matches the Integer projectID; a row whose
            // proj_id is empty holds "" and matches nothing.
            if (row.Values.get("proj_id").equals(projectID)) {
                com.brabeza.xer.XERTask newTask = this.getTaskFromRow(row, idx, projectTables, this.xerFile); // complete construct of new task.
                if (newTask == null) {
                    continue;
                }
                this.xerFile.allTasks.add(newTask);
                idx++;
            }

        }
        // Add a summary task for every WBS element that has not been added yet
        ArrayList<XERWBS.WBSRecord> records = this.xerFile.WBS.getWBSRecords();
        // WBS elements with no task yet get summary tasks here; addWBSBranches also climbs to any
        // missing parents.
        for (XERWBS.WBSRecord record : records) {
            if (!(XERFile.containsID(this.xerFile.allTasks, record.WBSId))) {
                addWBSBranches(record.WBSId);
            }
        }

        // Link every task to its children by outline number and find the deepest outline level.
        Integer maxOutlineLevel = 0;
        // For every task, each outline number in the map whose text with its last ".segment"
        // removed equals the task's number is linked as its child, both directions. This compares
        // every task with every key, so the cost grows with their product. A null outline level
        // counts as 0 for the depth maximum.
        for(XERTask task : this.xerFile.allTasks){
            Integer level = task.outlineLevel;
            if(level == null){
                level = 0;
            }
            maxOutlineLevel = Math.max(maxOutlineLevel,level);

            for(String outlineNumber : mapOutlineNumToTask.keySet()){
                if(isChild(task.outlineNumber,outlineNumber)){
                    task.addChildTask(mapOutlineNumToTask.get(outlineNumber));
                    mapOutlineNumToTask.get(outlineNumber).setParentTask(task);
                }
            }
        }
        this.xerFile.mapOutlineNumToTask = mapOutlineNumToTask;
        Double btc = 0.0;
        Double atc = 0.0;
        //Calculate the WBS totals from the children, beginning with the deepest outline level.
        for(int totalLevel = maxOutlineLevel; totalLevel > 0; totalLevel--){
            LinkedList<XERTask> currentWBSList = getWBSByLevel(this.xerFile.allTasks, totalLevel);
            for(XERTask wbstask : currentWBSList){
                // Each summary takes the earliest child start, latest child finish and earliest
                // actual start; children with null dates are ignored once a value is held, and
                // costs are simply added.
                Date earliest = null;
                Date latest = null;
                Date earliestActual = null;
                Date latestActual = null;
                boolean setActualFinish = true;
                btc = 0.0;
                atc = 0.0;



                for (XERTask childtask : wbstask.getChildTasks()) {
                    btc = btc + childtask.getBudgetedTotalCost();
                    atc = atc + childtask.getActualCost();
                    //earliest
                    if(earliest == null){
                        earliest = childtask.getStart();
                    }else{
                        if(childtask.getStart() != null){
                            earliest = childtask.getStart().before(earliest)? childtask.getStart(): earliest;
                        }
                    }
                    //latest
                    if(latest == null){
                        latest = childtask.getFinish();
                    }else{
                        if(childtask.getFinish() != null){
                            latest = childtask.getFinish().after(latest)? childtask.getFinish(): latest;
                        }
                    }
                    //earliestActual
                    if(earliestActual == null){
                        earliestActual = childtask.getActualStart();
                    }else{
                        if(childtask.getActualStart() != null){
                            earliestActual = childtask.getActualStart().before(earliestActual)? childtask.getActualStart(): earliestActual;
                        }
                    }
                    //latestActual, only when every child has finished
                    if(childtask.getActualFinish() == null){
                        setActualFinish = false;
                    }
                    else if(setActualFinish){
                        if(latestActual == null){
                            latestActual = childtask.getActualFinish();
                        }else{
                            if(childtask.getActualFinish() != null){
                                latestActual = childtask.getActualFinish().after(latestActual)? childtask.getActualFinish(): latestActual;
                            }
                        }
                    }
                }

                wbstask.setBudgetedTotalCost(btc);
                wbstask.setActualCost(atc);

                if( earliest != null){
                    wbstask.setStart(earliest);
                }
                if( latest != null) {
                    wbstask.setFinish(latest);
                }
                if (earliestActual != null) {
                    wbstask.setActualStart(earliestActual);
                }
                if ( setActualFinish) {
                    if ( latestActual != null) {
                        wbstask.setActualFinish(latestActual);
                    }
                }

                // WBS Values
                // Actual Labor
                Double wbsActualLabor = sumWBSValue(wbstask.getChildTasks(), "Actual Labor");
                // The labour sums are rounded to whole numbers and stored as hours, whatever units
                // the children used; for example 12.6 becomes 13.
                wbstask.setActualWork(com.brabeza.xer.XERDuration.getInstance((int)Math.round(wbsActualLabor), com.brabeza.xer.XERTimeUnit.HOURS));

                // Remaining Labor
                Double wbsRemainingLabor = sumWBSValue(wbstask.getChildTasks(), "Remaining Labor");
                wbstask.setRemainingWork(com.brabeza.xer.XERDuration.getInstance((int)Math.round(wbsRemainingLabor), com.brabeza.xer.XERTimeUnit.HOURS));

                // Budgeted Labor
                Double wbsBudgetedLabor = sumWBSValue(wbstask.getChildTasks(), "Budgeted Labor");
                wbstask.setWork(com.brabeza.xer.XERDuration.getInstance((int)Math.round(wbsBudgetedLabor), com.brabeza.xer.XERTimeUnit.HOURS));

                // Budgeted Nonlabor
                Double wbsBudgetedNonlabor = sumWBSValue(wbstask.getChildTasks(), "Budgeted Nonlabor");
                wbstask.setBudgetedNonLabor(wbsBudgetedNonlabor);

                // Actual NonLabor Cost
                Double wbsActualNonlaborCost = sumWBSValue(wbstask.getChildTasks(), "Actual Nonlabor Cost");
                wbstask.setActualNonlaborCost(wbsActualNonlaborCost);

                // Remaining NonLabor
                Double wbsRemainingNonlabor = sumWBSValue(wbstask.getChildTasks(), "Remaining Nonlabor");
                wbstask.setRemainingNonLabor(wbsRemainingNonlabor);

                // Actual OT Labor Cost
                wbstask.setActualOvertimeCost(null);

                // Actual OT Labor Work
                wbstask.setActualOvertimeWork(null);

                // Earned Value Cost
                Double wbsEarnedValueCost = sumWBSValue(wbstask.getChildTasks(), "Earned Value Cost");
                wbstask.setEarnedValueCost(wbsEarnedValueCost);

                // Actual Expense Cost
                Double wbsActualExpenseCost = sumWBSValue(wbstask.getChildTasks(), "Actual Expense Cost");
                wbstask.setActualExpenseCost(wbsActualExpenseCost);

                // Actual Material Cost
                Double wbsActualMaterialCost = sumWBSValue(wbstask.getChildTasks(), "Actual Material Cost");
                wbstask.setActualMaterialCost(wbsActualMaterialCost);

            }

        }

    }

    /**
     * Collects the WBS summary tasks of one outline level.
     *
     * @param inList the list of tasks
     * @param n the wbs level this time around
     * @return LinkedList<XERTask> the wbs tasks of that level.
     */
    private LinkedList<XERTask> getWBSByLevel(LinkedList<XERTask> inList, int n) {
        // Filters the full task list to WBS summary tasks of exactly level n, keeping the list
        // order; a linear pass per level.
        LinkedList<XERTask> returnList = new LinkedList<>();
        for (XERTask task : inList) {
            if (task.isWBS && (task.getOutlineLevel() == n)) {
                returnList.add(task);
            }
        }
        return returnList;
    }

    /**
     * Adds one named value over the children: durations add their raw number whatever their unit,
     * null durations add nothing, and the Double values are added as returned. An unknown column
     * name adds nothing, so the result is 0.0.
     */
    private Double sumWBSValue(ArrayList<XERTask> taskList, String column) {
        Double returnValue = 0.0;
        com.brabeza.xer.XERDuration tmpValue;

        for (XERTask childTask : taskList) {
            switch (column) {
                case "Actual Labor":
                    tmpValue = childTask.getActualWork();
                    if (tmpValue == null) {
                        returnValue += 0.0;
                    } else {
                        returnValue += tmpValue.getDuration();
                    }
                    break;

                case "Remaining Labor":
                    tmpValue = childTask.getRemainingWork();
                    if (tmpValue == null) {
                        returnValue += 0.0;
                    } else {
                        returnValue += tmpValue.getDuration();
                    }
                    break;

                case "Budgeted Labor":
                    tmpValue = childTask.getWork();
                    if (tmpValue == null) {
                        returnValue += 0.0;
                    } else {
                        returnValue += tmpValue.getDuration();
                    }
                    break;

                case "Budgeted Nonlabor":
                    returnValue += childTask.getBudgetedNonLabor();
                    break;

                case "Remaining Nonlabor":
                    returnValue += childTask.getRemainingNonLabor();
                    break;

                case "Actual Nonlabor Cost":
                    returnValue += childTask.getActualNonlaborCost();
                    break;

                case "Earned Value Cost":
                    returnValue += childTask.getEarnedValueCost();
                    break;

                case "Actual Expense Cost":
                    returnValue += childTask.getActualExpenseCost();
                    break;

                case "Actual Material Cost":
                    returnValue += childTask.getActualMaterialCost();
                    break;
            }
        }
        return returnValue;
    }

    /**
     * Parses the stored calendar data of the project (or the global calendars) into calendar objects.
     *
     * @param projectTables the tables read from the file
     * @param projectID     the id of the project that is current.
     * @throws com.brabeza.xer.XERException if the file is invalid.
     */
    private void getCalendarData(List<com.brabeza.xer.XERDataTable> projectTables, Integer projectID) throws com.brabeza.xer.XERException {

        com.brabeza.xer.XERDataTable calendarTable = XERDataTable.getXerTableByName("CALENDAR", projectTables);
        ArrayList<XerDataRecord> calendarRows = null;
        // Calendars owned by the current project win; only when it has none are the calendars with
        // an empty proj_id used, since an empty proj_id value stays "" in the parsed record.
        if (calendarTable.getMatchedRecords("proj_id", this.xerFile.ProjectID).size() > 0) {
            calendarRows = calendarTable.getMatchedRecords("proj_id", this.xerFile.ProjectID);
        } else {
            calendarRows = calendarTable.getMatchedRecords("proj_id", "");
        }

        for (XerDataRecord row : calendarRows) {
            com.brabeza.xer.XERCalendar aCalendar = new com.brabeza.xer.XERCalendar(row);
            // Only calendars with non-empty clndr_data are parsed with Record and added; others
            // are dropped.
            if ((row.Values.get("clndr_data") != null) && (row.Values.get("clndr_data").toString().length() > 0)) {
                String str = row.Values.get("clndr_data").toString();
                Record calData = new Record(str, 0, str.length());
                if (calData != null) {
                    aCalendar.setData(calData);
                    this.xerFile.allBaseCalendars.add(aCalendar);
                }

            }
        }
    }

    /**
     * Gets the date stored in a record value; null and empty values give null.
     *
     * @param input the object that may or may not be a date as an object
     * @return a date
     */
    private Date getDateFromObject(Object input) {
        // Null and empty values give null; any other value is cast to Date, so unparsed date text
        // throws ClassCastException, which most callers in getTaskFromRow catch and turn into a
        // null date.
        Date returnDate;
        if (input == null) {

            returnDate = null;

        } else {

            if (input.toString().equals("")) {
                returnDate = null;
            } else {
                returnDate = (Date) input;
            }
        }
        return returnDate;
    }

    /**
     * Builds the resources listed in the RSRC table together with their rates.
     *
     * @param file the XER file holding the tables
     * @param projectId     the id of the project that is current.
     */
    private LinkedList<XERResource> ProcessResourceList(XERFile file, int projectId) throws com.brabeza.xer.XERException {
        // Each RSRC record becomes one resource whose standard rate is taken from the first
        // matching RSRCRATE row, or 0.0 if none exist.
        com.brabeza.xer.XERDataTable rsrcTable = XERDataTable.getXerTableByName("RSRC", file.allTables);
        com.brabeza.xer.XERDataTable rateTable = XERDataTable.getXerTableByName("RSRCRATE", file.allTables);

        Integer id;
        Integer calId;
        String name;
        String shortName;
        Double rate;
        Double otFactor;

        LinkedList<XERResource> returnValue = new LinkedList<XERResource>();
        for (XerDataRecord row : rsrcTable.Records) { // Scan raw Record of Resources Table
            try {
                id = Integer.valueOf(row.Values.get("rsrc_id").toString());
                // An empty or missing calendar id leaves the resource without a calendar instead
                // of failing the parse.
                calId = (row.Values.get("clndr_id") == null || row.Values.get("clndr_id").equals("")) ? null : Integer.valueOf(row.Values.get("clndr_id").toString());
                name = row.Values.get("rsrc_name").toString();
                shortName = row.Values.get("rsrc_short_name").toString();
                List<XerDataRecord> rateRow = rateTable.getMatchedRecords("rsrc_id", id);
                rate = 0.0;
                if (!rateRow.isEmpty()) {
                    rate = Double.valueOf(rateRow.get(0).Values.get("cost_per_qty").toString());
                }
                // A missing overtime factor counts as 1.0, so the overtime rate equals the
                // standard rate; with a rate of 50.0 and a factor of 1.5 the overtime rate is
                // 75.0.
                otFactor = ((row.Values.get("ot_factor") == null || row.Values.get("ot_factor").equals("")) ? 1.0 : Double.valueOf(row.Values.get("ot_factor").toString()));
                com.brabeza.xer.XERTimeUnit rsrcTimeUnit = com.brabeza.xer.XERTimeUnit.HOURS;
                // The HOURS default is overwritten at once, so an unknown cost_qty_type gives a
                // null unit rather than hours.
                rsrcTimeUnit = getUnitType(row.Values.get("cost_qty_type").toString());

                com.brabeza.xer.XERResource newResource = new com.brabeza.xer.XERResource(id, name);
                newResource.setShortName(shortName);
                newResource.setStandardRate(rate);
                newResource.setOvertimeRate(rate * otFactor);
                newResource.setTimeUnit(rsrcTimeUnit);
                newResource.setResourceCalendar(calId);
                returnValue.add(newResource);
            } catch (Exception e) {
                // One unreadable resource aborts the whole list, and through Read the whole file.
                throw new com.brabeza.xer.XERException(e, "The resource " + row.Values.get("rsrc_id") + " could not be read.");
            }

        }

        return returnValue;


    }

    /**
     * Gets the column index of a task field name from the fieldKeys map.
     *
     * @param key the lower case field name
     * @return the column index, or -1 when the field is unknown
     */
    private Integer getFieldViaKey(String key) {
        Integer field = -1;
        // The raw map holds boxed Integers; the cast unboxes the stored index, and unknown names
        // give -1.
        field = fieldKeys.containsKey(key) ? (int) fieldKeys.get(key) : -1;

        return field;
    }

    /**
     * Gets the task field number mapped to an XER column index.
     *
     * @param xCol the column index in the task table
     * @return the mapped field number, or -1 when the column is not mapped
     */
    private int getFieldFromColumn(int xCol) {

        // Unmapped indexes, including the -1 for unknown names, have no entry, so NO_COLUMN is
        // returned.
        Integer fieldNum = this.xerFile.mapColumnToField.get(xCol);
        return fieldNum == null ? XERColumnData.NO_COLUMN : fieldNum.intValue();

    }

    /**
     * Gets a value of the project record.
     *
     * @param xerFile the XERFile object
     * @param projectID the id of the project
     * @param prop    the field name of the property
     * @return the value, or null when the project or the name is missing
     */
    private Object getProjectProperty(XERFile xerFile, int projectID, String prop) {
        Object o = null;
        XERDataTable projectTable = XERDataTable.getXerTableByName("PROJECT", xerFile.allTables);

        // An empty property name or a project missing from PROJECT gives null, and several callers
        // call toString on the result, so required properties must be present.
        if ((prop.length() > 0) && (projectTable.XerTableContainsRecordByID(projectID))) {
            o = projectTable.XerTableGetFieldValueById(projectID, prop);
        }

        return o;
    }

    /**
     * Builds a task from a record of the TASK table.
     *
     * @param row     the data record row
     * @param rowNum  the default id of the task when the record has no task_id
     * @param xerFile the file object.
     * @return the task, or null when the record is invalid
     * @throws com.brabeza.xer.XERException
     */
    private com.brabeza.xer.XERTask getTaskFromRow(XerDataRecord row, int rowNum, List<com.brabeza.xer.XERDataTable> projectTables, com.brabeza.xer.XERFile xerFile) throws com.brabeza.xer.XERException {
        Date statusDate = xerFile.statusDate;
        com.brabeza.xer.XERWBS wbsObject = xerFile.WBS;

        boolean invalidRow = false;

        // Conversion holder
        String stringHolder, wbsParentValue;

        // Task Vars Outside Loop
        String taskName = null;
        Date start = null;
        Date finish = null;
        com.brabeza.xer.XERDuration duration = null;
        String resources = null;
        Double pctComp = null;
        int outlineLevel = 1;
        Integer wbs = null;
        boolean milestone = false;
        boolean critical = false;
        double physPctComplete = 0.0;
        String pctCompleteType = "";
        String taskType = "";
        String activityStatus = "";
        String activityID = "";
        com.brabeza.xer.XERDuration totalFloat = null;
        com.brabeza.xer.XERDuration freeFloat = null;
        com.brabeza.xer.XERDuration remainDrtn = null;
        com.brabeza.xer.XERDuration actualLabor = null;
        com.brabeza.xer.XERDuration remainLabor = null;
        com.brabeza.xer.XERDuration budgetLabor = null;
        Double budgetNonLabor = 0.0;
        Double remainingNonLabor = 0.0;
        com.brabeza.xer.XERDuration origDrtn = null;
        Date actualStart = null;
        Date actualFinish = null;

        Date lateStart = null;
        Date lateFinish = null;
        Date earlyStart = null;
        Date earlyFinish = null;
        Date plannedStart = null;
        Date plannedFinish = null;
        String constraintType = "";
        Date constraintDate = null;
        String constraintType2 = "";
        Date constraintDate2 = null;
        Date suspendDate = null;
        Date resumeDate = null;
        Date createDate = null;
        Integer resource = null;
        Date expectedFinish = null;
        Date dataDate = statusDate;
        com.brabeza.xer.XERRelationList preds = null;
        String[] customText = new String[XERTask.NUM_CUSTOM_TEXT_FIELDS];
        System.arraycopy(XERFile.defaultCustomText, 0, customText, 0, customText.length);

        boolean summary = false;
        // The running sequence number is used as the id until a task_id value replaces it.
        int id = rowNum;
        try {// For Making A Task

            // scan Row Keys
            HashMap<String, Object> rowValues = row.Values;
            // HashMap keys come in no fixed order, so the first value that marks the row invalid
            // ends the scan wherever it falls; null values from the trailing fill are skipped.
            for (String columnName : rowValues.keySet()) {
                Object value = rowValues.get(columnName);
                if (value == null) {
                    continue;
                }
                invalidRow = false;

                // A two-step lookup: column name to header index through fieldKeys, then index to
                // task field constant through mapColumnToField.
                int fieldKey = this.getFieldViaKey(columnName);
                int field = getFieldFromColumn(fieldKey);

                switch (field) {
                    case XERColumnData.DURATION: // Original Duration
                        try {
                            origDrtn = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            origDrtn = null;
                        }
                        break;
                    case XERColumnData.TASK_NAME: // Task Name
                        try {
                            taskName = value.toString();
                        } catch (Exception e) {
                            taskName = "";
                        }
                        break;
                    case XERColumnData.TASK_ID: // Task ID
                        try {
                            // The cast needs an Integer; a task_id left as text throws, marks the
                            // row invalid and makes this method return null so the task is
                            // skipped.
                            id = (int) value;
                        } catch (Exception e) {
                            invalidRow = true;
                        }
                        break;
                    case XERColumnData.WBS: // Task WBS
                        try {
                            wbs = (int) value;
                        } catch (Exception e) {
                            invalidRow = true;
                        }
                        break;
                    case XERColumnData.ACTUAL_FINISH: // Actual Finish Date
                        try {
                            actualFinish = getDateFromObject(value);
                        } catch (Exception e) {
                            actualFinish = null;
                        }
                        break;
                    case XERColumnData.ACTUAL_START: // Actual Start Date
                        try {
                            actualStart = getDateFromObject(value);
                        } catch (Exception e) {
                            actualStart = null;
                        }
                        break;
                    case XERColumnData.PHYSICAL_PERCENT_COMPLETE: // Percent Phys Complete
                        try {
                            // Rounded to two decimals, for example 33.333 becomes 33.33; a
                            // non-numeric value leaves 0.0.
                            physPctComplete = convertObjectToDouble(value, 2);
                        } catch (Exception e) {
                            physPctComplete = 0.0;
                        }
                        break;
                    case XERColumnData.TASK_TYPE: //Main Activity Type
                        try {
                            taskType = getActivityType(value.toString());
                        } catch (Exception e) {
                            taskType = "";
                        }
                        break;
                    case XERColumnData.ACTIVITY_STATUS: // Task Status
                        try {
                            activityStatus = getActivityStatusType(value.toString());
                        } catch (Exception e) {
                            activityStatus = "";
                        }
                        break;
                    case XERColumnData.ACTIVITY_ID: //Task Code
                        try {
                            activityID = value.toString();
                        } catch (Exception e) {
                            invalidRow = true;
                        }
                        break;
                    case XERColumnData.DURATION_TYPE: //Duration Type
                        try {
                            getDurationType(value.toString());
                        } catch (Exception e) {
                            stringHolder = "";
                        }
                        break;
                    case XERColumnData.FREE_FLOAT: //Free Float
                        try {
                            freeFloat = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            freeFloat = null;
                        }
                        break;
                    case XERColumnData.REMAINING_DURATION: //Remaining Drtn
                        try {
                            remainDrtn = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            remainDrtn = null;
                        }
                        break;
                    case XERColumnData.PERCENT_COMPLETE_TYPE: //% Complete Type (Cost Based On)
                        try {
                            pctCompleteType = getPctCompleteType(value.toString());
                        } catch (Exception e) {
                            pctCompleteType = "";
                        }
                        break;
                    case XERColumnData.TOTAL_FLOAT: //Total Float
                        try {
                            totalFloat = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            totalFloat = null;
                        }
                        break;
                    case XERColumnData.ACTUAL_LABOR_UNITS: //Actual Labor
                        try {
                            actualLabor = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            actualLabor = null;
                        }
                        break;
                    case XERColumnData.REMAINING_LABOR_UNITS: //Remaining Labor
                        try {
                            remainLabor = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            remainLabor = null;
                        }
                        break;
                    case XERColumnData.BUDGETED_LABOR_UNITS: //Budgeted Labor
                        try {
                            budgetLabor = (com.brabeza.xer.XERDuration) value;
                        } catch (Exception e) {
                            budgetLabor = null;
                        }
                        break;
                    case XERColumnData.LATE_START: //Late Start
                        try {
                            lateStart = getDateFromObject(value);
                        } catch (Exception e) {
                            lateStart = null;
                        }
                        break;
                    case XERColumnData.LATE_FINISH: //Late Finish
                        try {
                            lateFinish = getDateFromObject(value);
                        } catch (Exception e) {
                            lateFinish = null;
                        }
                        break;
                case XERColumnData.EXPECTED_FINISH: // Expected Finish Date
                    try{expectedFinish = getDateFromObject(value);}
                    catch (Exception e){expectedFinish = null;}
                        break;

                case XERColumnData.EARLY_START: //Early Start
                    try {
                        earlyStart = getDateFromObject(value);
                    }
                    catch (Exception e){earlyStart = null;}
                        break;

                case XERColumnData.EARLY_FINISH: //Early Finish
                    try {earlyFinish = getDateFromObject(value);}
                    catch (Exception e){earlyFinish = null;}
                        break;

                case XERColumnData.REMAINING_EARLY_START: //Remaining Early Start
                    try{getDateFromObject(value);}
                    catch (Exception e){}
                        break;

                case XERColumnData.REMAINING_EARLY_FINISH: //Remaining Early Finish
                    try{getDateFromObject(value);}
                    catch (Exception e){}
                        break;

                case XERColumnData.PLANNED_START: //Planned Start
                    try{plannedStart = getDateFromObject(value);}
                    catch (Exception e){plannedStart = null;}
                        break;

                case XERColumnData.PLANNED_FINISH: //Planned Finish
                    try{plannedFinish = getDateFromObject(value);}
                    catch (Exception e){plannedFinish = null;}
                        break;

                case XERColumnData.REMAINING_LATE_START: //Remaining Late Start
                    try{getDateFromObject(value);}
                       catch (Exception e){}
                       break;

                case XERColumnData.REMAINING_LATE_FINISH: //Remaining Late Finish
                   try{getDateFromObject(value);}
                   catch (Exception e){}
                       break;

                case XERColumnData.CONSTRAINT_TYPE: //Constraint Type
                    try {constraintType = value.toString();}
                    catch (Exception e){constraintType = "";}
                       break;

                case XERColumnData.CONSTRAINT_DATE: //Constraint Date
                    try{constraintDate = getDateFromObject(value);}
                    catch (Exception e){constraintDate = null;}
                       break;

                case XERColumnData.SUSPEND_DATE: //Suspend Date
                    try{suspendDate = getDateFromObject(value);}
                    catch (Exception e){suspendDate = null;}
                       break;

                case XERColumnData.RESUME_DATE: //Resume Date
                    try{resumeDate = getDateFromObject(value);}
                    catch (Exception e){resumeDate = null;}
                       break;

                case XERColumnData.GUID: // GUID
                    try{value.toString();}
                    catch (Exception e){invalidRow = true;}
                       break;

                case XERColumnData.CONSTRAINT_DATE2: //Constraint Date 2
                    try{constraintDate2 = getDateFromObject(value);}
                   catch (Exception e){constraintDate2 = null;}
                   break;

                case XERColumnData.CONSTRAINT_TYPE2: //Constraint Type 2
                    try{constraintType2 = value.toString();}
                    catch (Exception e){constraintType2 = "";}
                   break;


                case XERColumnData.PRIMARY_RESOURCE: // rsrc_id
                    try {resource = (int)value;}
                    catch (Exception e){resource = null;}
                       break;

                case XERColumnData.REMAINING_NONLABOR_UNITS: //remaining Nonlabor
                    try {
                        remainingNonLabor = convertObjectToDouble(value, 4);
                        // Nonlabor quantities are turned into cost only when both the quantity and
                        // the default cost per unit are positive: 10 units at 25.0 give 250.0.
                        if ((xerFile.getDefaultCostConversion() > 0) && (remainingNonLabor > 0)){
                            remainingNonLabor *= xerFile.getDefaultCostConversion();
                        }}
                    catch (Exception e){invalidRow = true;}
                    break;

                case XERColumnData.BUDGETED_NONLABOR_UNITS: //Budgeted Nonlabor
                    try {budgetNonLabor = convertObjectToDouble(value, 4);
                        if ((xerFile.getDefaultCostConversion() > 0) && (budgetNonLabor > 0))
                        {budgetNonLabor *= xerFile.getDefaultCostConversion();}
                                       }
                    catch (Exception e){invalidRow = true;}
                   break;

                case XERColumnData.CREATE_DATE: // Create Date
                    try {createDate = getDateFromObject(value);}
                    catch (Exception e){createDate = null;}
                   break;
                } // End Switch (Field)
                if (invalidRow) break;
            } // End For (Column Value Scan)

            // An invalid row is dropped quietly; getFileFromData then neither adds it nor advances
            // the default id.
            if (invalidRow) return null;

            // A finish milestone gets no start and no early or late start; others start at the
            // actual start when known, else the planned start.
            if (!taskType.equals("Finish Milestone")) {
                if (actualStart != null) {
                    start = actualStart;
                } else {
                    start = plannedStart;
                }
            } else {
                milestone = true;
                lateStart = null;
                earlyStart = null;
            }

            // Mirrors the start rule: a start milestone gets no finish, others finish at the
            // actual finish when known, else the planned finish.
            if (!taskType.equals("Start Milestone")) {
                if (actualFinish != null) {
                    finish = (actualFinish);
                } else {
                    finish = (plannedFinish);
                }
            } else {
                milestone = true;
                lateFinish = null;
                earlyFinish = null;
            }

            //Grouping and Sorting (via WBS)
            wbsParentValue = wbsObject.getOutlineNumberFromWBSId(wbs);
            String wbsValue = "";
            Integer theCount = wbsObject.addTaskChildren(wbs, id);
            wbsValue = wbsParentValue + "." + theCount;

            // Makes sure the WBS summary task and its ancestors exist, so the parent linking in
            // getFileFromData finds them.
            if (!XERFile.containsID(xerFile.allTasks, wbs)) {
                addWBSBranches(wbs);
            }

            // Percent complete from the baseline, if there is one
            baselineInfo theBaselineInfo = canCalculateBaseline(xerFile, activityID);

            if (theBaselineInfo.CanCalculate && dataDate != null) {
                if (theBaselineInfo.BaselineStart != null && dataDate.compareTo(theBaselineInfo.BaselineStart)<0) {
                    pctComp = 0.0;
                } else if (theBaselineInfo.BaselineFinish != null && dataDate.compareTo(theBaselineInfo.BaselineFinish)>0) {
                    pctComp = 100.0;
                } else {
                    pctComp = null;
                }
            }

            //Construct Task
            com.brabeza.xer.XERTask task = new com.brabeza.xer.XERTask(id, wbsValue, taskName, activityID, milestone, false);

        if (null != wbsValue && wbsValue.length() > 0) {
            // The task is registered under its outline number here, so a later task with the same
            // number would replace it in the map.
            this.mapOutlineNumToTask.put(wbsValue, task);
        }
        task.setStart(start); //x46
        task.setFinish(finish);// X45
        task.setDuration(origDrtn); //x0
        task.setBudgetedNonLabor(budgetNonLabor); //x83
        task.setRemainingDuration(remainDrtn); //x54
        task.setPercentageComplete(physPctComplete); //X47
        task.setFreeFloat(freeFloat);//x53

            // Completed tasks keep no total float, although the local value still feeds the
            // critical test below.
            if (activityStatus != "Completed") {//X56
                task.setTotalFloat(totalFloat); //x56
            }

        task.setActualStart(actualStart);// X46
        task.setActualFinish(actualFinish); //X45
        task.setID(id);
        task.setStatus(activityStatus); //X49
        task.setActivityType(taskType); //X48
        task.setConstraintType(constraintType); //X72
        task.setConstraintDate(constraintDate); // X73
        task.setActualWork(actualLabor); //X57
        task.setRemainingWork(remainLabor); //X58
        task.setWork(budgetLabor); //x59
        task.setRemainingNonLabor(remainingNonLabor);// X81
        task.setLateStart(lateStart);
        task.setLateFinish(lateFinish);
        task.setEarlyStart(earlyStart);
        task.setEarlyFinish(earlyFinish);
        task.setSuspendDate(suspendDate);
        task.setResumeDate(resumeDate);
        task.setCreateDate(createDate);
        task.setConstraintType2(getConstraintType(constraintType2)); //X78
        task.setConstraintDate2(constraintDate2); // X77
        task.setExpectedFinish(expectedFinish);//X63

            com.brabeza.xer.XERDataTable taskTable = XERDataTable.getXerTableByName("TASK", xerFile.allTables);

            //Get actual cost fields for task...
        Double actualOvertimeCost = this.getTaskTotal(xerFile, id, "TASKRSRC",  "act_ot_cost");
        Double actualOvertimeWork = this.getTaskTotal(xerFile, id, "TASKRSRC", "act_ot_qty");
        // Actual nonlabor comes from the TASK record itself and is converted to cost by the same
        // positive-only rule as the other nonlabor values.
        Double actualNonlaborCost = convertObjectToDouble(taskTable.XerTableGetFieldValueById(id, "act_this_per_equip_qty"), 4);
        if ((xerFile.getDefaultCostConversion() > 0) && (actualNonlaborCost > 0))
        {actualNonlaborCost *= xerFile.getDefaultCostConversion();}
        Double earnedValueCost = this.getTaskTotal(xerFile, id, "TASKFIN", "bcwp");
        Double plannedActivityResourceCost = this.getTaskTotalWithCondition(xerFile, id, "TASKRSRC", "target_cost", "rsrc_type", "RT_Mat");
        earnedValueCost += plannedActivityResourceCost;
        Double actualExpenseCost = this.getTaskTotal(xerFile, id, "PROJCOST", "act_cost");
        Double actualMaterialCost = this.getTaskTotalWithCondition(xerFile,id, "TASKRSRC",  "act_this_per_cost", "rsrc_type", "RT_Mat");
        task.setActualOvertimeCost(actualOvertimeCost);
        // Overtime work is rounded to a whole number of hours, so 7.6 becomes 8.
        task.setActualOvertimeWork(com.brabeza.xer.XERDuration.getInstance((int)Math.round(actualOvertimeWork), com.brabeza.xer.XERTimeUnit.HOURS));
        task.setActualNonlaborCost(actualNonlaborCost);
        task.setEarnedValueCost(earnedValueCost);
        task.setActualExpenseCost(actualExpenseCost);
        task.setActualMaterialCost(actualMaterialCost);

        // Gather Predecessors
        com.brabeza.xer.XERDataTable taskpredTable = XERDataTable.getXerTableByName("TASKPRED", xerFile.allTables);
        // Each TASKPRED row for this task becomes a relation; a row whose cast or lookup fails is
        // skipped, and the list is set even if every row was skipped.
        List<XerDataRecord> predecessorRows = taskpredTable.getMatchedRecords("task_id", id);
            if (predecessorRows.size() > 0) {
                List<com.brabeza.xer.XERRelation> relList = new ArrayList<com.brabeza.xer.XERRelation>();
                for (XerDataRecord predRow : predecessorRows) {
                    try{
                    Integer predId = (Integer)predRow.Values.get("pred_task_id");
                        String predActivityId = taskTable.XerTableGetFieldValueById(predId, "task_code").toString();
                        String relType = (String)predRow.Values.get("pred_type");
                    com.brabeza.xer.XERDuration lag = (com.brabeza.xer.XERDuration) predRow.Values.get("lag_hr_cnt");
                        com.brabeza.xer.XERRelation rel= new com.brabeza.xer.XERRelation(task,predActivityId, predId, relType,lag);
                        relList.add(rel);
                } catch (Exception e)
                {
                }
                }
                preds = new com.brabeza.xer.XERRelationList(relList, taskTable);
                task.setPredecessors(preds);
            }

            task.setSummary(summary);
        // A task is critical when its total float is at most the project threshold, comparing the
        // raw numbers: a float of 8 against a threshold of 8 is critical.
        if (totalFloat!=null && xerFile.criticalHourThreshold != null && totalFloat.getDuration() <= xerFile.criticalHourThreshold.getDuration()) {
            critical = true;
        }
        task.setCritical(critical);

        // The cost totals are read by task id through the file built so far.
        task.setBudgetedTotalCost(this.getBudgetedTotalCost(id));
        task.setActualCost(this.getActualCost(id));

        // The UDF Handler: copies the task's UDF values to its custom text columns
        if (xerFile.UDFExist) {
            com.brabeza.xer.XERDataTable udfValueTable = XERDataTable.getXerTableByName("UDFVALUE", xerFile.allTables);
            com.brabeza.xer.XERDataTable udfTypeTable = XERDataTable.getXerTableByName("UDFTYPE", xerFile.allTables);
            if (udfValueTable != null) {
                ArrayList<XerDataRecord> valueRows = udfValueTable.getMatchedRecords("fk_id", id);
                int UDFCount = valueRows.size();

                if (UDFCount > 0) {

                    Object theValue = null;
                    int theID, indexForUDFMap;
                    for (XerDataRecord udfRow : valueRows) {
                        // The cast requires an Integer type id; a failure here escapes to the
                        // outer catch and fails the whole read.
                        theID = (int) udfRow.Values.get("udf_type_id");
                        ArrayList<XerDataRecord> typeRow = udfTypeTable.getMatchedRecords("udf_type_id", theID);
                        // Only UDF types registered as TASK types in getFileFromData have a UDFMap
                        // entry, so other UDF values attached to the same id are ignored.
                        if (typeRow.size() > 0 && xerFile.UDFMap.containsKey(theID)) { // task UDFs only
                            String logicalType = (String) typeRow.get(0).Values.get("logical_data_type");

                            switch (getUDFDataType(logicalType)) {
                                case XERColumnData.TYPE_NUMERIC:
                                    theValue = udfRow.Values.get("udf_number");
                                    break;
                                case XERColumnData.TYPE_STRING:
                                    theValue = udfRow.Values.get("udf_text");
                                    break;
                                case XERColumnData.TYPE_DATE:
                                    theValue = udfRow.Values.get("udf_date");
                                    break;
                                default:
                                    theValue = udfRow.Values.get("udf_text");
                                    break;
                            }

                            // Retrieves the custom text column mapped to the UDF type
                            indexForUDFMap = xerFile.getUDFField(theID);
                            // The value is stored as text in the custom column assigned to its UDF
                            // type, or null when the UDFVALUE row had no value.
                            task.setCustomText(indexForUDFMap, theValue == null ? null : theValue.toString());
                        }
                    }
                }
            }
        }

        String resourceString = "";
            Integer resourceId = null;
            // Assignments are read only when the task row names a primary resource; every TASKRSRC
            // row with an Integer rsrc_id then adds a new resource object and an assignment.
            if (resource != null) {
                com.brabeza.xer.XERDataTable rsrcTable = XERDataTable.getXerTableByName("RSRC", xerFile.allTables);
                com.brabeza.xer.XERDataTable taskrsrcTable = XERDataTable.getXerTableByName("TASKRSRC", xerFile.allTables);
                List<XerDataRecord> resourceRows = taskrsrcTable.getMatchedRecords("task_id", id);
                for (XerDataRecord rsrcRow : resourceRows) {
                if (!(rsrcRow.Values.get("rsrc_id") instanceof Integer)) continue; // a role assignment names no resource
                //Get resource ID from row and name from rsrcTable (set resources string)
                resourceId = (Integer) rsrcRow.Values.get("rsrc_id");
                String rsrcName = rsrcTable.XerTableGetFieldValueById(resourceId, "rsrc_name") == null ? "" : rsrcTable.XerTableGetFieldValueById(resourceId, "rsrc_name").toString();
                    if (rsrcName.length() > 0) {
                        resourceString += rsrcName + ", ";
                    }

                com.brabeza.xer.XERResource aResource = new com.brabeza.xer.XERResource(resourceId, rsrcName);
                com.brabeza.xer.XERResourceAssignment assignment = new com.brabeza.xer.XERResourceAssignment(task, aResource);
                    xerFile.allResourceAssignments.add(assignment);
                }
                if (resourceString.length() > 0) {
                    // Removes the final separator: "A, B, " becomes "A, B"; when no names were
                    // found the string stays empty.
                    resourceString = resourceString.substring(0, resourceString.length() - 2);
                }
                    task.setResources(resourceString);
            }

        return task;

        } catch (Exception e) {
            // Any failure beyond the per-field catches fails this task with its id, and Read then
            // reports the whole file as unreadable.
            throw new com.brabeza.xer.XERException(e, "The task " + id + " could not be read.");
        }
    }

    /**
     * Adds a summary task for the WBS element and then climbs to its parent, stopping at a null
     * parent or one already in the task list. With element 30 under 20 under 10 and none present,
     * it adds 30, then 20, then 10.
     */
    private void addWBSBranches(Integer wbsid){
        String wbsParentValue = this.xerFile.WBS.getOutlineNumberFromWBSId(wbsid);
        String wbsName = this.xerFile.WBS.getNameFromWBSId(wbsid);
        XERTask wbsTask = new XERTask(wbsid, wbsParentValue, wbsName, null, true,true);
        this.xerFile.allTasks.add(wbsTask);
        mapOutlineNumToTask.put(wbsParentValue, wbsTask);
        Integer wbsParentId = this.xerFile.WBS.getParentIDFromWBSId(wbsid);
        if (!(XERFile.containsID(this.xerFile.allTasks, wbsParentId)) && wbsParentId != null) {
            addWBSBranches(wbsParentId);
        }
    }

    private Double getPercentComplete( String type, Double physPctComplete, com.brabeza.xer.XERDuration actualLabor, com.brabeza.xer.XERDuration actualEquipment, com.brabeza.xer.XERDuration remainLabor, com.brabeza.xer.XERDuration remainingEquipment, com.brabeza.xer.XERDuration origDrtn, com.brabeza.xer.XERDuration  remainDrtn, boolean isComplete){
        Double pctComp = 0.0;
        switch (type) {
            case "Units":
                Double num = actualLabor.getDuration() + actualEquipment.getDuration();
                Double den = remainLabor.getDuration() + remainingEquipment.getDuration() + num;
                if (num > 0 && den > 0) {
                    pctComp = num / den * 100;
                }
                break;
            case "Duration":
                if (origDrtn.getDuration() == 0) {
                    if (remainDrtn.getDuration() == 0 && isComplete) {
                        pctComp = 100.0;
                    }
                } else if (remainDrtn.getDuration() < origDrtn.getDuration()) {
                    pctComp = (origDrtn.getDuration() - remainDrtn.getDuration()) / origDrtn.getDuration() * 100;
                }
                break;
            default:
                pctComp = physPctComplete;
                break;
        }
        return pctComp;
    }

    /**
     * Budgeted cost is PROJCOST target_cost plus TASKRSRC target_cost for the task: 100.0 + 250.5
     * gives 350.5; a failure leaves 0.0.
     */
    private Double getBudgetedTotalCost(Integer id){
    Double returnVal = 0.0;
        try{
     Double projcost = getTaskTotal(this.xerFile, id, "PROJCOST", "target_cost");
     Double taskrsrc = getTaskTotal(this.xerFile, id,"TASKRSRC", "target_cost");
       returnVal = projcost + taskrsrc;
    }
    catch(Exception e){

    }
        return returnVal;
    }

    /**
     * Actual cost is PROJCOST act_cost plus TRSRCFIN act_cost for the task; a failure leaves 0.0.
     */
    private Double getActualCost(Integer id){

        Double returnVal = 0.0;
        try{
            Double projcost = getTaskTotal(this.xerFile, id, "PROJCOST", "act_cost");
            Double taskrsrc = getTaskTotal(this.xerFile, id, "TRSRCFIN", "act_cost" );
            returnVal = projcost + taskrsrc;}
        catch(Exception e){

        }
        return returnVal;
    }
    /**
     * Values that are not Double, such as "" for blanks, are skipped, and a failed table lookup
     * leaves 0.0; the sum is rounded to two places, so 12.3456 becomes 12.35.
     */
    private Double getTaskTotal(com.brabeza.xer.XERFile xerFile,  Integer aTaskId, String aTableName, String aFieldToSum){
        // Sums the field over the task's rows of the table; missing tables or values add nothing
    Double returnsum = 0.0;
        try {
            com.brabeza.xer.XERDataTable theLookupTable = XERDataTable.getXerTableByName(aTableName, xerFile.allTables);
        List<XerDataRecord> lookupRows = theLookupTable.getMatchedRecords("task_id", aTaskId);
            if (lookupRows.size() > 0) {
                for (XerDataRecord row : lookupRows) {
                try {
                    Object value = row.Values.get(aFieldToSum);
                    returnsum = returnsum + (Double)value;
                } catch (Exception e) {
                }
            }
        }
        }
        catch (Exception e){}
    return convertObjectToDouble(returnsum, 2);
    }

    /**
     * The second field must equal the given value exactly, for example rsrc_type "RT_Mat"; rows
     * missing it throw inside the row try and are skipped.
     */
    private Double getTaskTotalWithCondition(com.brabeza.xer.XERFile xerFile,  Integer aTaskId, String aTableName, String aFieldToSum, String secondField, String secondValue ){
        // Sums the field over the task's rows of the table whose secondField equals secondValue
    Double returnsum = 0.0;
        try {
            com.brabeza.xer.XERDataTable theLookupTable = XERDataTable.getXerTableByName(aTableName, xerFile.allTables);
        List<XerDataRecord> lookupRows = theLookupTable.getMatchedRecords("task_id", aTaskId);
            if (lookupRows.size() > 0) {
                for (XerDataRecord row : lookupRows) {
                try {
                    if (row.Values.get(secondField).equals(secondValue)) {
                        Object value = row.Values.get(aFieldToSum);
                        returnsum = returnsum + (Double) value;
                    }
                } catch (Exception e) {
                   }
                }
            }
        } catch (Exception e){}
    return convertObjectToDouble(returnsum, 2);
    }

    private String getTaskString(com.brabeza.xer.XERFile xerFile, Integer aTaskId, String aTableName, String aFieldToCat ){
        String returnStr = "";
        try {
         com.brabeza.xer.XERDataTable theLookupTable = XERDataTable.getXerTableByName(aTableName, xerFile.allTables);
        List<XerDataRecord> lookupRows = theLookupTable.getMatchedRecords("task_id", aTaskId);
                if (lookupRows.size() > 0) {//  Have records / values to cat
                    for (XerDataRecord row : lookupRows) {
                try {
                    Object value = row.Values.get(aFieldToCat);
                    returnStr += value.toString();

                } catch (Exception e) {
                }
            }
        }
        } catch(Exception e) {};
    return returnStr;
    }

    private static class baselineInfo{
        private static Boolean CanCalculate;
        private static Date BaselineStart;
        private static Date BaselineFinish;
    }

    /**
     * Searches the TASK table for the first record of the baseline project with the same
     * task_code; its start is the actual start, else the early start, and its finish the actual
     * finish, else the early finish.
     */
    private baselineInfo canCalculateBaseline(com.brabeza.xer.XERFile file, String activityID){
        baselineInfo returnInfo = new baselineInfo();
        returnInfo.CanCalculate = false;
        Integer baselineProjectId = file.baselineProjectId;
        com.brabeza.xer.XERDataTable taskTable = XERDataTable.getXerTableByName("TASK", file.allTables);
        Date theStart = null;
        Date theFinish = null;

    if(file.containsBaseline){

        for(XerDataRecord record : taskTable.Records){// must find match for ActivityId in the baseline project
            if (record.Values.get("proj_id").equals(file.baselineProjectId) && record.Values.get("task_code").equals(activityID)){
                returnInfo.CanCalculate = true;
                try {//baselineStart
                    if(getDateFromObject(record.Values.get("act_start_date"))==null) {
                        theStart = getDateFromObject(record.Values.get("early_start_date"));
                    } else {theStart = getDateFromObject(record.Values.get("act_start_date"));}
                }      catch (Exception e){theStart = null;}

                try{//baselineFinish
                    if(getDateFromObject(record.Values.get("act_end_date"))==null){
                        theFinish  = getDateFromObject(record.Values.get("early_end_date"));
                    } else {theFinish = getDateFromObject(record.Values.get("act_end_date"));}
                }catch(Exception e){theFinish=null;}
                break;
            }
        }
    }
        baselineInfo.BaselineStart = theStart;
        baselineInfo.BaselineFinish = theFinish;

    return returnInfo;
    }

    // Conversion Tools
    private Double convertObjectToDouble(Object value, int decimalPlaces){
        // Null and "" count as 0.0; other non-Double values throw ClassCastException to the
        // caller. new BigDecimal keeps the exact binary value before HALF_UP rounding, so 2.71828
        // at two places gives 2.72.
        Double inputAsDouble = (value == null || value.equals("")) ? 0.0 : (Double)value; // an empty or missing value counts 0
                BigDecimal bd= new BigDecimal(inputAsDouble);
        bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    private Integer getProjectId(List<com.brabeza.xer.XERDataTable> xerTableList){
        XERDataTable projectTable = XERDataTable.getXerTableByName("PROJECT", xerTableList);
        Integer projectID = 0;
        // A file with exactly one project uses it without asking, reading the id through the
        // table's IDField.
        if (projectTable.Records.size() == 1) {
            projectID = Integer.valueOf(projectTable.Records.get(0).Values.get(projectTable.IDField).toString());
        } else {
            // Lets the user pick one of the projects found in the file.
            HashMap<String, Integer> projectListing = new HashMap<String, Integer>();
            List<String> choicesList = new ArrayList<String>();
            for (XerDataRecord record : projectTable.Records) {
                // Choices are keyed by short name, so two projects with the same name show twice
                // but both resolve to the one read last.
                projectListing.put(record.Values.get("proj_short_name").toString(), Integer.valueOf(record.Values.get("proj_id").toString()));
                choicesList.add(record.Values.get("proj_short_name").toString());
            }
            String input = "";
            if (choicesList.size() > 1) {
                String[] choices = choicesList.toArray(new String[0]);
                // The dialog is placed over the active window; when there is none, JOptionPane
                // uses its default frame.
                Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
                input = (String)
                        JOptionPane.showInputDialog(parent
                                , "There are multiple schedules in this file.  Select Project:" // prompt
                                , "Select Which Project"                              // window title
                                , JOptionPane.QUESTION_MESSAGE
                                , null
                                , choices
                                , choicesList.get(0));                                               //initial choice
            } else {
                // With no project records the choice list is empty and get(0) throws, which Read
                // reports as an unreadable file.
                input = choicesList.get(0);
            }
            // A cancelled selection gives -1
            if (input == null) {
                return -1;
            }
            projectID = projectListing.get(input);
        }

        return projectID;
    }


    public static void CheckPath(String Path) throws IOException {

    // The separator is quoted so that a "\" separator is not read as a regex escape.
    String seperator = java.util.regex.Pattern.quote(System.getProperty("file.separator"));
    String[] pathArray = Path.split(seperator);
    String newPath = "";

    String whiteList = "[^\\w\\s\\W]";
    String blackList = "[..][../][..%255c][%00][%252e%252e%255c][.%252e][%252e.]";

    Pattern p = Pattern.compile(whiteList);
    Pattern p2 = Pattern.compile(blackList);

    // Rejects the path when any segment matches either pattern
    for (String segment : pathArray) {
        Matcher m = p.matcher(segment);
        Matcher m2 = p2.matcher(segment);

        if (m.find() || m2.find()) {
            throw new IOException("Invalid File Name");
        }

    }
}

/*
        * Determines whether the child is the child of the parentString
        * based on the outline numbers of each taskString
 */
        private boolean isChild(String parentOutlineNumber, String childOutlineNumber){
        try {
            return (parentOutlineNumber.equals(childOutlineNumber.substring(0, childOutlineNumber.lastIndexOf('.'))));
        }
        catch (Exception e){
            return false;
        }
        }

    /**
     * A record of an XER table, its values keyed by field name.
     */
    public class XerDataRecord {
        /**
         * Field name to parsed value: Double, Date, Integer or XERDuration for typed fields,
         * otherwise String, with "" for blanks and null for trailing fields cut off by split.
         */
        public HashMap<String, Object> Values;
    }

    /**
     * Gets the field name at a place of the table's field list.
     *
     * @param place the index of the field
     * @param fieldNames the field names of the table
     * @return the field name
     */
    private String getFieldName(int place, List<String> fieldNames) {
        String returnValue = "";
        // A place beyond the list makes get throw IndexOutOfBoundsException, which
        // getXERDataTables catches to skip the extra value.
        if (!fieldNames.get(place).equals(null)) {
            returnValue = fieldNames.get(place);
        }
        return returnValue;
    }

    // Field types: 0 and 5 Double, 1 String, 2 Date, 3 XERDuration, 4 Integer
    private static final Map<String, Integer> fieldTypeMap = new HashMap<>();

    static {
        // Names missing from this map stay strings after parsing; proj_id and expect_end_date are
        // put twice with the same type, so the second put changes nothing.
        fieldTypeMap.put("proj_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("sum_base_proj_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("fy_start_month_num", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("create_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("plan_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("plan_start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("rsrc_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("wbs_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("orig_cost", XERColumnData.TYPE_CURRENCY);
        fieldTypeMap.put("indep_remain_total_cost", XERColumnData.TYPE_CURRENCY);
        fieldTypeMap.put("indep_remain_work_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("anticip_start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("anticip_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("parent_wbs_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("task_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("phys_complete_pct", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("remain_drtn_hr_cnt", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("act_work_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("remain_work_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("target_work_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("target_drtn_hr_cnt", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("target_equip_qty", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("cstr_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("act_start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("act_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("late_start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("late_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("expect_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("early_start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("early_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("target_start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("target_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("restart_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("reend_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("pred_task_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("lag_hr_cnt", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("remain_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("target_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("act_reg_qty", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("act_ot_qty", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("target_cost", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("act_reg_cost", XERColumnData.TYPE_CURRENCY);
        fieldTypeMap.put("act_ot_cost", XERColumnData.TYPE_CURRENCY);
        fieldTypeMap.put("act_equip_qty", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("act_equip_cost", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("remain_equip_qty", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("clndr_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("default_flag", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("clndr_name", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("proj_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("base_clndr_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("last_chng_date", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("clndr_type", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("day_hr_cnt", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("week_hr_cnt", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("month_hr_cnt", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("year_hr_cnt", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("clndr_data", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("seq_num", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("taskrsrc_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("parent_rsrc_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("free_float_hr_cnt", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("total_float_hr_cnt", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("decimal_digit_cnt", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("target_qty_per_hr", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("target_lag_drtn_hr_cnt", XERColumnData.TYPE_DURATION);
        fieldTypeMap.put("act_cost", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("remain_cost", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("last_recalc_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("sched_calendar_on_relationship_lag", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("udf_type", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("table_name", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("udf_type_name", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("udf_type_label", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("loginal_data_type", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("super_flag", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("fk_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("udf_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("udf_number", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("udf_text", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("udf_code_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("udf_type_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("cost_per_qty", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("start_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("max_qty_per_hr", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("task_pred_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("actv_code_type_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("actv_code_id", XERColumnData.TYPE_INTEGER);
        fieldTypeMap.put("critical_drtn_hr_cnt", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("suspend_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("resume_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("driving_path_flag", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("expect_end_date", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("cstr_type", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("cstr_type2", XERColumnData.TYPE_STRING);
        fieldTypeMap.put("cstr_date2", XERColumnData.TYPE_DATE);
        fieldTypeMap.put("bcwp", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("bcws", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("act_this_per_equip_qty", XERColumnData.TYPE_NUMERIC);
        fieldTypeMap.put("act_this_per_cost", XERColumnData.TYPE_NUMERIC);
    }

        }
