/*
 * Holds one schedule activity or WBS element read from XER data. The constructor fixes its
 * identity and derives the outline level and WBS code from the outline number; every other field
 * is filled afterwards through setters and read back through getters. Durations are kept as
 * XERDuration values, predecessors as an XERRelationList, and tasks link into a tree through
 * childTasks and parentTask. Linking needs two calls, addChildTask on the parent and setParentTask
 * on the child, because neither sets the other side.
 */
package com.brabeza.xer;

import java.util.ArrayList;
import java.util.Date;

public class XERTask {

	Integer uniqueID = null;
	String name = null;
	String outlineNumber = null;
	/**
	 * summary starts false, while milestone, critical and isWBS start null until a caller sets
	 * them.
	 */
	Boolean summary = false;
	Date start = null;
	Date finish = null;
    Date actualStart = null;
    Date actualFinish = null;
	Integer outlineLevel = null;
	XERDuration duration = null;
	XERDuration remDuration = null;
	XERDuration totalFloat = null;
	XERDuration freeFloat = null;
	XERDuration work = null;
	Boolean milestone = null;
	Boolean critical = null;
	Double percentageComplete = null;
	XERRelationList predecessors = null;
	Integer id = null;
	String wbs = null;
	/**
	 * Fixed-size slots indexed 0 to NUM_CUSTOM_TEXT_FIELDS - 1; unset slots stay null.
	 */
	String[] customText = null;
	ArrayList<XERTask> childTasks = null;
	XERTask parentTask = null;
	String activityID = null;
	/**
	 * Starts as an empty string rather than null, so getResources returns "" when no resources
	 * were assigned.
	 */
	String resourceList = "";
	Boolean isWBS = null;
    /**
     * Sizes customText in the constructor, which sets the range accepted by the custom text getter
     * and setter.
     */
    public static final int NUM_CUSTOM_TEXT_FIELDS = 30;
    XERDuration actualOvertime = null;
    XERDuration actualWork = null;
    XERDuration remainingWork = null;
    String status = "";
    /**
     * Cost fields default to 0.0, so their getters return zero rather than null unless a caller
     * explicitly passes null.
     */
    Double budgetedTotalCost = 0.0;
	Double actualCost = 0.0;
    String type = "";
    String constraintType = "";
    Date constraintDate = null;
    Double budgetedNonLabor = 0.0;
    Double remainingNonLabor = 0.0;
    Date lateStart = null;
    Date lateFinish = null;
    Date earlyStart = null;
    Date earlyFinish = null;
    Date resumeDate = null;
    Date suspendDate = null;
    Date createDate = null;
    Date constraintDate2 = null;
    String constraintType2 = "";
    Date expectedFinish = null;
    Double actualOvertimeCost = 0.0;
    XERDuration actualOvertimeWork = null;
    Double actualNonlaborCost = 0.0;
    Double earnedValueCost = 0.0;
    Double actualExpenseCost = 0.0;
    Double actualMaterialCost = 0.0;

    /**
     * outlineNumber must be non-null, since the constructor splits it. The outline level is the
     * count of dot-separated parts. For example, "1.2.3" gives 3 and "4" gives 1. The empty string
     * also gives 1, because split returns one empty element.
     */
    public XERTask(int uniqueID, String outlineNumber, String name, String activityID, Boolean milestone, Boolean isWBS) {

        this.name = name;
        this.outlineNumber = outlineNumber;
        this.uniqueID = uniqueID;
        this.activityID = activityID;
        this.milestone = milestone;
        this.isWBS = isWBS;
        // wbs starts equal to the outline number, but setWBS and setOutlineNumber later change
        // only their own field.
        wbs = outlineNumber;

        // level is determined by the number of parts in the outline number
        this.outlineLevel = outlineNumber.split("\\.").length;

        this.outlineNumber = wbs;
        // Allocated here so the custom text methods can index it without null checks.
        customText = new String[NUM_CUSTOM_TEXT_FIELDS];
        // Created empty so addChildTask works straight after construction.
        this.childTasks = new ArrayList<>();

    }

    public Boolean getIsWBS() {
        return isWBS;
    }

    public String getName() {
        return name;
    }

