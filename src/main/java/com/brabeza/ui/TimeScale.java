/*
 * Holds a zoom level and computes the date span and pixel scale of a timeline. updateRange reads
 * the global start and end dates from DateRange and widens them to whole units of the current
 * level, with one extra year at the end. It then creates or resets the TimeAxis at the new start
 * with the width from getUnitWidth. Last, depending on the scale-mode preference, it pushes the
 * end date further right by a fixed number of pixels through that axis. coarser and finer keep the
 * level between 0 and 4, and updateRange must run again for the range to follow.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Класс представляет шкалу времени
 */
public class TimeScale {
    public float pixelsPerUnit = 40.0F; // количество пикселей, приходящееся на одну единицу измерения
    private Date startDate = null; // начальная дата
    private Date endDate = null; // конечная дата

    /**
     * Maps between dates and pixel positions; null until the first updateRange.
     */
    TimeAxis timeline = null;

    /**
     * 0 is the finest level and 4 the coarsest, as coarser and finer step between them.
     */
    int zoomLevel;

    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = "count";
        decoded[1] = "days";
        decoded[2] = "weeks";
        strings = decoded;
    }

    // Reverses the XOR masking of a string constant.
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Инициализация масштаба
     */
    public TimeScale(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Перечитывание диапазона дат для заданного масштаба
     */
    public void updateRange() {
        // When DebugState.level is 0 each zoom case ends with a break. Otherwise control falls
        // through, and later cases reapply their changes to the calendar as the earlier case left
        // it.
        int level = DebugState.level;
        this.startDate = DateRange.getStart();
        this.endDate = DateRange.getEnd();

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(this.startDate);
        // The unit width comes from the calendar holding the original start date, before any
        // adjustment, so levels 3 and 4 use that date's year length.
        float unitWidth = this.getUnitWidth(calendar);

        switch (this.zoomLevel) {
            case 0:
                // дней т.е. недель
                // дата начала - первый день недели начальной даты
                calendar.add(Calendar.DAY_OF_YEAR, -1 * (calendar.get(Calendar.DAY_OF_WEEK) - 1));
                // DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4) moves back 3 days to the Sunday
                // of its week.
                this.startDate = calendar.getTime();
                calendar.setTime(this.endDate);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                // The end moves forward to Saturday (7) of its week at 23:59:59, e.g. a Wednesday
                // end moves 3 days, and then one year is added.
                calendar.add(Calendar.DAY_OF_YEAR, 7 - calendar.get(Calendar.DAY_OF_WEEK));
                calendar.add(Calendar.YEAR, 1);
                this.endDate = calendar.getTime(); // дата окончания - конец недели конечной даты плюс один год
                if (level == 0) {
                    break;
                }
            case 1: // месяцев
            case 2:
                // Entered directly, the calendar still holds the start date here, so the start is
                // truncated first and the end handled after.
                DateUtils.truncate(calendar, true);

                this.startDate = calendar.getTime();

                calendar.setTime(this.endDate);
                // The month goes up by one before truncation; for December the lenient calendar
                // rolls over into January of the next year.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                DateUtils.truncate(calendar, true);
                calendar.add(Calendar.YEAR, 1);
                this.endDate = calendar.getTime();
                if (level == 0) {
                    break;
                }
            case 3: // кварталов
                // If quarterOf returns q for the month, the month is set to 3q - 3 and then moved
                // back three more months.
                calendar.set(Calendar.MONTH, DateUtils.quarterOf(calendar.get(Calendar.MONTH)) * 3 - 3);
                calendar.add(Calendar.MONTH, -3);
                DateUtils.truncate(calendar, true);

                this.startDate = calendar.getTime();

                calendar.setTime(this.endDate);
                // At the end the month is set to 3q for the end month's quarter q, then truncated,
                // and one year is added.
                calendar.set(Calendar.MONTH, DateUtils.quarterOf(calendar.get(Calendar.MONTH)) * 3);
                DateUtils.truncate(calendar, true);
                calendar.add(Calendar.YEAR, 1);
                this.endDate = calendar.getTime();
                if (level == 0) {
                    break;
                }
            case 4: // лет
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                DateUtils.truncate(calendar, true);

                this.startDate = calendar.getTime();

                calendar.setTime(this.endDate);
                // The end becomes December 31 of the end date's year, truncated with the false
                // option, plus one year.
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH, 31);
                DateUtils.truncate(calendar, false);
                calendar.add(Calendar.YEAR, 1);
                this.endDate = calendar.getTime();
                break;
            default:
                break;
        }

        // The axis is built once and later reset in place, always anchored at the adjusted start
        // date.
        if (this.timeline == null) {
            this.timeline = new TimeAxis(this.startDate, unitWidth);
            if (level != 0) {
                this.timeline.reset(this.startDate, unitWidth);
            }
        } else {
            this.timeline.reset(this.startDate, unitWidth);
        }

        String mode = Preferences.getInstance().getScaleMode();
        // The mode is compared with the decoded form of each stored name. The strings[1] mode adds
        // 144 px, strings[2] 72 px and strings[0] 144 px, each converted back to a date through
        // the axis. At level 0 the first match returns; otherwise the later checks also run.
        if (mode.equals(StringDecoder.decode(strings[1]))) {
            // сдвигаем конечную дату на 144 px. вправо
            float position = this.timeline.toPixels(this.endDate) + 144.0F;
            this.endDate = this.timeline.toDate(position);
            if (level == 0) {
                return;
            }
        }

        if (mode.equals(StringDecoder.decode(strings[2]))) {
            // сдвигаем конечную дату на 72 px. вправо
            float position = this.timeline.toPixels(this.endDate) + 72.0F;
            this.endDate = this.timeline.toDate(position);
            if (level == 0) {
                return;
            }
        }

        if (mode.equals(StringDecoder.decode(strings[0]))) {
            // сдвигаем конечную дату на 144 px. вправо
            float position = this.timeline.toPixels(this.endDate) + 144.0F;
            this.endDate = this.timeline.toDate(position);
        }
    }

    /**
     * @return текущий уровень масштабирования
     */
    public int getZoomLevel() {
        return this.zoomLevel;
    }

    /**
     * Задание уровня масштабирования
     *
     * @param zoomLevel уровень масштабирования
     */
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Увеличиваем масштаб
     */
    public void coarser() {
        // Stops at 4, the coarsest level; the date range is not recomputed here.
        if (this.zoomLevel != 4) {
            ++this.zoomLevel;
        }
    }

    /**
     * Уменьшаем масштаб
     */
    public void finer() {
        // Stops at 0, the finest level; the date range is not recomputed here.
        if (this.zoomLevel != 0) {
            --this.zoomLevel;
        }
    }

    /**
     * @return временную шкалу
     */
    public TimeAxis getTimeline() {
        return this.timeline;
    }

    /**
     * @return конечную дату для временного интервала
     */
    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Вычисление ширины пикселей для единицы измерения, в зависимости от масштаба
     *
     * @param zoomLevel текущий масштаб
     * @param calendar календарь
     * @return ширину одной единицы измерения в пикселях
     */
    private static float computeUnitWidth(int zoomLevel, GregorianCalendar calendar) {
        // Level 1 gives 13.333333 (equal to 40/3) and level 2 gives 5.714286 (40/7). Levels 3 and
        // 4 give 40 divided by the calendar year's average month length in days, e.g. 40 / (365 /
        // 12) ≈ 1.315, and any other level gives 40.
        switch (zoomLevel) {
            case 1:
                return 13.333333F;
            case 2:
                return 5.714286F;
            case 3:
                // getActualMaximum(DAY_OF_YEAR) is 365 or 366 for the calendar's year, so a leap
                // year gives a slightly smaller width.
                return 40.0F / (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12.0F);
            case 4:
                return 40.0F / (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12.0F);
            default:
                return 40.0F;
        }
    }

    /**
     * @return текущую ширину единицы измерения
     */
    public float getUnitWidth(GregorianCalendar calendar) {
        return computeUnitWidth(this.zoomLevel, calendar);
    }
}
