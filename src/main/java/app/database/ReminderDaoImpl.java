package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.b.k.q;
import e.t.b;
import e.t.c_2;
import e.t.i_2;
import e.t.k;
import e.t.n;
import e.v.a.f.f_2;

import app.model.Reminder;
import app.attachment.Attachment;
import app.attachment.AttachmentConverter;
import app.label.ReminderLabel;
import app.repeat.RepeatExtension;
import app.repeat.RepeatExtensionConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps rows of reminders_table to Reminder objects and back. The row key used for update, delete
 * and lookup is time_stamp, so two reminders with the same time stamp cannot be told apart here.
 */
@SuppressWarnings("unchecked")
public final class ReminderDaoImpl implements NoteDataSource {
  public final i_2 database;

  public final c_2<Reminder> insertAdapter;

  public final b<Reminder> updateAdapter;

  public final n deleteStatement;

  /**
   * Repeat extensions are stored as JSON text in the repeat_extensions column. The same converter
   * instance is used for writing and reading so the format matches both ways.
   */
  public final RepeatExtensionConverter repeatConverter = new RepeatExtensionConverter();

  /**
   * Attachments are stored as one JSON text value in the attachments column, not as rows of their
   * own.
   */
  public final AttachmentConverter attachmentsConverter = new AttachmentConverter();

