/*
 * Robolectric tests for the search screen: each one seeds Room with notes and reminders on a
 * single-thread executor, opens SearchActivity, drives its views and then polls the main looper
 * until the adapter's list, the shown fragments or the database reach the expected state. Tests
 * insert their data before calling open(), so the screen's first search already sees it. After
 * every test, close() waits for the database to finish opening, closes it, clears the alarm
 * scheduler singleton and stops the executor, so the next test starts from a new database and
 * scheduler.
 */
package ru.ixsanex.notes.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.alarms.AlarmScheduler;
import app.colorpicker.ColorPickerDialog;
import app.model.ListItem;
import app.model.Note;
import app.model.Reminder;
import app.model.Setting;
import app.settings.pin.CipherKt;
import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog;
import ru.ixsanex.notes.reminder.viewer.ViewerReminderDialog;
import ru.ixsanex.notes.security.PasswordDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(context);
    /**
     * One thread runs every database call in submission order, so a test's inserts have finished
     * before the screen is opened.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Due time for every seeded reminder, a day ahead, so scheduling one sets a real alarm; the
     * alarm tests compare trigger times against this value.
     */
    private final long future = System.currentTimeMillis() + 86_400_000L;
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @After
    public void close() throws Exception {
        // The screen's first search may still be opening the database on the IO dispatcher, and
        // Room deadlocks when it is closed in the middle of that: the open is waited for first.
        io(() -> db.getOpenHelper().getWritableDatabase());
        AppDatabase.closeDatabase();
        resetScheduler();
        io.shutdownNow();
    }

    /** The scheduler keeps the first context it is given (maybe an earlier test's, with its alarms). */
    private static void resetScheduler() throws Exception {
        // Nulls the static singleton field by reflection so the next getInstance call builds a
        // scheduler from the current test's context.
        Field instance = AlarmScheduler.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Room refuses queries on the main thread, as the app runs them on its IO dispatcher. */
    private <T> T io(Callable<T> call) throws Exception {
        // get() blocks the test thread until the task has run and rethrows any failure wrapped in
        // an ExecutionException.
        return io.submit(call).get();
    }

    private void note(String title, String content, int color, boolean secure, long timeStamp) throws Exception {
        // The same timeStamp is passed twice; the tests later identify the note by it, as the
        // viewer's mTimeStamp argument.
        io(() -> { db.noteDao().insertNote(new Note(title, content, color, timeStamp, false, secure, 0, null, timeStamp)); return null; });
    }

    private void reminder(String title, int color, long timeStamp) throws Exception {
        // The last argument is the key that getReminder looks up, e.g. reminder(..., 5_000L) is
        // read back with getReminder(5_000L).
        io(() -> { db.reminderDao().insertReminder(new Reminder(title, "", color, future, false, 0, null, null, timeStamp)); return null; });
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper clock 20 ms and sleeping 10 ms of real time
        // so the background threads can finish: at most about 5 s of real waiting.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private void open() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Any item that is not a Note is cast to Reminder, so another ListItem type would throw
        // ClassCastException here.
        for (ListItem item : activity.adapter.getCurrentList()) {
            titles.add(item instanceof Note ? ((Note) item).title : ((Reminder) item).title);
        }
        return titles;
    }

    private void waitForTitles(String expected) throws InterruptedException {
        // Compares against List.toString, so expected values use the "[a, b]" form with comma and
        // space.
        waitFor(() -> titles().toString().equals(expected));
    }

    private View row(int position) throws InterruptedException {
        RecyclerView list = activity.binding.notesList;
        // A view holder exists only after layout has bound that position, so callers must not read
        // it straight after the list changes.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> test) {
        // Depth-first and pre-order: a matching parent wins over its children, and children are
        // searched in index order. Returns null when nothing matches, and callers use the result
        // directly.
        if (type.isInstance(view) && test.test(type.cast(view))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // Waits until a fragment of the type is attached, then returns the first one in the
        // manager's list.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void aQueryListsTheMatchingNotesAndRemindersHighlighted() throws Exception {
        note("Shopping", "buy MILK and bread", 1, false, 1_000L);
        note("Work", "write the report", 1, false, 2_000L);
        reminder("Milk run", 1, 3_000L);
        open();
        // With an empty query everything is listed.
        waitForTitles("[Shopping, Work, Milk run]");

        activity.binding.searchText.setText("milk");
        // "milk" matches "MILK" in the content and "Milk run" in the title, so the match ignores
        // case; Work drops out.
        waitForTitles("[Shopping, Milk run]");
        // The content view is the only one in the row carrying exactly one BackgroundColorSpan,
        // which marks the matched word.
        TextView marked = find(row(0), TextView.class, text -> text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class).length == 1);
        assertEquals("buy MILK and bread", marked.getText().toString());

        // The keyboard's search key drops the focus from the field (outside touch mode the window
        // hands it straight back to its first focusable view, this field).
        activity.binding.searchText.requestFocus();
        List<Boolean> focus = new ArrayList<>();
        activity.binding.searchText.setOnFocusChangeListener((view, hasFocus) -> focus.add(hasFocus));
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the first focus change is checked, the loss; the regain that may follow is ignored.
        assertFalse(focus.get(0));
    }

    @Test
    public void theColourFilterListsOnlyThatColourAndClearGoesBackToTheTextSearch() throws Exception {
        note("Amber note", "", 4, false, 1_000L);
        note("Red note", "", 1, false, 2_000L);
        reminder("Amber reminder", 4, 3_000L);
        open();
        waitForTitles("[Amber note, Red note, Amber reminder]");

        activity.binding.filterButton.performClick();
        // Runs the click's posted work so the picker dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        ((GridLayout) picker.findViewById(R.id.palette)).getChildAt(4).performClick();
        waitForTitles("[Amber note, Amber reminder]");
        // The asserts tie palette child 4 to colour value 4, named Amber in the hint.
        assertEquals("Colour: Amber", activity.binding.searchText.getHint().toString());
        assertEquals(View.VISIBLE, activity.binding.clearButton.getVisibility());

        // Coming back to the screen runs the colour search again.
        note("Amber later", "", 4, false, 4_000L);
        controller.pause().resume();
        // The note stamped 4 000 is listed before the reminder stamped 3 000: notes are listed
        // ahead of reminders.
        waitForTitles("[Amber note, Amber later, Amber reminder]");

        activity.binding.clearButton.performClick();
        // Clearing the filter goes back to the empty text query, so the red note is listed again.
        waitForTitles("[Amber note, Red note, Amber later, Amber reminder]");
        assertEquals(activity.getString(R.string.hint_search), activity.binding.searchText.getHint().toString());
        assertEquals(View.GONE, activity.binding.clearButton.getVisibility());
    }

    @Test
    public void tappedResultsOpenTheirViewersWithTheQuery() throws Exception {
        note("Plain", "a plan", 1, false, 1_000L);
        reminder("Plan trip", 2, 2_000L);
        open();
        activity.binding.searchText.setText("plan");
        waitForTitles("[Plain, Plan trip]");

        row(0).performClick();
        ViewerNoteDialog noteViewer = shown(ViewerNoteDialog.class);
        // The viewer receives the note's timestamp and the current query as its arguments.
        assertEquals(1_000L, noteViewer.requireArguments().getLong("mTimeStamp"));
        assertEquals("plan", noteViewer.requireArguments().getString("mSearch"));

        // The list row is still clickable while the note viewer is shown.
        row(1).performClick();
        ViewerReminderDialog reminderViewer = shown(ViewerReminderDialog.class);
        assertEquals(2_000L, reminderViewer.requireArguments().getLong("mTimeStamp"));
        assertEquals("plan", reminderViewer.requireArguments().getString("mSearch"));
    }

    @Test
    public void aSecuredNoteOpensOnlyAfterTheRightPin() throws Exception {
        String psk = Base64.encodeToString(new byte[16], Base64.DEFAULT);
        io(() -> {
            // Type "2" is the PIN protection; "key" holds the PIN and the note's content is
            // encrypted, both with the psk.
            db.settingsDao().insert(new Setting("security", "2"));
            db.settingsDao().insert(new Setting("psk", psk));
            db.settingsDao().insert(new Setting("key", CipherKt.encrypt(psk, "1234")));
            return null;
        });
        note("Secret", CipherKt.encrypt(psk, "hidden"), 1, true, 1_000L);
        open();
        waitForTitles("[Secret]");

        row(0).performClick();
        PasswordDialog unlock = shown(PasswordDialog.class);
        TextInputLayout field = unlock.getDialog().findViewById(R.id.edt_password);
        field.getEditText().setText("0000");
        unlock.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong PIN sets an error on the field and opens no viewer.
        assertNotNull(field.getError());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ViewerNoteDialog));

        field.getEditText().setText("1234");
        unlock.getDialog().findViewById(R.id.btn_ok).performClick();
        // The right PIN opens the viewer for the same note.
        assertEquals(1_000L, shown(ViewerNoteDialog.class).requireArguments().getLong("mTimeStamp"));
    }

    @Test
    public void theStatusIconSavesTheReminderAndCancelsOrSchedulesItsAlarm() throws Exception {
        reminder("Call mum", 1, 5_000L);
        // The scheduler must hold this test's context so its alarms are visible through the shadow
        // AlarmManager below.
        resetScheduler();
        AlarmScheduler.Companion.getInstance(context).scheduleReminder(io(() -> db.reminderDao().getReminder(5_000L)));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(future, alarms.getNextScheduledAlarm().triggerAtTime);
        open();
        waitForTitles("[Call mum]");

        // The first image view in the row is the reminder's status icon.
        find(row(0), AppCompatImageView.class, view -> true).performClick();
        // Advances the looper clock two seconds before polling the database for the saved flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> {
            try {
                return io(() -> db.reminderDao().getReminder(5_000L).completed);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Completing the reminder cancels its alarm.
        assertNull(alarms.getNextScheduledAlarm());

        find(row(0), AppCompatImageView.class, view -> true).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> {
            try {
                return !io(() -> db.reminderDao().getReminder(5_000L).completed);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Tapping again clears the flag and schedules the alarm at the same due time.
        assertEquals(future, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aSwipeOnAnEdgeStripGoesBack() {
        open();
        View strip = activity.binding.left;
        long down = SystemClock.uptimeMillis();
        // A rightward drag of 295 px over 40 ms, starting 5 px into the left strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 300, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 150, 305, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 300, 310, 0));
        assertTrue(activity.isFinishing());
    }
}