    public Integer getUniqueID() {
        return uniqueID;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getStatus() {
        return status;
    }

    public Double getBudgetedTotalCost() {
        return budgetedTotalCost;
    }

    public Double getActualCost() {
        return actualCost;
    }

	public Integer getID() {
		return id;
	}

    /**
     * Removes one trailing ".0" and writes the shorter value back into the field, so reading
     * changes state. "1.2.0" becomes "1.2". "1.0.0" becomes "1.0" on the first call and "1" on the
     * next. The outline level is not recomputed.
     */
    public String getOutlineNumber() {

        if (outlineNumber.endsWith(".0")) {
            outlineNumber = outlineNumber.substring(0, outlineNumber.length() - 2);
        }

        return outlineNumber;
    }

    public Boolean getSummary() {
        return summary;
    }

    public Date getFinish() {
        return finish;
    }

    public Date getStart() { return start; }

    public Date getSuspendDate() { return suspendDate; }

    public Date getResumeDate() { return resumeDate; }

    public Date getActualFinish() { return actualFinish; }

    public Date getActualStart() { return actualStart; }

    public Date getLateFinish() {return lateFinish;}

    public Date getLateStart() {return lateStart;}

    public Date getEarlyFinish() {return earlyFinish;}

    public Date getEarlyStart() {return earlyStart;}

    public Integer getOutlineLevel() {
        return outlineLevel;
    }

    public Boolean getMilestone() {
        return milestone;
    }

    public XERDuration getWork() {
        return work;
    }

    public Double getPercentageComplete() {
        return percentageComplete;
    }

    public XERDuration getDuration() {
        return duration;
    }

    public Date getCreateDate() { return createDate; }

    public Date getConstraintDate2() { return constraintDate2; }

    public String getConstraintType2() { return constraintType2; }

    public Date getExpectedFinish() {return expectedFinish; }

    public XERDuration getRemainingDuration() {
        return remDuration;
    }

    public XERDuration getActualOvertime() {return actualOvertime;}

    public XERDuration getActualWork() {return actualWork;}

    public Double getBudgetedNonLabor() { return budgetedNonLabor; }

    public Double getRemainingNonLabor() { return remainingNonLabor; }

    public XERDuration getRemainingWork() {return remainingWork;}

    public XERRelationList getPredecessors() {
        return predecessors;
    }

    public String getWBS() {
        return wbs;
    }

    /**
     * An index outside 0 to NUM_CUSTOM_TEXT_FIELDS - 1 returns null, the same result as an unset
     * slot in range.
     */
    public String getCustomText(int index) {
        return isCustomTextIndexWithinRange(index) ? customText[index] : null;
    }

    public String getResources() {
        return resourceList;
    }

    public XERDuration getTotalFloat() {
        return totalFloat;
    }

    public Boolean getCritical() {
        return critical;
    }

    public XERDuration getFreeFloat() {
        return freeFloat;
    }

    /**
     * Returns the task's own list, so changes made through it affect this task's children.
     */
    public ArrayList<XERTask> getChildTasks() {
        return childTasks;
    }

    public Double getActualOvertimeCost() {
        return actualOvertimeCost;
    }

    public XERDuration getActualOvertimeWork() {
        return actualOvertimeWork;
    }

    public Double getActualNonlaborCost() {
        return actualNonlaborCost;
    }

    public Double getEarnedValueCost() {
        return earnedValueCost;
    }

    public Double getActualExpenseCost() {
        return actualExpenseCost;
    }

    public Double getActualMaterialCost() {
        return actualMaterialCost;
    }

    public void setResumeDate(Date date) { resumeDate = date;}

    public void setSuspendDate(Date date) { suspendDate = date;}

    /**
     * Stored in remDuration, which getRemainingDuration reads.
     */
    public void setRemainingDuration(XERDuration remduration) { remDuration = remduration; }

    public void setStatus(String status) { this.status = status; }

    /**
     * Stored in the field named type and read back by getActivityType.
     */
    public void setActivityType(String type) { this.type = type;}

    public String getActivityType() { return type;}

    public void setConstraintType(String type) { constraintType = type;}

    public String getConstraintType() { return constraintType;}

    public void setConstraintDate(Date date) { constraintDate = date;}

    public Date getConstraintDate() { return constraintDate;}

    public void setConstraintDate2(Date constraintDate2) { this.constraintDate2 = constraintDate2; }

    public void setConstraintType2(String constraintType2) { this.constraintType2 = constraintType2; }

    public void setExpectedFinish(Date expectedFinish) { this.expectedFinish = expectedFinish; }

    public void setBudgetedTotalCost(Double budgetedTotalCost) {
        this.budgetedTotalCost = budgetedTotalCost;
    }

    public void setActualCost(Double actualCost) {
        this.actualCost = actualCost;
    }

	public void setActualOvertime(XERDuration actualOvertime) {this.actualOvertime = actualOvertime;}

	public void setActualWork(XERDuration actualWork) {this.actualWork = actualWork;}

	public void setRemainingWork(XERDuration remainingWork) {this.remainingWork = remainingWork;}

	public void setDuration(XERDuration duration) { this.duration = duration; }

	public void setBudgetedNonLabor(Double budgetedNonLabor) { this.budgetedNonLabor = budgetedNonLabor; }

	public void setRemainingNonLabor(Double remainingNonLabor) { this.remainingNonLabor = remainingNonLabor; }

    public void setFinish(Date finish) {
        this.finish = finish;
    }

    public void setActualFinish(Date actualFinish) {
        this.actualFinish = actualFinish;
    }

    public void setActualStart(Date actualStart) { this.actualStart = actualStart;}

    public void setLateFinish(Date lateFinish) { this.lateFinish = lateFinish;}

    public void setLateStart(Date lateStart) { this.lateStart = lateStart;}

    public void setEarlyFinish(Date earlyFinish) { this.earlyFinish = earlyFinish;}

    public void setEarlyStart(Date earlyStart) { this.earlyStart = earlyStart;}

    public void setCreateDate(Date createDate) { this.createDate = createDate; }

    public void setMilestone(Boolean milestone) {
        this.milestone = milestone;
    }

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the level directly, without checking it against the outline number the constructor
	 * used.
	 */
	public void setOutlineLevel(Integer outlineLevel) {
		this.outlineLevel = outlineLevel;
	}

	/**
	 * Changes only the outline number; wbs and outlineLevel keep the values derived in the
	 * constructor.
	 */
	public void setOutlineNumber(String outlineNumber) {
		this.outlineNumber = outlineNumber;
	}

	public void setPercentageComplete(Double percentageComplete) {
		this.percentageComplete = percentageComplete;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public void setSummary(Boolean summary) {
		this.summary = summary;
	}

	public void setUniqueID(Integer uid) {
		this.uniqueID = uid;
	}

	public void setWork(XERDuration work) {
		this.work = work;
	}

	public void setPredecessors(XERRelationList predecessors) {
		this.predecessors = predecessors;
	}

	/**
	 * Writes id, which is separate from uniqueID and is read by getID.
	 */
	public void setID(Integer LocalID) { this.id = LocalID; }

	public void setWBS(String wbs) {
		this.wbs = wbs;
	}

	public void setResources(String resources) { resourceList = resources; }

    /**
     * Valid indices run from 0 to customText.length - 1, which is 0 to 29 with the constructor's
     * array.
     */
    private boolean isCustomTextIndexWithinRange(int i) {
        return i >= 0 && i < customText.length;
    }

    /**
     * An out-of-range index is ignored silently and no exception is thrown.
     */
    public void setCustomText(int i, String s) {
        if(isCustomTextIndexWithinRange(i))
            customText[i] = s;
    }

	public void setCritical(Boolean critical) {
		this.critical = critical;
	}

	public void setTotalFloat(XERDuration totalFloat) {
		this.totalFloat = totalFloat;
	}

	public void setFreeFloat(XERDuration freeFloat) {
		this.freeFloat = freeFloat;
	}

    /**
     * Appends without any duplicate check and does not set the child's parentTask; call
     * setParentTask on the child for the back link.
     */
    public void addChildTask(XERTask xt) {
        childTasks.add(xt);
            }
    public void setActualOvertimeCost(Double val) { this.actualOvertimeCost = val; }
    public void setActualOvertimeWork(XERDuration val) { this.actualOvertimeWork = val; }
    public void setActualNonlaborCost(Double val) { this.actualNonlaborCost = val; }
    public void setEarnedValueCost(Double val) { this.earnedValueCost = val; }
    public void setActualExpenseCost(Double val) { this.actualExpenseCost = val; }
    public void setActualMaterialCost(Double val) { this.actualMaterialCost = val; }

    /**
     * Records the parent link only; it does not add this task to the parent's childTasks.
     */
    public void setParentTask(XERTask parentTask){
        this.parentTask = parentTask;
    };
}
