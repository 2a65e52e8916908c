package com.brabeza;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.Date;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.TimeUnit;

/**
 * A length of time: an amount in a unit. Working time units convert to
 * minutes by the time settings of the schedule (minutes per day and week,
 * days per month); without a schedule MS Project's defaults apply
 * (8 hours a day, 40 hours a week, 20 days a month).
 */
public class Duration implements Comparable<Duration> {

    /** MS Project default: 8 hours a day */
    static final int DEFAULT_MINUTES_PER_DAY = 480;
    /** MS Project default: 40 hours a week */
    static final int DEFAULT_MINUTES_PER_WEEK = 2400;
    /** MS Project default: 20 days a month */
    static final int DEFAULT_DAYS_PER_MONTH = 20;

    private final double amount;
    private final DurationUnit unit;
    /**
     * The three rates are read once here. A duration keeps them even if the schedule's settings
     * change later.
     */
    private final double minutesPerDay;
    private final double minutesPerWeek;
    private final double daysPerMonth;
    /**
     * Kept for addTo and convertTo, which need the calendar and pass the schedule on.
     */
    private final FilterValueProvider settings;

    /**
     * @param amount the number of units
     * @param unit the unit
     * @param settings the schedule whose time settings apply, or <code>null</code>
     */
    public Duration(double amount, DurationUnit unit, FilterValueProvider settings) {
        this.amount = amount;
        this.unit = unit;
        this.settings = settings;
        if (settings != null) {
            this.minutesPerDay = settings.getMinutesPerDay();
            this.minutesPerWeek = settings.getMinutesPerWeek();
            this.daysPerMonth = settings.getDaysPerMonth();
        } else {
            this.minutesPerDay = DEFAULT_MINUTES_PER_DAY;
            this.minutesPerWeek = DEFAULT_MINUTES_PER_WEEK;
            this.daysPerMonth = DEFAULT_DAYS_PER_MONTH;
        }
    }

    /**
     * @param amount the number of units
     * @param unit the calendar unit
     * @param settings the schedule whose time settings apply, or <code>null</code>
     */
    public Duration(double amount, DateUnit unit, FilterValueProvider settings) {
        this(amount, unit.getDurationUnit(), settings);
    }

    /**
     * @return the length in minutes
     */
    double getMinutes() {
        // Working units use the schedule's rates, and elapsed units use 24-hour days. With the
        // defaults: 2 days = 960 min, 1 month = 480 × 20 = 9600, 1 year = 2400 × 52 = 124800, and
        // 1 elapsed month = 30 × 1440 = 43200.
        switch (unit) {
        case MINUTES:
        case ELAPSED_MINUTES:
            return amount;
        case HOURS:
        case ELAPSED_HOURS:
            return amount * 60;
        case DAYS:
            return amount * minutesPerDay;
        case WEEKS:
            return amount * minutesPerWeek;
        case MONTHS:
            return amount * minutesPerDay * daysPerMonth;
        case YEARS:
            return amount * minutesPerWeek * 52;
        case ELAPSED_DAYS:
            return amount * 24 * 60;
        case ELAPSED_WEEKS:
            return amount * 7 * 24 * 60;
        case ELAPSED_MONTHS:
            return amount * 30 * 24 * 60;
        case ELAPSED_YEARS:
            return amount * 365 * 24 * 60;
        default:
            return amount;
        }
    }

    /**
     * @return the length in hours
     */
    public double getHours() {
        return getMinutes() / 60;
    }

    /**
     * The date this duration after a start: working time is counted in the
     * schedule's calendar; elapsed units, and any unit without a schedule,
     * count calendar time.
     *
     * @param start the start
     * @return the date
     */
    public Date addTo(Date start) {
        ProjectCalendar calendar = (settings != null) ? settings.getCalendar() : null;
        if (calendar == null || unit.isElapsed()) {
            // Example: 1.5 hours adds 90 min = 5,400,000 ms, rounded to a whole millisecond.
            return new Date(start.getTime() + Math.round(getMinutes() * 60000));
        }
        // Working units go through the calendar, so non-working hours and days are skipped.
        LocalDateTime end = calendar.getDate(FilterValueProvider.toDateTime(start), toMpxj());
        return FilterValueProvider.toDate(end);
    }

    /**
     * The working time between two dates in the schedule's calendar, in the
     * schedule's default duration unit; calendar time in elapsed days without
     * a schedule.
     *
     * @param start the start
     * @param finish the finish
     * @param schedule the schedule, or <code>null</code>
     * @return the duration
     */
    public static Duration between(Date start, Date finish, FilterValueProvider schedule) {
        ProjectCalendar calendar = (schedule != null) ? schedule.getCalendar() : null;
        if (calendar == null) {
            // Example: 36 hours apart gives 1.5 elapsed days. A finish before the start gives a
            // negative length.
            double days = (finish.getTime() - start.getTime()) / (24.0 * 60 * 60 * 1000);
            return new Duration(days, DurationUnit.ELAPSED_DAYS, schedule);
        }
        DurationUnit unit = schedule.defaultDurationUnit();
        // convertTo is meant for working units, so an elapsed default becomes days.
        if (unit.isElapsed()) {
            unit = DurationUnit.DAYS;
        }
        net.sf.mpxj.Duration work = calendar.getWork(FilterValueProvider.toDateTime(start),
            FilterValueProvider.toDateTime(finish), TimeUnit.MINUTES);
        // When the calendar reports no work, the result is 0 minutes, not null. Example: 960 work
        // minutes at 480 a day gives 2 days.
        Duration minutes = new Duration((work != null) ? work.getDuration() : 0, DurationUnit.MINUTES, schedule);
        return minutes.convertTo(unit);
    }

    /**
     * @param target a working time unit
     * @return the same length in that unit
     */
    Duration convertTo(DurationUnit target) {
        // Example: 3600 minutes in WEEKS at 2400 a week is 1.5 wk.
        double perUnit = new Duration(1, target, settings).getMinutes();
        return new Duration(getMinutes() / perUnit, target, settings);
    }

    /**
     * @return the MPXJ duration
     */
    net.sf.mpxj.Duration toMpxj() {
        return net.sf.mpxj.Duration.getInstance(amount, unit.toMpxj());
    }

    public int compareTo(Duration other) {
        // Compares length in minutes, not amount and unit. Under the defaults 1 day equals 8 hrs,
        // and 1 hr equals 1 ehr. equals and hashCode follow the same rule.
        return Double.compare(getMinutes(), other.getMinutes());
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Duration) && compareTo((Duration) o) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(getMinutes());
    }

    /**
     * @return the amount and the unit as MS Project shows them, e.g. "3 days"
     */
    @Override
    public String toString() {
        // "0.##" keeps at most two decimals, so 2.5 days shows as "2.5 days". Only exactly 1 takes
        // the singular, so 0 shows as "0 days".
        return new DecimalFormat("0.##").format(amount) + " " + unit.getLabel(amount);
    }

    /**
     * Convert an MPXJ duration.
     *
     * @param d MPXJ duration
     * @param settings the schedule
     * @return the duration or <code>null</code> when there is none
     */
    static Duration of(net.sf.mpxj.Duration d, FilterValueProvider settings) {
        if (d == null) {
            return null;
        }
        DurationUnit u = DurationUnit.of(d.getUnits());
        // A percent unit has no DurationUnit and is treated like a missing duration.
        if (u == null) {
            return null;
        }
        return new Duration(d.getDuration(), u, settings);
    }
}
