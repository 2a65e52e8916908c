package com.brabeza.ui;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.brabeza.Duration;
import com.brabeza.DurationUnit;
import com.brabeza.Record;
import com.brabeza.TimelineBlock;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.TimephasedWork;

/**
 * The hours of a task sheet row in each period of the hours grid, from MPXJ's assignment work.
 * The periods are those of {@link ScheduleTableModel#setViewMode(int)}: from the schedule's start,
 * a day, 3 days, a week or a month each, keyed by the period's start in milliseconds as text.
 * An assignment's work is spread over its span in proportion to the working time that its
 * calendar has in each period; where MPXJ has the assignment's timephased work, each part of it
 * is spread over its own span.
 */
public class HoursCalculator {

    /** The hours of a task: the sum of its assignments' hours. */
    public static HashMap<String, HoursValue> compute(Record record, int viewMode) {
        // The bounds are computed once, so every assignment of the task adds to the same period
        // keys.
        long[] periods = periods(viewMode);
        HashMap<String, Double> hours = new HashMap<>();
        LinkedList blocks = record.getBlocks();
        if (blocks != null) {
            // Blocks that are not TimelineBlock are skipped; a null list gives an empty map.
            for (Object block : blocks) {
                if (block instanceof TimelineBlock) {
                    addHours(hours, (TimelineBlock) block, periods);
                }
            }
        }
        return toValues(hours);
    }

    /** The hours of one assignment. */
    public static HashMap<String, HoursValue> compute(TimelineBlock block, int viewMode) {
        HashMap<String, Double> hours = new HashMap<>();
        addHours(hours, block, periods(viewMode));
        return toValues(hours);
    }

    private static HashMap<String, HoursValue> toValues(HashMap<String, Double> hours) {
        HashMap<String, HoursValue> values = new HashMap<>();
        for (Map.Entry<String, Double> entry : hours.entrySet()) {
            // Each period's sum becomes an HoursValue in hours, built against the current
            // schedule.
            values.put(entry.getKey(), new HoursValue(new Duration(entry.getValue(), DurationUnit.HOURS, SPVFrame.getSchedule())));
        }
        return values;
    }

