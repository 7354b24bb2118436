/*
 * Reads an XER file named on the command line, with an optional project id, and prints a report to
 * standard output. The report has four parts in order: the project header, the tasks in
 * outline-number order with their predecessors and resources, the resources with their rates, and
 * the base calendars with their working weekdays and exceptions. The two static formatters are
 * shared by every part of the report, and text() turns a null date into a dash.
 */
import com.brabeza.xer.XERCalendar;
import com.brabeza.xer.XERFile;
import com.brabeza.xer.XERReader;
import com.brabeza.xer.XERRelation;
import com.brabeza.xer.XERResource;
import com.brabeza.xer.XERTask;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;

/**
 * Reads an XER file and prints its project, tasks, resources and calendars.
 * Run: java -cp target/classes examples/ReadXer.java FILE [PROJECT_ID]
 */
public class ReadXer
{
    /**
     * Formats full timestamps in the JVM's default time zone, and is used only through text() for
     * project and task dates.
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Shows clock time only, because exception spans carry just start and end times within their
     * day.
     */
    static final SimpleDateFormat HOURS = new SimpleDateFormat("HH:mm");

    public static void main(String[] args) throws Exception
    {
        // With no file argument, prints usage and exits with status 2 before anything is read.
        if (args.length == 0)
        {
            System.err.println("usage: java -cp target/classes examples/ReadXer.java FILE [PROJECT_ID]");
            System.exit(2);
        }
        // Given no id, or one that the file does not hold, the reader picks the project itself
        int projectId = args.length > 1 ? Integer.parseInt(args[1]) : -1;
        // A second argument that is not an integer makes parseInt throw, so the file is never
        // read.
        XERFile file = new XERReader(projectId).Read(args[0]);

        System.out.println("Project " + file.getProjectID() + " " + file.getName());
        System.out.println("  start " + text(file.getStartDate()) + ", finish " + text(file.getFinishDate())
                + ", status date " + text(file.getStatusDate()));
        System.out.println("  fiscal year starts in month " + file.getFiscalYearStartMonth() + ", default units "
                + file.getDefaultTimeUnits() + ", baseline project " + file.getBaselineProjectId()
                + (file.getContainsBaseline() ? " (in the file)" : ""));

        System.out.println("Tasks");
        // Each task line starts with its outline key, then "[WBS]" in place of the activity id for
        // WBS nodes.
        for (Map.Entry<String, XERTask> entry : file.getSortedOutlineNumbers().entrySet())
        {
            XERTask task = entry.getValue();
            StringBuilder line = new StringBuilder("  " + entry.getKey() + "  "
                    + (task.getIsWBS() ? "[WBS]" : task.getActivityID()) + "  " + task.getName()
                    + "  " + text(task.getStart()) + " - " + text(task.getFinish()));
            // A null predecessor list prints no "after" part. Each lag is shown only when
            // non-zero, so a lag of 8 prints as " +8h".
            if (task.getPredecessors() != null)
            {
                line.append("  after");
                for (XERRelation relation : task.getPredecessors().getList())
                {
                    line.append(" " + relation.getTargetTaskId() + " " + relation.getStringType(relation.getType())
                            + (relation.getXERLag().getDuration() != 0 ? " +" + relation.getXERLag().getDuration() + "h" : ""));
                }
            }
            // An empty resource text leaves the "resources:" part off the line.
            if (task.getResources().length() > 0)
            {
                line.append("  resources: " + task.getResources());
            }
            System.out.println(line);
        }

        System.out.println("Resources");
        for (XERResource resource : file.getAllResources())
        {
            System.out.println("  " + resource.getShortName() + "  " + resource.getName() + "  rate "
                    + resource.getStandardRate() + ", overtime " + resource.getOvertimeRate() + " per " + resource.getTimeUnit());
        }

        System.out.println("Calendars");
        // Index 0 is Sunday, matching day numbers 0 to 6 passed to getWorkingDay, where any
        // non-zero result counts as working.
        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (XERCalendar calendar : file.getAllBaseCalendars())
        {
            StringBuilder line = new StringBuilder("  " + calendar.getName() + ", " + calendar.getHoursPerDay() + " h/day, working:");
            for (int day = 0; day < 7; day++)
            {
                if (calendar.getWorkingDay(day) != 0)
                {
                    line.append(" " + days[day]);
                }
            }
            System.out.println(line);
            // Each exception key is a day count that is turned into a date, so key 2 gives
            // 1900-01-01. An exception with no time spans is printed as not working.
            for (Map.Entry<Long, ? extends Map<Date, Date>> exception : calendar.getExceptions().entrySet())
            {
                StringBuilder hours = new StringBuilder();
                for (Map.Entry<Date, Date> span : exception.getValue().entrySet())
                {
                    hours.append(" " + HOURS.format(span.getKey()) + "-" + HOURS.format(span.getValue()));
                }
                // The key counts days from 1899-12-30
                System.out.println("    exception " + LocalDate.of(1899, 12, 30).plusDays(exception.getKey())
                        + (hours.length() == 0 ? " not working" : " working" + hours));
            }
        }
    }

    static String text(Date date)
    {
        return date == null ? "-" : FORMAT.format(date);
    }
}
