package app.database;

import e.t.q.c_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import ru.ixsanex.notes.database.AppDatabase_Impl;

public class DatabaseCallback extends e.t.j_2.a {
    public final AppDatabase_Impl database;

    public DatabaseCallback(AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Creates the full current schema on a fresh database; IF NOT EXISTS makes each statement
     * harmless if the table or index is already there.
     */
    @Override
    public void a(e.v.a.b _db) {
        ((e.v.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `notes_table` (`title` TEXT NOT NULL, `content` TEXT NOT NULL, `color` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `secure` INTEGER NOT NULL, `type` INTEGER NOT NULL, `attachments` TEXT, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`time_stamp`))");
        e.v.a.f.a db = (e.v.a.f.a) _db;
        db.e.execSQL("CREATE TABLE IF NOT EXISTS `reminders_table` (`title` TEXT NOT NULL, `content` TEXT NOT NULL, `color` INTEGER NOT NULL, `date` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `repeat_extensions` TEXT, `attachments` TEXT, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`time_stamp`))");
        db.e.execSQL("CREATE TABLE IF NOT EXISTS `labels_table` (`title` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`time_stamp`))");
        // Deleting a note or a label cascades to its link rows, so links never outlive either
        // side.
        db.e.execSQL("CREATE TABLE IF NOT EXISTS `notes_labels_table` (`note_id` INTEGER NOT NULL, `label_id` INTEGER NOT NULL, PRIMARY KEY(`note_id`, `label_id`), FOREIGN KEY(`note_id`) REFERENCES `notes_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`label_id`) REFERENCES `labels_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.e.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_labels_table_note_id` ON `notes_labels_table` (`note_id`)");
        db.e.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_labels_table_label_id` ON `notes_labels_table` (`label_id`)");
        db.e.execSQL("CREATE TABLE IF NOT EXISTS `reminders_labels_table` (`reminder_id` INTEGER NOT NULL, `label_id` INTEGER NOT NULL, PRIMARY KEY(`reminder_id`, `label_id`), FOREIGN KEY(`reminder_id`) REFERENCES `reminders_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`label_id`) REFERENCES `labels_table`(`time_stamp`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.e.execSQL("CREATE INDEX IF NOT EXISTS `index_reminders_labels_table_reminder_id` ON `reminders_labels_table` (`reminder_id`)");
        db.e.execSQL("CREATE INDEX IF NOT EXISTS `index_reminders_labels_table_label_id` ON `reminders_labels_table` (`label_id`)");
        db.e.execSQL("CREATE TABLE IF NOT EXISTS `settings_table` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // The identity hash stored with id 42 must match the schema hash expected at open time; if
        // a table here changes, this hash and the checks below must change with it.
        db.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1551fc66cb837f214569117cc31f5b5')");
    }

    /**
     * Checks each table against the expected shape and returns a failing result with an
     * expected/found dump at the first mismatch; tables after it are not checked.
     */
    @Override
    public e.t.j_2.b b(e.v.a.b _db) {
        HashMap<String, c_2.a> notesColumns = new HashMap<>(9);
        // Arguments are name, type, not-null, position in the primary key (0 means not part of
        // it), default value, and a trailing flag that is the same for every column.
        notesColumns.put("title", new c_2.a("title", "TEXT", true, 0, null, 1));
        notesColumns.put("content", new c_2.a("content", "TEXT", true, 0, null, 1));
        notesColumns.put("color", new c_2.a("color", "INTEGER", true, 0, null, 1));
        notesColumns.put("date", new c_2.a("date", "INTEGER", true, 0, null, 1));
        notesColumns.put("pin", new c_2.a("pin", "INTEGER", true, 0, null, 1));
        notesColumns.put("secure", new c_2.a("secure", "INTEGER", true, 0, null, 1));
        notesColumns.put("type", new c_2.a("type", "INTEGER", true, 0, null, 1));
        notesColumns.put("attachments", new c_2.a("attachments", "TEXT", false, 0, null, 1));
        // time_stamp is the sole primary key, so two notes created with the same timestamp
        // collide.
        notesColumns.put("time_stamp", new c_2.a("time_stamp", "INTEGER", true, 1, null, 1));
        HashSet<c_2.b> notesForeignKeys = new HashSet<>(0);
        HashSet<c_2.d_2> notesIndices = new HashSet<>(0);
        c_2 notesInfo = new c_2(
                "notes_table", notesColumns, notesForeignKeys, notesIndices);
        c_2 notesFound = c_2.a(_db, "notes_table");
        // The comparison covers columns, foreign keys and indices, so a missing index or a changed
        // ON DELETE action fails validation even when the columns match.
        if (!notesInfo.equals(notesFound)) {
            return new e.t.j_2.b(false, "notes_table(ru.ixsanex.notes.model.Note).\n Expected:\n" + notesInfo + "\n Found:\n" + notesFound);
        }

        HashMap<String, c_2.a> remindersColumns = new HashMap<>(9);
        remindersColumns.put("title", new c_2.a("title", "TEXT", true, 0, null, 1));
        remindersColumns.put("content", new c_2.a("content", "TEXT", true, 0, null, 1));
        remindersColumns.put("color", new c_2.a("color", "INTEGER", true, 0, null, 1));
        remindersColumns.put("date", new c_2.a("date", "INTEGER", true, 0, null, 1));
        remindersColumns.put("completed", new c_2.a("completed", "INTEGER", true, 0, null, 1));
        remindersColumns.put("repeat", new c_2.a("repeat", "INTEGER", true, 0, null, 1));
        remindersColumns.put("repeat_extensions", new c_2.a("repeat_extensions", "TEXT", false, 0, null, 1));
        remindersColumns.put("attachments", new c_2.a("attachments", "TEXT", false, 0, null, 1));
        remindersColumns.put("time_stamp", new c_2.a("time_stamp", "INTEGER", true, 1, null, 1));
        HashSet<c_2.b> remindersForeignKeys = new HashSet<>(0);
        HashSet<c_2.d_2> remindersIndices = new HashSet<>(0);
        c_2 remindersInfo = new c_2(
                "reminders_table", remindersColumns, remindersForeignKeys, remindersIndices);
        c_2 remindersFound = c_2.a(_db, "reminders_table");
        if (!remindersInfo.equals(remindersFound)) {
            return new e.t.j_2.b(false, "reminders_table(ru.ixsanex.notes.model.Reminder).\n Expected:\n" + remindersInfo + "\n Found:\n" + remindersFound);
        }

        HashMap<String, c_2.a> labelsColumns = new HashMap<>(2);
        labelsColumns.put("title", new c_2.a("title", "TEXT", true, 0, null, 1));
        labelsColumns.put("time_stamp", new c_2.a("time_stamp", "INTEGER", true, 1, null, 1));
        HashSet<c_2.b> labelsForeignKeys = new HashSet<>(0);
        HashSet<c_2.d_2> labelsIndices = new HashSet<>(0);
        c_2 labelsInfo = new c_2(
                "labels_table", labelsColumns, labelsForeignKeys, labelsIndices);
        c_2 labelsFound = c_2.a(_db, "labels_table");
        if (!labelsInfo.equals(labelsFound)) {
            return new e.t.j_2.b(false, "labels_table(ru.ixsanex.notes.model.label.Label).\n Expected:\n" + labelsInfo + "\n Found:\n" + labelsFound);
        }

        HashMap<String, c_2.a> notesLabelsColumns = new HashMap<>(2);
        // note_id and label_id are positions 1 and 2 of a composite key, so one note can carry a
        // given label only once.
        notesLabelsColumns.put("note_id", new c_2.a("note_id", "INTEGER", true, 1, null, 1));
        notesLabelsColumns.put("label_id", new c_2.a("label_id", "INTEGER", true, 2, null, 1));
        HashSet<c_2.b> notesLabelsForeignKeys = new HashSet<>(2);
        // Arguments are referenced table, ON DELETE, ON UPDATE, local columns, referenced columns;
        // they must match the CREATE TABLE text in the create method exactly.
        notesLabelsForeignKeys.add(new c_2.b("notes_table", "CASCADE", "NO ACTION", Arrays.asList("note_id"), Arrays.asList("time_stamp")));
        notesLabelsForeignKeys.add(new c_2.b("labels_table", "CASCADE", "NO ACTION", Arrays.asList("label_id"), Arrays.asList("time_stamp")));
        HashSet<c_2.d_2> notesLabelsIndices = new HashSet<>(2);
        notesLabelsIndices.add(new c_2.d_2("index_notes_labels_table_note_id", false, Arrays.asList("note_id")));
        notesLabelsIndices.add(new c_2.d_2("index_notes_labels_table_label_id", false, Arrays.asList("label_id")));
        c_2 notesLabelsInfo = new c_2(
                "notes_labels_table", notesLabelsColumns, notesLabelsForeignKeys, notesLabelsIndices);
        c_2 notesLabelsFound = c_2.a(_db, "notes_labels_table");
        if (!notesLabelsInfo.equals(notesLabelsFound)) {
            return new e.t.j_2.b(false, "notes_labels_table(ru.ixsanex.notes.model.label.NoteLabel).\n Expected:\n" + notesLabelsInfo + "\n Found:\n" + notesLabelsFound);
        }

        HashMap<String, c_2.a> remindersLabelsColumns = new HashMap<>(2);
        remindersLabelsColumns.put("reminder_id", new c_2.a("reminder_id", "INTEGER", true, 1, null, 1));
        remindersLabelsColumns.put("label_id", new c_2.a("label_id", "INTEGER", true, 2, null, 1));
        HashSet<c_2.b> remindersLabelsForeignKeys = new HashSet<>(2);
        remindersLabelsForeignKeys.add(new c_2.b("reminders_table", "CASCADE", "NO ACTION", Arrays.asList("reminder_id"), Arrays.asList("time_stamp")));
        remindersLabelsForeignKeys.add(new c_2.b("labels_table", "CASCADE", "NO ACTION", Arrays.asList("label_id"), Arrays.asList("time_stamp")));
        HashSet<c_2.d_2> remindersLabelsIndices = new HashSet<>(2);
        remindersLabelsIndices.add(new c_2.d_2("index_reminders_labels_table_reminder_id", false, Arrays.asList("reminder_id")));
        remindersLabelsIndices.add(new c_2.d_2("index_reminders_labels_table_label_id", false, Arrays.asList("label_id")));
        c_2 remindersLabelsInfo = new c_2(
                "reminders_labels_table", remindersLabelsColumns, remindersLabelsForeignKeys, remindersLabelsIndices);
        c_2 remindersLabelsFound = c_2.a(_db, "reminders_labels_table");
        if (!remindersLabelsInfo.equals(remindersLabelsFound)) {
            return new e.t.j_2.b(false, "reminders_labels_table(ru.ixsanex.notes.model.label.ReminderLabel).\n Expected:\n" + remindersLabelsInfo + "\n Found:\n" + remindersLabelsFound);
        }

        HashMap<String, c_2.a> settingsColumns = new HashMap<>(2);
        // Settings are keyed by name, so each setting name holds one value.
        settingsColumns.put("name", new c_2.a("name", "TEXT", true, 1, null, 1));
        settingsColumns.put("value", new c_2.a("value", "TEXT", true, 0, null, 1));
        HashSet<c_2.b> settingsForeignKeys = new HashSet<>(0);
        HashSet<c_2.d_2> settingsIndices = new HashSet<>(0);
        c_2 settingsInfo = new c_2(
                "settings_table", settingsColumns, settingsForeignKeys, settingsIndices);
        c_2 settingsFound = c_2.a(_db, "settings_table");
        if (!settingsInfo.equals(settingsFound)) {
            return new e.t.j_2.b(false, "settings_table(ru.ixsanex.notes.model.Setting).\n Expected:\n" + settingsInfo + "\n Found:\n" + settingsFound);
        }
        // Reached only when every table matched.
        return new e.t.j_2.b(true, null);
    }
}
