/*
 * Mutable value holding a title and a ref, compared and hashed over both fields; the no-argument
 * constructor gives empty strings.
 */
package app.attachment;

import java.util.Objects;

public final class Document implements Attachment {

    public Document() {
        this("", "");
    }

    public Document(String title, String ref) {
        this.title = title;
        this.ref = ref;
    }

    public String title;
    public String ref;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Document)) return false;

        Document that = (Document) other;

        return Objects.equals(this.title, that.title) &&
                Objects.equals(this.ref, that.ref);
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as 31 * h(title) + h(ref), with a null field counted as 0
        // so the result agrees with Objects.equals.
        int result = title != null ? title.hashCode() : 0;
        return 31 * result + (ref != null ? ref.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Document(title=" + this.title + ", ref=" + this.ref + ")";
    }
}
