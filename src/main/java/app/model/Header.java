/*
 * A list row holding a single text type, with item type 0 and value equality on that text.
 */
package app.model;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Header item of the list.
 */
public final class Header implements ListItem {
    @NonNull
    public String type;

    public Header(@NonNull
                  String type) {
        // Null is rejected here as well as by the annotation, so type holds a non-null string
        // after construction, although the public field can still be reassigned.
        if (type == null) {
            Intrinsics.throwJavaNpe("type");
            throw null;
        }

        this.type = type;
    }

    @Override
    public int getItemType() {
        // Item type 0 marks headers, apart from notes (1) and reminders (2).
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Header) {
                Header header = (Header) other;
                if (Intrinsics.areEqual(type, header.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }

    @NonNull
    public String toString() {
        return "Header(type=" + type + ")";
    }
}
