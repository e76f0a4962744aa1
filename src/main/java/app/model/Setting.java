/*
 * Holds an immutable pair of strings, a name and a value, with value equality over both. Both are
 * checked for null before either is assigned, and hashCode combines the name hash times 31 with
 * the value hash.
 */
package app.model;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Settings data type.
 */
public final class Setting {
    @NonNull
    public final String name;
    @NonNull
    public final String value;

    public Setting(@NonNull
                   String name, @NonNull
                   String value) {
        // The name is checked first, so when both are null the error names name.
        if (name == null) {
            Intrinsics.throwJavaNpe("name");
            throw null;
        } else if (value == null) {
            Intrinsics.throwJavaNpe("value");
            throw null;
        } else {
            this.name = name;
            this.value = value;
        }
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Setting) {
                Setting setting = (Setting) other;
                if (Intrinsics.areEqual(name, setting.name) && Intrinsics.areEqual(value, setting.value)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String text = name;
        int fieldHash = 0;
        int result;
        if (text != null) {
            result = text.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        text = value;
        if (text != null) {
            fieldHash = text.hashCode();
        }

        // For example, a name hash of 2 and a value hash of 5 give 2 times 31 plus 5, which is 67.
        return result + fieldHash;
    }

    @NonNull
    public String toString() {
        return "Setting(name=" + name + ", value=" + value + ")";
    }
}
