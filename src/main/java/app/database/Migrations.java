/*
 * Holds the Room schema steps from version 1 up to 4, chained by their from/to numbers, so a
 * version-1 database runs MIGRATION_1_2, then MIGRATION_2_3, then MIGRATION_3_4. The first step
 * splits tasks_table into notes and reminders by task_status. The second lowers every reminder
 * priority by one. The third rebuilds the tables with NOT NULL columns and time_stamp keys, adds
 * the label tables, and copies rows across. Each step's SQL assumes the tables left by the step
 * before it.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migrations {
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A null database throws a NullPointerException naming the parameter before any SQL
            // runs.
            if (database == null) {
                Intrinsics.throwJavaNpe("database");
                throw null;
            }
            // settings_table starts empty in this step; no older settings are copied into it.
            database.execSQL("CREATE TABLE settings_table (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    name TEXT NOT NULL,\n    value TEXT\n)");
            database.execSQL("CREATE TABLE notes_table (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    title TEXT,\n    content TEXT,\n    date LONG,\n    color_note INTEGER,\n    pin INTEGER,\n    type INTEGER,\n    time_stamp LONG\n)");
            database.execSQL("CREATE TABLE reminders_table (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    content TEXT,\n    date LONG,\n    priority INTEGER,\n    status INTEGER,\n    repeat INTEGER,\n    time_stamp LONG\n)");
            // Tasks whose status is neither '2' nor '3' become notes; pin and type start at 0 and
            // task_priority is stored as color_note.
            database.execSQL("INSERT INTO notes_table (title, content, date, color_note, pin, type, time_stamp)\nSELECT task_title, task_content, task_date_create, task_priority, 0, 0, task_time_stamp\nFROM tasks_table WHERE task_status != '2' AND task_status != '3'");
            // Status '2' tasks become reminders with status 0, and the next statement stores
            // status '3' tasks with status 1. Title and content are joined with one space, so
            // 'Buy' and 'milk' become 'Buy milk'.
            database.execSQL("INSERT INTO reminders_table (content, date, priority, status, repeat, time_stamp)\nSELECT task_title || ' ' || task_content, task_date_reminder, task_priority, 0, task_repeat, task_time_stamp\nFROM tasks_table WHERE task_status = '2'");
            database.execSQL("INSERT INTO reminders_table (content, date, priority, status, repeat, time_stamp)\nSELECT task_title || ' ' || task_content, task_date_reminder, task_priority, 1, task_repeat, task_time_stamp\nFROM tasks_table WHERE task_status = '3'");
            // Dropped only after all three copies, since each INSERT reads from it.
            database.execSQL("DROP TABLE tasks_table");
        }
    };
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (database == null) {
                Intrinsics.throwJavaNpe("database");
                throw null;
            }
            // Every reminder priority drops by one, for example 3 becomes 2.
            database.execSQL("UPDATE reminders_table SET priority = priority - 1");
        }
    };
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (database == null) {
                Intrinsics.throwJavaNpe("database");
                throw null;
            }
            // The old tables are renamed rather than dropped so their rows can be copied into the
            // new definitions below, which reuse the original names.
            database.execSQL("ALTER TABLE notes_table RENAME TO old_notes_table");
            database.execSQL("ALTER TABLE reminders_table RENAME TO old_reminders_table");
            database.execSQL("ALTER TABLE settings_table RENAME TO old_settings_table");
            // time_stamp is now the primary key, so the copied rows must have distinct time stamps
            // or the INSERT fails.
            database.execSQL("CREATE TABLE notes_table (\n    title TEXT NOT NULL DEFAULT '',\n    content TEXT NOT NULL DEFAULT '',\n    color INTEGER NOT NULL DEFAULT 0,\n    date INTEGER NOT NULL DEFAULT 0,\n    pin INTEGER NOT NULL DEFAULT 0,\n    secure INTEGER NOT NULL DEFAULT 0,\n    type INTEGER NOT NULL DEFAULT 0,\n    attachments TEXT,\n    time_stamp INTEGER NOT NULL DEFAULT 0,\n    PRIMARY KEY(time_stamp)\n)");
            database.execSQL("CREATE TABLE reminders_table (\n    title TEXT NOT NULL DEFAULT '',\n    content TEXT NOT NULL DEFAULT '',\n    color INTEGER NOT NULL DEFAULT 0,\n    date INTEGER NOT NULL DEFAULT 0,\n    completed INTEGER NOT NULL DEFAULT 0,\n    repeat INTEGER NOT NULL DEFAULT 0,\n    repeat_extensions TEXT,\n    attachments TEXT,\n    time_stamp INTEGER NOT NULL DEFAULT 0,\n    PRIMARY KEY(time_stamp)\n)");
            database.execSQL("CREATE TABLE settings_table (\n    name TEXT NOT NULL DEFAULT '',\n    value TEXT NOT NULL DEFAULT '',\n    PRIMARY KEY(name)\n)");
            database.execSQL("CREATE TABLE labels_table (\n    title TEXT NOT NULL,\n    time_stamp INTEGER NOT NULL,\n    PRIMARY KEY(time_stamp)\n)");
            // The link tables point at the time_stamp keys with ON DELETE CASCADE, so deleting a
            // note, reminder or label is declared to remove its link rows.
            database.execSQL("CREATE TABLE notes_labels_table (\n    note_id INTEGER NOT NULL,\n    label_id INTEGER NOT NULL,\n    PRIMARY KEY(note_id, label_id),\n    FOREIGN KEY(note_id) REFERENCES notes_table(time_stamp) ON UPDATE NO ACTION ON DELETE CASCADE, \n    FOREIGN KEY(label_id) REFERENCES labels_table(time_stamp) ON UPDATE NO ACTION ON DELETE CASCADE\n)");
            database.execSQL("CREATE TABLE reminders_labels_table (\n    reminder_id INTEGER NOT NULL,\n    label_id INTEGER NOT NULL,\n    PRIMARY KEY(reminder_id, label_id),\n    FOREIGN KEY(reminder_id) REFERENCES reminders_table(time_stamp) ON UPDATE NO ACTION ON DELETE CASCADE,\n    FOREIGN KEY(label_id) REFERENCES labels_table(time_stamp) ON UPDATE NO ACTION ON DELETE CASCADE\n)");
            // These index names and columns must equal the ones OpenHelperDelegate creates and
            // checks for the link tables.
            database.execSQL("CREATE INDEX index_notes_labels_table_label_id ON notes_labels_table (label_id)");
            database.execSQL("CREATE INDEX index_notes_labels_table_note_id ON notes_labels_table (note_id)");
            database.execSQL("CREATE INDEX index_reminders_labels_table_label_id ON reminders_labels_table (label_id)");
            database.execSQL("CREATE INDEX index_reminders_labels_table_reminder_id ON reminders_labels_table (reminder_id)");
            // color_note maps to color and the old type column maps to secure; the new type and
            // attachments columns take their defaults of 0 and NULL.
            database.execSQL("INSERT INTO notes_table (title, content, color, date, pin, secure, time_stamp)\nSELECT title, content, color_note, date, pin, type, time_stamp\nFROM old_notes_table");
            // Reminder priority becomes color and status becomes completed; title keeps its ''
            // default, so the joined text from the first step stays in content.
            database.execSQL("INSERT INTO reminders_table (content, color, date, completed, repeat, time_stamp)\nSELECT content, priority, date, status, repeat, time_stamp\nFROM old_reminders_table");
            // Only the 'psk' row carries over unchanged; other old names are copied only where
            // handled below.
            database.execSQL("INSERT INTO settings_table (name, value)\nSELECT name, value\nFROM old_settings_table WHERE name = 'psk'");
            // Renaming type_s to security in the old table first lets the next three statements
            // select on a single name.
            database.execSQL("UPDATE old_settings_table SET name = 'security' WHERE name = 'type_s'");
            // AND binds tighter than OR, so this copies security rows whose value is 0 or 2
            // unchanged.
            database.execSQL("INSERT INTO settings_table (name, value)\nSELECT name, value\nFROM old_settings_table WHERE name = 'security' AND value = 0 OR name = 'security' AND value = 2");
            // Values 1 and 3 swap: an old 1 is stored as 3 here, and the next statement stores an
            // old 3 as 1, while 0 and 2 stay as they were.
            database.execSQL("INSERT INTO settings_table (name, value)\nSELECT name, 3\nFROM old_settings_table WHERE name = 'security' AND value = 1");
            database.execSQL("INSERT INTO settings_table (name, value)\nSELECT name, 1\nFROM old_settings_table WHERE name = 'security' AND value = 3");
            // password rows are renamed to key and then copied with their value.
            database.execSQL("UPDATE old_settings_table SET name = 'key' WHERE name = 'password'");
            database.execSQL("INSERT INTO settings_table (name, value)\nSELECT name, value\nFROM old_settings_table WHERE name = 'key'");
            // The old tables are dropped only after every copy has read from them.
            database.execSQL("DROP TABLE old_notes_table");
            database.execSQL("DROP TABLE old_reminders_table");
            database.execSQL("DROP TABLE old_settings_table");
        }
    };
}
