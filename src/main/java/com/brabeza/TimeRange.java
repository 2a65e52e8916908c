package com.brabeza;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

/**
 * One condition of a filter: a task matches it when the field holds the value, or when its dates
 * meet the span. A list of conditions matches a task that meets any of them; an empty list matches
 * every task. The filter bar keeps its lists as text (format / parseRanges).
 */
public class TimeRange {

    /** Matches every task. */
    static final int ANY = 0;
    /** The field holds the value (compared as text). */
    static final int EQUALS = 1;
    /** The flag field is set. */
    static final int FLAG = 2;
    /** The outline level (field 8) is at most the value. */
    static final int LEVEL = 3;
    /** The ID (field 0) lies from the value up to the end (negative end: no end). */
    static final int ID_RANGE = 4;
    /** The task is in progress during the span: it starts before its end and finishes after its start. */
    static final int OVERLAP = 5;
    /** The task starts and finishes within the span, its end included. */
    static final int WITHIN = 6;
    /** The task starts and finishes within the span, its end excluded. */
    static final int WITHIN_EXCLUSIVE = 7;
    /** The task finishes before the start of the span. */
    static final int BEFORE = 8;
    /** The task starts after the end of the span. */
    static final int AFTER = 9;
    /** A resource of the given name is assigned to the task. */
    static final int RESOURCE = 10;
    /** The progress of the task is of the status given as value (see STATUS_...). */
    static final int STATUS = 11;

    /** Progress states of STATUS conditions (the value). */
    public static final int STATUS_NOT_STARTED = 1, STATUS_IN_PROGRESS = 2, STATUS_COMPLETED = 3,
            STATUS_NOT_COMPLETED = 4, STATUS_LATE = 5, STATUS_START_OVERDUE = 6, STATUS_STARTED = 7;

    /**
     * 86,400,000 ms. Adding whole DAYs across a daylight saving change moves the local time by an
     * hour.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Seconds are the finest unit in the text form; milliseconds are lost on a format and parse
     * round trip.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String RANGE_SEPARATOR = " | ";
    /**
     * Values are URL-encoded, which turns ";" and "|" into %3B and %7C, so a value can't break the
     * separators.
     */
    private static final String PART_SEPARATOR = ";";

    private final int op;
    private final int field;
    private final Object value;
    private final Date start;
    private final Date end;
    private final boolean flag;
    /** Last ID of an ID_RANGE condition; negative: no end. */
    private int last = -1;

    /**
     * A condition on a field.
     * @param field the record field
     * @param value the value that the field must hold; FilterConstants.IS_ANY_VALUE matches every task
     * @param start start of the span of dates, or null
     * @param end end of the span of dates, or null
     * @param inclusive true when the end of the span belongs to it
     */
    public TimeRange(int field, Object value, Date start, Date end, boolean inclusive) {
        this(kindOf(value, start, end, inclusive), field, value, start, end, inclusive);
    }

    private TimeRange(int op, int field, Object value, Date start, Date end, boolean flag) {
        this.op = op;
        this.field = field;
        this.value = value;
        this.start = start;
        this.end = end;
        this.flag = flag;
    }

    private static int kindOf(Object value, Date start, Date end, boolean inclusive) {
        // IS_ANY_VALUE is checked first, so it wins even when dates are given.
        if (java.util.Objects.equals(FilterConstants.IS_ANY_VALUE, value)) {
            return ANY;
        }
        if (start != null || end != null) {
            return inclusive ? WITHIN : WITHIN_EXCLUSIVE;
        }
        return EQUALS;
    }

    /** @return true when this condition matches every task */
    public boolean isAny() {
        return op == ANY;
    }

    // ---- factories

    private static LinkedList<TimeRange> listOf(TimeRange range) {
        LinkedList<TimeRange> list = new LinkedList<TimeRange>();
        list.add(range);
        return list;
    }

    private static LinkedList<TimeRange> dates(int op, Date start, Date end) {
        // Every date condition uses field 2, but matching reads fields 2 and 3 itself. The flag
        // only reaches the text form.
        return listOf(new TimeRange(op, 2, null, start, end, op != WITHIN_EXCLUSIVE));
    }

    /**
     * Tasks in progress during the given span (current) or during the span of the same length just
     * before it (not current).
     */
    public static LinkedList<TimeRange> between(Date start, Date end, boolean current) {
        if (current) {
            return dates(OVERLAP, start, end);
        }
        // The earlier span ends one second before start, like dayEnd. For example, a week starting
        // Monday 00:00 gives the previous Monday to Sunday 23:59:59.
        return dates(OVERLAP, previousStart(start, end), new Date(start.getTime() - 1000));
    }

