/*
 * Concrete database class that AppDatabase.buildDatabase loads by name and then passes to init.
 * During init Room asks it for the open helper and the invalidation tracker. Each DAO accessor
 * creates one DAO per database object on first use and returns that same object afterwards.
 * clearAllTables wipes every table in one transaction. onOpenDb records the opened connection,
 * enables foreign keys and starts the tracker.
 */
package ru.ixsanex.notes.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.OpenHelperDelegate;
import app.database.NoteDao;
import app.database.NoteDaoImpl;
import app.database.ReminderDao;
import app.database.ReminderDaoImpl;
import app.database.SettingsDao;
import app.database.SettingsDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so the unlocked first check in each accessor only sees a DAO once it is fully
     * constructed.
     */
    public volatile NoteDao noteDao;
    public volatile ReminderDao reminderDao;
    public volatile SettingsDao settingsDao;

    @Override
    public NoteDao noteDao() {
        if (this.noteDao != null) {
            return this.noteDao;
        } else {
            // Double-checked locking: two threads that both see null meet here, and only the first
            // creates the DAO, so both get the same instance.
            synchronized(this) {
                if (this.noteDao == null) {
                    this.noteDao = new NoteDaoImpl(this);
                }
                return this.noteDao;
            }
        }
    }

    @Override
    public ReminderDao reminderDao() {
        if (this.reminderDao != null) {
            return this.reminderDao;
        } else {
            synchronized(this) {
                if (this.reminderDao == null) {
                    this.reminderDao = new ReminderDaoImpl(this);
                }
                return this.reminderDao;
            }
        }
    }

    @Override
    public SettingsDao settingsDao() {
        if (this.settingsDao != null) {
            return this.settingsDao;
        } else {
            synchronized(this) {
                if (this.settingsDao == null) {
                    this.settingsDao = new SettingsDaoImpl(this);
                }
                return this.settingsDao;
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 4 is the schema version the helper opens or upgrades to.
        OpenHelperDelegate delegate = new OpenHelperDelegate(this, 4);
        // RoomOpenHelper wraps the delegate as the SQLite open callback and compares these two
        // identity strings with the one stored in the file on open.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, delegate, "e1551fc66cb837f214569117cc31f5b5",
                "e8f961eb7734fb94fd42f124d45853bf");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelperCallback).build();
        // The factory comes from the configuration, which buildDatabase sets to
        // FrameworkSQLiteOpenHelperFactory.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only tables named here can trigger observer notifications, so a new table must be added
        // to this list.
        return new InvalidationTracker(this, "notes_table", "reminders_table", "labels_table",
                "notes_labels_table", "reminders_labels_table", "settings_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, so callers must run this on a background
        // executor.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign key checks to commit lets the deletes run in any order without an
            // intermediate violation failing the transaction.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : new String[] {"notes_labels_table", "reminders_labels_table", "notes_table",
                    "reminders_table", "labels_table", "settings_table"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, for example because a DELETE threw,
            // ending the transaction rolls back every delete.
            super.endTransaction();
        }
    }

    /** What Room's generated onOpen does: keep the database, turn foreign keys on, start the tracker. */
    public void onOpenDb(SupportSQLiteDatabase db) {
        mDatabase = db;
        // SQLite keeps foreign keys off per connection by default, so they must be enabled on
        // every open.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection; it runs after mDatabase is set.
        internalInitInvalidationTracker(db);
    }
}
