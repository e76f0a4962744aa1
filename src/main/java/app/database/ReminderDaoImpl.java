/*
 * Stores and reads Reminder rows in reminders_table through a RoomDatabase, turning each row's
 * nine columns into a Reminder object and back. Writes use an insert adapter, an update adapter
 * and a shared delete statement, all built once in the constructor, and each write runs inside its
 * own transaction. Reads bind a RoomSQLiteQuery, walk the cursor and rebuild Reminder objects. The
 * two converter fields turn the repeat_extensions and attachments columns from JSON text back into
 * objects, and the same converters write them. Update, delete and single lookups find a row by its
 * time_stamp. The observe methods and getCount return LiveData that reruns its query whenever
 * reminders_table changes, so their query objects stay alive as long as the LiveData does.
 */
package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Reminder;
import app.attachment.Attachment;
import app.attachment.AttachmentConverter;
import app.label.ReminderLabel;
import app.repeat.RepeatExtension;
import app.repeat.RepeatExtensionConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ReminderDaoImpl implements ReminderDao {
  /**
   * Every statement and query here runs against this database, and each write opens its
   * transaction on it.
   */
  public final RoomDatabase database;

  /**
   * Holds the compiled INSERT used by insertReminder; it is built once here and reused on every
   * call.
   */
  public final EntityInsertionAdapter<Reminder> insertAdapter;

  /**
   * Holds the UPDATE used by updateReminder, which finds its target row by the reminder's own
   * time_stamp.
   */
  public final EntityDeletionOrUpdateAdapter<Reminder> updateAdapter;

  /**
   * A reused DELETE keyed by time_stamp; callers must acquire it, bind it and then release it, in
   * that order, as deleteReminder does.
   */
  public final SharedSQLiteStatement deleteStatement;

  /**
   * Turns a RepeatExtension into the text stored in repeat_extensions and back again; writes and
   * reads share this one instance, so both sides use the same format.
   */
  public final RepeatExtensionConverter repeatConverter = new RepeatExtensionConverter();

  /**
   * Plays the same role for the attachments list and the attachments column.
   */
  public final AttachmentConverter attachmentsConverter = new AttachmentConverter();

  /**
   * Builds the statement holders up front; none of them touches the database until one of the
   * methods below runs it.
   */
  public ReminderDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<Reminder>(database) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict makes SQLite abort the statement, and the insert
        // call throws instead of replacing the existing row.
        return  "INSERT OR ABORT INTO `reminders_table`"
                + " (`title`,`content`,`color`,`date`,`completed`,`repeat`,`repeat_extensions`,`attachments`,`time_stamp`)"
                + " VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list above in order, so index 1 is title
      // and index 9 is time_stamp; a change to either side must be matched on the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // An absent string is bound as SQL NULL, because bindString does not accept a null value.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        // Color and date are widened to long for binding and read back with getInt and getLong.
        stmt.bindLong(3, value.color);
        stmt.bindLong(4, value.date);
        // The boolean is stored as 1 or 0, and the readers below treat any nonzero value as true.
        stmt.bindLong(5, value.completed ? 1L : 0L);
        stmt.bindLong(6, value.repeat);
        // A null result from the converter is stored as SQL NULL rather than as text.
        String _tmp = repeatConverter.toJson(value.repeatExtension);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        String _tmp_1 = attachmentsConverter.toJson(value.attachments);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // time_stamp is bound last to match the ninth column, and it is the value later used to
        // find this row again.
        stmt.bindLong(9, value.timeStamp);
      }
    };
    new EntityInsertionAdapter<ReminderLabel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `reminders_labels_table` (`reminder_id`,`label_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderLabel value) {
        stmt.bindLong(1, 0L);
        stmt.bindLong(2, 0L);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Reminder>(database) {
      @Override
      public String createQuery() {
        // Every column is overwritten, including time_stamp, and the WHERE clause picks the row by
        // time_stamp; both take their value from the same field, so the key keeps its value across
        // an update.
        return "UPDATE OR ABORT `reminders_table` SET `title` = ?,`content` = ?,`color` = ?,`date` = ?,`completed` = ?,`repeat` = ?,`repeat_extensions` = ?,`attachments` = ?,`time_stamp` = ? WHERE `time_stamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        // The body binds columns 1 to 9 exactly as the insert adapter does, so both statements
        // write the same stored form.
        stmt.bindLong(3, value.color);
        stmt.bindLong(4, value.date);
        stmt.bindLong(5, value.completed ? 1L : 0L);
        stmt.bindLong(6, value.repeat);
        String _tmp = repeatConverter.toJson(value.repeatExtension);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        String _tmp_1 = attachmentsConverter.toJson(value.attachments);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // Index 9 sets the time_stamp column and index 10 fills the WHERE clause, both from
        // value.timeStamp. A reminder whose time_stamp matches no row therefore updates nothing
        // and raises no error.
        stmt.bindLong(9, value.timeStamp);
        stmt.bindLong(10, value.timeStamp);
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only rows whose time_stamp equals the bound value are removed.
        final String _query = "DELETE FROM reminders_table WHERE time_stamp = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reminders_labels_table WHERE label_id = ? AND reminder_id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. If insert throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the write back; a call made inside an outer transaction joins that
   * transaction instead.
   */
  @Override public void insertReminder(final Reminder reminder) {
    // Throws if a suspending Room transaction is active, before any database work starts.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(reminder);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes every row whose time_stamp equals the argument; when no row matches, the table is left
   * unchanged.
   */
  @Override public void deleteReminder(final long timeStamp) {
    database.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens. The finally block releases it after
    // endTransaction, so the shared instance can be handed out again even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    _stmt.bindLong(1, timeStamp);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  /**
   * Follows the same transaction pattern as insertReminder; handle runs the UPDATE bound from the
   * given reminder.
   */
  @Override public void updateReminder(final Reminder reminder) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(reminder);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Looks up one reminder by time_stamp and returns it, or null when no row matches. If several
   * rows share that time stamp, only the first row SQLite returns is used.
   */
  @Override public Reminder getReminder(final long timeStamp) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table WHERE time_stamp = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, timeStamp);
    database.assertNotSuspendingTransaction();
    // The query runs outside a transaction and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      // Column positions are resolved by name once, before any row is read; a missing column
      // throws instead of silently reading the wrong field.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final Reminder _result;
      // moveToFirst is false for an empty cursor, and that case leads to the null result.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        // Any nonzero stored value maps to true, so 1 gives true and 0 gives false.
        _tmpCompleted = _tmp != 0;
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        final RepeatExtension _tmpRepeatExtension;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
        // A NULL column reaches the converter as a null string, and the field gets whatever
        // fromJson returns for it.
        _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
        final List<Attachment> _tmpAttachments;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        // Constructor arguments follow the column order of the insert: title, content, color,
        // date, completed, repeat, repeat extension, attachments, time stamp.
        _result = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed even when reading throws; release hands the
      // query back to Room's pool for reuse.
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Returns LiveData that reruns the lookup whenever reminders_table changes while it is observed.
   * It emits null once the reminder is missing, for example after deleteReminder removes it.
   */
  @Override public LiveData<Reminder> observeReminder(final long timeStamp) {
    // The bound query is kept by the callable and reused on every rerun, so it is not released
    // after the first read.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table WHERE time_stamp = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, timeStamp);
    return database.getInvalidationTracker().createLiveData(new String[]{"reminders_table"}, false, new Callable<Reminder>() {
      @Override
      public Reminder call() throws Exception {
        // Runs on Room's query executor each time the LiveData refreshes, and reads rows the same
        // way getReminder does.
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final Reminder _result;
          if(_cursor.moveToFirst()) {
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpCompleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp != 0;
            final int _tmpRepeat;
            _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
            final RepeatExtension _tmpRepeatExtension;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
            _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
            final List<Attachment> _tmpAttachments;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _result = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because releasing the query would break the next
          // refresh.
          _cursor.close();
        }
      }

      // Hands the query back to the pool when the callable is garbage collected, which cannot
      // happen while the LiveData still holds it.
      @Override
      public void finalize() {
        _sql.release();
      }
    });
  }

  /**
   * Returns every reminder, open ones before completed ones, and each group by date ascending. For
   * example, rows (completed 1, date 5), (0, 9) and (0, 2) come back as (0, 2), (0, 9), (1, 5). An
   * empty table gives an empty list, not null.
   */
  @Override public List<Reminder> getAllReminders() {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table ORDER BY completed, date", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      // The list is sized to the row count up front, so it never grows while it is filled.
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and does not run
      // at all for an empty cursor.
      while(_cursor.moveToNext()) {
        final Reminder _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        final RepeatExtension _tmpRepeatExtension;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
        _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
        final List<Attachment> _tmpAttachments;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        // Each row is mapped exactly as in getReminder, so both methods give the same Reminder for
        // the same row.
        _item = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Returns the reminders with the given completion state, in whatever order SQLite yields, since
   * the query has no ORDER BY.
   */
  @Override public List<Reminder> getRemindersByCompleted(final boolean completed) {
    // The completed flag is matched against the completed column as 1 or 0.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table WHERE completed = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, completed ? 1L : 0L);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      // Each row becomes one Reminder, built with the same column mapping as getAllReminders.
      while(_cursor.moveToNext()) {
        final Reminder _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        final RepeatExtension _tmpRepeatExtension;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
        _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
        final List<Attachment> _tmpAttachments;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  @Override
  public LiveData<List<Reminder>> observeAllReminders() {
    // This has the same ordering as getAllReminders, but is re-run on each change to reminders_table.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table ORDER BY completed, date", 0);
    // Only a change to reminders_table triggers a rerun, and each run emits a newly built list.
    return database.getInvalidationTracker().createLiveData(new String[]{"reminders_table"}, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpCompleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp != 0;
            final int _tmpRepeat;
            _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
            final RepeatExtension _tmpRepeatExtension;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
            _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
            final List<Attachment> _tmpAttachments;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while _sql is kept for the next run until
          // finalize releases it.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _sql.release();
      }
    });
  }

  /**
   * Returns a live count of all rows in reminders_table, refreshed after each change to that
   * table.
   */
  @Override
  public LiveData<Integer> getCount() {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM reminders_table", 0);
    return database.getInvalidationTracker().createLiveData(new String[]{"reminders_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one row, so the emitted value is the row count: 0 for an empty
          // table, 3 after three inserts.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
        _sql.release();
      }
    });
  }

  /**
   * Returns the reminders with exactly the given color, ordered by date ascending.
   */
  @Override
  public List<Reminder> getRemindersByColor(Integer color) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table WHERE color = ? ORDER BY date", 1);
    // A null color binds NULL, and color = NULL is never true in SQL, so the result is then an
    // empty list.
    if (color == null) {
      _sql.bindNull(1);
    } else {
      _sql.bindLong(1, color);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reminder _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        final RepeatExtension _tmpRepeatExtension;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
        _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
        final List<Attachment> _tmpAttachments;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        // Each matching row is mapped the same way as in getAllReminders.
        _item = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  // matches the text anywhere in the title or the content
  @Override
  public List<Reminder> remindersFromSearch(String query) {
    // The same text fills both placeholders. For example, "milk" matches a title "Buy milk" or a
    // content "milk, eggs". LIKE treats % and _ in the text as wildcards. A null query makes both
    // sides NULL and matches nothing.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM reminders_table WHERE title LIKE  '%' || ? || '%' OR content LIKE '%' || ? || '%' ORDER BY date", 2);
    // SQLite's LIKE ignores case for ASCII letters by default, so "MILK" also matches "milk".
    int _argIndex = 1;
    if (query == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, query);
    }
    // The second placeholder, the content side, gets the same value as the first.
    _argIndex = 2;
    if (query == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, query);
    }
    database.assertNotSuspendingTransaction();
    // A row that matches on the title, the content or both appears once, and rows come back
    // ordered by date ascending.
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reminder _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        final RepeatExtension _tmpRepeatExtension;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
        _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
        final List<Attachment> _tmpAttachments;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
        _result.add(_item);
      }
      // An empty list comes back when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }
}
