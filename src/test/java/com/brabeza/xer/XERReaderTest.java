/*
 * Reads examples/sample.xer through XERReader and checks the XERFile it returns: project
 * properties, the baseline link, tasks, relations, WBS roll-ups, resources, calendars and
 * constraint codes. Each test builds its own reader for a project id and calls Read, which throws
 * XERException on input it cannot read. The helpers serve every test: date builds expected times,
 * task finds one activity by id, and edit writes a changed copy of the sample into a JUnit temp
 * directory, so the edge and error cases start from the same known file.
 */
package com.brabeza.xer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads examples/sample.xer as a caller does: project 100 (HOUSE) and its baseline, project 200.
 */
class XERReaderTest
{
    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * project root for the sample to be found.
     */
    static final String SAMPLE = "examples/sample.xer";

    static Date date(String text) throws Exception
    {
        // The pattern has no zone, so the Date is that wall-clock time in the default time zone of
        // the JVM running the test, with seconds at zero.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    static XERTask task(XERFile file, String activityId)
    {
        // Gives the first matching task in getAllTasks order; calling equals on the argument keeps
        // tasks with a null activity id from throwing, and orElseThrow fails the test with
        // NoSuchElementException when no task matches.
        return file.getAllTasks().stream().filter(t -> activityId.equals(t.getActivityID())).findFirst().orElseThrow();
    }

    /** Writes the sample, changed, to a new file in dir and gives its path. */
    static String edit(Path dir, UnaryOperator<String> change) throws Exception
    {
        // createTempFile picks a unique name, so one test can call edit several times in the same
        // directory without one copy overwriting another.
        Path file = Files.createTempFile(dir, "sample", ".xer");
        // String.replace is literal and replaces every occurrence; if a search string no longer
        // occurs in the sample, the copy equals the sample and the assertions that follow check
        // the unedited file.
        Files.writeString(file, change.apply(Files.readString(Path.of(SAMPLE))));
        return file.toString();
    }

    @Test
    void readsTheProjectProperties() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        assertEquals(100, file.getProjectID());
        assertEquals("HOUSE", file.getName());
        assertEquals(date("2025-03-03 08:00"), file.getStartDate());
        assertEquals(date("2025-04-14 17:00"), file.getFinishDate());
        assertEquals(date("2025-03-10 08:00"), file.getStatusDate());
        assertEquals(4, file.getFiscalYearStartMonth());
        assertEquals(XERTimeUnit.HOURS, file.getDefaultTimeUnits());
        assertEquals(2.0, file.getDefaultCostConversion());
        assertEquals(0.0, file.getCriticalHourThreshold().getDuration());
    }

    @Test
    void findsTheBaselineOnlyWhereTheProjectNamesOne() throws Exception
    {
        XERFile main = new XERReader(100).Read(SAMPLE);
        assertEquals(200, main.getBaselineProjectId());
        assertTrue(main.getContainsBaseline());

        // Reading project 200 from the same file gives a null Integer and false, so the baseline
        // link runs from 100 to 200 only.
        XERFile baseline = new XERReader(200).Read(SAMPLE);
        assertNull(baseline.getBaselineProjectId());
        assertFalse(baseline.getContainsBaseline());
    }

    @Test
    void readsTasksWithDatesStatusCostsResourcesAndCustomText() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        // Active: actual start, planned finish; total float 0 is critical
        XERTask footings = task(file, "A1020");
        assertEquals("Pour footings", footings.getName());
        assertEquals(date("2025-03-07 08:00"), footings.getStart());
        assertEquals(date("2025-03-12 17:00"), footings.getFinish());
        assertEquals("In Progress", footings.getStatus());
        assertEquals("Task Dependent", footings.getActivityType());
        assertTrue(footings.getCritical());
        assertEquals(40.0, footings.getPercentageComplete());
        assertEquals(4780.0, footings.getBudgetedTotalCost()); // PROJCOST 400 + TASKRSRC 2880 + 1500
        assertEquals(1270.0, footings.getActualCost()); // PROJCOST 100 + TRSRCFIN 1170
        assertEquals(20.0, footings.getBudgetedNonLabor()); // 10 at the cost conversion 2
        assertEquals(12.0, footings.getRemainingNonLabor());
        assertEquals(3000.0, footings.getEarnedValueCost()); // bcwp 1500 + material target cost 1500
        assertEquals(600.0, footings.getActualMaterialCost());
        assertEquals("Labourer, Concrete", footings.getResources());

