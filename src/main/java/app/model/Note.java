/*
 * Holds one note as a list item of type 1, with value equality over all nine fields. Two extra
 * entry points build notes from partial input. The masked constructor swaps selected arguments for
 * defaults, and copy takes selected fields from an existing note. Both use the same bit per field,
 * from 1 for title up to 256 for timeStamp. The no-argument constructor passes mask 511, which
 * sets all nine bits, so every field gets its default.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachment.Attachment;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.random.Random;

import ru.ixsanex.notes.App;

/**
 * Note.
 */
public final class Note implements ListItem {
    @NonNull
    public String title;
    @NonNull
    public String content;
    public int color;
    public long date;
    public boolean pinned;
    public boolean secure;
    public int type;
    @Nullable
    public List<? extends Attachment> attachments;
    /**
     * The only final field: the creation time that ListItemDiffCallback compares to decide whether
     * two notes are the same item, while the other fields may change.
     */
    public final long timeStamp;

    public Note(@NonNull String title, @NonNull String content,
            int color, long date, boolean pinned, boolean secure, int type, List<? extends Attachment> attachments, long timeStamp) {
        // The checks run before any assignment, so a null title or content fails construction and
        // no partly built note exists.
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
        this.pinned = pinned;
        this.secure = secure;
        this.type = type;
        this.attachments = attachments;
        this.timeStamp = timeStamp;
    }

    // Every argument whose bit is set in mask is replaced by its default value.
    public Note(String title, String content, int color, long date, boolean pinned, boolean secure, int type, List attachments, long timeStamp, int mask) {
        // Bit order: 1 title, 2 content, 4 color, 8 date, 16 pinned, 32 secure, 64 type, 128
        // attachments, 256 timeStamp. A default color is 0, or a random value from 0 to 19 when
        // the random_color_note setting is on. Date and timeStamp default to the current time.
        // With mask 9, for example, title becomes empty and date becomes now, while the rest stay
        // as passed.
        this(((mask & 1) != 0) ? "" : title, ((mask & 2) != 0) ? "" : content, ((mask & 4) != 0) ?
                (App.getSettings().getBoolean("random_color_note", false) ? Random.Default.nextInt(20) : 0) : color,
                ((mask & 8) != 0) ? System.currentTimeMillis() : date, ((mask & 16) != 0) ? false : pinned,
                ((mask & 32) != 0) ? false : secure, ((mask & 64) != 0) ? 0 : type, ((mask & 128) != 0) ? null : attachments,
                ((mask & 256) != 0) ? System.currentTimeMillis() : timeStamp);
    }

    // Copies the note; every argument whose bit is set in mask is taken from the given note instead.
    public static Note copy(Note note, String title, String content, int color, long date, boolean pinned,
            boolean secure, int type, List attachments, long timeStamp, int mask) {
        // With mask 5 (1 plus 4), for example, the result keeps the source's title and color and
        // uses the passed content, date and the rest.
        String newTitle = ((mask & 1) != 0) ? note.title : title;
        String newContent = ((mask & 2) != 0) ? note.content : content;
        int newColor = ((mask & 4) != 0) ? note.color : color;
        long newDate = ((mask & 8) != 0) ? note.date : date;
        boolean newPinned = ((mask & 16) != 0) ? note.pinned : pinned;
        boolean newSecure = ((mask & 32) != 0) ? note.secure : secure;
        int newType = ((mask & 64) != 0) ? note.type : type;
        List newAttachments = ((mask & 128) != 0) ? note.attachments : attachments;
        long newTimeStamp = ((mask & 256) != 0) ? note.timeStamp : timeStamp;
        if (note == null) {
            throw null;
        }
        // The merged strings are checked, so a null passed for title is accepted only when bit 1
        // takes the title from the source note.
        if (newTitle == null) {
            Intrinsics.throwJavaNpe("title");
            throw null;
        }
        if (newContent == null) {
            Intrinsics.throwJavaNpe("content");
            throw null;
        }
        return new Note(newTitle, newContent, newColor, newDate, newPinned, newSecure, newType, newAttachments,
                newTimeStamp);
    }

    public void setTitle(@NonNull String value) {
        if (value == null) {
            Intrinsics.throwJavaNpe("<set-?>");
            throw null;
        } else {
            title = value;
        }
    }

    public void setContent(@NonNull String value) {
        if (value == null) {
            Intrinsics.throwJavaNpe("<set-?>");
            throw null;
        } else {
            content = value;
        }
    }

    public int getItemType() {
        return 1;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Note) {
                Note note = (Note) other;
                // Every field takes part, timeStamp included, so ListItemDiffCallback sees any
                // edit as changed content while timeStamp alone decides identity.
                if (Intrinsics.areEqual(title, note.title) && Intrinsics.areEqual(content, note.content) &&
                        color == note.color && date == note.date && pinned == note.pinned && secure == note.secure &&
                        type == note.type && Intrinsics.areEqual(attachments, note.attachments) && timeStamp == note.timeStamp) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Mixes the same nine fields that equals compares, multiplying by 31 before adding each next
     * field's hash, so equal notes hash alike; null strings and attachments count as 0.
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
        result = (result * 31 + Long.hashCode(date)) * 31 + (pinned ? 1 : 0);
        result = (result * 31 + (secure ? 1 : 0)) * 31 + Integer.hashCode(type);
        fieldHash = attachments != null ? attachments.hashCode() : 0;

        return (result * 31 + fieldHash) * 31 + Long.hashCode(timeStamp);
    }

    @NonNull
    public String toString() {
        return "Note(title=" + title + ", content=" + content + ", color=" + color + ", date=" + date + ", pin=" + pinned + ", secure=" + secure + ", type=" + type + ", attachments=" + attachments + ", timeStamp=" + timeStamp + ")";
    }

    public Note() {
        this(null, null, 0, 0L, false, false, 0, null, 0L, 511);
    }
}
