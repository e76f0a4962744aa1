/*
 * Keeps name and value settings in settings_table through Room. insert writes a Setting inside its
 * own transaction, and on a conflict it replaces the existing row. deleteAll empties the table
 * with a shared statement. getValue reads the value for one name once, while observeByName returns
 * LiveData that reads it again whenever settings_table changes. Both reads yield null when no row
 * matches.
 */
package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Setting;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDaoImpl implements SettingsDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Setting> insertAdapter;

    // A shared DELETE with no WHERE clause, so running it clears every setting.
    public final SharedSQLiteStatement deleteStatement;

    public SettingsDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Setting>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing one on a unique constraint
                // removes the old row and stores this one, instead of throwing.
                return  "INSERT OR REPLACE INTO `settings_table` (`name`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Setting value) {
                // A null name or value is stored as SQL NULL, because bindString does not accept
                // null.
                if (value.name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.name);
                }
                if (value.value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.value);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM settings_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Setting setting) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(setting);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The acquire before the transaction and the release in finally hand the shared statement
        // back even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    // Returns the stored value for the name, or null when no row matches; a stored NULL value also
    // comes back as null, so callers see both cases alike. A null name binds NULL, which equals
    // nothing, so the result is then null.
    @Override
    public String getValue(final String name) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT value FROM settings_table WHERE name = ?", 1);
        int _argIndex = 1;
        if (name == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, name);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
            final String _result;
            // When several rows match, only the first row is read.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    // Emits the same result as getValue and reruns after each change to settings_table. That
    // includes a change made by deleteAll, after which it emits null.
    @Override
    public LiveData<String> observeByName(final String name) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT value FROM settings_table WHERE name = ?", 1);
        int _argIndex = 1;
        if (name == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, name);
        }
        // The bound query is kept for every rerun rather than released after the first read.
        return database.getInvalidationTracker().createLiveData(new String[]{"settings_table"}, false, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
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

            // Hands the query back to Room's pool once the callable is garbage collected.
            @Override
            public void finalize() {
                _sql.release();
            }
        });
    }
}