    /**
     * Tasks in progress during the given span (kind 2) or during the span of the same length just
     * before it (kind 3).
     */
    public static LinkedList<TimeRange> ofKind(int kind, Date start, Date end) {
        switch (kind) {
        case 2:
            return between(start, end, true);
        case 3:
            return between(start, end, false);
        default:
            throw new IllegalArgumentException("kind " + kind);
        }
    }

    /** Tasks that start and finish within the span, its end included. */
    public static LinkedList<TimeRange> inclusiveRange(Date start, Date end) {
        return dates(WITHIN, start, end);
    }

    /** Tasks that start and finish within the span, its end excluded. */
    public static LinkedList<TimeRange> exclusiveRange(Date start, Date end) {
        return dates(WITHIN_EXCLUSIVE, start, end);
    }

    /** Tasks in progress between two picked days, both whole days included. */
    public static LinkedList<TimeRange> fromDates(Date first, Date last) {
        // Days are cut in the default time zone.
        return dates(OVERLAP, dayStart(first), dayEnd(last));
    }

    /** Tasks that start and finish between two picked days, both whole days included. */
    public static LinkedList<TimeRange> pickedRange(Date first, Date last) {
        return dates(WITHIN, dayStart(first), dayEnd(last));
    }

    /** Tasks in progress on the given day. */
    public static LinkedList<TimeRange> onDate(Date day) {
        return dates(OVERLAP, dayStart(day), dayEnd(day));
    }

    /** Tasks in progress during the next 7 days, today included. */
    public static LinkedList<TimeRange> next7Days() {
        Date today = dayStart(new Date());
        // From today 00:00 to 23:59:59 six days later, which is 7 whole days.
        return dates(OVERLAP, today, new Date(dayEnd(today).getTime() + 6 * DAY));
    }

    /** Tasks in progress during the next 30 days, today included. */
    public static LinkedList<TimeRange> next30Days() {
        Date today = dayStart(new Date());
        return dates(OVERLAP, today, new Date(dayEnd(today).getTime() + 29 * DAY));
    }

    /** Tasks that finished before today. */
    public static LinkedList<TimeRange> finishedBeforeToday() {
        // BEFORE reads only start and AFTER only end, so the other bound stays null.
        return dates(BEFORE, dayStart(new Date()), null);
    }

    /** Tasks that start after today. */
    public static LinkedList<TimeRange> startingAfterToday() {
        return dates(AFTER, null, dayEnd(new Date()));
    }

    /** Tasks in progress during the last 7 days, today excluded. */
    public static LinkedList<TimeRange> last7Days() {
        Date today = dayStart(new Date());
        // From 00:00 seven days ago to yesterday 23:59:59.
        return dates(OVERLAP, new Date(today.getTime() - 7 * DAY), new Date(today.getTime() - 1000));
    }

    /** Tasks in progress during the last 30 days, today excluded. */
    public static LinkedList<TimeRange> last30Days() {
        Date today = dayStart(new Date());
        return dates(OVERLAP, new Date(today.getTime() - 30 * DAY), new Date(today.getTime() - 1000));
    }

    /** Tasks whose flag field is set (7 summary, 11 milestone, 189 critical, ...). */
    public static LinkedList<TimeRange> forType(int flagField) {
        return listOf(new TimeRange(FLAG, flagField, Boolean.TRUE, null, null, true));
    }

    /** Tasks whose ID lies from first to last; a negative last has no end. */
    public static LinkedList<TimeRange> forRange(int first, int last) {
        TimeRange range = new TimeRange(ID_RANGE, 0, Integer.valueOf(first), null, null, true);
        // Set after construction, because the constructor has no slot for the end.
        range.last = last;
        return listOf(range);
    }

    /** Tasks of outline level 1 up to the given level. */
    public static LinkedList<TimeRange> listFor(int level) {
        return listOf(new TimeRange(LEVEL, 8, Integer.valueOf(level), null, null, true));
    }

    /** Tasks that the named resource is assigned to. */
    public static LinkedList<TimeRange> forResource(String name) {
        // Field 0 is not read; matching goes through the assignments.
        return listOf(new TimeRange(RESOURCE, 0, name, null, null, true));
    }

    /** Tasks whose progress is of the given status (STATUS_...). */
    public static LinkedList<TimeRange> forStatus(int status) {
        return listOf(new TimeRange(STATUS, 5, Integer.valueOf(status), null, null, true));
    }

    /** Tasks whose field holds the given text. */
    public static LinkedList<TimeRange> forValue(int field, String text) {
        return listOf(new TimeRange(EQUALS, field, text, null, null, true));
    }

    // ---- matching

