/*
 * Serializes a RepeatExtension to a flat JSON object with one key per field and parses it back.
 * toJson writes all ten keys and fromJson reads the same ten, so for any instance
 * fromJson(toJson(x)) equals x. Both methods return null for null input or on JSONException.
 */
package app.repeat;

import org.json.JSONException;
import org.json.JSONObject;

public final class RepeatExtensionConverter {

    /**
     * These key strings are the stored format; renaming one leaves existing strings unreadable,
     * since fromJson needs every key.
     */
    private static final String EVERY = "every";

    private static final String WEEK_DAY_MONDAY = "week_day_monday";
    private static final String WEEK_DAY_TUESDAY = "week_day_tuesday";
    private static final String WEEK_DAY_WEDNESDAY = "week_day_wednesday";
    private static final String WEEK_DAY_THURSDAY = "week_day_thursday";
    private static final String WEEK_DAY_FRIDAY = "week_day_friday";
    private static final String WEEK_DAY_SATURDAY = "week_day_saturday";
    private static final String WEEK_DAY_SUNDAY = "week_day_sunday";

    private static final String MONTH_DAY = "month_day";
    private static final String MONTH_DAY_WEEK = "month_day_week";

    /**
     * Ints are written as JSON numbers and the weekday flags as JSON booleans.
     */
    public final String toJson(RepeatExtension repeatExt) {
        if (repeatExt == null) return null;
        try {
            JSONObject repeatExtJson = new JSONObject();
            repeatExtJson.put(EVERY, repeatExt.every);

            repeatExtJson.put(WEEK_DAY_MONDAY, repeatExt.weekDayMonday);
            repeatExtJson.put(WEEK_DAY_TUESDAY, repeatExt.weekDayTuesday);
            repeatExtJson.put(WEEK_DAY_WEDNESDAY, repeatExt.weekDayWednesday);
            repeatExtJson.put(WEEK_DAY_THURSDAY, repeatExt.weekDayThursday);
            repeatExtJson.put(WEEK_DAY_FRIDAY, repeatExt.weekDayFriday);
            repeatExtJson.put(WEEK_DAY_SATURDAY, repeatExt.weekDaySaturday);
            repeatExtJson.put(WEEK_DAY_SUNDAY, repeatExt.weekDaySunday);

            repeatExtJson.put(MONTH_DAY, repeatExt.monthDay);
            repeatExtJson.put(MONTH_DAY_WEEK, repeatExt.monthDayWeek);

            return repeatExtJson.toString();
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * All ten keys are required: if any is missing, or the text is not a JSON object, getInt,
     * getBoolean or the constructor throws and the whole result is null, with no fallback to the
     * no-argument defaults.
     */
    public final RepeatExtension fromJson(String repeatExtString) {
        if (repeatExtString == null) return null;
        try {
            JSONObject repeatExtJson = new JSONObject(repeatExtString);

            return new RepeatExtension(
                    repeatExtJson.getInt(EVERY),
                    repeatExtJson.getBoolean(WEEK_DAY_MONDAY),
                    repeatExtJson.getBoolean(WEEK_DAY_TUESDAY),
                    repeatExtJson.getBoolean(WEEK_DAY_WEDNESDAY),
                    repeatExtJson.getBoolean(WEEK_DAY_THURSDAY),
                    repeatExtJson.getBoolean(WEEK_DAY_FRIDAY),
                    repeatExtJson.getBoolean(WEEK_DAY_SATURDAY),
                    repeatExtJson.getBoolean(WEEK_DAY_SUNDAY),
                    repeatExtJson.getInt(MONTH_DAY),
                    repeatExtJson.getInt(MONTH_DAY_WEEK)
            );
        } catch (JSONException exception) {
            return null;
        }
    }
}
