/*
 * Exercises the reminders feature under Robolectric: the list page, the editor and viewer dialogs,
 * the alarm scheduler, the alarm receiver and the boot handler. Tests store reminders through the
 * DAO on one background thread, drive the UI or send broadcasts, then poll the main looper with
 * waitFor until the database, the shadow alarm manager or the shadow notification manager reaches
 * the expected state. Helpers build the main activity (recorded so teardown can destroy it), show
 * a dialog fragment and return its data binding, and reduce list contents or scheduled alarms to
 * plain lists that can be compared. Teardown order matters: screens are destroyed before the
 * database singleton closes, and the scheduler singleton is reset before and after each test.
 */
package ru.ixsanex.notes.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import app.alarms.AlarmScheduler;
import app.colorpicker.ColorPickerDialog;
import app.database.ReminderDao;
import app.model.Header;
import app.model.ListItem;
import app.model.Reminder;
import app.notes.databinding.ReminderViewerBindingImpl;
import app.notes.databinding.ReminderEditorBindingImpl;
import app.notes.databinding.ReminderListBindingImpl;
import app.notes.ui.ReminderViewHolder;
import ru.ixsanex.notes.App;
import ru.ixsanex.notes.MainActivity;
import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;
import ru.ixsanex.notes.reminder.alarm.AlarmReceiver;
import ru.ixsanex.notes.reminder.editor.EditorReminderDialog;
import ru.ixsanex.notes.reminder.viewer.DeleteReminderDialog;
import ru.ixsanex.notes.reminder.viewer.ViewerReminderDialog;
import ru.ixsanex.notes.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Fixed millisecond spans: DAY is 86,400,000 ms, which is not a calendar day across a
     * daylight-saving change, so checks that need calendar arithmetic use plus instead.
     */
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * DAO from the database singleton for this test's application; close() shuts that database
     * after the screens are gone.
     */
    private final ReminderDao dao = AppDatabase.getInstance(app).reminderDao();
    /**
     * The shadow records every alarm set through the real AlarmManager, so tests can read trigger
     * times and fire alarms by hand.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * One thread runs all DAO calls off the main thread, in the order they are submitted; close()
     * shuts it down.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Captured once when the test instance is built; checks against wall time after a real wait
     * read System.currentTimeMillis again.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Each add raises this by 10 before use, so stored reminders get keys 1010, 1020, 1030 and so
     * on, which find then looks up.
     */
    private long stamp = 1000;

    /**
     * Every activity built by host, so teardown can destroy each one.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @After
    public void close() throws Exception {
        // The pages' live queries must stop before the database closes under them.
        for (ActivityController<MainActivity> screen : screens) screen.pause().stop().destroy();
        // Runs the main-looper work left by destroying the screens, then pauses briefly before the
        // database singleton is closed.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        AppDatabase.closeDatabase();
        // Interrupts any DAO task still queued or running on the test's executor.
        io.shutdownNow();
    }

    /**
     * Annotated both ways so the cached scheduler is cleared before a test starts and again after
     * it ends.
     */
    @Before
    @After
    public void forgetTheScheduler() throws Exception {
        // The scheduler keeps the first context it is given; each test (of any class) has its own application.
        Field instance = AlarmScheduler.class.getDeclaredField("INSTANCE");
        // The field is private and static, so access is opened by reflection and set with a null
        // target; the next getInstance then builds a scheduler with the current application.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A polled condition that may throw, so lambdas can call io or find, which throw checked
     * exceptions.
     */
    interface Check {
        boolean done() throws Exception;
    }

    /** Runs the main looper (and its clock) until the background work of the app has landed. */
    private static void waitFor(Check check) throws Exception {
        // Up to 300 rounds, each advancing the main looper's clock by 20 ms (running any delayed
        // main-thread task that falls due) and sleeping 10 ms of real time so background threads
        // can progress; about 6 s of looper time before it gives up.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (check.done()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private <T> T io(Callable<T> call) throws Exception {
        // Blocks until the task ends, so the caller gets the value or an ExecutionException
        // wrapping the DAO's failure.
        return io.submit(call).get();
    }

    /** A stored reminder. */
    private Reminder add(String title, long date, boolean completed, int repeat) throws Exception {
        // Content is "about " plus the title, which the viewer test reads back; the key comes from
        // the rising stamp so no two stored reminders share one.
        Reminder reminder = new Reminder(title, "about " + title, 0, date, completed, repeat, null, null, stamp += 10);
        // Waits for the insert, so the row exists before add returns; add never schedules an
        // alarm, which later tests rely on when they count alarms.
        io(() -> {
            dao.insertReminder(reminder);
            return null;
        });
        return reminder;
    }

    private Reminder find(long timeStamp) throws Exception {
        // Returns null once the row is gone, which the delete check waits for.
        return io(() -> dao.getReminder(timeStamp));
    }

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        // Collects the trigger time of each pending alarm in the shadow manager; an empty list
        // means none is set.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        // Sorted ascending so comparisons do not depend on the order alarms were scheduled.
        times.sort(null);
        return times;
    }

    private static long plus(long date, int field, int amount) {
        // Calendar arithmetic in the default time zone: adding one DATE keeps the wall-clock time,
        // so a 9:00 date stays 9:00 the next day even across a clock change.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /** The main screen, which holds the reminders page and shows its dialogs and Snackbars. */
    private ActivityController<MainActivity> host() {
        // setup runs create, start and resume; the controller is kept so close() can destroy it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        return controller;
    }

    private static <T extends ViewDataBinding> T show(DialogFragment dialog, FragmentManager manager) throws Exception {
        // Showing is posted, so the dialog is polled for until it exists and is showing.
        dialog.show(manager, "dialog");
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        // The AlertDialog's custom frame holds the fragment's layout; its first child is the
        // data-bound root, so getBinding returns the generated binding.
        ViewGroup custom = dialog.getDialog().findViewById(androidx.appcompat.R.id.custom);
        return DataBindingUtil.getBinding(custom.getChildAt(0));
    }

    private static List<String> rows(List<ListItem> items) {
        List<String> rows = new ArrayList<>();
        for (ListItem item : items) {
            // Headers become their type label and every other item is cast to Reminder and reduced
            // to its title.
            rows.add(item instanceof Header ? ((Header) item).type : ((Reminder) item).title);
        }
        return rows;
    }

    /**
     * Checks grouping into headed sections, the status icon toggling completion and alarms, grid
     * and list layouts, refresh, opening the viewer and regrouping after an update broadcast.
     */
    @Test
    public void pageGroupsRemindersAndTheStatusIconCompletesAndReopensThem() throws Exception {
        // Auto backup with a target URI is turned on so the page's first list load sends the
        // backup broadcast checked below.
        App.getSettings().edit().putBoolean("backup_auto", true).putString("backup_auto_uri", "content://backup").apply();
        add("Overdue one", now - HOUR, false, 0);
        // Noon tomorrow lands in the Tomorrow group whatever the time of day the test runs.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DATE, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        Reminder tomorrow = add("Tomorrow one", noon.getTimeInMillis(), false, 0);
        add("Done one", now - DAY, true, 0);
        ActivityController<MainActivity> controller = host();
        MainActivity activity = controller.get();
        // The pager tags its pages "android:switcher:<pager id>:<position>"; position 1 holds the
        // reminders page.
        ReminderFragment page = (ReminderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        activity.showPage(1);
        // Six rows: three headers and three reminders.
        waitFor(() -> page.adapter.getItemCount() == 6);
        assertEquals(Arrays.asList("Overdue", "Overdue one", "Tomorrow", "Tomorrow one", "Completed", "Done one"),
                rows(page.adapter.getCurrentList()));
        ReminderListBindingImpl binding = DataBindingUtil.getBinding(page.requireView());
        assertEquals(View.GONE, binding.progressBar.getVisibility());
        assertEquals(View.GONE, binding.emptyLayout.getVisibility());

        // While auto backup is on, a list change asks BackupAuto to copy the database.
        Intent backup = shadowOf(app).getBroadcastIntents().stream().filter(intent -> intent.getComponent() != null).findFirst().get();
        assertEquals("ru.ixsanex.notes.backup.BackupAuto", backup.getComponent().getClassName());
        assertEquals("content://backup", backup.getStringExtra("uri"));

        // The pending status icon shows on a white card and differs from the done one.
        int pending = ImageIO.read(app.getResources().openRawResource(R.drawable.ic_color_circle)).getRGB(24, 24);
        assertEquals(0xFF, pending >>> 24);
        assertNotEquals(0xFFFFFFFF, pending);
        assertNotEquals(ImageIO.read(app.getResources().openRawResource(R.drawable.ic_color_check)).getRGB(24, 24), pending);

        // The status icon marks a pending reminder done (its alarm goes) and a done one pending again.
        AlarmScheduler.Companion.getInstance(app).scheduleReminder(tomorrow);
        ((ReminderViewHolder) binding.rvReminder.findViewHolderForAdapterPosition(3)).binding.iconView.performClick();
        // Five rows: with its only card completed the Tomorrow header disappears, and the card
        // moves under Completed after Done one.
        waitFor(() -> find(tomorrow.timeStamp).completed && page.adapter.getItemCount() == 5);
        assertTrue(alarmTimes().isEmpty());
        assertEquals(Arrays.asList("Overdue", "Overdue one", "Completed", "Done one", "Tomorrow one"),
                rows(page.adapter.getCurrentList()));
        binding.rvReminder.scrollToPosition(4); // below the main screen's fold
        shadowOf(Looper.getMainLooper()).idle();
        ((ReminderViewHolder) binding.rvReminder.findViewHolderForAdapterPosition(4)).binding.iconView.performClick();
        waitFor(() -> !find(tomorrow.timeStamp).completed);
        // Reopening schedules the alarm again at the reminder's own date.
        assertEquals(Arrays.asList(tomorrow.date), alarmTimes());

        // Grid and list, pull to refresh, and a tapped card opens the viewer.
        page.setGridLayout(true);
        assertEquals(2, ((StaggeredGridLayoutManager) binding.rvReminder.getLayoutManager()).getSpanCount());
        // Lets the layout pass run so view holders have their measured widths.
        shadowOf(Looper.getMainLooper()).idle();
        View header = binding.rvReminder.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(header.getWidth() > binding.rvReminder.getWidth() / 2); // a header spans both columns
        page.setGridLayout(false);
        assertEquals(1, ((StaggeredGridLayoutManager) binding.rvReminder.getLayoutManager()).getSpanCount());
        // Refreshing is set by hand and the listener is called directly; the wait ends when the
        // listener clears it.
        binding.refreshReminder.setRefreshing(true);
        new ReminderFragment.RefreshListener(binding, page, dao).onRefresh();
        waitFor(() -> !binding.refreshReminder.isRefreshing());
        // Position 1 is the Overdue one card; tapping it adds a viewer dialog to the activity.
        binding.rvReminder.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof ViewerReminderDialog));

        // Leaving the page twice must not unregister the update receiver twice; a fired alarm
        // regroups the list once the page is back.
        controller.pause().resume().pause().resume();
        // A reminder 1.5 s ahead first appears under a Today header at rows 2 and 3.
        Reminder soon = add("Soon", System.currentTimeMillis() + 1500, false, 0);
        waitFor(() -> rows(page.adapter.getCurrentList()).subList(2, 4).equals(Arrays.asList("Today", "Soon")));
        // Waits until its date is at least 100 ms past, so it now counts as overdue.
        Thread.sleep(Math.max(0, soon.date - System.currentTimeMillis() + 100));
        // The same update action an alarm firing broadcasts; the list regroups with Soon moved
        // under Overdue.
        app.sendBroadcast(new Intent("ru.ixsanex.notes.UPDATE_REMINDER"));
        waitFor(() -> rows(page.adapter.getCurrentList()).subList(0, 4).equals(Arrays.asList("Overdue", "Overdue one", "Soon", "Tomorrow")));
    }

    /**
     * Checks that a new reminder defaults to about an hour ahead on a whole minute, that undo and
     * redo step through title edits, and that saving stores, schedules and closes.
     */
    @Test
    public void editorSavesANewReminderAnHourAheadWithUndoRedoAndSchedulesIt() throws Exception {
        App.getSettings().edit().putBoolean("spell_check", true).apply();
        MainActivity activity = host().get();
        EditorReminderDialog editor = EditorReminderDialog.newInstance(null);
        ReminderEditorBindingImpl binding = show(editor, activity.getSupportFragmentManager());
        assertEquals(147457, binding.contentInput.getInputType());
        // The fields are labelled and the white colour button has an outline on the white dialog.
        assertEquals(activity.getString(R.string.hint_title), binding.titleLayout.getHint().toString());
        assertEquals(activity.getString(R.string.hint_content), binding.contentLayout.getHint().toString());
        assertNotNull(binding.colorButton.getForeground());

        binding.titleInput.setText("Call the bank");
        // The append is a separate edit, so one undo removes only " today".
        binding.titleInput.getText().append(" today");
        assertTrue(binding.undoButton.isEnabled());
        binding.undoButton.performClick();
        assertEquals("Call the bank", binding.titleInput.getText().toString());
        assertTrue(binding.redoButton.isEnabled());
        binding.redoButton.performClick();
        assertEquals("Call the bank today", binding.titleInput.getText().toString());

        binding.saveButton.performClick();
        // Waits for both the stored row and its alarm, which the save writes in the background.
        waitFor(() -> io(dao::getAllReminders).size() == 1 && !alarmTimes().isEmpty());
        Reminder saved = io(dao::getAllReminders).get(0);
        assertEquals("Call the bank today", saved.title);
        // No seconds or milliseconds: the remainder of the date modulo one minute is zero.
        assertEquals(0, saved.date % 60_000);
        // Within one minute of now plus an hour, allowing for the truncation to a whole minute.
        assertTrue(Math.abs(saved.date - (now + HOUR)) < 60_000);
        assertEquals(Arrays.asList(saved.date), alarmTimes());
        // The toast text is passed as the failure message so a mismatch shows what was displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The reminder will go off in "));
        assertFalse(editor.isAdded());
    }

    /**
     * Checks that a past date is refused with a toast and that picked date, time, repeat and
     * colour are saved onto an existing reminder.
     */
    @Test
    public void editorRefusesAPastDateAndUpdatesAnExistingReminderWithThePickedValues() throws Exception {
        // Completed and an hour in the past, so saving it unchanged must be refused.
        Reminder old = add("Dentist", now - HOUR, true, 0);
        MainActivity activity = host().get();
        EditorReminderDialog editor = EditorReminderDialog.newInstance(old.timeStamp);
        ReminderEditorBindingImpl binding = show(editor, activity.getSupportFragmentManager());
        // The existing reminder loads asynchronously into the fields.
        waitFor(() -> binding.titleInput.getText().toString().equals("Dentist"));
        assertEquals(671745, binding.contentInput.getInputType());
        // Counting toasts shows the refused save produced exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        binding.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.error_date), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the editor open.
        assertTrue(editor.getDialog().isShowing());

        // Three days from now, picked through the date dialog below.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        binding.dateChip.getRoot().performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker hands the picked date to the editor.
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        binding.timeChip.getRoot().performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        binding.repeatChip.getRoot().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        binding.colorButton.performClick();
        ColorPickerDialog colors = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((GridLayout) colors.findViewById(R.id.palette)).getChildAt(5).performClick();
        assertEquals("Yellow", binding.colorButton.getTooltipText());

        binding.saveButton.performClick();
        // Waits for the update and the new alarm, both written in the background.
        waitFor(() -> find(old.timeStamp).repeat == 2 && !alarmTimes().isEmpty());
        Reminder saved = find(old.timeStamp);
        // A saved future date reopens the completed reminder.
        assertFalse(saved.completed);
        assertEquals(5, saved.color);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(saved.date);
        // Same day of year as picked, 9:30 exactly, with seconds cleared.
        assertEquals(Arrays.asList(day.get(Calendar.DAY_OF_YEAR), 9, 30, 0),
                Arrays.asList(date.get(Calendar.DAY_OF_YEAR), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)));
        assertEquals(Arrays.asList(saved.date), alarmTimes());
    }

    /**
     * Walks the viewer through its chip toast, copy, skip, share, delete with undo, and edit.
     */
    @Test
    public void viewerSkipsCopiesSharesDeletesWithUndoAndEdits() throws Exception {
        // A daily reminder two days ahead, so Skip moves it one calendar day on.
        Reminder daily = add("Gym session", now + 2 * DAY, false, 1);
        MainActivity activity = host().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        // The query "gym" yields one highlight span over the 11-character title even though its
        // case differs.
        ReminderViewerBindingImpl binding = show(ViewerReminderDialog.Companion.newInstance(daily.timeStamp, "gym"), manager);
        waitFor(() -> binding.titleText.getText().toString().equals("Gym session"));
        assertEquals("about Gym session", binding.contentText.getText().toString());
        assertEquals(View.VISIBLE, binding.skipButton.getVisibility());
        assertEquals(View.VISIBLE, binding.repeatChip.getRoot().getVisibility());
        assertEquals(1, ((Spanned) binding.titleText.getText()).getSpans(0, 11, BackgroundColorSpan.class).length);
        binding.alarmChip.getRoot().performClick();
        // The date is two days ahead and some milliseconds have passed, so the remaining time is
        // just under 48 h and reads as 1 d, 23 h.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The reminder will go off in 1 d, 23 h"));

        // Copy stores a copy and the viewer follows it; Skip then moves the copy a day on.
        binding.copyButton.performClick();
        // The copy is a second row, and the viewer switches to the copy's key.
        waitFor(() -> io(dao::getAllReminders).size() == 2 && binding.viewModel.reminder.getValue().timeStamp != daily.timeStamp);
        long copy = binding.viewModel.reminder.getValue().timeStamp;
        assertEquals(daily.date, find(copy).date);
        // The single alarm belongs to the copy, since add stored the original without scheduling
        // it.
        assertEquals(Arrays.asList(daily.date), alarmTimes());
        binding.skipButton.performClick();
        // One calendar day on from the copy's date, which equals the original's.
        long next = plus(daily.date, Calendar.DAY_OF_MONTH, 1);
        waitFor(() -> find(copy).date == next && alarmTimes().equals(Arrays.asList(next)));
        // Skip changed only the copy; the original keeps its date.
        assertEquals(daily.date, find(daily.timeStamp).date);

        // An empty query, so nothing is highlighted.
        ReminderViewerBindingImpl share = show(ViewerReminderDialog.Companion.newInstance(daily.timeStamp, ""), manager);
        waitFor(() -> share.titleText.getText().toString().equals("Gym session"));
        share.shareButton.performClick();
        // Sharing starts a chooser wrapping a send intent: the subject is the title and the text
        // is the content, a newline and the formatted date.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Gym session", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("about Gym session\n" + AppUtils.getReminderDate(app, daily.date), send.getStringExtra(Intent.EXTRA_TEXT));

        ReminderViewerBindingImpl delete = show(ViewerReminderDialog.Companion.newInstance(daily.timeStamp, ""), manager);
        waitFor(() -> delete.titleText.getText().toString().equals("Gym session"));
        delete.deleteButton.performClick();
        // The confirmation is a separate dialog fragment; waits until its dialog exists.
        waitFor(() -> manager.getFragments().stream().anyMatch(f -> f instanceof DeleteReminderDialog && ((DeleteReminderDialog) f).getDialog() != null));
        DeleteReminderDialog confirm = (DeleteReminderDialog) manager.getFragments().stream().filter(f -> f instanceof DeleteReminderDialog).findFirst().get();
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the row, then a Snackbar offers undo.
        waitFor(() -> find(daily.timeStamp) == null);
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(() -> find(daily.timeStamp) != null);
        // Undo stores the reminder again and sets its alarm at the original date; contains is used
        // because the copy's alarm is also pending.
        assertTrue(alarmTimes().contains(daily.date));

        ReminderViewerBindingImpl edit = show(ViewerReminderDialog.Companion.newInstance(daily.timeStamp, ""), manager);
        waitFor(() -> edit.titleText.getText().toString().equals("Gym session"));
        edit.editButton.performClick();
        // Edit opens the editor dialog as a fragment of the same manager.
        waitFor(() -> manager.getFragments().stream().anyMatch(f -> f instanceof EditorReminderDialog));
    }

    /**
     * Scheduler calls take effect at once, so alarms are checked without waiting.
     */
    @Test
    public void schedulerSetsAnExactAlarmAndTheHourAheadOneWhenUpcomingEventsAreOn() {
        // Never stored; the key 5000 only identifies its alarms.
        Reminder flight = new Reminder("Flight", "", 0, now + DAY, false, 0, null, null, 5000);
        AlarmScheduler scheduler = AlarmScheduler.Companion.getInstance(app);
        scheduler.scheduleReminder(flight);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // An exact wake-up alarm on wall-clock time that may fire in idle mode.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(Arrays.asList(flight.date), alarmTimes());
        // With upcoming events on, rescheduling adds an alarm one hour early beside the one at the
        // date.
        App.getSettings().edit().putBoolean("notification_upcoming_event", true).apply();
        scheduler.scheduleReminder(flight);
        // Two alarms, not three: scheduling the same reminder again does not add a second alarm at
        // its date.
        assertEquals(Arrays.asList(flight.date - HOUR, flight.date), alarmTimes());
        // Cancelling by key removes both alarms.
        scheduler.cancelReminder(flight.timeStamp);
        assertTrue(alarmTimes().isEmpty());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder channel uses default importance and the upcoming one low importance.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("reminder").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("upcoming_reminder").getImportance());
    }

    /**
     * Checks the fired notification's contents and that its two actions complete a reminder or
     * push it an hour on.
     */
    @Test
    public void firedAlarmNotifiesAndDoneOrLaterDoWhatTheySay() throws Exception {
        Reminder once = add("Pay rent", now + DAY, false, 0);
        Reminder later = add("Walk", now + DAY, false, 0);
        // Only Pay rent is scheduled, so the next alarm is its own.
        AlarmScheduler.Companion.getInstance(app).scheduleReminder(once);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitFor(() -> notifications.size() == 1);
        // Notifications are posted under the reminder's key cast to int.
        Notification notification = notifications.getNotification((int) once.timeStamp);
        assertEquals("reminder", notification.getChannelId());
        assertEquals("Pay rent", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, notification.actions.length);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "ru.ixsanex.notes.UPDATE_REMINDER".equals(intent.getAction())));
        assertEquals("ru.ixsanex.notes.SplashActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Action 0 marks the reminder done and removes the notification.
        notification.actions[0].actionIntent.send();
        waitFor(() -> find(once.timeStamp).completed && notifications.size() == 0);

        // Broadcasting straight to the receiver with the key extra stands in for an alarm firing.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("time_stamp", later.timeStamp));
        waitFor(() -> notifications.size() == 1);
        // The pushed date must lie between one hour after this moment and one hour plus one second
        // after the check.
        long before = System.currentTimeMillis();
        notifications.getNotification((int) later.timeStamp).actions[1].actionIntent.send();
        waitFor(() -> find(later.timeStamp).date >= before + HOUR && notifications.size() == 0);
        assertTrue(find(later.timeStamp).date < System.currentTimeMillis() + HOUR + 1000);
        // The pushed date is then the only alarm set.
        assertEquals(Arrays.asList(find(later.timeStamp).date), alarmTimes());
    }

    /**
     * Checks that a repeating reminder moves on and gets a notification without actions, that the
     * early alarm only notifies quietly, and that a missing key shows nothing.
     */
    @Test
    public void firedAlarmMovesARepeatingReminderOnAndTheHourAheadOneOnlyNotifiesQuietly() throws Exception {
        // Daily and one second overdue.
        Reminder daily = add("Pills", now - 1000, false, 1);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("time_stamp", daily.timeStamp));
        // The next date is one calendar day after the stored one.
        long next = plus(daily.date, Calendar.DATE, 1);
        waitFor(() -> find(daily.timeStamp).date == next && alarmTimes().equals(Arrays.asList(next)));
        assertNull(notifications.getNotification((int) daily.timeStamp).actions);

        // The upcoming-event extra posts on the low-importance channel and leaves the date alone.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("time_stamp", daily.timeStamp).putExtra("upcoming_event", true));
        waitFor(() -> "upcoming_reminder".equals(notifications.getNotification((int) daily.timeStamp).getChannelId()));
        assertEquals(next, find(daily.timeStamp).date);

        // A reminder deleted before its alarm fires shows nothing.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("time_stamp", 42L));
        // Gives the receiver 200 ms of looper time before checking nothing was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(notifications.getNotification(42));
    }

    /**
     * Checks that boot schedules pending reminders, moves an overdue repeating one to its next
     * future date, skips missed and completed ones and turns auto backup off.
     */
    @Test
    public void bootSchedulesPendingRemindersRollingRepeatingOnesForward() throws Exception {
        App.getSettings().edit().putBoolean("backup_auto", true).putString("backup_auto_uri", "content://backup").apply();
        // Four cases: pending future, missed one-shot, weekly ten days overdue, and completed.
        Reminder future = add("Future", now + DAY, false, 0);
        add("Missed", now - DAY, false, 0);
        Reminder weekly = add("Weekly", now - 10 * DAY, false, 2);
        add("Done", now + 2 * DAY, true, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot turns auto backup off, which marks that its work has finished.
        waitFor(() -> !App.getSettings().getBoolean("backup_auto", true));
        // Ten days overdue, weekly: one week on is still three days past, two weeks on is four
        // days ahead, so it rolls 14 days.
        long rolled = plus(weekly.date, Calendar.DATE, 14);
        assertEquals(rolled, find(weekly.timeStamp).date);
        // Only the future and rolled reminders get alarms; the missed and completed ones get none.
        assertEquals(Arrays.asList(future.date, rolled), alarmTimes());
        // The backup URI is cleared to an empty string along with the switch.
        assertEquals("", App.getSettings().getString("backup_auto_uri", null));
    }
}
