package ru.ixsanex.notes.database;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import e.t.g_2;
import e.t.i_2;
import e.t.m;
import e.t.o;
import e.v.a.f.d_2;

import g.p.c.e_2;
import g.p.c.h_2;

import app.database.DatabaseCallback;
import app.database.EmptyMarker;
import app.database.Migrations;
import app.database.NoteDataSource;
import app.database.SettingsDao;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

/**
 * Single database for the app; the three abstract accessors return the DAOs, and each accessor
 * name differs from the type it returns, so go by the return type.
 */
public abstract class AppDatabase extends i_2 {
    public abstract SettingsDao reminderDao();
    public abstract NoteDataSource tagDao();

    public abstract EmptyMarker noteDao();

    // Companion
    public static volatile AppDatabase instance;
    public static final AppDatabase.Companion Companion = new AppDatabase.Companion(null);

    public static final class Companion {
        public Companion(e_2 marker) {
        }
        // region public functions

        public final AppDatabase getInstance(Context context)
        {
            // Null context fails fast through the null-check helper before any locking.
            if (context == null)
            {
                h_2.a("context");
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
                        AppDatabase.Companion companion = AppDatabase.Companion;
                        // The application context is stored instead of the caller's context, so a
                        // short-lived activity is not held by the singleton.
                        Context applicationContext = context.getApplicationContext();
                        h_2.a(applicationContext, "context.applicationContext");
                        inst = instance = companion.buildDatabase(applicationContext);
                    }
                }
            }
            return inst;
        }

        /**
         * Closes the open database under its write lock, so no other holder of that lock is
         * mid-operation while the helper closes, then clears the singleton so the next getInstance
         * builds afresh.
         */
        public final void destroyInstance() {
            i_2 curInstanceV1 = instance;
            if ((curInstanceV1 != null) && curInstanceV1.f()) {
                i_2 curInstanceV2 = instance;
                if ((curInstanceV2 != null) && curInstanceV2.f()) {
                    Lock wl = curInstanceV2.i.writeLock();
                    try {
                        wl.lock();
                        g_2 tracker = curInstanceV2.e_4;
                        e.t.h_2 client = tracker.k;
                        if (client != null) {
                            // compareAndSet makes the client's shutdown task run at most once even
                            // if destroyInstance races with itself.
                            if (client.i.compareAndSet(false, true)) {
                                client.g.execute(client.m);
                            }
                            tracker.k = null;
                        }
                        curInstanceV2.d.close();
                    }
                    finally {
                        wl.unlock();
                    }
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
            i_2.b journalMode = i_2.b.AUTOMATIC;
            i_2.c_2 migrationContainer = new i_2.c_2();
            e.t.p.a[] migrations = {Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4};
            Set versions = new HashSet<>();
            // The bound 3 must match the length of the migrations array; adding a migration
            // without raising both loop bounds silently drops it.
            for (int index = 0; index < 3; index++) {
                e.t.p.a migration = migrations[index];
                // The collected start and end versions are not read afterwards.
                versions.add(migration.a);
                versions.add(migration.b);
            }
            for (int index = 0; index < 3; index++) {
                e.t.p.a migration = migrations[index];
                int start = migration.a;
                int end = migration.b;
                // Migrations are indexed start version -> (end version -> migration); a second
                // migration with the same pair replaces the first and only logs a warning.
                TreeMap<Integer, e.t.p.a> targets = migrationContainer.a.get(start);
                if (targets == null) {
                    targets = new TreeMap<>();
                    migrationContainer.a.put(start, targets);
                }
                e.t.p.a existing = targets.get(end);
                if (existing != null) {
                    Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                }
                targets.put(end, migration);
            }
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = e.c.a.a.a.d;
            d_2 factory = new d_2();
            if (journalMode == null) {
                throw null;
            }
            // Automatic mode uses write-ahead logging unless the device reports low RAM
            if (journalMode == i_2.b.AUTOMATIC) {
                // Only AUTOMATIC is resolved here: WRITE_AHEAD_LOGGING unless the device reports
                // low RAM or the service is missing, in which case TRUNCATE.
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                if (activityManager != null && !activityManager.isLowRamDevice()) {
                    journalMode = i_2.b.WRITE_AHEAD_LOGGING;
                } else {
                    journalMode = i_2.b.TRUNCATE;
                }
            }
            e.t.a configuration = new e.t.a(context, "notes_database", factory, migrationContainer, null, false,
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
            i_2 database = (i_2) created;
            if (database == null) {
                throw null;
            }
            AppDatabase_Impl impl = (AppDatabase_Impl) database;
            // The 4 passed here is expected to match the schema version reached by the last
            // migration (3 -> 4); raising the schema means updating both.
            DatabaseCallback delegate = new DatabaseCallback(impl, 4);
            // The two hash strings identify the expected schema; they must stay in step with the
            // generated schema or opening the database fails validation.
            e.t.j_2 openHelperCallback = new e.t.j_2(configuration, delegate, "e1551fc66cb837f214569117cc31f5b5",
                    "e8f961eb7734fb94fd42f124d45853bf");
            Context configContext = configuration.b;
            String configName = configuration.c;
            if (configContext == null) {
                throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
            }
            e.v.a.c_2.b helperConfig = new e.v.a.c_2.b(configContext, configName, openHelperCallback);
            e.v.a.c_2 openHelper = configuration.a.a(helperConfig);
            // The open helper is attached before any use of database.d below, which would
            // otherwise be null.
            database.d = openHelper;
            if (openHelper instanceof m) {
                ((m) openHelper).f_4 = configuration;
            }
            boolean writeAheadLogging;
            if (configuration.g == i_2.b.WRITE_AHEAD_LOGGING) {
                writeAheadLogging = true;
            } else {
                writeAheadLogging = false;
            }
            // The helper's write-ahead setting and g_4 both come from the resolved journal mode,
            // so they always agree.
            database.d.a(writeAheadLogging);
            database.h = configuration.e;
            database.b_3 = configuration.h;
            Executor queryExecutor = configuration.i;
            database.c = new o(queryExecutor);
            database.f_4 = configuration.f;
            database.g_4 = writeAheadLogging;
            // Only when configuration.j is set is a client created, which destroyInstance later
            // shuts down.
            if (configuration.j) {
                g_2 tracker = database.e_4;
                Context trackerContext = configuration.b;
                String trackerName = configuration.c;
                Executor trackerExecutor = tracker.d.b_3;
                tracker.k = new e.t.h_2(trackerContext, trackerName, tracker, trackerExecutor);
            }
            h_2.a(database, "Room.databaseBuilder(app\u2026\n                .build()");
            return (AppDatabase) database;
        }
    }

}
