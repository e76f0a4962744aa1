/*
 * Mutable value holding a name and a number, compared and hashed over both fields; the no-argument
 * constructor sets each to an empty string.
 */
package app.attachment;

import java.util.Objects;

public final class Contact implements Attachment {

    public Contact() {
        this("", "");
    }

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String name;
    public String number;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Contact)) return false;

        Contact that = (Contact) other;

        return Objects.equals(this.name, that.name) && Objects.equals(this.number, that.number);
    }

    @Override
    public int hashCode() {
        // The public fields feed this hash, so changing one while the object is in a HashSet or is
        // a HashMap key leaves it unfindable there.
        int result = name != null ? name.hashCode() : 0;
        return 31 * result + (number != null ? number.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Contact(name=" + this.name + ", number=" + this.number + ")";
    }
}