        // Task UDFs become custom text columns, named by getTaskFieldAlias
        assertEquals("Trade", file.getTaskFieldAlias(XERColumnData.TEXT1));
        assertEquals("Crew Size", file.getTaskFieldAlias(XERColumnData.TEXT2));
        // Custom text index 0 pairs with TEXT1 and index 1 with TEXT2; the crew size is expected
        // as the text 6.0, not 6.
        assertEquals("Concrete", footings.getCustomText(0));
        assertEquals("6.0", footings.getCustomText(1));

        XERTask permit = task(file, "A1000");
        assertEquals("Completed", permit.getStatus());
        assertEquals(date("2025-03-04 17:00"), permit.getFinish());

        XERTask windows = task(file, "A1130");
        assertEquals("Not Started", windows.getStatus());
        assertEquals(date("2025-04-10 08:00"), windows.getStart());
        assertFalse(windows.getCritical());

        // A finish milestone has a finish only
        XERTask handover = task(file, "A1140");
        assertEquals("Finish Milestone", handover.getActivityType());
        assertTrue(handover.getMilestone());
        assertNull(handover.getStart());
        assertEquals(date("2025-04-14 17:00"), handover.getFinish());
    }

    @Test
    void readsPredecessorsAndLeavesOutThoseNotInTheFile() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        // getFirst on a List needs Java 21; getTargetTaskId is the predecessor's activity id, and
        // the lag of 8 is in hours.
        XERRelation walls = task(file, "A1030").getPredecessors().getList().getFirst();
        assertEquals("A1020", walls.getTargetTaskId());
        assertEquals("PR_FS", walls.getStringType(walls.getType()));
        assertEquals(8.0, walls.getXERLag().getDuration());
        assertEquals(XERTimeUnit.HOURS, walls.getXERLag().getUnits());

        XERRelation columns = task(file, "A1040").getPredecessors().getList().getFirst();
        assertEquals("PR_SS", columns.getStringType(columns.getType()));

        // A1140 follows A1130 finish to finish and task 9999, which the file lacks
        List<XERRelation> handover = task(file, "A1140").getPredecessors().getList();
        assertEquals(1, handover.size());
        // getTargetTask is the predecessor's numeric task id, 3014 here, while getTargetTaskId
        // gives its activity id.
        assertEquals(3014, handover.get(0).getTargetTask());
        assertEquals("PR_FF", handover.get(0).getStringType(handover.get(0).getType()));
    }

    @Test
    void readsRowsWithEmptyValuesAndReportsRowsItCannotRead(@TempDir Path dir) throws Exception
    {
        // No critical float threshold, A1000 without nonlabor quantities, a resource without a calendar,
        // and on task 3003 a WBS user field value and an assignment to a role, not a resource
        XERFile file = new XERReader(100).Read(edit(dir, text -> text
                .replace("\t0\tHOUSE\t2025", "\t\tHOUSE\t2025")
                .replace("\t16\t0\t16\t0\t0\t0\t2025", "\t16\t0\t16\t\t\t\t2025")
                .replace("%R\t501\t600\t", "%R\t501\t\t")
                .replace("FT_INT\r\n", "FT_INT\r\n%R\t702\tPROJWBS\tuser_field_702\tPhase\tFT_TEXT\r\n")
                .replace("%E", "%R\t702\t3003\t100\t\t\tEarly\r\n%E")
                .replace("%T\tTRSRCFIN", "%R\t5\t3003\t100\t\tRT_Labor\t8\t0\t0\t0\t0\r\n%T\tTRSRCFIN")));

        // getAllTasks holds WBS summary rows as well as activities, as the getIsWBS filter in the
        // baseline test shows.
        assertEquals(19, file.getAllTasks().size());
        // Empty nonlabor quantities are read as 0.0 instead of failing the row.
        assertEquals(0.0, task(file, "A1000").getBudgetedNonLabor());
        XERTask footings = task(file, "A1020");
        // With the critical float threshold emptied, A1020 is no longer expected to be critical.
        assertFalse(footings.getCritical());
        assertEquals("Concrete", footings.getCustomText(0));
        // The role assignment adds no name to the resources text and no resource, so the count
        // stays at three.
        assertEquals("Labourer, Concrete", footings.getResources());
        assertEquals(3, file.getAllResources().size());
        // The empty calendar column gives a null Integer here, while a filled one compares equal
        // to an int, as 600 does for the labourer.
        assertNull(file.getAllResources().stream().filter(r -> r.getId() == 501).findFirst().orElseThrow().getResourceCalendar());

        // A task of no known type, or a rate that is not a number, fails the read instead of losing the row
        assertThrows(XERException.class, () -> new XERReader(100).Read(edit(dir, text -> text.replace("\tTT_Task\tTK_NotStart", "\tTT_Other\tTK_NotStart"))));
        assertThrows(XERException.class, () -> new XERReader(100).Read(edit(dir, text -> text.replace("%R\t1\t500\t45\t", "%R\t1\t500\tn/a\t"))));
    }

    @Test
    void readsFractionalHoursAlikeInEveryLocale(@TempDir Path dir) throws Exception
    {
        // The default locale is global to the JVM, so the finally block restores it whatever the
        // assertion does, keeping other tests from running under German formats.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // "," is its decimal separator
        try
        {
            // The lag column follows PR_SS; a German NumberFormat would not read 4.5 as four and a
            // half, so the expected 4.5 shows the lag is parsed the same in every locale.
            XERFile file = new XERReader(100).Read(edit(dir, text -> text.replace("PR_SS\t8", "PR_SS\t4.5")));
            assertEquals(4.5, task(file, "A1040").getPredecessors().getList().getFirst().getXERLag().getDuration());
        }
        finally
        {
            Locale.setDefault(before);
        }
    }

    @Test
    void buildsWbsSummaryTasksWithOutlineNumbersAndRolledUpValues() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        // getOutlineNumbers maps dotted outline numbers to WBS summaries and activities alike,
        // 1.2.2 being A1020.
        XERTask foundation = file.getOutlineNumbers().get("1.2");
        assertTrue(foundation.getIsWBS());
        assertEquals("Foundation", foundation.getName());
        assertEquals(List.of("A1010", "A1020"),
                foundation.getChildTasks().stream().map(XERTask::getActivityID).collect(Collectors.toList()));
        assertEquals("1.2.2", task(file, "A1020").getOutlineNumber());
        // parentTask is read as a field; assertSame checks that it is the very WBS task from the
        // map, not an equal copy.
        assertSame(foundation, task(file, "A1020").parentTask);
        // Foundation's start of 03-05 is earlier than A1020's 03-07, so it comes from its other
        // child, A1010, and the summary takes the earliest start; its finish equals A1020's 03-12
        // 17:00.
        assertEquals(date("2025-03-05 08:00"), foundation.getStart());
        assertEquals(date("2025-03-12 17:00"), foundation.getFinish());
        assertEquals(date("2025-03-05 08:00"), foundation.getActualStart());
        assertNull(foundation.getActualFinish()); // A1020 is not finished
        // A1020's 4780 plus A1010's 1920 gives 6700.
        assertEquals(4780.0 + 1920.0, foundation.getBudgetedTotalCost());

        // The top node sums its tasks and its child WBS elements, the nested Finishes (1.3.11) included
        XERTask house = file.getOutlineNumbers().get("1");
        assertEquals("House", house.getName());
        assertEquals(1, house.getOutlineLevel());
        assertEquals(date("2025-04-14 17:00"), house.getFinish());
        // 800, 4780, 1920 and 1440 add up to 8940.
        assertEquals(800.0 + 4780.0 + 1920.0 + 1440.0, house.getBudgetedTotalCost());
        assertEquals("Finishes", file.getOutlineNumbers().get("1.3.11").getName());
        assertEquals(date("2025-04-10 08:00"), file.getOutlineNumbers().get("1.3.11").getStart());
    }

    @Test
    void sortsOutlineNumbersPartByPartAsWholeNumbers() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        // The keys are taken in map order; compared as plain strings, 1.3.10 and 1.3.11 would sort
        // before 1.3.2, while compared part by part as integers, 1.3.9 comes before 1.3.10.
        List<String> sorted = new ArrayList<>(file.getSortedOutlineNumbers().keySet());
        List<String> expected = new ArrayList<>(List.of("1", "1.1", "1.2", "1.2.1", "1.2.2", "1.3"));
        for (int i = 1; i <= 11; i++)
        {
            expected.add("1.3." + i);
        }
        expected.addAll(List.of("1.3.11.1", "1.3.11.2"));
        assertEquals(expected, sorted);
        assertEquals(file.getOutlineNumbers().size(), sorted.size());
        assertEquals("A1110", file.getSortedOutlineNumbers().get("1.3.9").getActivityID());
    }

    @Test
    void readsResourcesAndAssignments() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        HashMap<String, XERResource> resources = new HashMap<>();
        file.getAllResources().forEach(r -> resources.put(r.getShortName(), r));
        assertEquals(3, resources.size());
        XERResource labourer = resources.get("LAB");
        assertEquals("Labourer", labourer.getName());
        assertEquals(45.0, labourer.getStandardRate());
        assertEquals(67.5, labourer.getOvertimeRate()); // overtime factor 1.5
        assertEquals(XERTimeUnit.HOURS, labourer.getTimeUnit());
        assertEquals(600, labourer.getResourceCalendar());
        assertEquals(120.0, resources.get("EXC").getOvertimeRate()); // no overtime factor: 1
        assertEquals(XERTimeUnit.DAYS, resources.get("CONC").getTimeUnit());

        // Each assignment becomes activity id plus resource name and the list is sorted, so the
        // check does not depend on the order getAllResourceAssignments returns.
        List<String> assignments = file.getAllResourceAssignments().stream()
                .map(a -> a.getTask().getActivityID() + " " + a.getResource().getName()).sorted().collect(Collectors.toList());
        assertEquals(List.of("A1010 Excavator", "A1020 Concrete", "A1020 Labourer", "A1030 Labourer"), assignments);
    }

    @Test
    void readsCalendarWorkingDaysAndExceptions() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        assertEquals(1, file.getAllBaseCalendars().size());
        XERCalendar calendar = file.getAllBaseCalendars().getFirst();
        assertEquals("Standard 5 Day", calendar.getName());
        assertEquals(8, calendar.getHoursPerDay());
        assertTrue(calendar.getIsDefault());
        // The int array is boxed into a List, because assertEquals between an array and a List is
        // never equal.
        assertEquals(List.of(0, 2, 2, 2, 2, 2, 0), java.util.Arrays.stream(calendar.getWorkingDays()).boxed().toList());

        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        // Exceptions are keyed by Long day numbers; get on a missing day returns null and isEmpty
        // would then throw, so these keys must exist in the sample.
        assertTrue(calendar.getExceptions().get(45765L).isEmpty()); // 2025-04-18, a day off
        HashMap<Date, Date> shortDay = calendar.getExceptions().get(45744L); // 2025-03-28
        assertEquals(1, shortDay.size());
        // Each exception maps a period's start time to its finish; the expected times are parsed
        // with HH:mm onto 1970-01-01 in the default zone, so the stored times must use the same
        // base date to compare equal.
        assertEquals(hours.parse("12:00"), shortDay.get(hours.parse("08:00")));
    }

    @Test
    void choosesTheAskedProjectOrTheOnlyOne(@TempDir Path dir) throws Exception
    {
        XERFile baseline = new XERReader(200).Read(SAMPLE);
        assertEquals(200, baseline.getProjectID());
        assertEquals("HOUSE-BL", baseline.getName());
        // Once WBS summaries are filtered out, only A1000 and A1010 belong to project 200.
        assertEquals(List.of("A1000", "A1010"), baseline.getAllTasks().stream()
                .filter(t -> !t.getIsWBS()).map(XERTask::getActivityID).collect(Collectors.toList()));

        // Without the baseline's PROJECT row the file holds one project, read whatever id is asked
        Path single = dir.resolve("single.xer");
        // Drops the baseline's PROJECT row; readAllLines strips line endings and Files.write adds
        // the platform separator, so the copy's line endings may differ from the sample's.
        Files.write(single, Files.readAllLines(Path.of(SAMPLE)).stream()
                .filter(line -> !line.startsWith("%R\t200\t4\t")).collect(Collectors.toList()));
        // 999 names no project, yet with only one project in the file Read returns that one.
        XERFile file = new XERReader(999).Read(single.toString());
        assertEquals(100, file.getProjectID());
        assertEquals("HOUSE", file.getName());
    }

    @Test
    void missingOrNonXerFileGivesXERException(@TempDir Path dir) throws Exception
    {
        assertThrows(XERException.class, () -> new XERReader(100).Read(dir.resolve("missing.xer").toString()));

        Path text = dir.resolve("notes.txt");
        Files.writeString(text, "These are not the tables of a schedule.\n");
        // A text file holding no XER tables is also rejected with XERException.
        assertThrows(XERException.class, () -> new XERReader(100).Read(text.toString()));
    }

    @Test
    void mapsConstraintTypes() throws Exception
    {
        XERFile file = new XERReader(100).Read(SAMPLE);

        // getConstraintType gives the raw code string, which getConstraintFromCstrType turns into
        // the enum; a null code gives AS_SOON_AS_POSSIBLE.
        assertEquals(XERConstraintType.START_NO_EARLIER_THAN,
                XERConstraintType.getConstraintFromCstrType(task(file, "A1030").getConstraintType()));
        assertEquals(XERConstraintType.FINISH_NO_LATER_THAN, XERConstraintType.getConstraintFromCstrType("CS_MEOB"));
        assertEquals(XERConstraintType.MUST_START_ON, XERConstraintType.getConstraintFromCstrType("CS_MANDSTART"));
        assertEquals(XERConstraintType.MUST_FINISH_ON, XERConstraintType.getConstraintFromCstrType("CS_MANDFIN"));
        assertEquals(XERConstraintType.AS_SOON_AS_POSSIBLE, XERConstraintType.getConstraintFromCstrType(null));
    }
}
