package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.t.c_2;
import e.t.i_2;
import e.t.k;
import e.t.n;
import e.v.a.f.f_2;

import app.model.Setting;

import java.util.concurrent.Callable;

/**
 * Reads and writes the settings_table name and value pairs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDaoImpl implements SettingsDao {
    public final i_2 database;

    public final c_2<Setting> insertAdapter;

    public final n deleteStatement;

    public SettingsDaoImpl(final i_2 database) {
        this.database = database;
        this.insertAdapter = new c_2<Setting>(database) {
            @Override
            public String c() {
                // OR REPLACE means inserting an existing name overwrites its value instead of
                // failing, as long as the table constrains name as unique.
                return  "INSERT OR REPLACE INTO `settings_table` (`name`,`value`) VALUES (?,?)";
            }

            @Override
            public void a(f_2 stmt, Setting value) {
                if (value.name == null) {
                    stmt.e.bindNull(1);
                } else {
                    stmt.e.bindString(1, value.name);
                }
                if (value.value == null) {
                    stmt.e.bindNull(2);
                } else {
                    stmt.e.bindString(2, value.value);
                }
            }
        };
        this.deleteStatement = new n(database) {
            @Override
            public String c() {
                // There is no WHERE clause, so every setting is removed.
                final String _query = "DELETE FROM settings_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Setting setting) {
        database.b();
        database.c();
        try {
            insertAdapter.a(setting);
            database.g();
        } finally {
            database.d();
        }
    }

    @Override
    public void deleteAll() {
        database.b();
        // No arguments are bound, because the statement has no placeholders.
        final f_2 _stmt = deleteStatement.a();
        database.c();
        try {
            _stmt.a();
            database.g();
        } finally {
            database.d();
            deleteStatement.a(_stmt);
        }
    }

    @Override
    public String getValue(final String name) {
        // Only the value column is selected, so it is read at index 0.
        final k _sql = k.a("SELECT value FROM settings_table WHERE name = ?", 1);
        int _argIndex = 1;
        if (name == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, name);
        }
        database.b();
        final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
        try {
            final String _result;
            // If the name is unknown, null is returned. A stored NULL value also gives null, so
            // the two cases look the same to callers.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.d();
        }
    }

    @Override
    public LiveData<String> observeByName(final String name) {
        final k _sql = k.a("SELECT value FROM settings_table WHERE name = ?", 1);
        int _argIndex = 1;
        if (name == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, name);
        }
        // This is re-queried after each change to settings_table. The bound name is kept for the
        // lifetime of the callable and released in finalize.
        return database.e_4.a(new String[]{"settings_table"}, false, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
                try {
                    final String _result;
                    if(_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _sql.d();
            }
        });
    }
}