    /**
     * The bounds of the periods: the start of each period, then the end of the last one.
     */
    static long[] periods(int viewMode) {
        // The loop runs while a bound is at or before the end, then adds one more bound, so there
        // are always at least two. For example, in day mode a schedule from day 1 to day 3 gives
        // four bounds and three periods.
        long start = ScheduleRange.getStart().getTime();
        long end = ScheduleRange.getEnd().getTime();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(start);
        ArrayList<Long> bounds = new ArrayList<>();
        while (calendar.getTimeInMillis() <= end) {
            // Each bound is truncated before it is recorded, so a period's key is its truncated
            // start. The flag is set only from mode 3 on. The closing bound is added without
            // truncation.
            DateUtils.truncate(calendar, viewMode >= 3);
            bounds.add(calendar.getTimeInMillis());
            step(calendar, viewMode);
        }
        bounds.add(calendar.getTimeInMillis());
        long[] periods = new long[bounds.size()];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = bounds.get(i);
        }
        return periods;
    }

    private static void step(GregorianCalendar calendar, int viewMode) {
        // Mode 0 steps a day, 1 three days and 2 a week. Any other value, including a negative
        // one, steps a month.
        switch (viewMode) {
            case 0:
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
                break;
            case 1:
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 3);
                break;
            case 2:
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 7);
                break;
            default:
                calendar.add(GregorianCalendar.MONTH, 1);
                break;
        }
    }

    // adds the work of an assignment to the periods it falls in
    private static void addHours(HashMap<String, Double> hours, TimelineBlock block, long[] periods) {
        ResourceAssignment assignment = block.getAssignment();
        // Without an assignment, or with fewer than two bounds (no period), nothing is added.
        if (assignment == null || periods.length < 2) {
            return;
        }
        ProjectCalendar calendar = assignment.getEffectiveCalendar();
        List<TimephasedWork> parts = new ArrayList<>();
        // Actual and planned timephased work are collected together, and each part is spread over
        // its own span.
        if (assignment.getTimephasedActualWork() != null) {
            parts.addAll(assignment.getTimephasedActualWork());
        }
        if (assignment.getTimephasedWork() != null) {
            parts.addAll(assignment.getTimephasedWork());
        }
        if (parts.isEmpty()) {
            // a finish with no time of day (a file of dates only) counts that whole working day
            LocalDateTime finish = assignment.getFinish();
            boolean dateOnly = finish != null && finish.toLocalTime().equals(LocalTime.MIDNIGHT);
            // A finish at midnight moves to midnight of the next day, so the working hours of that
            // last day count.
            spread(hours, assignment.getStart(), dateOnly ? finish.plusDays(1) : finish, toHours(assignment, assignment.getWork()), calendar, periods);
            return;
        }
        for (TimephasedWork part : parts) {
            spread(hours, part.getStart(), part.getFinish(), toHours(assignment, part.getTotalAmount()), calendar, periods);
        }
    }

    private static double toHours(ResourceAssignment assignment, net.sf.mpxj.Duration work) {
        if (work == null) {
            return 0;
        }
        // Hours pass through. Other units are converted with the project's properties, such as its
        // hours per day.
        if (work.getUnits() == TimeUnit.HOURS) {
            return work.getDuration();
        }
        return work.convertUnits(TimeUnit.HOURS, assignment.getParentFile().getProjectProperties()).getDuration();
    }

    // spreads hours over [start, finish] in proportion to the calendar's working time in each period
    private static void spread(HashMap<String, Double> hours, LocalDateTime start, LocalDateTime finish, double amount,
            ProjectCalendar calendar, long[] periods) {
        // A missing bound or a zero amount adds nothing.
        if (start == null || finish == null || amount == 0) {
            return;
        }
        long from = toMillis(start);
        // A finish before the start is clamped to the start, and the span then counts as an
        // instant.
        long to = Math.max(from, toMillis(finish));
        double total = workingHours(calendar, from, to);
        // An exact hit is the period starting at from. Otherwise -result-2 is the period that
        // contains it. For example, bounds [0,10,20] and from 15 give -3, so first is 1. Before
        // the first bound, first is -1.
        int first = Arrays.binarySearch(periods, from);
        if (first < 0) {
            first = -first - 2;
        }
        // A zero-length span puts the whole amount in the one period that holds it.
        if (from == to) {
            addTo(hours, periods, first, amount);
            return;
        }
        // with no working time in the span, the elapsed time weighs instead
        for (int i = Math.max(first, 0); i < periods.length - 1 && periods[i] < to; i++) {
            long a = Math.max(from, periods[i]);
            long b = Math.min(to, periods[i + 1]);
            if (b <= a) {
                continue;
            }
            // Example: 16 h over a span with 8 working hours in each of two periods gives 8 h to
            // each. With no working time, a period holding a quarter of the elapsed span gets a
            // quarter of the amount.
            double share = total > 0 ? workingHours(calendar, a, b) / total : (double) (b - a) / (to - from);
            if (share > 0) {
                addTo(hours, periods, i, amount * share);
            }
        }
    }

    private static void addTo(HashMap<String, Double> hours, long[] periods, int period, double amount) {
        // Indices outside the grid, including -1 and the closing bound, are dropped, so work
        // outside the schedule is lost.
        if (period < 0 || period >= periods.length - 1) {
            return;
        }
        // The key is the period start in milliseconds as text, and merge sums the parts that fall
        // in the same period.
        hours.merge(Long.toString(periods[period]), amount, Double::sum);
    }

    private static double workingHours(ProjectCalendar calendar, long from, long to) {
        // No calendar or an empty span gives 0, which makes spread fall back to elapsed time.
        if (calendar == null || to <= from) {
            return 0;
        }
        net.sf.mpxj.Duration work = calendar.getWork(toDateTime(from), toDateTime(to), TimeUnit.HOURS);
        return work == null ? 0 : work.getDuration();
    }

    private static long toMillis(LocalDateTime dateTime) {
        // Both conversions use the system time zone, so bounds and spans agree with each other.
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDateTime toDateTime(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }
}