    /** @return true when the record meets this condition */
    public boolean matches(Record record) {
        switch (op) {
        case ANY:
            return true;
        case EQUALS: {
            Object v = record.getValue(field);
            // Compared as text, so the Integer 5 matches the value "5". A task without the field
            // never matches.
            return v != null && v.toString().equals(String.valueOf(value));
        }
        case FLAG:
            return Boolean.TRUE.equals(record.getValue(field));
        case LEVEL:
            // A missing or non-numeric level counts as 0.
            return intOf(record.getValue(8)) <= ((Number) value).intValue();
        case ID_RANGE: {
            int id = intOf(record.getValue(0));
                        // A missing ID counts as 0.
                        return id >= ((Number) value).intValue() && (last < 0 || id <= last);
        }
        case OVERLAP: {
            Date s = dateOf(record.getValue(2)), f = dateOf(record.getValue(3));
            // Both ends count, so a task finishing exactly at start matches. start and end must be
            // set, or Date.after and Date.before throw NullPointerException.
            return s != null && f != null && !s.after(end) && !f.before(start);
        }
        case WITHIN:
        case WITHIN_EXCLUSIVE: {
            Date s = dateOf(record.getValue(2)), f = dateOf(record.getValue(3));
            // A null bound leaves that side of the span open.
            if (s == null || f == null || (start != null && s.before(start))) {
                return false;
            }
            // WITHIN accepts a finish equal to end; WITHIN_EXCLUSIVE rejects it.
            return end == null || ((op == WITHIN) ? !f.after(end) : f.before(end));
        }
        case BEFORE: {
            Date f = dateOf(record.getValue(3));
            return f != null && f.before(start);
        }
        case AFTER: {
            Date s = dateOf(record.getValue(2));
            return s != null && s.after(end);
        }
        case RESOURCE: {
            List<TimelineBlock> assignments = record.getBlocks();
            if (assignments != null) {
                for (TimelineBlock assignment : assignments) {
                    if (assignment != null && assignment.getResource() != null
                            && value.equals(assignment.getResource().getName())) {
                        return true;
                    }
                }
            }
            return false;
        }
        case STATUS:
            return hasStatus(record, ((Number) value).intValue());
        default:
            return false;
        }
    }

