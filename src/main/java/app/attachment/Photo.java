/*
 * Mutable value wrapping a single ref string, with equality and hash taken from it alone; the
 * no-argument constructor uses an empty string.
 */
package app.attachment;

import java.util.Objects;

public final class Photo implements Attachment {

    public Photo() {
        this("");
    }

    public Photo(String ref) {
        this.ref = ref;
    }

    public String ref;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Photo)) return false;

        Photo that = (Photo) other;

        return Objects.equals(this.ref, that.ref);
    }

    @Override
    public int hashCode() {
        // Equals the ref's own hash, or 0 when ref is null.
        return ref != null ? ref.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Photo(ref=" + this.ref + ")";
    }
}
