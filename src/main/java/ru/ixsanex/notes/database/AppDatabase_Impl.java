package ru.ixsanex.notes.database;

import app.database.EmptyMarker;
import app.database.NoteDaoImpl;
import app.database.NoteDataSource;
import app.database.ReminderDaoImpl;
import app.database.SettingsDao;
import app.database.SettingsDaoImpl;

/**
 * Each DAO is created lazily once per database, using volatile fields plus double-checked locking
 * on this instance.
 */
public final class AppDatabase_Impl extends AppDatabase {

    public volatile EmptyMarker emptyMarker;
    public volatile NoteDataSource noteDataSource;
    public volatile SettingsDao settingsDao;

    @Override
    public EmptyMarker noteDao() {
        if (this.emptyMarker != null) {
            return this.emptyMarker;
        } else {
            synchronized(this) {
                if (this.emptyMarker == null) {
                    // The field named emptyMarker holds a NoteDaoImpl; the field names do not
                    // match the implementation types.
                    this.emptyMarker = new NoteDaoImpl(this);
                }
                return this.emptyMarker;
            }
        }
    }

    @Override
    public NoteDataSource tagDao() {
        if (this.noteDataSource != null) {
            return this.noteDataSource;
        } else {
            synchronized(this) {
                if (this.noteDataSource == null) {
                    // tagDao returns a ReminderDaoImpl; callers depend on the declared
                    // NoteDataSource type, not on the name.
                    this.noteDataSource = new ReminderDaoImpl(this);
                }
                return this.noteDataSource;
            }
        }
    }

    @Override
    public SettingsDao reminderDao() {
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
}
