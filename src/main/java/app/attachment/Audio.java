/*
 * Mutable value holding a title and a ref, compared and hashed over both fields; the no-argument
 * constructor sets both to empty strings.
 */
package app.attachment;

import java.util.Objects;

public final class Audio implements Attachment {

    public Audio() {
        this("", "");
    }

    public Audio(String title, String ref) {
        this.title = title;
        this.ref = ref;
    }

    public String title;
    public String ref;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Audio)) return false;

        Audio that = (Audio) other;

        return Objects.equals(this.title, that.title) &&
                Objects.equals(this.ref, that.ref);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, matching Objects.equals; since "".hashCode() is 0, Audio() and
        // new Audio(null, null) both hash to 0 yet are not equal.
        int result = title != null ? title.hashCode() : 0;
        return 31 * result + (ref != null ? ref.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Audio(title=" + this.title + ", ref=" + this.ref + ")";
    }
}
