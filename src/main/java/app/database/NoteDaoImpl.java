package app.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.attachment.Attachment;
import app.attachment.AttachmentConverter;
import app.label.NoteLabel;
import app.model.Note;

import e.b.k.q;
import e.t.c_2;
import e.t.i_2;
import e.t.k;
import e.t.n;
import e.v.a.f.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl implements NoteDao {
  public final i_2 database;

  public final c_2<Note> insertAdapter;

  public final e.t.b<Note> updateAdapter;

  public final AttachmentConverter converter = new AttachmentConverter();

  public final n deleteStatement;

  public NoteDaoImpl(i_2 database) {
    this.database = database;
    this.insertAdapter = new c_2<Note>(database) {
      @Override
      public String c() {
        // The nine placeholders map in order to the columns listed. INSERT OR ABORT makes a
        // constraint conflict fail the whole statement, so insertNote's transaction is never
        // committed.
        return "INSERT OR ABORT INTO `notes_table` (`title`,`content`,`color`,`date`,`pin`,`secure`,`type`,`attachments`,`time_stamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 statement, Note value) {
        if (value.title == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, value.title);
        }
        if (value.content == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, value.content);
        }
        statement.e.bindLong(3, value.color);
        statement.e.bindLong(4, value.date);
        // Booleans are stored as 1 or 0, and the read paths turn any nonzero value back into true.
        statement.e.bindLong(5, value.pinned ? 1L : 0L);
        statement.e.bindLong(6, value.secure ? 1L : 0L);
        statement.e.bindLong(7, value.type);
        final String _tmp;
        // Attachments are stored as one JSON text column. A null result from the converter is
        // stored as SQL NULL, not as an empty string.
        _tmp = converter.toJson(value.attachments);
        if (_tmp == null) {
          statement.e.bindNull(8);
        } else {
          statement.e.bindString(8, _tmp);
        }
        statement.e.bindLong(9, value.timeStamp);
      }
    };
    // Built but not kept; nothing in this class uses it.
    new c_2<NoteLabel>(database) {
      @Override
      public String c() {
        return "INSERT OR ABORT INTO `notes_labels_table` (`note_id`,`label_id`) VALUES (?,?)";
      }

      @Override
      public void a(f_2 statement, NoteLabel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        statement.e.bindLong(1, 0);
        statement.e.bindLong(2, 0);
      }
    };
    this.updateAdapter = new e.t.b<Note>(database) {
      @Override
      public String c() {
        // time_stamp is both a SET column and the WHERE key. Binding the same value to both (9 and
        // 10) leaves the key unchanged, so a note's timestamp cannot be changed through this
        // statement.
        return "UPDATE OR ABORT `notes_table` SET `title` = ?,`content` = ?,`color` = ?,`date` = ?,`pin` = ?,`secure` = ?,`type` = ?,`attachments` = ?,`time_stamp` = ? WHERE `time_stamp` = ?";
      }

      @Override
      public void a(f_2 statement, Note value) {
        if (value.title == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, value.title);
        }
        if (value.content == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, value.content);
        }
        statement.e.bindLong(3, value.color);
        statement.e.bindLong(4, value.date);
        statement.e.bindLong(5, value.pinned ? 1L : 0L);
        statement.e.bindLong(6, value.secure ? 1L : 0L);
        statement.e.bindLong(7, value.type);
        final String _tmp;
        _tmp = converter.toJson(value.attachments);
        if (_tmp == null) {
          statement.e.bindNull(8);
        } else {
          statement.e.bindString(8, _tmp);
        }
        statement.e.bindLong(9, value.timeStamp);
        // Slot 10 is the WHERE time_stamp value. If no row has that timestamp, the update touches
        // nothing and raises no error.
        statement.e.bindLong(10, value.timeStamp);
      }
    };
    this.deleteStatement = new n(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM notes_table WHERE time_stamp = ?";
        return _query;
      }
    };
    // Built but not kept; nothing in this class uses it.
    new n(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM notes_labels_table WHERE label_id = ? AND note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNote(Note note) {
    // The two calls before the write run first, then the write, then g() and d(). g() comes after
    // the write so that a throwing adapter skips it, while d() in finally always runs.
    database.b();
    database.c();
    try {
      insertAdapter.a(note);
      database.g();
    } finally {
      database.d();
    }
  }

  @Override
  public void updateNote(Note note) {
    database.b();
    database.c();
    try {
      updateAdapter.a(note);
      // Runs only if the adapter call returned normally. Calling d() without it leaves the write
      // uncommitted.
      database.g();
    } finally {
      database.d();
    }
  }

  // Returns the first row whose time_stamp matches, or null if none does. This call queries the
  // database directly and blocks the caller.
  @Override
  public Note getNote(long time_stamp) {
    final String _sql = "SELECT * FROM notes_table WHERE time_stamp = ?";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time_stamp);
    database.b();
    // The cursor is closed in finally even when mapping a row throws. The statement object is
    // handed back through d() only after the cursor is closed.
    final Cursor _cursor = e.t.q.b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = q.a(_cursor, "title");
      final int _cursorIndexOfContent = q.a(_cursor, "content");
      final int _cursorIndexOfColor = q.a(_cursor, "color");
      final int _cursorIndexOfDate = q.a(_cursor, "date");
      final int _cursorIndexOfPinned = q.a(_cursor, "pin");
      final int _cursorIndexOfSecure = q.a(_cursor, "secure");
      final int _cursorIndexOfType = q.a(_cursor, "type");
      final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
      final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
        // Any nonzero stored value reads as true, so the stored 1 from the insert path becomes
        // true and 0 becomes false.
        _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
        final boolean _tmpSecure;
        _tmpSecure = _cursor.getInt(_cursorIndexOfSecure) != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final List<Attachment> _tmpAttachments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttachments);
        // The attachment JSON may be NULL in the row. What fromJson returns then is decided by the
        // converter.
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
      _statement.d();
    }
  }

  @Override
  public LiveData<List<Note>> getAllNotes() {
    // Pinned notes come first (pin 1 before 0), and within each group the newest date comes first.
    final String _sql = "SELECT * FROM notes_table ORDER BY pin DESC, date DESC";
    final k _statement = k.a(_sql, 0);
    // The table-name array tells the observer which table's changes re-run the callable. Naming
    // only notes_table means edits to other tables do not refresh this list.
    return database.e_4.a(new String[] {"notes_table"}, false, new Callable<List<Note>>() {
      @Override
      public List<Note> call() {
        final Cursor _cursor = e.t.q.b.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = q.a(_cursor, "title");
          final int _cursorIndexOfContent = q.a(_cursor, "content");
          final int _cursorIndexOfColor = q.a(_cursor, "color");
          final int _cursorIndexOfDate = q.a(_cursor, "date");
          final int _cursorIndexOfPinned = q.a(_cursor, "pin");
          final int _cursorIndexOfSecure = q.a(_cursor, "secure");
          final int _cursorIndexOfType = q.a(_cursor, "type");
          final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
          // getCount is only a capacity hint for the list. An empty table yields an empty list,
          // not null.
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

      // The statement is shared by every re-run of call(), so it is released only when the
      // callable itself is collected, not after each query.
      @Override
      public void finalize() {
        _statement.d();
      }
    });
  }

  @Override
  public LiveData<Note> observeNote(long time_stamp) {
    final String _sql = "SELECT * FROM notes_table WHERE time_stamp = ?";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time_stamp);
    // The timestamp is bound once, here, so every re-run of this observation looks up the same
    // note. The emitted value is null while no row matches.
    return database.e_4.a(new String[] {"notes_table"}, false, new Callable<Note>() {
      @Override
      public Note call() {
        final Cursor _cursor = e.t.q.b.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = q.a(_cursor, "title");
          final int _cursorIndexOfContent = q.a(_cursor, "content");
          final int _cursorIndexOfColor = q.a(_cursor, "color");
          final int _cursorIndexOfDate = q.a(_cursor, "date");
          final int _cursorIndexOfPinned = q.a(_cursor, "pin");
          final int _cursorIndexOfSecure = q.a(_cursor, "secure");
          final int _cursorIndexOfType = q.a(_cursor, "type");
          final int _cursorIndexOfAttachments = q.a(_cursor, "attachments");
          final int _cursorIndexOfTimeStamp = q.a(_cursor, "time_stamp");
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.d();
      }
    });
  }

  @Override
  public String getSetting(String name) {
    // Reads the value column of the first row whose name matches, or null when there is no match.
    // A null name is bound as NULL, and `name = NULL` never matches in SQL, so that case also
    // returns null.
    final String _sql = "SELECT value FROM settings_table WHERE name = ?";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.b();
    final Cursor _cursor = e.t.q.b.a(database, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only selected column, value.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.d();
    }
  }

}
