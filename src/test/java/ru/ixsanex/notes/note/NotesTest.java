/*
 * Drives the notes screens under Robolectric on the app's real Room database. start() records
 * every MainActivity it builds, so the After hook can stop them before the database closes. Rows
 * are written and read on one executor thread through io. waitFor runs the main looper until a
 * condition holds, because Room and coroutines finish on other threads. Dialog fragments are shown
 * on the newest activity and reached through the binding of the view inside R.id.custom. Settings
 * go through App.getSettings before the page or dialog that reads them is opened.
 */
package ru.ixsanex.notes.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.NoteDao;
import app.model.Header;
import app.model.ListItem;
import app.model.Note;
import app.model.Setting;
import app.notes.databinding.ReceivedNoteBinding;
import app.notes.databinding.NoteItemBinding;
import app.notes.databinding.NoteViewerBinding;
import app.notes.databinding.NoteListBinding;
import app.notes.databinding.NoteEditorBinding;
import app.notes.ui.NoteViewHolder;
import app.settings.pin.CipherKt;
import ru.ixsanex.notes.App;
import ru.ixsanex.notes.MainActivity;
import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;
import ru.ixsanex.notes.note.editor.EditorNoteDialog;
import ru.ixsanex.notes.note.received.ReceivedNoteActivity;
import ru.ixsanex.notes.note.viewer.DeleteNoteDialog;
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog;

