/*
 * Holds one reminder as a list item of type 2, with value equality over its nine fields, including
 * an optional repeat extension. As with notes, a masked constructor fills selected arguments with
 * defaults, and copy takes selected fields from an existing reminder. Both use bit 1 for title up
 * to bit 256 for timeStamp. The no-argument constructor passes 511, so all nine fields take
 * defaults. The default due date comes from defaultDate, an hour ahead of now on a whole minute,
 * rather than the current instant.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachment.Attachment;
import app.repeat.RepeatExtension;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.List;

import kotlin.random.Random;

import ru.ixsanex.notes.App;

/**
 * Reminder.
 */
public final class Reminder implements ListItem {
    @NonNull
    public String title;
    @NonNull
    public String content;
    public int color;
    public long date;
    public boolean completed;
    public int repeat;
    @Nullable
    public RepeatExtension repeatExtension;
    @Nullable
    public List<? extends Attachment> attachments;
    /**
     * Final creation time; ListItemDiffCallback uses it alone to decide whether two reminders are
     * the same item.
     */
    public final long timeStamp;

    public Reminder(@NonNull
                    String title, @NonNull
                    String content, int color, long date, boolean completed, int repeat, RepeatExtension repeatExtension, List<? extends Attachment> attachments, long timeStamp) {
        // A null title or content stops construction before any field is set.
        if (title == null) {
            Intrinsics.throwJavaNpe("title");
            throw null;
        }
        if (content == null) {
            Intrinsics.throwJavaNpe("content");
            throw null;
        }
        this.title = title;
        this.content = content;
        this.color = color;
        this.date = date;
        this.completed = completed;
        this.repeat = repeat;
        this.repeatExtension = repeatExtension;
        this.attachments = attachments;
        this.timeStamp = timeStamp;
    }

    // One hour from now, with seconds and milliseconds cleared.
    private static long defaultDate() {
        // Uses the default time zone and locale. Adding an hour carries into the date when needed,
        // so 23:30 moves to 00:30 the next day.
        Calendar calendar = Calendar.getInstance();
        // For example, 10:15:42.500 becomes 11:15:00.000.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Copies the reminder; every argument whose bit is set in mask is taken from the given reminder instead.
    public static Reminder copy(Reminder reminder, String title, String content, int color, long date,
            boolean completed, int repeat, RepeatExtension repeatExtension, List attachments, long timeStamp,
            int mask) {
        // Bits: 1 title, 2 content, 4 color, 8 date, 16 completed, 32 repeat, 64 repeatExtension,
        // 128 attachments, 256 timeStamp. Mask 24 (8 plus 16), for example, keeps the source's
        // date and completed flag.
        String newTitle = ((mask & 1) != 0) ? reminder.title : title;
        String newContent = ((mask & 2) != 0) ? reminder.content : content;
        int newColor = ((mask & 4) != 0) ? reminder.color : color;
        long newDate = ((mask & 8) != 0) ? reminder.date : date;
        boolean newCompleted = ((mask & 16) != 0) ? reminder.completed : completed;
        int newRepeat = ((mask & 32) != 0) ? reminder.repeat : repeat;
        RepeatExtension newRepeatExtension = ((mask & 64) != 0) ? reminder.repeatExtension : repeatExtension;
        List newAttachments = ((mask & 128) != 0) ? reminder.attachments : attachments;
        long newTimeStamp = ((mask & 256) != 0) ? reminder.timeStamp : timeStamp;
        if (reminder == null) {
            throw null;
        }
        // Only the merged strings are checked, so a null title argument passes when bit 1 supplies
        // the source's title.
        if (newTitle == null) {
            Intrinsics.throwJavaNpe("title");
            throw null;
        }
        if (newContent == null) {
            Intrinsics.throwJavaNpe("content");
            throw null;
        }
        return new Reminder(newTitle, newContent, newColor, newDate, newCompleted, newRepeat, newRepeatExtension,
                newAttachments, newTimeStamp);
    }

    public int getItemType() {
        // Item type 2 sets reminders apart from headers (0) and notes (1).
        return 2;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Reminder) {
                Reminder reminder = (Reminder) other;
                // All nine fields take part; repeatExtension and attachments compare through their
                // own equals, with null matching only null.
                if (Intrinsics.areEqual(title, reminder.title) && Intrinsics.areEqual(content, reminder.content) && color == reminder.color && date == reminder.date && completed == reminder.completed && repeat == reminder.repeat && Intrinsics.areEqual(repeatExtension, reminder.repeatExtension) && Intrinsics.areEqual(attachments, reminder.attachments) && timeStamp == reminder.timeStamp) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Follows the field order of equals with the 31 multiplier and counts null references as 0, so
     * reminders that are equal get the same hash.
     */
    public int hashCode() {
        String text = title;
        int fieldHash = 0;
        int result;
        if (text != null) {
            result = text.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        text = content;
        if (text != null) {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31 + Integer.hashCode(color);
        result = (result * 31 + Long.hashCode(date)) * 31 + (completed ? 1 : 0);
        result = result * 31 + Integer.hashCode(repeat);
        result = result * 31 + (repeatExtension != null ? repeatExtension.hashCode() : 0);
        result = result * 31 + (attachments != null ? attachments.hashCode() : 0);

        return result * 31 + Long.hashCode(timeStamp);
    }

    @NonNull
    public String toString() {
        return "Reminder(title=" + title + ", content=" + content + ", color=" + color + ", date=" + date + ", completed=" + completed + ", repeat=" + repeat + ", repeatExtension=" + repeatExtension + ", attachments=" + attachments + ", timeStamp=" + timeStamp + ")";
    }

    /**
     * Mask 511 sets all nine bits, so every field is defaulted and the null arguments are never
     * used.
     */
    public Reminder() {
        this(null, null, 0, 0L, false, 0, null, null, 0L, 511);
    }

    // Every argument whose bit is set in mask is replaced by its default value.
    public Reminder(String title, String content, int color, long date, boolean completed, int repeat, RepeatExtension repeatExtension, List attachments, long timeStamp, int mask) {
        // Defaults are empty strings; color 0, or a random value from 0 to 19 when
        // random_color_note is on; the date from defaultDate; completed false; repeat 0; a null
        // extension and null attachments; and timeStamp now. The Note counterpart defaults its
        // date to now instead.
        this(((mask & 1) != 0) ? "" : title, ((mask & 2) != 0) ? "" : content, ((mask & 4) !=
                0) ? (App.getSettings().getBoolean("random_color_note", false) ? Random.Default.nextInt(20) : 0) :
                color, ((mask & 8) != 0) ? defaultDate() : date, ((mask & 16) != 0) ? false : completed,
                ((mask & 32) != 0) ? 0 : repeat, ((mask & 64) != 0) ? null :
                        repeatExtension, ((mask & 128) != 0) ? null : attachments, ((mask & 256) != 0) ?
                System.currentTimeMillis() : timeStamp);
    }
}