  public ReminderDaoImpl(final i_2 database) {
    this.database = database;
    this.insertAdapter = new c_2<Reminder>(database) {
      @Override
      public String c() {
        // The column order in this statement fixes the bind indexes 1 to 9 below. Reordering
        // either one without the other stores values in the wrong columns.
        return  "INSERT OR ABORT INTO `reminders_table`"
                + " (`title`,`content`,`color`,`date`,`completed`,`repeat`,`repeat_extensions`,`attachments`,`time_stamp`)"
                + " VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, Reminder value) {
        // A null title is bound as SQL NULL rather than as text, so it reads back as null.
        if (value.title == null) {
          stmt.e.bindNull(1);
        } else {
          stmt.e.bindString(1, value.title);
        }
        if (value.content == null) {
          stmt.e.bindNull(2);
        } else {
          stmt.e.bindString(2, value.content);
        }
        stmt.e.bindLong(3, value.color);
        stmt.e.bindLong(4, value.date);
        // The boolean is stored as 1 or 0. Readers treat any non-zero value as true.
        stmt.e.bindLong(5, value.completed ? 1L : 0L);
        stmt.e.bindLong(6, value.repeat);
        // A null JSON result is bound as NULL, and fromJson later receives that null from the
        // cursor.
        String _tmp = repeatConverter.toJson(value.repeatExtension);
        if (_tmp == null) {
          stmt.e.bindNull(7);
        } else {
          stmt.e.bindString(7, _tmp);
        }
        String _tmp_1 = attachmentsConverter.toJson(value.attachments);
        if (_tmp_1 == null) {
          stmt.e.bindNull(8);
        } else {
          stmt.e.bindString(8, _tmp_1);
        }
        // The time stamp goes last, matching the ninth placeholder.
        stmt.e.bindLong(9, value.timeStamp);
      }
    };
    new c_2<ReminderLabel>(database) {
      @Override
      public String c() {
        return "INSERT OR ABORT INTO `reminders_labels_table` (`reminder_id`,`label_id`) VALUES (?,?)";
      }

      @Override
      public void a(f_2 stmt, ReminderLabel value) {
        stmt.e.bindLong(1, 0L);
        stmt.e.bindLong(2, 0L);
      }
    };
    this.updateAdapter = new b<Reminder>(database) {
      @Override
      public String c() {
        // The SET list and the WHERE clause both use time_stamp. The row is found by its current
        // stamp and keeps that same stamp.
        return "UPDATE OR ABORT `reminders_table` SET `title` = ?,`content` = ?,`color` = ?,`date` = ?,`completed` = ?,`repeat` = ?,`repeat_extensions` = ?,`attachments` = ?,`time_stamp` = ? WHERE `time_stamp` = ?";
      }

      @Override
      public void a(f_2 stmt, Reminder value) {
        if (value.title == null) {
          stmt.e.bindNull(1);
        } else {
          stmt.e.bindString(1, value.title);
        }
        if (value.content == null) {
          stmt.e.bindNull(2);
        } else {
          stmt.e.bindString(2, value.content);
        }
        stmt.e.bindLong(3, value.color);
        stmt.e.bindLong(4, value.date);
        stmt.e.bindLong(5, value.completed ? 1L : 0L);
        stmt.e.bindLong(6, value.repeat);
        String _tmp = repeatConverter.toJson(value.repeatExtension);
        if (_tmp == null) {
          stmt.e.bindNull(7);
        } else {
          stmt.e.bindString(7, _tmp);
        }
        String _tmp_1 = attachmentsConverter.toJson(value.attachments);
        if (_tmp_1 == null) {
          stmt.e.bindNull(8);
        } else {
          stmt.e.bindString(8, _tmp_1);
        }
        // Index 9 writes the time_stamp column and index 10 fills the WHERE placeholder. Both take
        // the same value, so the key column is never changed by this statement.
        stmt.e.bindLong(9, value.timeStamp);
        stmt.e.bindLong(10, value.timeStamp);
      }
    };
    this.deleteStatement = new n(database) {
      @Override
      public String c() {
        // Removes every row whose time_stamp equals the bound value. Zero rows is not an error.
        final String _query = "DELETE FROM reminders_table WHERE time_stamp = ?";
        return _query;
      }
    };
    new n(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM reminders_labels_table WHERE label_id = ? AND reminder_id = ?";
        return _query;
      }
    };
  }

  @Override public void insertNote(final Reminder note) {
    database.b();
    database.c();
    try {
      updateAdapter.a(note);
      database.g();
    } finally {
      database.d();
    }
  }

  @Override public void deleteNote(final long timeStamp) {
    database.b();
    final f_2 _stmt = deleteStatement.a();
    // The statement is bound before the transaction is opened. It is bound anew on every call, so
    // no earlier value lingers.
    _stmt.e.bindLong(1, timeStamp);
    database.c();
    try {
      _stmt.a();
      database.g();
    } finally {
      database.d();
      // This runs in finally, so it happens even when the delete throws.
      deleteStatement.a(_stmt);
    }
  }

  @Override public void updateNote(final Reminder note) {
    database.b();
    database.c();
    try {
      insertAdapter.a(note);
      database.g();
    } finally {
      database.d();
    }
  }

  @Override public Reminder findNote(final long timeStamp) {
    // The 1 is the number of placeholders in the query. It must match the binds that follow.
    final k _sql = k.a("SELECT * FROM reminders_table WHERE time_stamp = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, timeStamp);
    database.b();
    // The cursor must be closed on every path, which the finally block does together with the
    // query object.
    final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
    try {
      // Column indexes are looked up by name once, before reading rows, so the SELECT * column
      // order does not matter.
      final int _cursorIndexOfTitle = q.a(_cursor, "title");
      final int _cursorIndexOfContent = q.a(_cursor, "content");
      final int _cursorIndexOfColor = q.a(_cursor, "color");
      final int _cursorIndexOfDate = q.a(_cursor, "date");
      final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
      final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
      final Reminder _result;
      // Only the first row is read. If no row matches, the result is null rather than an
      // exception.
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
        // Any non-zero stored value reads as completed.
        _tmpCompleted = _tmp != 0;
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        final RepeatExtension _tmpRepeatExtension;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRepeatExtension);
        // fromJson gets the raw column text, which may be null if NULL was stored.
        _tmpRepeatExtension = repeatConverter.fromJson(_tmp_1);
        final List<Attachment> _tmpAttachments;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = attachmentsConverter.fromJson(_tmp_2);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        // The constructor arguments follow the same order as the columns that were written.
        _result = new Reminder(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpCompleted,_tmpRepeat,_tmpRepeatExtension,_tmpAttachments,_tmpTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.d();
    }
  }

  @Override public LiveData<Reminder> getNoteLive(final long timeStamp) {
    final k _sql = k.a("SELECT * FROM reminders_table WHERE time_stamp = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, timeStamp);
    // The LiveData runs the query again whenever reminders_table changes. The callable may run
    // many times, so the cursor is opened and closed inside each call.
    return database.e_4.a(new String[]{"reminders_table"}, false, new Callable<Reminder>() {
      @Override
      public Reminder call() throws Exception {
        // The bound query object is shared across calls and released only in finalize, not after
        // each run.
        final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
        try {
          final int _cursorIndexOfTitle = q.a(_cursor, "title");
          final int _cursorIndexOfContent = q.a(_cursor, "content");
          final int _cursorIndexOfColor = q.a(_cursor, "color");
          final int _cursorIndexOfDate = q.a(_cursor, "date");
          final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
          final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
          final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
          final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query object lives as long as the callable, because every re-run needs its bound
        // argument.
        _sql.d();
      }
    });
  }

  @Override public List<Reminder> getAllNotes() {
    // Incomplete reminders (0) sort before completed ones (1), each group ordered by date.
    final k _sql = k.a("SELECT * FROM reminders_table ORDER BY completed, date", 0);
    database.b();
    final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = q.a(_cursor, "title");
      final int _cursorIndexOfContent = q.a(_cursor, "content");
      final int _cursorIndexOfColor = q.a(_cursor, "color");
      final int _cursorIndexOfDate = q.a(_cursor, "date");
      final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
      final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
      // The list is sized to the row count up front. An empty table yields an empty list, never
      // null.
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
      _cursor.close();
      _sql.d();
    }
  }

  @Override public List<Reminder> getNotesByPin(final boolean pinned) {
    // The pinned flag is matched against the completed column as 1 or 0.
    final k _sql = k.a("SELECT * FROM reminders_table WHERE completed = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, pinned ? 1L : 0L);
    database.b();
    final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = q.a(_cursor, "title");
      final int _cursorIndexOfContent = q.a(_cursor, "content");
      final int _cursorIndexOfColor = q.a(_cursor, "color");
      final int _cursorIndexOfDate = q.a(_cursor, "date");
      final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
      final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
      _cursor.close();
      _sql.d();
    }
  }

  @Override
  public LiveData<List<Reminder>> observeAllNotes() {
    // This has the same ordering as getAllNotes, but is re-run on each change to reminders_table.
    final k _sql = k.a("SELECT * FROM reminders_table ORDER BY completed, date", 0);
    return database.e_4.a(new String[]{"reminders_table"}, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
        try {
          final int _cursorIndexOfTitle = q.a(_cursor, "title");
          final int _cursorIndexOfContent = q.a(_cursor, "content");
          final int _cursorIndexOfColor = q.a(_cursor, "color");
          final int _cursorIndexOfDate = q.a(_cursor, "date");
          final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
          final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
          final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
          final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _sql.d();
      }
    });
  }

  @Override
  public LiveData<Integer> getCount() {
    // COUNT(*) always returns one row, so the null branches below do not occur for this query.
    final k _sql = k.a("SELECT COUNT(*) FROM reminders_table", 0);
    return database.e_4.a(new String[]{"reminders_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // The count is boxed to Integer; it is 0 for an empty table.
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
        _sql.d();
      }
    });
  }

  @Override
  public List<Reminder> getNotesByColor(Integer color) {
    final k _sql = k.a("SELECT * FROM reminders_table WHERE color = ? ORDER BY date", 1);
    // A null color binds NULL, and "color = NULL" matches no row in SQL, so the result is an empty
    // list.
    if (color == null) {
      _sql.bindNull(1);
    } else {
      _sql.bindLong(1, color);
    }
    database.b();
    final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = q.a(_cursor, "title");
      final int _cursorIndexOfContent = q.a(_cursor, "content");
      final int _cursorIndexOfColor = q.a(_cursor, "color");
      final int _cursorIndexOfDate = q.a(_cursor, "date");
      final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
      final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
      _cursor.close();
      _sql.d();
    }
  }

  // matches the text anywhere in the title or the content
  @Override
  public List<Reminder> getNotesByLabel(String label) {
    // The same text fills both placeholders. For example, "milk" matches a title "Buy milk" or a
    // content "milk, eggs". LIKE treats % and _ in the text as wildcards. A null label makes both
    // sides NULL and matches nothing.
    final k _sql = k.a("SELECT * FROM reminders_table WHERE title LIKE  '%' || ? || '%' OR content LIKE '%' || ? || '%' ORDER BY date", 2);
    int _argIndex = 1;
    if (label == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, label);
    }
    // The second placeholder is bound separately because the query object counts two arguments.
    _argIndex = 2;
    if (label == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, label);
    }
    database.b();
    final Cursor _cursor = e.t.q.b.a(database, _sql, false, null);
    try {
      final int _cursorIndexOfTitle = q.a(_cursor, "title");
      final int _cursorIndexOfContent = q.a(_cursor, "content");
      final int _cursorIndexOfColor = q.a(_cursor, "color");
      final int _cursorIndexOfDate = q.a(_cursor, "date");
      final int _cursorIndexOfCompleted = q.a(_cursor, "completed");
      final int _cursorIndexOfRepeat = q.a(_cursor, "repeat");
      final int _cursorIndexOfRepeatExtension = q.a(_cursor, "repeat_extensions");
      final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
      _cursor.close();
      _sql.d();
    }
  }
}
