/*
 * Supplies Room's open-helper callbacks for AppDatabase_Impl. createAllTables builds the full
 * current schema on a new database. onValidateSchema reads back each table and compares its
 * columns, foreign keys and indices against what it expects. dropAllTables removes the six data
 * tables, and onOpen passes each opened connection to the database. The schema built here has to
 * match what MIGRATION_3_4 leaves behind, because validation checks databases that reach this
 * version either way.
 */
package app.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import ru.ixsanex.notes.database.AppDatabase_Impl;

public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * The generated database that receives each opened connection through onOpenDb.
     */
    public final AppDatabase_Impl database;

    /**
     * version is handed to Room's Delegate as the schema version this delegate describes.
     */
    public OpenHelperDelegate(AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Room calls this only for a newly created database; existing databases reach the same shape
     * through Migrations.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes_table` (`title` TEXT NOT NULL, `content` TEXT NOT NULL, `color` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `secure` INTEGER NOT NULL, `type` INTEGER NOT NULL, `attachments` TEXT, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`time_stamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders_table` (`title` TEXT NOT NULL, `content` TEXT NOT NULL, `color` INTEGER NOT NULL, `date` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `repeat_extensions` TEXT, `attachments` TEXT, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`time_stamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `labels_table` (`title` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`time_stamp`))");
        // Link rows are keyed by the pair (note_id, label_id), so a note holds a given label at
        // most once, and deleting the referenced note or label cascades to them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes_labels_table` (`note_id` INTEGER NOT NULL, `label_id` INTEGER NOT NULL, PRIMARY KEY(`note_id`, `label_id`), FOREIGN KEY(`note_id`) REFERENCES `notes_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`label_id`) REFERENCES `labels_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each index name and column set must equal the TableInfo.Index entries in
        // onValidateSchema, or validation fails.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_labels_table_note_id` ON `notes_labels_table` (`note_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_labels_table_label_id` ON `notes_labels_table` (`label_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders_labels_table` (`reminder_id` INTEGER NOT NULL, `label_id` INTEGER NOT NULL, PRIMARY KEY(`reminder_id`, `label_id`), FOREIGN KEY(`reminder_id`) REFERENCES `reminders_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`label_id`) REFERENCES `labels_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reminders_labels_table_reminder_id` ON `reminders_labels_table` (`reminder_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reminders_labels_table_label_id` ON `reminders_labels_table` (`label_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings_table` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // Room's bookkeeping table keeps one row with id 42 holding the schema identity hash,
        // which Room compares on later opens; INSERT OR REPLACE keeps it to that single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1551fc66cb837f214569117cc31f5b5')");
    }

    /**
     * Each block builds the expected TableInfo for one table, reads the real one with
     * TableInfo.read, and returns a failed result at the first mismatch, so later tables are not
     * checked after a failure.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        HashMap<String, TableInfo.Column> notesColumns = new HashMap<>(9);
        // Column arguments are the name, declared type, NOT NULL flag, position in the primary key
        // (0 means not part of it), default value and creation source.
        notesColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        notesColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        notesColumns.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        notesColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        notesColumns.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, 1));
        notesColumns.put("secure", new TableInfo.Column("secure", "INTEGER", true, 0, null, 1));
        notesColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        // attachments is the only nullable notes column, which matches its CREATE statement having
        // no NOT NULL.
        notesColumns.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, 1));
        // Primary key position 1, with no other column above 0, makes time_stamp the whole key.
        notesColumns.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 1, null, 1));
        // The empty sets state that notes_table should carry no foreign keys and no indices.
        HashSet<TableInfo.ForeignKey> notesForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> notesIndices = new HashSet<>(0);
        TableInfo notesInfo = new TableInfo(
                "notes_table", notesColumns, notesForeignKeys, notesIndices);
        TableInfo notesFound = TableInfo.read(_db, "notes_table");
        // TableInfo.equals compares name, columns, foreign keys and indices, so a migrated table
        // of a different shape fails here.
        if (!notesInfo.equals(notesFound)) {
            // The message includes both the expected and the found structure so the differing
            // column or key can be seen.
            return new RoomOpenHelper.ValidationResult(false, "notes_table(ru.ixsanex.notes.model.Note).\n Expected:\n" + notesInfo + "\n Found:\n" + notesFound);
        }

        HashMap<String, TableInfo.Column> remindersColumns = new HashMap<>(9);
        remindersColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        remindersColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        remindersColumns.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        remindersColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        remindersColumns.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
        remindersColumns.put("repeat", new TableInfo.Column("repeat", "INTEGER", true, 0, null, 1));
        // repeat_extensions and attachments are the two nullable reminder columns.
        remindersColumns.put("repeat_extensions", new TableInfo.Column("repeat_extensions", "TEXT", false, 0, null, 1));
        remindersColumns.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, 1));
        remindersColumns.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> remindersForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> remindersIndices = new HashSet<>(0);
        TableInfo remindersInfo = new TableInfo(
                "reminders_table", remindersColumns, remindersForeignKeys, remindersIndices);
        TableInfo remindersFound = TableInfo.read(_db, "reminders_table");
        if (!remindersInfo.equals(remindersFound)) {
            return new RoomOpenHelper.ValidationResult(false, "reminders_table(ru.ixsanex.notes.model.Reminder).\n Expected:\n" + remindersInfo + "\n Found:\n" + remindersFound);
        }

        HashMap<String, TableInfo.Column> labelsColumns = new HashMap<>(2);
        labelsColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        // time_stamp alone is the key here too; labels have no indices or foreign keys.
        labelsColumns.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> labelsForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> labelsIndices = new HashSet<>(0);
        TableInfo labelsInfo = new TableInfo(
                "labels_table", labelsColumns, labelsForeignKeys, labelsIndices);
        TableInfo labelsFound = TableInfo.read(_db, "labels_table");
        if (!labelsInfo.equals(labelsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "labels_table(ru.ixsanex.notes.model.label.Label).\n Expected:\n" + labelsInfo + "\n Found:\n" + labelsFound);
        }

        HashMap<String, TableInfo.Column> notesLabelsColumns = new HashMap<>(2);
        // Positions 1 and 2 make (note_id, label_id) the composite primary key, in that order.
        notesLabelsColumns.put("note_id", new TableInfo.Column("note_id", "INTEGER", true, 1, null, 1));
        notesLabelsColumns.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> notesLabelsForeignKeys = new HashSet<>(2);
        // ForeignKey arguments are the referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns, matching the CASCADE and NO ACTION clauses in
        // createAllTables.
        notesLabelsForeignKeys.add(new TableInfo.ForeignKey("notes_table", "CASCADE", "NO ACTION", Arrays.asList("note_id"), Arrays.asList("time_stamp")));
        notesLabelsForeignKeys.add(new TableInfo.ForeignKey("labels_table", "CASCADE", "NO ACTION", Arrays.asList("label_id"), Arrays.asList("time_stamp")));
        HashSet<TableInfo.Index> notesLabelsIndices = new HashSet<>(2);
        // Index arguments are the name, the unique flag (false here) and the columns.
        notesLabelsIndices.add(new TableInfo.Index("index_notes_labels_table_note_id", false, Arrays.asList("note_id")));
        notesLabelsIndices.add(new TableInfo.Index("index_notes_labels_table_label_id", false, Arrays.asList("label_id")));
        TableInfo notesLabelsInfo = new TableInfo(
                "notes_labels_table", notesLabelsColumns, notesLabelsForeignKeys, notesLabelsIndices);
        TableInfo notesLabelsFound = TableInfo.read(_db, "notes_labels_table");
        if (!notesLabelsInfo.equals(notesLabelsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "notes_labels_table(ru.ixsanex.notes.model.label.NoteLabel).\n Expected:\n" + notesLabelsInfo + "\n Found:\n" + notesLabelsFound);
        }

        HashMap<String, TableInfo.Column> remindersLabelsColumns = new HashMap<>(2);
        // Same layout as notes_labels_table, with reminder_id in place of note_id.
        remindersLabelsColumns.put("reminder_id", new TableInfo.Column("reminder_id", "INTEGER", true, 1, null, 1));
        remindersLabelsColumns.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> remindersLabelsForeignKeys = new HashSet<>(2);
        remindersLabelsForeignKeys.add(new TableInfo.ForeignKey("reminders_table", "CASCADE", "NO ACTION", Arrays.asList("reminder_id"), Arrays.asList("time_stamp")));
        remindersLabelsForeignKeys.add(new TableInfo.ForeignKey("labels_table", "CASCADE", "NO ACTION", Arrays.asList("label_id"), Arrays.asList("time_stamp")));
        HashSet<TableInfo.Index> remindersLabelsIndices = new HashSet<>(2);
        remindersLabelsIndices.add(new TableInfo.Index("index_reminders_labels_table_reminder_id", false, Arrays.asList("reminder_id")));
        remindersLabelsIndices.add(new TableInfo.Index("index_reminders_labels_table_label_id", false, Arrays.asList("label_id")));
        TableInfo remindersLabelsInfo = new TableInfo(
                "reminders_labels_table", remindersLabelsColumns, remindersLabelsForeignKeys, remindersLabelsIndices);
        TableInfo remindersLabelsFound = TableInfo.read(_db, "reminders_labels_table");
        if (!remindersLabelsInfo.equals(remindersLabelsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "reminders_labels_table(ru.ixsanex.notes.model.label.ReminderLabel).\n Expected:\n" + remindersLabelsInfo + "\n Found:\n" + remindersLabelsFound);
        }

        HashMap<String, TableInfo.Column> settingsColumns = new HashMap<>(2);
        // name is the single-column primary key, so each setting name has one row.
        settingsColumns.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        // value must be non-null here.
        settingsColumns.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> settingsForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> settingsIndices = new HashSet<>(0);
        TableInfo settingsInfo = new TableInfo(
                "settings_table", settingsColumns, settingsForeignKeys, settingsIndices);
        TableInfo settingsFound = TableInfo.read(_db, "settings_table");
        if (!settingsInfo.equals(settingsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "settings_table(ru.ixsanex.notes.model.Setting).\n Expected:\n" + settingsInfo + "\n Found:\n" + settingsFound);
        }
        // Reached only when all six tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Room calls this when it rebuilds the schema instead of migrating; room_master_table is not
     * dropped here.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `notes_table`");
        _db.execSQL("DROP TABLE IF EXISTS `reminders_table`");
        _db.execSQL("DROP TABLE IF EXISTS `labels_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notes_labels_table`");
        _db.execSQL("DROP TABLE IF EXISTS `reminders_labels_table`");
        _db.execSQL("DROP TABLE IF EXISTS `settings_table`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on each open, after whichever of creation or migration applied.
        database.onOpenDb(_db);
    }
}
