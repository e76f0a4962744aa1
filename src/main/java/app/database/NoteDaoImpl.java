/*
 * Implements NoteDao over Room, writing notes through prepared adapters or a shared delete
 * statement inside a transaction and reading them by binding pooled RoomSQLiteQuery objects and
 * mapping cursor rows to Note objects. Notes are keyed by their time_stamp column, which the
 * update, delete and single-note reads all match on. Attachment lists cross the database boundary
 * as JSON text through one converter, which the list-query classes reach through the converter
 * field. getAllNotes and observeNote return LiveData that reruns its query when notes_table
 * changes, while the other reads run synchronously on the calling thread.
 */
package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.attachment.Attachment;
import app.attachment.AttachmentConverter;
import app.label.NoteLabel;
import app.model.Note;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl implements NoteDao {
  // Every query, transaction and invalidation-tracker call goes through this database;
  // AllNotesQuery and NoteListQuery read it through their dao reference.
  public final RoomDatabase database;

  // Writes one Note per insert() call; insertNote is its only caller here.
  public final EntityInsertionAdapter<Note> insertAdapter;

  // Finds the row by the note's own time_stamp, so the Note passed to updateNote must carry the
  // time_stamp of an existing row.
  public final EntityDeletionOrUpdateAdapter<Note> updateAdapter;

  // One instance serves both directions: toJson when binding attachments for insert and update,
  // fromJson when mapping rows here and in the two query classes.
  public final AttachmentConverter converter = new AttachmentConverter();

  // One compiled delete-by-time_stamp statement that deleteNote borrows with acquire() and hands
  // back with release().
  public final SharedSQLiteStatement deleteStatement;

  public NoteDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<Note>(database) {
      @Override
      public String createQuery() {
        // Nine placeholders in column order; bind below fills indexes 1 to 9 positionally, so
        // reordering the columns means reordering the binds. OR ABORT makes a constraint violation
        // throw and leaves the table unchanged.
        return "INSERT OR ABORT INTO `notes_table` (`title`,`content`,`color`,`date`,`pin`,`secure`,`type`,`attachments`,`time_stamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Note value) {
        // Null text is bound as SQL NULL instead of being passed to bindString.
        if (value.title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.title);
        }
        if (value.content == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.content);
        }
        statement.bindLong(3, value.color);
        statement.bindLong(4, value.date);
        // Booleans are stored as 1 or 0; the read paths turn any non-zero value back into true, so
        // pinned=true is written as 1 and reads back as true.
        statement.bindLong(5, value.pinned ? 1L : 0L);
        statement.bindLong(6, value.secure ? 1L : 0L);
        statement.bindLong(7, value.type);
        final String _tmp;
        // Attachments are stored as the converter's JSON text; when toJson gives null the column
        // gets NULL.
        _tmp = converter.toJson(value.attachments);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        statement.bindLong(9, value.timeStamp);
      }
    };
    // Built but not kept; nothing in this class uses it.
    new EntityInsertionAdapter<NoteLabel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `notes_labels_table` (`note_id`,`label_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NoteLabel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        statement.bindLong(1, 0);
        statement.bindLong(2, 0);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Note>(database) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine SET values followed by the WHERE key.
        return "UPDATE OR ABORT `notes_table` SET `title` = ?,`content` = ?,`color` = ?,`date` = ?,`pin` = ?,`secure` = ?,`type` = ?,`attachments` = ?,`time_stamp` = ? WHERE `time_stamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Note value) {
        if (value.title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.title);
        }
        if (value.content == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.content);
        }
        statement.bindLong(3, value.color);
        statement.bindLong(4, value.date);
        statement.bindLong(5, value.pinned ? 1L : 0L);
        statement.bindLong(6, value.secure ? 1L : 0L);
        statement.bindLong(7, value.type);
        final String _tmp;
        _tmp = converter.toJson(value.attachments);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        statement.bindLong(9, value.timeStamp);
        // The WHERE key is the same timeStamp as the SET value, so time_stamp never changes
        // through this statement; a note with timeStamp 42 rewrites only the row whose time_stamp
        // is 42.
        statement.bindLong(10, value.timeStamp);
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notes_table WHERE time_stamp = ?";
        return _query;
      }
    };
    // Built but not kept; nothing in this class uses it.
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notes_labels_table WHERE label_id = ? AND note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNote(Note note) {
    // The two calls before the write run first, then the write, then setTransactionSuccessful() and
    // endTransaction(). The first comes after the write so that a throwing adapter skips it, while
    // endTransaction() in finally always runs.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(note);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateNote(Note note) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle() returns the count of changed rows, which is discarded, so updating a note with no
      // matching row changes nothing and raises no error.
      updateAdapter.handle(note);
      // Runs only if the adapter call returned normally. Calling endTransaction() without it leaves
      // the write uncommitted.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Note getNote(long time_stamp) {
    // If several rows shared a time_stamp, only the first one the cursor returns would be mapped.
    final String _sql = "SELECT * FROM notes_table WHERE time_stamp = ?";
    // acquire(sql, 1) takes a statement sized for one argument from Room's pool, which the finally
    // block gives back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time_stamp);
    database.assertNotSuspendingTransaction();
    // The cursor is closed in finally even when mapping a row throws. The statement object is
    // handed back through release() only after the cursor is closed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Positions are found once by name; a missing column makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final Note _result;
      // No matching row yields null rather than an exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpPinned;
        _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
        final boolean _tmpSecure;
        _tmpSecure = _cursor.getInt(_cursorIndexOfSecure) != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final List<Attachment> _tmpAttachments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = converter.fromJson(_tmp);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result = new Note(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpPinned,_tmpSecure,_tmpType,_tmpAttachments,_tmpTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Note>> getAllNotes() {
    // Pinned rows come first, then newer dates first within each group: rows A (pin 1, date 5), B
    // (pin 0, date 9) and C (pin 1, date 7) come out C, A, B.
    final String _sql = "SELECT * FROM notes_table ORDER BY pin DESC, date DESC";
    // Acquired once and reused on every rerun of the LiveData, so it cannot be released after a
    // single call; the callable's finalize() hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns call() on Room's query executor whenever notes_table is invalidated while
    // the LiveData is active; false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"notes_table"}, false, new Callable<List<Note>>() {
      @Override
      public List<Note> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          // Capacity equals the row count; an empty table emits an empty list, never null.
          final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Note _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpPinned;
            _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            final boolean _tmpSecure;
            _tmpSecure = _cursor.getInt(_cursorIndexOfSecure) != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final List<Attachment> _tmpAttachments;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = converter.fromJson(_tmp);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item = new Note(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpPinned,_tmpSecure,_tmpType,_tmpAttachments,_tmpTimeStamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs only when the collector reclaims the callable, after the LiveData holding it is gone;
      // until then the statement stays bound for reruns.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Note> observeNote(long time_stamp) {
    final String _sql = "SELECT * FROM notes_table WHERE time_stamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every rerun observes the same time_stamp.
    _statement.bindLong(_argIndex, time_stamp);
    return database.getInvalidationTracker().createLiveData(new String[] {"notes_table"}, false, new Callable<Note>() {
      @Override
      public Note call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final Note _result;
          if(_cursor.moveToFirst()) {
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpPinned;
            _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            final boolean _tmpSecure;
            _tmpSecure = _cursor.getInt(_cursorIndexOfSecure) != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final List<Attachment> _tmpAttachments;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = converter.fromJson(_tmp);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _result = new Note(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpPinned,_tmpSecure,_tmpType,_tmpAttachments,_tmpTimeStamp);
          } else {
            // When the row disappears, for example after deleteNote with the same time_stamp,
            // observers receive null as the new value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getSetting(String name) {
    // Only the value column is selected, so the result is read from index 0.
    final String _sql = "SELECT value FROM settings_table WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true in SQL, so the method then returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteNote(final long timeStamp) {
    // The statement is taken from the shared statement and bound before the transaction opens;
    // release() in finally returns it even when execution throws, so the next deleteNote can
    // borrow it.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    _stmt.bindLong(1, timeStamp);
    database.beginTransaction();
    try {
      // The affected-row count is discarded; deleting a time_stamp that matches no row does
      // nothing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  // matches the text anywhere in the title or the content
  @Override
  public List<Note> notesFromSearch(String query) {
    // Both placeholders get the same text; '%' || ? || '%' turns "mi" into "%mi%", which also
    // matches "Milk" because SQLite's LIKE ignores ASCII case by default, and % or _ inside the
    // text act as wildcards. A null query makes the pattern NULL, so no row matches and an empty
    // list comes back. Results run by date ascending, ignoring pin.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM notes_table WHERE title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ORDER BY date", 2);
    for (int _argIndex = 1; _argIndex <= 2; _argIndex++) {
      if (query == null) {
        _sql.bindNull(_argIndex);
      } else {
        _sql.bindString(_argIndex, query);
      }
    }
    return readNotes(_sql);
  }

  @Override
  public List<Note> notesByColorSorted(int color) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM notes_table WHERE color = ? ORDER BY date", 1);
    // The int color is widened to long for binding; order is date ascending only, with no
    // pinned-first grouping.
    _sql.bindLong(1, color);
    return readNotes(_sql);
  }

  @Override
  public String getPassword() {
    // Gives the value stored under the name "psk" in settings_table, or null when no such row
    // exists.
    return getSetting("psk");
  }

  private List<Note> readNotes(RoomSQLiteQuery _sql) {
    // Fails fast inside a suspending transaction; otherwise the rows are read synchronously on the
    // calling thread.
    database.assertNotSuspendingTransaction();
    // AllNotesQuery releases the statement when it is collected.
    return new AllNotesQuery(this, _sql).call();
  }
}
