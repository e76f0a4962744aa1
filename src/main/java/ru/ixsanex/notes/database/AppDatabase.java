package ru.ixsanex.notes.database;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.database.NoteDao;
import app.database.Migrations;
import app.database.ReminderDao;
import app.database.SettingsDao;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Single database for the app; the three abstract accessors return the DAOs.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract SettingsDao settingsDao();
    public abstract ReminderDao reminderDao();

    public abstract NoteDao noteDao();

    public static AppDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static void closeDatabase() {
        Companion.destroyInstance();
    }

    public static void prepareForBackup() {
        Companion.prepareForBackup();
    }

    // Companion
    public static volatile AppDatabase instance;
    public static final AppDatabase.Companion Companion = new AppDatabase.Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
        // region public functions

        public final AppDatabase getInstance(Context context)
        {
            // Null context fails fast through the null-check helper before any locking.
            if (context == null)
            {
                Intrinsics.throwJavaNpe("context");
                throw null;
            }
            // Double-checked locking: the volatile read lets callers skip the lock once the
            // instance exists, and the second read inside the lock stops two threads from both
            // building a database.
            AppDatabase inst = instance;

            if (inst == null) {
                synchronized(this) {
                    inst = instance;

                    if (inst == null) {
                        // The application context is stored instead of the caller's context, so a
                        // short-lived activity is not held by the singleton.
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
                        inst = instance = buildDatabase(applicationContext);
                    }
                }
            }
            return inst;
        }

        /**
         * Makes the database file hold all its data (the write-ahead log checkpointed into it), so
         * that a byte copy of the file is a whole backup. The open instance stays open.
         */
        public final void prepareForBackup() {
            AppDatabase inst = instance;
            if (inst != null) {
                // The pragma runs when its cursor is first moved.
                android.database.Cursor checkpoint = inst.getOpenHelper().getWritableDatabase().query("PRAGMA wal_checkpoint(FULL)");
                checkpoint.moveToFirst();
                checkpoint.close();
            }
        }

        /**
         * Closes the open database (Room takes its close lock and stops the invalidation
         * tracker), then clears the singleton so the next getInstance builds afresh.
         */
        public final void destroyInstance() {
            RoomDatabase curInstanceV1 = instance;
            if ((curInstanceV1 != null) && curInstanceV1.isOpen()) {
                RoomDatabase curInstanceV2 = instance;
                if ((curInstanceV2 != null) && curInstanceV2.isOpen()) {
                    curInstanceV2.close();
                }
            }
            // Cleared even when the instance was not open, so a closed or never-opened database is
            // never handed out again.
            instance = null;
        }
        // endregion

        public final AppDatabase buildDatabase(Context context) {
            // The name is a constant, so this check only fails if the literal is edited to blank.
            if ("notes_database".trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            Migration[] migrations = {Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4};
            Set versions = new HashSet<>();
            for (int index = 0; index < migrations.length; index++) {
                Migration migration = migrations[index];
                // The collected start and end versions are not read afterwards.
                versions.add(migration.startVersion);
                versions.add(migration.endVersion);
            }
            for (int index = 0; index < migrations.length; index++) {
                Migration migration = migrations[index];
                // Migrations are indexed start version -> (end version -> migration); a second
                // migration with the same pair from start to end replaces the first and only logs
                // a warning.
                migrationContainer.addMigrations(migration);
            }
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();
            // Automatic mode uses write-ahead logging unless the device reports low RAM
            if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) {
                // Only AUTOMATIC is resolved here: WRITE_AHEAD_LOGGING unless the device reports
                // low RAM or the service is missing, in which case TRUNCATE.
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null && !activityManager.isLowRamDevice()) {
                    journalMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
                } else {
                    journalMode = RoomDatabase.JournalMode.TRUNCATE;
                }
            }
            DatabaseConfiguration configuration = new DatabaseConfiguration(context, "notes_database", factory, migrationContainer, null, false,
                    journalMode, ioExecutor, ioExecutor, false, true, false, null, null, null);
            // The generated implementation class is looked up by name
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // For a top-level class this yields "AppDatabase_Impl"; a nested class would get '_'
            // in place of '.', e.g. Outer.Inner -> Outer_Inner_Impl.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object created;
            try {
                created = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
            }
            RoomDatabase database = (RoomDatabase) created;
            // init builds the open helper (AppDatabase_Impl.createOpenHelper), turns on write-ahead
            // logging for that journal mode and takes the executors from the configuration.
            database.init(configuration);
            return (AppDatabase) database;
        }
    }

}
