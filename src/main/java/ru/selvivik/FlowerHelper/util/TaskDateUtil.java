/*
 * Computes when a recurring plant task falls due and lists its runs. nextDate is the single step
 * from one run to the next. Without a loop it adds ampl1 units of amplCode1; with a loop over a
 * month range m1..m2, which is 1-based and may wrap past December, it steps by ampl1, ampl2 or
 * both and jumps to a range boundary when a step crosses it. findFirstTask and getTasksForDates
 * start from the first run time in epoch seconds and call nextDate repeatedly, stopping at the
 * target day or range end, or when a step fails to move forward.
 */
package ru.selvivik.FlowerHelper.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import ru.selvivik.FlowerHelper.model.task.PlantTask;

public class TaskDateUtil {
    /**
     * Works on a copy, so the caller's Calendar is unchanged. "week" multiplies by 7 and falls
     * into "day": ("week", 2) adds 14 days. "month" pins the day to the month's end, so 31 January
     * plus one month gives the last day of February. An unknown code returns an unchanged copy.
     */
    private static Calendar shiftCalendar(Calendar startDate, String amplCode, int value) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(startDate.getTimeInMillis());
        int days = value;
        switch (amplCode) {
            case "week":
                days = value * 7;
                // fall through
            case "day":
                result.add(Calendar.DATE, days);
                break;
            case "month":
                result.add(Calendar.MONTH, value);
                break;
            case "year":
                result.add(Calendar.YEAR, value);
                break;
        }
        return result;
    }

    /**
     * Compares date fields, not instants, so different times on one date match.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                && first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar withTimeOfDay(Calendar source, int shift, String amplCode, int hour, int min) {
        Calendar calendar = shiftCalendar(source, amplCode, shift);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Used when both intervals are nonzero. From a date inside the range it tries an ampl2 step;
     * if that leaves the range it tries an ampl1 step, and if that stays inside it jumps to the
     * first day after the range. From a date outside the range it mirrors this with ampl1, then
     * ampl2, then the next range start. The last candidate computed wins.
     */
    private static Calendar resolveBoundedDate(Calendar source,
                                               int ampl1, String amplCode1,
                                               int ampl2, String amplCode2,
                                               int m1, int m2,
                                               int hour, int min) {
        Calendar calendarStart = null;
        Calendar calendarMid = null;
        Calendar calendarEnd = null;
        if (isInMonthRange(source, m1, m2)) {
            calendarStart = shiftCalendar(source, amplCode2, ampl2);
            if (!isInMonthRange(calendarStart, m1, m2)) {
                calendarMid = shiftCalendar(source, amplCode1, ampl1);
                if (isInMonthRange(calendarMid, m1, m2)) {
                    calendarEnd = firstDayAfterRange(source, m1, m2);
                }
            }
        } else {
            calendarStart = shiftCalendar(source, amplCode1, ampl1);
            if (isInMonthRange(calendarStart, m1, m2)) {
                calendarMid = shiftCalendar(source, amplCode2, ampl2);
                if (!isInMonthRange(calendarMid, m1, m2)) {
                    calendarEnd = nextRangeStart(source, m1, m2);
                }
            }
        }
        Calendar result = calendarEnd != null ? calendarEnd : (calendarMid != null ? calendarMid : calendarStart);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, min);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * Used when only ampl1 is set, so range months are skipped: with range 6..8, a step landing on
     * 10 July becomes 1 September.
     */
    private static Calendar nextDateOutsideRange(Calendar source,
                                                 int ampl1, String amplCode1,
                                                 int m1, int m2,
                                                 int hour, int min) {
        Calendar calendarStart = shiftCalendar(source, amplCode1, ampl1);
        Calendar result = isInMonthRange(calendarStart, m1, m2)
                ? firstDayAfterRange(calendarStart, m1, m2)
                : calendarStart;
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, min);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * Used when only ampl2 is set, so runs stay inside the range. A step that leaves it is
     * replaced by the range start computed from the source date: in range 4..9, a 2-week step from
     * 25 September lands on 9 October, so 1 April of the next year is used.
     */
    private static Calendar nextDateInsideRange(Calendar source,
                                                int ampl2, String amplCode2,
                                                int m1, int m2,
                                                int hour, int min) {
        Calendar calendarMid = shiftCalendar(source, amplCode2, ampl2);
        Calendar result = isInMonthRange(calendarMid, m1, m2) ? calendarMid : nextRangeStart(source, m1, m2);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, min);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    public static Calendar nextDate(Calendar startDate,
                                    int ampl1, String amplCode1,
                                    int ampl2, String amplCode2,
                                    boolean loop,
                                    int m1, int m2,
                                    int hour, int min) {
        // This returns the current time, not a step from startDate.
        if (ampl1 == 0 && ampl2 == 0) return Calendar.getInstance();
        // With m1 == m2 the loop modes are skipped and the plain ampl1 step applies; without a
        // loop, ampl2 and the months are ignored.
        if (loop && (m1 != m2)) {
            if (ampl2 == 0) {
                return nextDateOutsideRange(startDate, ampl1, amplCode1, m1, m2, hour, min);
            } else if (ampl1 == 0) {
                return nextDateInsideRange(startDate, ampl2, amplCode2, m1, m2, hour, min);
            }
            return resolveBoundedDate(startDate, ampl1, amplCode1, ampl2, amplCode2, m1, m2, hour, min);
        }
        return withTimeOfDay(startDate, ampl1, amplCode1, hour, min);
    }

    /**
     * m2 is 1-based while Calendar months are 0-based, so this lands on the 1st of the month after
     * m2; with m2 = 12 the lenient default Calendar rolls to 1 January of the next year. In range
     * 11..2, a December date gives 1 March of the next year. The time of day stays that of
     * startDate until callers overwrite it.
     */
    private static Calendar firstDayAfterRange(Calendar startDate, int m1, int m2) {
        Calendar z = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR);
        z.setTimeInMillis(startDate.getTimeInMillis());
        int currentMonth = z.get(Calendar.MONTH) + 1;
        if (m1 > m2 && currentMonth > m2) year++;
        z.set(year, m2, 1);
        return z;
    }

    private static Calendar nextRangeStart(Calendar startDate, int m1, int m2) {
        Calendar z = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR);
        z.setTimeInMillis(startDate.getTimeInMillis());
        int currentMonth = z.get(Calendar.MONTH) + 1;
        // In plain range 4..9, 15 May gives 1 April of the next year and 15 February gives 1 April
        // of the same year. A wrapping range never advances the year, so 15 May in range 11..2
        // gives 1 November of that year.
        if (m1 <= m2 && currentMonth >= m1) year++;
        z.set(year, m1 - 1, 1);
        return z;
    }

    /**
     * Returns the run falling on dateToFind's calendar day, or null once runs step past it or stop
     * moving forward.
     */
    public static PlantTask findFirstTask(Calendar dateToFind,
                                               int plantId, int taskId, String plantName, String taskName,
                                               int firstRunSeconds,
                                               boolean loop,
                                               int ampl1, String amplCode1,
                                               int ampl2, String amplCode2,
                                               int month1, int month2,
                                               int hour, int min) {
        Calendar firstRunDate = Calendar.getInstance();
        // 1000L makes the product long; as an int, any value above 2,147,483 seconds would
        // overflow.
        firstRunDate.setTimeInMillis(firstRunSeconds * 1000L);
        if (isSameDay(firstRunDate, dateToFind)) {
            return new PlantTask(plantId, taskId, plantName, taskName, firstRunDate,  FileUtil.ImageFiles.getTaskIcon(taskName));
        }
        // Stops once a run reaches dateToFind's instant; the day check after each step still
        // catches a run later on the same day.
        while (firstRunDate.getTimeInMillis() < dateToFind.getTimeInMillis()) {
            Calendar previous = firstRunDate;
            firstRunDate = TaskDateUtil.nextDate(firstRunDate, ampl1, amplCode1, ampl2, amplCode2, loop, month1, month2, hour, min);
            // nextDate can return a date that is not later, such as a zero-length step or the
            // current time, so without this check the loop might not end.
            if (!firstRunDate.after(previous)) return null;
            if (isSameDay(firstRunDate, dateToFind)) {
                return new PlantTask(plantId, taskId, plantName, taskName, firstRunDate, FileUtil.ImageFiles.getTaskIcon(taskName));
            }
        }
        return null;
    }

    public static ArrayList<PlantTask> getTasksForDates(Calendar dateFrom, Calendar dateTo,
                                                        int plantId, int taskId, String plantName, String taskName,
                                                        int firstRunSeconds,
                                                        boolean loop,
                                                        int ampl1, String amplCode1,
                                                        int ampl2, String amplCode2,
                                                        int month1, int month2,
                                                        int hour, int min) {
        Logger.log("TaskDateUtil getSimpleTasksForDates()");
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        ArrayList<PlantTask> result = new ArrayList<>();
        // No interval means no runs.
        if (ampl1 == 0 && ampl2 == 0) return result;
        // Without a loop only ampl1 moves a run forward.
        if (!loop && ampl1 == 0) return result;
        // A loop over all twelve months leaves no month outside the range for ampl1 runs.
        if (loop && month1 == 1 && month2 == 12 && ampl2 == 0) return result;

        Calendar dateFound = Calendar.getInstance();
        // 0 millis marks "not found yet"; the loop below exits only by setting dateFound or by
        // returning.
        dateFound.setTimeInMillis(0);
        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(firstRunSeconds * 1000L);
        while (dateFound.getTimeInMillis() == 0) {
            // A run is accepted only strictly between dateFrom and dateTo; a run exactly at
            // dateFrom, or at or after dateTo, ends with an empty list.
            if (nextDate.getTimeInMillis() < dateFrom.getTimeInMillis()) {
                Calendar previous = nextDate;
                nextDate = TaskDateUtil.nextDate(nextDate, ampl1, amplCode1, ampl2, amplCode2, loop, month1, month2, hour, min);
                // A schedule that stops moving forward never reaches the range.
                if (!nextDate.after(previous)) return result;
            } else if (nextDate.getTimeInMillis() > dateFrom.getTimeInMillis()
                    && nextDate.getTimeInMillis() < dateTo.getTimeInMillis()) {
                dateFound.setTimeInMillis(nextDate.getTimeInMillis());
            } else {
                return result;
            }
        }

        // nextDate returns a new Calendar on every step, so the listed tasks share no Calendar.
        // Example without a loop, 1 "week", first run 1 January, range 10–31 January: 8 January is
        // skipped, 15, 22 and 29 January are listed, and 5 February ends the list.
        if (dateFound.getTimeInMillis() > 0) {
            result.add(new PlantTask(plantId, taskId, plantName, taskName, dateFound, FileUtil.ImageFiles.getTaskIcon(taskName)));
            Calendar previous = dateFound;
            Calendar finishDate = TaskDateUtil.nextDate(dateFound, ampl1, amplCode1, ampl2, amplCode2, loop, month1, month2, hour, min);
            // Stops at dateTo, or when the schedule stops moving forward.
            while (finishDate.after(previous) && finishDate.getTimeInMillis() < dateTo.getTimeInMillis()) {
                result.add(new PlantTask(plantId, taskId, plantName, taskName, finishDate, FileUtil.ImageFiles.getTaskIcon(taskName)));
                previous = finishDate;
                finishDate = TaskDateUtil.nextDate(finishDate, ampl1, amplCode1, ampl2, amplCode2, loop, month1, month2, hour, min);
            }
        }
        return result;
    }

    /**
     * Months are 1-based. Equal bounds mean one month, month1 > month2 wraps past December so
     * 11..2 holds November to February, and otherwise both bounds are inclusive.
     */
    public static boolean isInMonthRange(Calendar dateToCheck, int month1, int month2) {
        int currentMonth = dateToCheck.get(Calendar.MONTH) + 1;
        if (month1 == month2) {
            return currentMonth == month1;
        }
        if (month1 > month2) {
            return !(currentMonth < month1 && currentMonth > month2);
        }
        return !(currentMonth < month1 || currentMonth > month2);
    }
}
