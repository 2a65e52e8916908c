package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.DateOrder;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectDateFormat;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectProperties;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.reader.UniversalProjectReader;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * The open schedule: its records (tasks), resources and settings (date format,
 * first day of the week, working time), read from a file with MPXJ by
 * {@link #load(File)}.
 */
public class FilterValueProvider {

    private final File file;
    private final ProjectFile project;
    private final LinkedList<Record> records = new LinkedList<>();
    private final HashMap<Integer, Record> recordsById = new HashMap<>();
    private final LinkedList<DataEntry> entries = new LinkedList<>();
    private final ArrayList<Integer> excludedIds = new ArrayList<>();
    private boolean dirty = false;

    /**
     * Read a schedule file (MS Project .mpp, .mpx, MSPDI .xml and the other
     * formats MPXJ's UniversalProjectReader knows) and build its records.
     *
     * @param file the schedule file
     * @return the schedule
     * @throws IOException when the file can't be read or is not a schedule
     */
    public static FilterValueProvider load(File file) throws IOException {
        ProjectFile project;
        try {
            // The reader picks a format by the file's content and returns null when none matches,
            // which is handled below.
            project = new UniversalProjectReader().read(file);
        } catch (MPXJException ex) {
            throw new IOException(file.getPath() + ": " + ex.getMessage(), ex);
        } catch (RuntimeException ex) {
            // Runtime failures from the parser are wrapped as well, so callers only handle
            // IOException. The cause is kept.
            throw new IOException(file.getPath() + ": " + ex, ex);
        }
        if (project == null) {
            throw new IOException(file.getPath() + ": not a schedule file");
        }
        return new FilterValueProvider(file, project);
    }

    /**
     * Build order matters. Resources come first so assignments can find them, then records with
     * their ids, then parent links, then predecessors and assignments. fill runs last because it
     * reads parents, predecessors, successors and blocks.
     */
    private FilterValueProvider(File file, ProjectFile project) {
        this.file = file;
        this.project = project;

        // Identity maps: tasks and resources are matched by object, not by equals.
        IdentityHashMap<Resource, DataEntry> resources = new IdentityHashMap<>();
        for (Resource resource : project.getResources()) {
            // Resources without a unique id or a name are left out, and so are their assignments
            // below.
            if (resource.getUniqueID() == null || resource.getName() == null || resource.getName().length() == 0) {
                continue;
            }
            DataEntry entry = new DataEntry(resource);
            resources.put(resource, entry);
            entries.add(entry);
        }

        IdentityHashMap<Task, Record> byTask = new IdentityHashMap<>();
        for (Task task : project.getTasks()) {
            // Blank rows (null tasks) and tasks without a unique id get no record.
            if (task.getNull() || task.getUniqueID() == null) {
                continue;
            }
            TaskItem record = new TaskItem(task, this);
            // the ids first: other records' fields name them
            record.put(0, (task.getID() != null) ? task.getID() : task.getUniqueID());
            record.put(181, task.getUniqueID());
            byTask.put(task, record);
            records.add(record);
            // If a unique id repeats, the map keeps the later record while both stay in the list.
            recordsById.put(task.getUniqueID(), record);
            // Inactive tasks still get a record; they are only listed so the views can leave them
            // out.
            if (!task.getActive()) {
                excludedIds.add(task.getUniqueID());
            }
        }

        for (Record r : records) {
            Task task = ((TaskItem) r).getTask();
            // A top-level task's parent is not in byTask, so the record's parent is null.
            r.setParent(byTask.get(task.getParentTask()));
        }
        for (Record r : records) {
            Task task = ((TaskItem) r).getTask();
            for (Relation relation : task.getPredecessors()) {
                // A relation may name this task at either end, and otherTask takes the other one.
                // A predecessor with no record (a skipped task) is ignored, and a repeated one is
                // added once.
                Record predecessor = byTask.get(otherTask(relation, task));
                if (predecessor != null && !r.getPredecessors().contains(predecessor)) {
                    r.addPredecessor(predecessor);
                }
            }
            for (ResourceAssignment assignment : task.getResourceAssignments()) {
                // Assignments of skipped resources, or with no resource, find no entry and are
                // dropped.
                DataEntry owner = resources.get(assignment.getResource());
                if (owner != null) {
                    r.addBlock(new TimelineBlock(r, owner, assignment, toDate(assignment.getStart()),
                        toDate(assignment.getFinish()), Duration.of(assignment.getWork(), this)));
                }
            }
        }
        for (Record r : records) {
            fill(r, ((TaskItem) r).getTask());
        }
    }

    /** the task at the other end of a relation */
    private static Task otherTask(Relation relation, Task task) {
        return (relation.getSourceTask() == task) ? relation.getTargetTask() : relation.getSourceTask();
    }

    /**
     * Set the fields of a record from its task (see {@link ActionCodes}).
     */
    private void fill(Record r, Task task) {
        Integer uniqueId = task.getUniqueID();
        // 0 and 181: set when the record was made
        r.put(1, task.getName());
        r.put(2, toDate(task.getStart()));
        r.put(3, toDate(task.getFinish()));
        Duration duration = Duration.of(task.getDuration(), this);
        // A missing duration becomes 0 in the default unit, so field 4 is never null.
        r.put(4, (duration != null) ? duration : new Duration(0, defaultDurationUnit(), this));
        r.put(5, percent(task.getPercentageComplete()));
        // Names follow the block order, joined by ", ". A task without assignments gets empty
        // text, not null.
        r.put(6, resourceNames(r));
        r.put(7, Boolean.valueOf(task.getSummary()));
        r.put(8, Integer.valueOf(outlineLevel(r, task)));
        // 9: subtasks, set by setParent
        r.put(10, task.getWBS());
        r.put(11, Boolean.valueOf(task.getMilestone()));
        r.put(12, task.getOutlineNumber());
        r.put(13, Duration.of(task.getActualWork(), this));
        r.put(14, Duration.of(task.getRemainingWork(), this));
        r.put(15, Duration.of(task.getBaselineWork(), this));
        r.put(16, Duration.of(task.getOvertimeWork(), this));
        r.put(17, Duration.of(task.getActualDuration(), this));
        r.put(18, Duration.of(task.getRemainingDuration(), this));
        r.put(19, Duration.of(task.getBaselineDuration(), this));
        r.put(20, toDate(task.getActualStart()));
        r.put(21, toDate(task.getActualFinish()));
        r.put(22, toDate(task.getBaselineStart()));
        r.put(23, toDate(task.getBaselineFinish()));
        r.put(24, percent(task.getPercentageWorkComplete()));
        // Mapped by its MPXJ value, and null when the task has none.
        r.put(25, (task.getPriority() != null) ? Priority.getInstance(task.getPriority().getValue()) : null);
        r.put(26, task.getCost());
        r.put(27, task.getActualCost());
        r.put(28, task.getRemainingCost());
        r.put(29, task.getBaselineCost());
        r.put(30, task.getFixedCost());
        r.put(31, toDate(task.getEarlyStart()));
        r.put(32, toDate(task.getEarlyFinish()));
        r.put(33, toDate(task.getLateStart()));
        r.put(34, toDate(task.getLateFinish()));
        r.put(35, Duration.of(task.getTotalSlack(), this));
        r.put(36, Duration.of(task.getFreeSlack(), this));
        r.put(37, label(task.getConstraintType()));
        r.put(38, toDate(task.getConstraintDate()));
        r.put(39, toDate(task.getDeadline()));
        r.put(40, label(task.getType()));
        ProjectCalendar calendar = task.getCalendar();
        r.put(41, (calendar != null) ? calendar.getName() : null);
        r.put(42, task.getContact());
        r.put(43, Duration.of(task.getStartVariance(), this));
        r.put(44, Duration.of(task.getFinishVariance(), this));
        r.put(45, Duration.of(task.getDurationVariance(), this));
        r.put(46, Duration.of(task.getWorkVariance(), this));
        r.put(47, task.getCostVariance());
        r.put(48, task.getBCWS());
        r.put(49, task.getBCWP());
        r.put(50, task.getACWP());
        r.put(51, task.getSV());
        r.put(52, task.getCV());
        r.put(53, percent(task.getPhysicalPercentComplete()));
        r.put(54, Duration.of(task.getLevelingDelay(), this));
        r.put(55, toDate(task.getStop()));
        r.put(56, toDate(task.getResume()));
        r.put(57, toDate(task.getCreateDate()));
        r.put(58, task.getSubprojectFile());
        // Reads each successor's field 0, which was set when the record was made, e.g. "3,7".
        r.put(59, successorIds(r));
        r.put(60, Boolean.valueOf(task.getEffortDriven()));
        r.put(61, Boolean.valueOf(task.getEstimated()));
        r.put(72, label(task.getFixedCostAccrual()));
        r.put(73, task.getOvertimeCost());
        for (int i = 1; i <= 20; i++) {
            r.put(73 + i, Boolean.valueOf(task.getFlag(i)));
        }
        r.put(94, Boolean.valueOf(task.getMarked()));
        r.put(95, Boolean.valueOf(task.getRollup()));
        r.put(96, Boolean.valueOf(task.getHideBar()));
        for (int i = 1; i <= 10; i++) {
            // The same runs of ten as in ActionCodes: i = 1 fills 62, 97, 107, 117, 127, 140, 192
            // and 202.
            r.put(61 + i, toDate(task.getStart(i)));
            r.put(96 + i, toDate(task.getFinish(i)));
            r.put(106 + i, toDate(task.getDate(i)));
            r.put(116 + i, Duration.of(task.getDuration(i), this));
            r.put(126 + i, task.getCost(i));
            r.put(139 + i, task.getNumber(i));
            r.put(191 + i, task.getOutlineCode(i));
            r.put(201 + i, task.getNumber(10 + i));
        }
        r.put(137, task.getNotes());
        r.put(138, toDate(task.getSummaryProgress()));
        r.put(139, Boolean.valueOf(task.getRecurring()));
        for (int i = 1; i <= 30; i++) {
            r.put(149 + i, task.getText(i));
        }
        r.put(180, kind(task));
        // 182: a P6 activity id; the activity table shows the WBS (10) when there is none
        r.put(182, emptyToNull(task.getActivityID()));
        fillLinks(r, task);
        r.put(183, Duration.of(task.getWork(), this));
        LinkedList<Integer> linkedIds = new LinkedList<>();
        for (Record p : r.getPredecessors()) {
            linkedIds.add(Integer.valueOf(p.getId()));
        }
        // Built from the predecessor links, which exist by now.
        r.put(188, linkedIds);
        r.put(189, Boolean.valueOf(task.getCritical()));
        // 190: annotations live in the shadow data, not in the schedule
        r.put(191, Boolean.valueOf(task.getExternalTask()));
        r.put(212, (task.getGUID() != null) ? task.getGUID().toString() : null);
        // The parent's field 0, not its unique id, and null at top level.
        r.put(213, (r.getParent() != null) ? r.getParent().getValue(0) : null);
        r.put(215, task.getHyperlinkScreenTip());
        r.put(216, Duration.of(task.getStartSlack(), this));
        r.put(217, Duration.of(task.getFinishSlack(), this));
        r.put(218, toDate(task.getPreleveledStart()));
        r.put(219, toDate(task.getPreleveledFinish()));
        // The GUID when there is one, else the unique id as text, e.g. "42".
        r.setKey((task.getGUID() != null) ? task.getGUID().toString() : String.valueOf(uniqueId));
    }

    /**
     * Fields 184 - 187, 214 and the attachments: the task's hyperlink. 185 is the
     * address as the file holds it; 186 and 187 split the file it points to
     * into folder and file name (a relative path is taken from the schedule's
     * folder); for a web or mail address 186 holds the address itself.
     */
    private void fillLinks(Record r, Task task) {
        // Empty strings count as absent, so a blank address leaves 185 to 187 null.
        String address = emptyToNull(task.getHyperlinkAddress());
        String subAddress = emptyToNull(task.getHyperlinkSubAddress());
        r.put(184, emptyToNull(task.getHyperlink()));
        r.put(214, subAddress);
        r.put(185, address);
        List<Item> items = new ArrayList<>();
        if (address != null) {
            File target = linkedFile(address);
            if (target != null) {
                String folder = target.getParent();
                r.put(186, folder);
                r.put(187, target.getName());
                items.add(new Item(target.getPath(), true));
            } else {
                // A web or mail address: 186 holds it and 187 stays null.
                r.put(186, address);
                items.add(new Item(address, true));
            }
        } else if (subAddress != null) {
            // With no address, a sub address alone still gives one item.
            items.add(new Item(subAddress, false));
        }
        // Set for every record, with an empty item list when there is no link.
        r.setDescriptor(new MPXDescriptor(task.getNotes(), items));
    }

    /**
     * @return the file a hyperlink address points to, <code>null</code> for a web or mail address
     */
    private File linkedFile(String address) {
        String lower = address.toLowerCase(Locale.ROOT);
        if (lower.startsWith("file:")) {
            try {
                // The URI form handles escapes. It throws on malformed or non-hierarchical text,
                // and the fallback below then parses by hand.
                return new File(new URI(address));
            } catch (Exception ex) {
                String path = address.substring(5);
                // Leading slashes collapse to one, then a slash before a drive letter is dropped
                // so the path starts with the drive.
                while (path.startsWith("//")) {
                    path = path.substring(1);
                }
                if (path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':') {
                    path = path.substring(1);
                }
                return new File(path);
            }
        }
        int colon = address.indexOf(':');
        // colon > 1 keeps a one-letter drive such as "C:" out. A longer scheme of letters, digits,
        // "+", "." or "-" marks a web or mail address.
        if (colon > 1 && address.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            return null;
        }
        // A leading slash or backslash, or a drive letter, makes the path absolute. Other paths
        // are taken from the schedule's folder.
        boolean absolute = address.startsWith("/") || address.startsWith("\\") || (colon == 1);
        File folder = file.getAbsoluteFile().getParentFile();
        if (!absolute && folder != null) {
            return new File(folder, address);
        }
        return new File(address);
    }

    private static String emptyToNull(String s) {
        return (s == null || s.length() == 0) ? null : s;
    }

    private static Kind kind(Task task) {
        // The order sets precedence: a milestone is an EVENT even when it is external or
        // constrained.
        if (task.getMilestone()) {
            return Kind.EVENT;
        }
        if (task.getExternalTask() || emptyToNull(task.getSubprojectFile()) != null) {
            return Kind.DELIVERABLE;
        }
        ConstraintType constraint = task.getConstraintType();
        if (constraint != null) {
            switch (constraint) {
            case MUST_START_ON:
            case MUST_FINISH_ON:
                return Kind.HARD_RELATION;
            case START_NO_EARLIER_THAN:
            case START_NO_LATER_THAN:
            case FINISH_NO_EARLIER_THAN:
            case FINISH_NO_LATER_THAN:
            case START_ON:
            case FINISH_ON:
                return Kind.SOFT_RELATION;
            // Other constraint types give TASK.
            default:
                break;
            }
        }
        return Kind.TASK;
    }

    private static int outlineLevel(Record r, Task task) {
        if (task.getOutlineLevel() != null) {
            return task.getOutlineLevel().intValue();
        }
        // Used only when the file gives no level. It counts ancestors: top level is 1, and its
        // child is 2.
        int level = 1;
        for (Record p = r.getParent(); p != null; p = p.getParent()) {
            level++;
        }
        return level;
    }

    private static String resourceNames(Record r) {
        StringBuilder names = new StringBuilder();
        for (TimelineBlock block : r.getBlocks()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(block.getResource().getName());
        }
        return names.toString();
    }

    private static String successorIds(Record r) {
        StringBuilder ids = new StringBuilder();
        for (Record s : r.getSuccessors()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(s.getValue(0));
        }
        return ids.toString();
    }

    /** an enum constant as words: MUST_START_ON -> "Must Start On" */
    private static String label(Enum<?> value) {
        if (value == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (String word : value.name().split("_")) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return text.toString();
    }

    private static Integer percent(Number n) {
        // Rounded to a whole percent: 33.6 gives 34, and a missing value gives 0.
        return Integer.valueOf((n != null) ? (int) Math.round(n.doubleValue()) : 0);
    }

    static Date toDate(LocalDateTime t) {
        // Both conversions use the system default zone, so each converts back what the other made.
        return (t != null) ? Date.from(t.atZone(ZoneId.systemDefault()).toInstant()) : null;
    }

    static LocalDateTime toDateTime(Date d) {
        return (d != null) ? LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault()) : null;
    }

    /**
     * @return the schedule's default calendar, <code>null</code> when it has none
     */
    ProjectCalendar getCalendar() {
        return project.getDefaultCalendar();
    }

    DurationUnit defaultDurationUnit() {
        DurationUnit unit = DurationUnit.of(project.getProjectProperties().getDefaultDurationUnits());
        // A missing or percent default unit falls back to days.
        return (unit != null) ? unit : DurationUnit.DAYS;
    }

    /**
     * @return the schedule's title, or the file name when it has none
     */
    public String getName() {
        ProjectProperties props = project.getProjectProperties();
        String title = emptyToNull(props.getProjectTitle());
        if (title != null) {
            return title;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Drops only the last extension: "plan.v2.mpp" gives "plan.v2". A leading dot, as in
        // ".mpp", keeps the whole name.
        return (dot > 0) ? name.substring(0, dot) : name;
    }

    /**
     * @return the records in schedule order, a new list on each call
     */
    public LinkedList<Record> getRecords() {
        // A copy, so callers can sort or change it without touching the schedule.
        return new LinkedList<>(records);
    }

    /**
     * @param id unique id of a task
     * @return its record, <code>null</code> when there is none
     */
    public Record getRecord(int id) {
        // Also null for a task that was skipped while building.
        return recordsById.get(Integer.valueOf(id));
    }

    /**
     * @return the resources
     */
    public LinkedList<DataEntry> getResources() {
        return new LinkedList<>(entries);
    }

    /**
     * @return the resource groups, sorted
     */
    public LinkedList<String> getResourceGroups() {
        // TreeSet sorts and drops repeats, and blank groups are left out.
        TreeSet<String> groups = new TreeSet<>();
        for (DataEntry entry : entries) {
            String group = emptyToNull(entry.getGroup());
            if (group != null) {
                groups.add(group);
            }
        }
        return new LinkedList<>(groups);
    }

    /**
     * @param key a resource group
     * @return names of the resources in that group
     */
    public List<String> getGroupMembers(String key) {
        LinkedList<String> names = new LinkedList<>();
        for (DataEntry entry : entries) {
            // key must not be null. Members keep resource order.
            if (key.equals(entry.getGroup())) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /**
     * @return the first day of the week as a <code>java.util.Calendar</code> day
     */
    public int getFirstDayOfWeek() {
        java.time.DayOfWeek day = project.getProjectProperties().getWeekStartDay();
        if (day == null) {
            return Calendar.SUNDAY;
        }
        // DayOfWeek runs Monday 1 to Sunday 7, and Calendar runs Sunday 1 to Saturday 7. Sunday: 7
        // % 7 + 1 = 1. Monday: 1 % 7 + 1 = 2.
        return (day.getValue() % 7) + 1;
    }

    /**
     * @return the schedule's date format
     */
    public DateFormat getDateFormat() {
        ProjectProperties props = project.getProjectProperties();
        ProjectDateFormat format = props.getDateFormat();
        // With no format in the file, the code is DD_MM_YY's.
        int code = (format != null) ? format.getValue() : DateFormat.DD_MM_YY.getValue();
        DateOrder order = props.getDateOrder();
        // DMY and a missing order both give STANDARD.
        DateFormat.Order first = DateFormat.Order.STANDARD;
        if (order == DateOrder.MDY) {
            first = DateFormat.Order.USA;
        } else if (order == DateOrder.YMD) {
            first = DateFormat.Order.ISO;
        }
        // A new object on each call, carrying the file's separator.
        return new DateFormat(code, first, String.valueOf(props.getDateSeparator()));
    }

    /**
     * @return unique ids of the tasks left out of the views (inactive tasks), a new list on each call
     */
    public ArrayList<Integer> getExcludedIds() {
        // A copy, so callers can't change which tasks are left out.
        return new ArrayList<>(excludedIds);
    }

    /**
     * @return <code>true</code> when the schedule changed since it was read or saved
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * @param dirty <code>true</code> when the schedule changed since it was read or saved
     */
    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * @return working minutes per day
     */
    int getMinutesPerDay() {
        Integer n = project.getProjectProperties().getMinutesPerDay();
        // These three fall back to the same defaults Duration uses without a schedule.
        return (n != null) ? n.intValue() : Duration.DEFAULT_MINUTES_PER_DAY;
    }

    /**
     * @return working minutes per week
     */
    int getMinutesPerWeek() {
        Integer n = project.getProjectProperties().getMinutesPerWeek();
        return (n != null) ? n.intValue() : Duration.DEFAULT_MINUTES_PER_WEEK;
    }

    /**
     * @return working days per month
     */
    int getDaysPerMonth() {
        Integer n = project.getProjectProperties().getDaysPerMonth();
        return (n != null) ? n.intValue() : Duration.DEFAULT_DAYS_PER_MONTH;
    }

    /**
     * Write filter values (time ranges) as one text, which
     * {@link TimeRange#parseRanges(String, boolean, FilterValueProvider)} reads back.
     *
     * @param ranges the values
     * @return the text
     */
    public String format(LinkedList<TimeRange> ranges) {
        return TimeRange.format(ranges);
    }

    /**
     * Write the schedule to a file as MSPDI XML.
     *
     * @param path file path
     * @throws SaveException when the file can't be written
     */
    public void saveTo(String path) throws SaveException {
        try {
            // Always MSPDI XML, whatever format was read.
            new UniversalProjectWriter(FileFormat.MSPDI).write(project, path);
            // Cleared only after the write returns, so a failed write leaves the schedule marked
            // changed.
            dirty = false;
        } catch (IOException | RuntimeException ex) {
            throw new SaveException(path + ": " + ex.getMessage(), ex);
        }
    }

    /**
     * @param name name of the font the views use; the views take their font from the look and feel
     */
    public static void setFontName(String name) {
    }
}
