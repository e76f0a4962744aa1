/*
 * Backs Kotlin delegated properties of a Fragment with its arguments Bundle, using the property
 * name as the key. setValue creates and attaches a Bundle when the fragment has none; a null value
 * removes the key. Only Long, Integer, Boolean and String values can be stored.
 */
package app.notes.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class FragmentArgumentDelegate<T> implements ReadWriteProperty<Fragment, T> {

    @Override
    @SuppressWarnings("unchecked")
    public T getValue(Fragment fragment, KProperty<?> property) {
        String key = property.getName();
        Bundle args = fragment.getArguments();
        // Unchecked cast: a stored value of another type fails only where the caller uses it.
        // Missing arguments or a missing key give null.
        return args != null ? (T) args.get(key) : null;
    }

    @Override
    public void setValue(Fragment fragment, KProperty<?> property, T value) {
        // use a new or existing bundle
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        String key = property.getName();
        if (value != null) {
            put(args, key, value);
        } else {
            // Removing the key makes a later getValue return null, as for a value never set.
            args.remove(key);
        }
    }

    private static void put(Bundle args, String key, Object value) {
        if (value instanceof Long) {
            args.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            args.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            args.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            args.putString(key, (String) value);
        } else {
            // Any other type, such as Double, throws here.
            throw new IllegalStateException("Type of property " + key + " is not supported");
        }
    }
}
