package app.database;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Runs a query expected to return one integer in the first column of the first row.
 */
public class IntegerQueryCallable implements Callable {
    public final NoteDaoImpl_Impl dao;
    public final e.t.k query;

    public IntegerQueryCallable(NoteDaoImpl_Impl dao, e.t.k query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        e.t.i_2 database = dao.database;
        e.t.k sql = query;

        Cursor _cursor = e.t.q.b.a(database, sql, false, null);
        Integer _result = null;
        try {
            // An empty result or SQL NULL in that cell yields null rather than 0.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = Integer.valueOf(_cursor.getInt(0));
            }
        } finally {
            _cursor.close();
        }
        return _result;
    }

    /**
     * The query object is released only when this callable is garbage-collected, not after call().
     */
    @Override
    public void finalize() {
        query.d();
    }
}