    /**
     * @return true when the record meets any of the conditions; a null or empty list matches every record
     */
    public static boolean matchesAny(List<TimeRange> ranges, Record record) {
        if (ranges == null || ranges.isEmpty()) {
            return true;
        }
        for (TimeRange range : ranges) {
            if (range.matches(record)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasStatus(Record record, int status) {
        Object p = record.getValue(5);
        // A missing percent counts as 0, so such a task is both NOT_STARTED and NOT_COMPLETED.
        double percent = (p instanceof Number) ? ((Number) p).doubleValue() : 0;
        // LATE and START_OVERDUE depend on the clock, so the same record can change status between
        // calls.
        Date now = new Date();
        switch (status) {
        case STATUS_NOT_STARTED:
            return percent <= 0;
        case STATUS_IN_PROGRESS:
            return percent > 0 && percent < 100;
        case STATUS_COMPLETED:
            return percent >= 100;
        case STATUS_NOT_COMPLETED:
            return percent < 100;
        case STATUS_LATE: {
            Date f = dateOf(record.getValue(3));
            return percent < 100 && f != null && f.before(now);
        }
        case STATUS_START_OVERDUE: {
            Date s = dateOf(record.getValue(2));
            return percent <= 0 && s != null && s.before(now);
        }
        case STATUS_STARTED:
            return percent > 0;
        default:
            return false;
        }
    }

    private static int intOf(Object o) {
        return (o instanceof Number) ? ((Number) o).intValue() : 0;
    }

    private static Date dateOf(Object o) {
        return (o instanceof Date) ? (Date) o : null;
    }

    // ---- dates

    private static Date dayStart(Date day) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date dayEnd(Date day) {
        return new Date(dayStart(day).getTime() + DAY - 1000);
    }

    /**
     * Start of the span just before [start, end] that is as long in calendar terms: a day, a week,
     * a month, a quarter or a year; any other span is moved back by its length.
     */
    private static Date previousStart(Date start, Date end) {
        // Adds the second that dayEnd leaves off. For example, Monday 00:00 to Sunday 23:59:59
        // gives exactly 7 * DAY, so days is 7.
        long length = end.getTime() - start.getTime() + 1000;
        long days = Math.round((double) length / DAY);
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(start);
        // Spans of 28 to 31 days step back a month, 89 to 92 a quarter, and 365 or 366 a year. The
        // calendar clamps the day, so March 31 becomes the last day of February.
        if (days >= 28 && days <= 31) {
            c.add(Calendar.MONTH, -1);
        } else if (days >= 89 && days <= 92) {
            c.add(Calendar.MONTH, -3);
        } else if (days == 365 || days == 366) {
            c.add(Calendar.YEAR, -1);
        } else if (length % DAY == 0) {
            c.add(Calendar.DAY_OF_MONTH, (int) -days);
        } else {
            // Any other span moves back by its exact length in milliseconds.
            return new Date(start.getTime() - length);
        }
        return c.getTime();
    }

    // ---- text form

    /**
     * @return the text form of the conditions, which parseRanges reads back; "" for a null list
     */
    public static String format(Collection<TimeRange> ranges) {
        if (ranges == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // A new formatter per call, because SimpleDateFormat isn't thread-safe. It uses the
        // default time zone.
        SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
        for (TimeRange range : ranges) {
            // The separator goes only between entries; an empty collection gives "".
            if (text.length() > 0) {
                text.append(RANGE_SEPARATOR);
            }
            text.append(range.op).append(PART_SEPARATOR).append(range.field).append(PART_SEPARATOR);
            text.append(range.value == null ? "" : encode(range.value.toString())).append(PART_SEPARATOR);
            text.append(range.start == null ? "" : dates.format(range.start)).append(PART_SEPARATOR);
            text.append(range.end == null ? "" : dates.format(range.end)).append(PART_SEPARATOR);
            // The sixth part is last for ID_RANGE and the flag for every other condition.
            text.append(range.op == ID_RANGE ? String.valueOf(range.last) : String.valueOf(range.flag));
        }
        return text.toString();
    }

    /**
     * Reads conditions from text.
     * @param text the text form written by format; with composite, the key of a group of resources
     * @param composite true when the text is a group key: the tasks of any resource of the group
     * @param provider the open schedule, which knows the groups (composite only)
     * @return the conditions; an empty list (every task) for text that holds none, such as "Any"
     */
    public static LinkedList<TimeRange> parseRanges(String text, boolean composite, FilterValueProvider provider) {
        LinkedList<TimeRange> ranges = new LinkedList<TimeRange>();
        if (text == null) {
            return ranges;
        }
        if (composite) {
            if (provider != null) {
                // Each group member becomes one RESOURCE condition. Without a provider the list
                // stays empty, which matches every task.
                for (String name : provider.getGroupMembers(text.trim())) {
                    ranges.addAll(forResource(name));
                }
            }
            return ranges;
        }
        SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
        // quote is needed because "|" is a regex metacharacter.
        for (String item : text.split(java.util.regex.Pattern.quote(RANGE_SEPARATOR))) {
            // The -1 limit keeps empty parts, so every well-formed entry yields exactly 6.
            String[] parts = item.split(PART_SEPARATOR, -1);
            // One malformed entry empties the whole list, which matches every task. "Any" and ""
            // give a single part.
            if (parts.length != 6) {
                return new LinkedList<TimeRange>();
            }
            try {
                int op = Integer.parseInt(parts[0]);
                int field = Integer.parseInt(parts[1]);
                Date start = parts[3].length() == 0 ? null : dates.parse(parts[3]);
                Date end = parts[4].length() == 0 ? null : dates.parse(parts[4]);
                // An empty value part reads back as null.
                String v = parts[2].length() == 0 ? null : decode(parts[2]);
                Object value = v;
                // ANY and FLAG rebuild their value whatever the text holds. A null or non-numeric
                // number throws NumberFormatException, which is caught below.
                switch (op) {
                case ANY:
                    value = FilterConstants.IS_ANY_VALUE;
                    break;
                case FLAG:
                    value = Boolean.TRUE;
                    break;
                case LEVEL:
                case ID_RANGE:
                case STATUS:
                    value = Integer.valueOf(v);
                    break;
                default:
                    break;
                }
                // Checked after the value switch; an unknown op also empties the list.
                if (op < ANY || op > STATUS) {
                    return new LinkedList<TimeRange>();
                }
                if (op == ID_RANGE) {
                    // Goes through forRange so last comes from the sixth part; text like "true"
                    // there empties the list.
                    ranges.addAll(forRange(((Integer) value).intValue(), Integer.parseInt(parts[5])));
                } else {
                    ranges.add(new TimeRange(op, field, value, start, end, Boolean.parseBoolean(parts[5])));
                }
            } catch (NumberFormatException | ParseException e) {
                return new LinkedList<TimeRange>();
            }
        }
        return ranges;
    }

    /** @return true when the text holds no condition that restricts the tasks */
    public static boolean isAny(String text) {
        // Text that holds no conditions, or that can't be read, gives an empty list and so true.
        for (TimeRange range : parseRanges(text, false, null)) {
            if (!range.isAny()) {
                return false;
            }
        }
        return true;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        LinkedList<TimeRange> list = new LinkedList<TimeRange>();
        list.add(this);
        // The text form of this single condition, as format writes it.
        return format(list);
    }
}