/** The notes page, viewer, editor, delete with undo and a note shared in, on a real database. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * The same key is stored as the psk setting and passed to CipherKt, so text the test encrypts
     * the app shows decrypted, and text the app encrypts the test can decrypt.
     */
    private static final String PSK = "MDEyMzQ1Njc4OWFiY2RlZg=="; // a 128-bit AES key

    /**
     * Holds every screen started, including those showPage makes, so each one is torn down.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();
    /**
     * start() also assigns activity, so after later calls it is always the newest screen, the one
     * show and shown work on.
     */
    private MainActivity activity = start();
    /**
     * Fields initialise in declaration order, so activity already exists when its application is
     * used here.
     */
    private final NoteDao notes = AppDatabase.getInstance(activity.getApplication()).noteDao();
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /** The main screen, which holds the notes page and shows its dialogs and Snackbars. */
    private MainActivity start() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        return activity = screen.get();
    }

    @After
    public void close() throws InterruptedException {
        // The pages' live queries must stop before the database closes under them.
        for (ActivityController<MainActivity> screen : screens) screen.pause().stop().destroy();
        // Runs the work that the lifecycle calls posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives background queries time to end before the database closes.
        Thread.sleep(300);
        AppDatabase.closeDatabase();
        io.shutdownNow();
    }

    private <T> T io(Callable<T> call) throws Exception {
        return io.submit(call).get();
    }

    /**
     * All notes are inserted in one executor call, in argument order.
     */
    private void insert(Note... list) throws Exception {
        io(() -> {
            for (Note note : list) notes.insertNote(note);
            return null;
        });
    }

    private List<Note> all() throws Exception {
        // The tests use a search for the empty string as every stored note.
        return io(() -> notes.notesFromSearch(""));
    }

    /**
     * Notes are looked up by the time stamp they were inserted with.
     */
    private Note stored(long timeStamp) throws Exception {
        return io(() -> notes.getNote(timeStamp));
    }

    private void storePsk() throws Exception {
        io(() -> {
            AppDatabase.getInstance(activity).settingsDao().insert(new Setting("psk", PSK));
            return null;
        });
    }

    /** Runs the main looper while background work (Room, coroutines) finishes. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 10 ms sleep each before it fails with timed out.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * BooleanSupplier cannot throw checked exceptions, so a failed read becomes an AssertionError.
     */
    private static BooleanSupplier rows(NotesTest test, int count) {
        return () -> {
            try {
                return test.all().size() == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Colour 0 and not secure; date is the edit time and timeStamp the creation time and key.
     */
    private static Note note(String title, String content, long date, boolean pinned, long timeStamp) {
        return new Note(title, content, 0, date, pinned, false, 0, null, timeStamp);
    }

    /** The notes page of a newly started main screen, which reads the settings as it opens. */
    private NoteFragment showPage() throws InterruptedException {
        // The pager's first page is found by the tag a fragment pager adapter gives it, the pager
        // id and position 0.
        NoteFragment page = (NoteFragment) start().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // A null loading value counts as not done, since Boolean.FALSE.equals(null) is false.
        waitFor(() -> Boolean.FALSE.equals(page.noteViewModel.loading.getValue()));
        return page;
    }

    private <T extends DialogFragment> T show(T dialog) throws InterruptedException {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** The binding of the layout that an AlertDialog-based fragment shows. */
    private static <T extends ViewDataBinding> T binding(DialogFragment dialog) {
        // AppCompat's AlertDialog puts a custom view inside R.id.custom; its first child is the
        // inflated layout whose binding is returned.
        ViewGroup custom = dialog.getDialog().findViewById(R.id.custom);
        return DataBindingUtil.getBinding(custom.getChildAt(0));
    }

    private Fragment shown(String tagless) {
        // These fragments are looked up by simple class name; the first match is returned, or
        // null.
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> list = new ArrayList<>(fm.getFragments());
        for (Fragment f : list) if (f.getClass().getSimpleName().equals(tagless)) return f;
        return null;
    }

    /** Opens the colour picker from the editor's colour button and taps a swatch. */
    private static void pickColour(View button, int index) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup palette = ShadowDialog.getLatestDialog().findViewById(R.id.palette);
        // The swatch index is the colour value saved with the note, as the editor and share tests
        // show.
        palette.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageListsNotesUnderPinnedAndOthersInEachSortOrder() throws Exception {
        NoteFragment empty = showPage();
        NoteListBinding emptyBinding = DataBindingUtil.getBinding(empty.requireView());
        // With no notes the page shows its empty layout.
        assertEquals(View.VISIBLE, emptyBinding.emptyLayout.getVisibility());

        Note pinned = note("m", "pinned", 100, true, 1);
        // Created second (time stamp 2) but edited last (date 300).
        Note older = note("z", "made first, edited last", 300, false, 2);
        // Created last (time stamp 3) but edited at 200, before the other unpinned note.
        Note newer = note("a", "made last", 200, false, 3);
        insert(pinned, older, newer);
        // Expected order of the two unpinned notes per sort. Edit date puts z (300) before a
        // (200), creation date puts a (3) before z (2), and title puts a before z.
        String[][] orders = {{"date_edit", "z", "a"}, {"date_creation", "a", "z"}, {"title", "a", "z"}};
        for (String[] order : orders) {
            // commit writes at once, so the page started next reads the new order.
            App.getSettings().edit().putString("sort", order[0]).commit();
            NoteFragment page = showPage();
            // Five items: two headers and three notes.
            waitFor(() -> page.adapter.getCurrentList().size() == 5);
            List<ListItem> list = page.adapter.getCurrentList();
            // The order name is the failure message, telling which sort broke.
            assertEquals(order[0], new Header(activity.getString(R.string.type_pinned)), list.get(0));
            assertEquals(order[0], "m", ((Note) list.get(1)).title);
            assertEquals(order[0], new Header(activity.getString(R.string.type_others)), list.get(2));
            assertEquals(order[0], order[1], ((Note) list.get(3)).title);
            assertEquals(order[0], order[2], ((Note) list.get(4)).title);
            NoteListBinding binding = DataBindingUtil.getBinding(page.requireView());
            assertEquals(View.GONE, binding.emptyLayout.getVisibility());
        }
    }

    @Test
    public void rowsFollowFontSizeAndCompactViewAndThePageSwitchesToGrid() throws Exception {
        // commit makes both settings visible to the page opened next.
        App.getSettings().edit().putString("font_size", "large").putBoolean("compact_view", true).commit();
        insert(note("title", "content", 1, false, 1), note("pin", "", 2, true, 2));
        NoteFragment page = showPage();
        RecyclerView list = DataBindingUtil.<NoteListBinding>getBinding(page.requireView()).notesRecycler;
        waitFor(() -> list.getChildCount() == 4); // Pinned, pin, Others, title
        NoteItemBinding row = ((NoteViewHolder) list.findViewHolderForAdapterPosition(3)).binding;
        // One sp in pixels under the test's display metrics; the large size gives 22 sp titles and
        // 20 sp content.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, activity.getResources().getDisplayMetrics());
        assertEquals("title", row.title.getText().toString());
        assertEquals(22 * sp, row.title.getTextSize(), 0.01);
        assertEquals(20 * sp, row.content.getTextSize(), 0.01);
        // Compact view limits a row to one title line and two content lines.
        assertEquals(1, row.title.getMaxLines());
        assertEquals(2, row.content.getMaxLines());

        page.setLayoutManagerGrid(true);
        // Switching to grid sets two columns on the staggered layout.
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The header at position 0 is wider than half the list, so it spans both columns.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.getWidth() > list.getWidth() / 2);
        page.setLayoutManagerGrid(false);
        assertEquals(1, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingANoteOpensItInTheViewer() throws Exception {
        insert(note("Groceries", "milk", 1, false, 7));
        NoteFragment page = showPage();
        RecyclerView list = DataBindingUtil.<NoteListBinding>getBinding(page.requireView()).notesRecycler;
        // A single unpinned note gives one row and no headers.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitFor(() -> shown("ViewerNoteDialog") != null);
        ViewerNoteDialog viewer = (ViewerNoteDialog) shown("ViewerNoteDialog");
        // The content arrives after an asynchronous load, so it is polled.
        waitFor(() -> "milk".contentEquals(DataBindingUtil.<NoteViewerBinding>getBinding(
                ((ViewGroup) viewer.getDialog().findViewById(R.id.custom)).getChildAt(0)).contentLabel.getText()));
    }

    @Test
    public void viewerShowsSecureContentDecryptedHighlightsTheSearchAndTellsTheLastEdit() throws Exception {
        storePsk();
        // Marked secure, last edited one hour before now, key 5.
        insert(new Note("Bank", CipherKt.encrypt(PSK, "pin code 0000"), 0, System.currentTimeMillis() - 3_600_000L,
                false, true, 0, null, 5));
        // The search text is lower case while the title is Bank, so the one span over its four
        // characters shows a case-insensitive match.
        ViewerNoteDialog viewer = show(ViewerNoteDialog.Factory.newInstance(5L, "bank"));
        NoteViewerBinding binding = binding(viewer);
        waitFor(() -> "pin code 0000".contentEquals(binding.contentLabel.getText()));
        waitFor(() -> ((Spanned) binding.titleLabel.getText())
                .getSpans(0, 4, BackgroundColorSpan.class).length == 1);

        binding.chipGroup.getChildAt(0).performClick();
        // The first chip reports the last edit one hour ago as a toast.
        assertEquals(activity.getString(R.string.last_edit, "1 h " + activity.getString(R.string.ago)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerPinsCopiesSharesAndOpensTheEditor() throws Exception {
        insert(note("Trip", "tickets", 1, false, 9));
        ViewerNoteDialog viewer = show(ViewerNoteDialog.Factory.newInstance(9L, ""));
        NoteViewerBinding binding = binding(viewer);
        waitFor(() -> "tickets".contentEquals(binding.contentLabel.getText()));

        binding.pinButton.performClick();
        // Pinning reaches the database asynchronously, so the stored row is polled.
        waitFor(() -> {
            try {
                return stored(9).pinned;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        binding.lockButton.performClick();
        // Without selective protection, the lock button only shows a toast.
        waitFor(() -> activity.getString(R.string.selective_protection_not_enabled)
                .equals(ShadowToast.getTextOfLatestToast()));

        binding.copyButton.performClick();
        waitFor(rows(this, 2));
        // The copy is the row whose time stamp is not 9.
        Note copy = all().stream().filter(n -> n.timeStamp != 9).findFirst().get();
        assertEquals("Trip", copy.title);
        assertEquals("tickets", copy.content);

        binding.shareButton.performClick();
        // Sharing starts a chooser, and the send intent rides in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Trip", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("tickets", share.getStringExtra(Intent.EXTRA_TEXT));

        // A fresh viewer on the same note is opened to reach its edit button.
        ViewerNoteDialog again = show(ViewerNoteDialog.Factory.newInstance(9L, ""));
        NoteViewerBinding second = binding(again);
        waitFor(() -> "tickets".contentEquals(second.contentLabel.getText()));
        second.editButton.performClick();
        waitFor(() -> shown("EditorNoteDialog") != null);
    }

    @Test
    public void deleteRemovesTheNoteAndUndoBringsItBack() throws Exception {
        insert(note("Old", "to delete", 1, false, 11));
        ViewerNoteDialog viewer = show(ViewerNoteDialog.Factory.newInstance(11L, ""));
        NoteViewerBinding binding = binding(viewer);
        waitFor(() -> "to delete".contentEquals(binding.contentLabel.getText()));
        binding.deleteButton.performClick();
        waitFor(() -> shown("DeleteNoteDialog") != null);
        DeleteNoteDialog confirm = (DeleteNoteDialog) shown("DeleteNoteDialog");
        waitFor(() -> confirm.getDialog() != null && confirm.getDialog().isShowing());
        // Gives the confirm dialog's showing work time and runs it before the button is pressed.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(rows(this, 0));

        // The snackbar's action view is the undo.
        View snackbar = activity.findViewById(R.id.snackbar_action);
        assertNotNull(snackbar);
        snackbar.performClick();
        waitFor(rows(this, 1));
        // Undo brings back the row under its old time stamp 11 with its content.
        assertEquals("to delete", stored(11).content);
    }

    @Test
    public void editorStoresATypedNoteOnCloseAndNothingForABlankOne() throws Exception {
        EditorNoteDialog blank = show(EditorNoteDialog.newInstance(null));
        NoteEditorBinding blankBinding = binding(blank);
        assertEquals(671745, blankBinding.titleInput.getInputType()); // spell_check off: no suggestions
        blankBinding.saveButton.performClick();
        // A blank save closes the dialog; the sleep and idle give any write time to land before
        // the count.
        waitFor(() -> blank.getDialog() == null);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, all().size());

        // With spell_check on, a new editor gets a different input type on its title.
        App.getSettings().edit().putBoolean("spell_check", true).commit();
        EditorNoteDialog editor = show(EditorNoteDialog.newInstance(null));
        NoteEditorBinding binding = binding(editor);
        assertEquals(147457, binding.titleInput.getInputType());
        binding.titleInput.setText("Shopping");
        binding.contentInput.setText("milk");
        // Typing enabled undo; undo clears the content, and redo restores it.
        assertTrue(binding.undoButton.isEnabled());
        binding.undoButton.performClick();
        assertEquals("", binding.contentInput.getText().toString());
        binding.redoButton.performClick();
        assertEquals("milk", binding.contentInput.getText().toString());
        binding.pinButton.performClick();
        pickColour(binding.colorButton, 3);
        binding.saveButton.performClick();
        waitFor(rows(this, 1));
        Note saved = all().get(0);
        assertEquals("Shopping", saved.title);
        assertEquals("milk", saved.content);
        assertTrue(saved.pinned);
        assertEquals(3, saved.color);
        // The note stays unsecured because the lock was not pressed.
        assertFalse(saved.secure);
    }

    @Test
    public void editorStoresASecuredNoteEncrypted() throws Exception {
        storePsk();
        insert(note("Safe", "combination 42", 1, false, 13));
        EditorNoteDialog editor = show(EditorNoteDialog.newInstance(13L));
        NoteEditorBinding binding = binding(editor);
        waitFor(() -> "combination 42".equals(binding.contentInput.getText().toString()));
        // With psk stored, the lock marks the note secure, and it is saved encrypted.
        binding.lockButton.performClick();
        binding.saveButton.performClick();
        waitFor(() -> {
            try {
                return stored(13).secure;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Note saved = stored(13);
        assertNotEquals("combination 42", saved.content);
        // The stored text differs from the typed one and decrypts back to it with the shared key.
        assertEquals("combination 42", CipherKt.decrypt(PSK, saved.content));
    }

    @Test
    public void aSharedInTextBecomesANoteAndAnEmptyShareStoresNothing() throws Exception {
        // A send with no subject or text; saving it finishes the activity and stores nothing.
        ReceivedNoteActivity empty = Robolectric.buildActivity(ReceivedNoteActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain")).setup().get();
        ReceivedNoteBinding emptyBinding = DataBindingUtil.getBinding(
                ((ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0));
        emptyBinding.saveButton.performClick();
        waitFor(empty::isFinishing);
        assertEquals(0, all().size());

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Link").putExtra(Intent.EXTRA_TEXT, "https://example.org");
        ReceivedNoteActivity received = Robolectric.buildActivity(ReceivedNoteActivity.class, share).setup().get();
        ReceivedNoteBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) received.findViewById(android.R.id.content)).getChildAt(0));
        // The subject fills the title and the text fills the content.
        assertEquals("Link", binding.titleInput.getText().toString());
        assertEquals("https://example.org", binding.contentInput.getText().toString());
        binding.pinButton.performClick();
        // Swatch 5 is saved as colour 5 and tints the colour button with the yellow stroke.
        pickColour(binding.colorButton, 5);
        // The buttons follow the note: the picked colour on the colour button, the filled pin.
        assertEquals(received.getColor(R.color.color_stroke_note_yellow), binding.colorButton.getImageTintList().getDefaultColor());
        // Equal constant states mean the pin button now shows the ic_pin drawable.
        assertSame(received.getDrawable(R.drawable.ic_pin).getConstantState(), binding.pinButton.getDrawable().getConstantState());
        binding.saveButton.performClick();
        waitFor(received::isFinishing);
        // Saving finishes the activity first; the row is then polled, because it is written after
        // that.
        waitFor(rows(this, 1));
        Note saved = all().get(0);
        assertEquals("Link", saved.title);
        assertEquals("https://example.org", saved.content);
        assertTrue(saved.pinned);
        assertEquals(5, saved.color);
    }
}
