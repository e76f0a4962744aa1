/*
 * Runs a prepared Room query against the NoteDaoImpl's database and returns the integer in the
 * first column of the first row, or null when there is no row or that value is SQL NULL.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class IntegerQueryCallable implements Callable {
    public final NoteDaoImpl dao;
    public final RoomSQLiteQuery query;

    public IntegerQueryCallable(NoteDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        Integer _result = null;
        try {
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = Integer.valueOf(_cursor.getInt(0));
            }
        } finally {
            // Closing in finally releases the cursor even when reading it throws.
            _cursor.close();
        }
        return _result;
    }

    @Override
    public void finalize() {
        query.release();
    }
}
