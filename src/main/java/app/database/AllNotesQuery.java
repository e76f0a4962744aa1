/*
 * Runs a bound Room query against the DAO's database and turns each result row into a Note,
 * reading nine columns by name. The DAO supplies both the database and the attachment converter
 * used for the JSON column. call() may run more than once, since each run opens and closes its own
 * cursor and leaves the statement open.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.attachment.Attachment;
import app.model.Note;

/** Maps every row of the given query to a Note; the query is released once this object is collected. */
public class AllNotesQuery implements Callable<List<Note>> {
	/**
	 * Source of the database to query and of the converter that parses the attachments column.
	 */
	public final NoteDaoImpl dao;
	/**
	 * Must already have every argument bound before call(); it is not rebound here.
	 */
	public final RoomSQLiteQuery statement;

/**
 * Because release waits for collection, the statement stays usable for repeated call() runs until
 * then.
 */
@Override
public void finalize() {
	statement.release();
}

public AllNotesQuery(NoteDaoImpl daoImpl,RoomSQLiteQuery stmt) {
	dao = daoImpl;
	statement = stmt;
}

@Override
public List<Note> call() {
	// Each call opens a fresh cursor over the same statement; the finally block below closes it
	// even when mapping throws.
	final Cursor _cursor = DBUtil.query(dao.database,statement,false,null);
	try {
		// Positions are found once per call by name, so a missing column throws before any row is
		// read.
		final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor,"title");
		final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor,"content");
		final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor,"color");
		final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor,"date");
		final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor,"pin");
		final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor,"secure");
		final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor,"type");
		final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor,"attachments");
		final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor,"time_stamp");
		// Capacity equals the row count; zero rows give an empty list, never null.
		final List<Note> _result = new ArrayList<>(_cursor.getCount());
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
			final int _tmp;
			_tmp = _cursor.getInt(_cursorIndexOfPinned);
			// Any non-zero stored value counts as true, so 1 and 2 both give pinned.
			_tmpPinned = _tmp != 0;
			final boolean _tmpSecure;
			final int _tmp_1;
			_tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
			_tmpSecure = _tmp_1 != 0;
			final int _tmpType;
			_tmpType = _cursor.getInt(_cursorIndexOfType);
			final List<Attachment> _tmpAttachments;
			final String _tmp_2;
			_tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
			_tmpAttachments = dao.converter.fromJson(_tmp_2);
			final long _tmpTimeStamp;
			_tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
			// Argument order must match the Note constructor's parameter order, not the column
			// order of the query.
			_item = new Note(_tmpTitle,_tmpContent,_tmpColor,_tmpDate,_tmpPinned,_tmpSecure,_tmpType,_tmpAttachments,_tmpTimeStamp);
			_result.add(_item);
		}
		return _result;
	} finally {
		_cursor.close();
	}
}
}
