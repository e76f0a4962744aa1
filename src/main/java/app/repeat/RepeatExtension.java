/*
 * Mutable value bundling a repeat interval, seven per-weekday flags and two month fields, with
 * field-by-field equality, hashing and text. RepeatExtensionConverter turns it into JSON and back,
 * one key per field. No field is range-checked, so any int or flag combination is stored as given.
 */
package app.repeat;

public final class RepeatExtension {

    /**
     * Set to 1 by the no-argument constructor; the full constructor stores zero or negative values
     * unchanged.
     */
    public int every;

    public boolean weekDayMonday;
    public boolean weekDayTuesday;
    public boolean weekDayWednesday;
    public boolean weekDayThursday;
    public boolean weekDayFriday;
    public boolean weekDaySaturday;
    public boolean weekDaySunday;

    public int monthDay;
    public int monthDayWeek;

    /**
     * Defaults: every is 1, all seven weekday flags are false, and monthDay and monthDayWeek are
     * 0.
     */
    public RepeatExtension() {
        this(1, false, false, false, false, false, false, false, 0, 0);
    }

    /**
     * Arguments follow field order, Monday through Sunday for the flags; swapping two booleans
     * still compiles, so callers must match positions.
     */
    public RepeatExtension(
            int every,
            boolean weekDayMonday,
            boolean weekDayTuesday,
            boolean weekDayWednesday,
            boolean weekDayThursday,
            boolean weekDayFriday,
            boolean weekDaySaturday,
            boolean weekDaySunday,
            int monthDay,
            int monthDayWeek) {
        this.every = every;
        this.weekDayMonday = weekDayMonday;
        this.weekDayTuesday = weekDayTuesday;
        this.weekDayWednesday = weekDayWednesday;
        this.weekDayThursday = weekDayThursday;
        this.weekDayFriday = weekDayFriday;
        this.weekDaySaturday = weekDaySaturday;
        this.weekDaySunday = weekDaySunday;
        this.monthDay = monthDay;
        this.monthDayWeek = monthDayWeek;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RepeatExtension)) return false;

        RepeatExtension that = (RepeatExtension) other;

        // Compares all ten fields, so two instances built from the same ten arguments are equal.
        return this.every == that.every &&
                this.weekDayMonday == that.weekDayMonday &&
                this.weekDayTuesday == that.weekDayTuesday &&
                this.weekDayWednesday == that.weekDayWednesday &&
                this.weekDayThursday == that.weekDayThursday &&
                this.weekDayFriday == that.weekDayFriday &&
                this.weekDaySaturday == that.weekDaySaturday &&
                this.weekDaySunday == that.weekDaySunday &&
                this.monthDay == that.monthDay &&
                this.monthDayWeek == that.monthDayWeek;
    }

    @Override
    public int hashCode() {
        // Each boolean adds 1 or 0 after the running value is multiplied by 31, so flags are
        // weighted by position: Monday alone and Tuesday alone give different hashes. Products
        // wrap in int arithmetic, which is acceptable for a hash.
        int result = Integer.hashCode(every);
        result = 31 * result + (weekDayMonday ? 1 : 0);
        result = 31 * result + (weekDayTuesday ? 1 : 0);
        result = 31 * result + (weekDayWednesday ? 1 : 0);
        result = 31 * result + (weekDayThursday ? 1 : 0);
        result = 31 * result + (weekDayFriday ? 1 : 0);
        result = 31 * result + (weekDaySaturday ? 1 : 0);
        result = 31 * result + (weekDaySunday ? 1 : 0);
        result = 31 * result + Integer.hashCode(monthDay);
        return 31 * result + Integer.hashCode(monthDayWeek);
    }

    @Override
    public String toString() {
        return "RepeatExtension(" +
                "every=" + every +
                ", weekDayMonday=" + weekDayMonday +
                ", weekDayTuesday=" + weekDayTuesday +
                ", weekDayWednesday=" + weekDayWednesday +
                ", weekDayThursday=" + weekDayThursday +
                ", weekDayFriday=" + weekDayFriday +
                ", weekDaySaturday=" + weekDaySaturday +
                ", weekDaySunday=" + weekDaySunday +
                ", monthDay=" + monthDay +
                ", monthDayWeek=" + monthDayWeek +
                ")";
    }
}
