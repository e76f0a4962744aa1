package app.notes.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class FragmentArgumentDelegate<T> implements g.q.a {

    @Override
    public Object a(Object thisRef, g.t.g_2 property) {
        Fragment fragment = (Fragment) thisRef;
        String key = property.a();
        // Fragment arguments live in a Bundle under the property's name; if there is no bundle
        // yet, reading returns null.
        Bundle args = fragment.j_4;
        return args != null ? args.get(key) : null;
    }

    @Override
    public void a(Object thisRef, g.t.g_2 property, Object value) {
        Fragment fragment = (Fragment) thisRef;
        // use a new or existing bundle
        Bundle args = fragment.j_4;
        // If no bundle exists yet, one is created and attached before the value is stored.
        if (args == null) {
            args = new Bundle();
            fragment.e(args);
        }
        String key = property.a();
        if (value != null) {
            f.c.b.b.c0.d_2.a(args, key, value);
        } else {
            args.remove(key);
        }
    }
}
