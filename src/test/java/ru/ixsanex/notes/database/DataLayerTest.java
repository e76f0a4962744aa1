/*
 * Exercises the Room data layer directly on the app's database file under Robolectric. Each test
 * takes DAOs from AppDatabase.getInstance and runs queries and writes on one executor thread. Live
 * queries are read by observing them while the main looper runs. It covers note and reminder
 * writes, ordering and search, the settings table, the migration of a version-1 tasks table, the
 * JSON converters and equality of label link rows. The After hook closes the database and stops
 * the executor after each test.
 */
package ru.ixsanex.notes.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;


import app.attachment.AttachmentConverter;
import app.attachment.Contact;
import app.attachment.Document;
import app.database.NoteDao;
import app.database.ReminderDao;
import app.database.SettingsDao;
import app.label.NoteLabel;
import app.label.ReminderLabel;
import app.model.Note;
import app.model.Reminder;
import app.model.Setting;
import app.repeat.RepeatExtension;
import app.repeat.RepeatExtensionConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One thread runs submitted calls one at a time in order. Each io helper blocks on get(), so a
     * write has finished before the test's next line runs.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void close() {
        AppDatabase.closeDatabase();
        io.shutdownNow();
    }

    /** Room refuses queries on the main thread, as the app runs them on its IO dispatcher. */
    private <T> T io(Callable<T> call) throws Exception {
        // get() rethrows a failure inside the call wrapped in an ExecutionException, which fails
        // the test.
        return io.submit(call).get();
    }

    private void io(Runnable run) throws Exception {
        io.submit(run).get();
    }

    /**
     * Every delivered value is recorded, and each round runs the main looper, where LiveData
     * delivers. The newest value is returned once it meets the predicate, so earlier stale lists
     * are passed over. After 500 rounds of 10 ms sleeps it fails and lists every value seen.
     */
    private static <T> T await(LiveData<T> live, Predicate<T> done) throws InterruptedException {
        List<T> seen = new ArrayList<>();
        live.observeForever(seen::add);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!seen.isEmpty() && done.test(seen.get(seen.size() - 1))) {
                return seen.get(seen.size() - 1);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no matching value; seen " + seen);
    }

    private static Note note(String title, long edited, boolean pinned, long created) {
        // Every note gets colour 3, which is why notesByColorSorted(3) later returns both
        // remaining notes; edited is the date and created the time stamp used as key.
        return new Note(title, "text of " + title, 3, edited, pinned, false, 0, null, created);
    }

    private static Reminder reminder(String title, long date, boolean completed, int color, long created) {
        return new Reminder(title, "", color, date, completed, 0, null, null, created);
    }

    @Test
    public void freshDatabasePassesSchemaCheckAndKeepsNotes() throws Exception {
        NoteDao notes = AppDatabase.getInstance(context).noteDao();
        io(() -> notes.insertNote(note("old", 100, false, 1)));
        io(() -> notes.insertNote(note("new", 300, false, 2)));
        io(() -> notes.insertNote(note("pinned", 50, true, 3)));
        // Waits for three rows because the live list may first deliver a state from before the
        // last insert.
        List<Note> listed = await(notes.getAllNotes(), list -> list.size() == 3);
        // Pinned comes first despite the oldest edit (50); the others follow by edit time, new at
        // 300 before old at 100.
        assertEquals(Arrays.asList("pinned", "new", "old"), titles(listed));

        // Looks up by time stamp 1, the note inserted as old.
        Note changed = io(() -> notes.getNote(1));
        changed.title = "edited";
        io(() -> notes.updateNote(changed));
        assertEquals("edited", io(() -> notes.getNote(1)).title);

        io(() -> notes.deleteNote(2));
        assertNull(io(() -> notes.getNote(2)));
        assertEquals(Arrays.asList("pinned", "edited"), titles(await(notes.getAllNotes(), list -> list.size() == 2)));
        // Only the note titled edited contains "edit"; the pinned note's title and content do not.
        assertEquals(Arrays.asList("edited"), titles(io(() -> notes.notesFromSearch("edit"))));
        assertEquals(2, io(() -> notes.notesByColorSorted(3)).size());
    }

    @Test
    public void liveQuerySeesLaterWrite() throws Exception {
        NoteDao notes = AppDatabase.getInstance(context).noteDao();
        // Observes time stamp 7 before any such row exists.
        LiveData<Note> observed = notes.observeNote(7);
        // Waiting for the null first means the later non-null value must come from the change
        // after the insert.
        await(observed, n -> n == null);
        io(() -> notes.insertNote(note("late", 1, false, 7)));
        assertEquals("late", await(observed, n -> n != null).title);
    }

    @Test
    public void remindersAreInsertedUpdatedAndQueried() throws Exception {
        ReminderDao reminders = AppDatabase.getInstance(context).reminderDao();
        io(() -> reminders.insertReminder(reminder("call", 2000, false, 5, 1)));
        io(() -> reminders.insertReminder(reminder("done", 1000, true, 5, 2)));
        io(() -> reminders.insertReminder(reminder("buy", 3000, false, 6, 3)));
        Reminder call = io(() -> reminders.getReminder(1));
        call.completed = true;
        io(() -> reminders.updateReminder(call));
        assertTrue(io(() -> reminders.getReminder(1)).completed);

        // After call is marked done, buy is the only incomplete reminder of the three.
        assertEquals(Arrays.asList("buy"), reminderTitles(io(() -> reminders.getRemindersByCompleted(false))));
        // Colour 5 holds done (date 1000, time stamp 2) and call (date 2000, time stamp 1), and
        // the list comes back with done first.
        assertEquals(Arrays.asList("done", "call"), reminderTitles(io(() -> reminders.getRemindersByColor(5))));
        // "uy" appears only in the title buy.
        assertEquals(Arrays.asList("buy"), reminderTitles(io(() -> reminders.remindersFromSearch("uy"))));
        assertEquals(Integer.valueOf(3), await(reminders.getCount(), c -> c != null && c == 3));
    }

    @Test
    public void settingsAreStoredByName() throws Exception {
        SettingsDao settings = AppDatabase.getInstance(context).settingsDao();
        io(() -> settings.insert(new Setting("psk", "one")));
        // A second insert under the same name leaves its value, so a name clash replaces the row
        // rather than failing.
        io(() -> settings.insert(new Setting("psk", "two")));
        assertEquals("two", io(() -> settings.getValue("psk")));
        // The note DAO's getPassword reads the same psk row.
        assertEquals("two", io(() -> AppDatabase.getInstance(context).noteDao().getPassword()));
        assertNull(io(() -> settings.getValue("key")));
    }

    @Test
    public void migrationsFromVersionOneKeepTheRows() throws Exception {
        // Builds a version-1 file by hand under the name the app's database uses, so getInstance
        // must migrate it on opening.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("notes_database"), null);
        old.execSQL("CREATE TABLE tasks_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_title TEXT, task_content TEXT,"
                + " task_date_create LONG, task_date_reminder LONG, task_priority INTEGER, task_status INTEGER,"
                + " task_repeat INTEGER, task_time_stamp LONG)");
        // Status 0 and no reminder date, so this row is expected back as a note.
        old.execSQL("INSERT INTO tasks_table VALUES (1, 'Shop', 'milk', 10, 0, 2, 0, 0, 100)");
        // Reminder date 5000 and status 2, expected back as an open reminder.
        old.execSQL("INSERT INTO tasks_table VALUES (2, 'Call', 'mum', 11, 5000, 3, 2, 1, 200)");
        // Status 3, expected back as a completed reminder.
        old.execSQL("INSERT INTO tasks_table VALUES (3, 'Paid', 'rent', 12, 6000, 1, 3, 0, 300)");
        old.setVersion(1);
        old.close();

        AppDatabase db = AppDatabase.getInstance(context);
        // The task's time stamp 100 becomes the note's lookup key, and priority 2 comes back as
        // colour 2.
        Note shop = io(() -> db.noteDao().getNote(100));
        assertEquals("milk", shop.content);
        assertEquals(2, shop.color);
        Reminder call = io(() -> db.reminderDao().getReminder(200));
        // Title and content are joined with a space, and priority 3 comes back as colour 2.
        assertEquals("Call mum", call.content);
        assertEquals(2, call.color);
        assertEquals(5000, call.date);
        assertTrue(io(() -> db.reminderDao().getReminder(300)).completed);
        Cursor version = db.getOpenHelper().getReadableDatabase().query("PRAGMA user_version");
        version.moveToFirst();
        assertEquals(4, version.getInt(0));
        version.close();
    }

    @Test
    public void convertersRoundTripAndRejectBadJson() {
        AttachmentConverter attachments = new AttachmentConverter();
        List<?> both = Arrays.asList(new Contact("Ann", "123"), new Document("plan", "content://plan"));
        // The raw List cast lets the mixed list of a contact and a document go through toJson; it
        // must come back equal.
        assertEquals(both, attachments.fromJson(attachments.toJson((List) both)));
        // One entry lacking a type makes the whole result null, as does text that is not JSON.
        assertNull(attachments.fromJson("[{\"title\":\"no type\"}]"));
        assertNull(attachments.fromJson("not json"));
        // An entry with an unknown type number is dropped, giving an empty list rather than null.
        assertEquals(0, attachments.fromJson("[{\"type\":9}]").size());

        RepeatExtensionConverter repeat = new RepeatExtensionConverter();
        RepeatExtension weekly = new RepeatExtension(2, true, false, false, true, false, false, true, 15, 3);
        assertEquals(weekly, repeat.fromJson(repeat.toJson(weekly)));
        // An object carrying only one field is rejected as null.
        assertNull(repeat.fromJson("{\"every\":2}"));
    }

    @Test
    public void labelLinksAreEqualByTheirIds() {
        NoteLabel note = new NoteLabel(), sameNote = new NoteLabel();
        // Chained assignment gives both links the same ids: note 4, label 2.
        note.noteId = sameNote.noteId = 4;
        note.labelId = sameNote.labelId = 2;
        assertEquals(note, sameNote);
        // Checked in both directions against a link with unset ids, so equals must hold up
        // whichever side is unset.
        assertNotEquals(note, new NoteLabel());
        assertNotEquals(new NoteLabel(), note);
        ReminderLabel reminder = new ReminderLabel(), sameReminder = new ReminderLabel();
        reminder.reminderId = sameReminder.reminderId = 5;
        reminder.labelId = sameReminder.labelId = 3;
        assertEquals(reminder, sameReminder);
        assertNotEquals(reminder, new ReminderLabel());
        assertNotEquals(new ReminderLabel(), reminder);
    }

    private static List<String> titles(List<Note> notes) {
        List<String> out = new ArrayList<>();
        for (Note n : notes) out.add(n.title);
        return out;
    }

    private static List<String> reminderTitles(List<Reminder> reminders) {
        List<String> out = new ArrayList<>();
        for (Reminder r : reminders) out.add(r.title);
        return out;
    }
}
