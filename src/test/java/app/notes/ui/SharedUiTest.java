/*
 * Robolectric tests that use a fully set-up MainActivity as the context for the colour picker
 * dialog and for two data-binding layouts. The first test shows the picker with index 3 current,
 * checks the swatches, and clicks one to see the reported index and the dialog closing. The second
 * inflates the header and app bar bindings, sets values, and reads the bound views. Every test
 * builds its own activity in a field, and teardown destroys it before closing the database.
 */
package app.notes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.GridLayout;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.colorpicker.ColorPickerDialog;
import app.model.Header;
import app.notes.databinding.AppBarBinding;
import app.notes.databinding.AppBarBindingImpl;
import app.notes.databinding.HeaderItemBinding;
import app.notes.databinding.HeaderItemBindingImpl;
import app.shared.ui.view.util.ViewUtils;
import kotlin.Unit;
import ru.ixsanex.notes.MainActivity;
import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class SharedUiTest {

    /** The main screen, over which the editors open the colour picker. */
    private final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Every test gets a new activity, because the field is built again for each test instance.
     */
    private final MainActivity activity = screen.get();

    @After
    public void close() throws InterruptedException {
        // The pages' live queries must stop before the database closes under them.
        screen.pause().stop().destroy();
        // Runs the callbacks that destroy posted; the sleep then gives background threads time to
        // finish before the close.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        AppDatabase.closeDatabase();
    }

    @Test
    public void pickingAColourMarksTheCurrentSwatchReportsTheIndexAndCloses() {
        // A one-slot array so the lambda can write to it; -1 means the listener was never called.
        int[] picked = {-1};
        ColorPickerDialog dialog = new ColorPickerDialog(activity,
                new ColorPickerDialog.ColorSetListener(index -> {
                    picked[0] = index;
                    return Unit.INSTANCE;
                }), 3);
        dialog.show();
        GridLayout palette = dialog.findViewById(R.id.palette);

        // Twenty swatches, indexes 0 to 19; the last one has the tooltip "Gray".
        assertEquals(20, palette.getChildCount());
        assertNotNull(palette.getChildAt(0).getBackground()); // the white swatch's outline
        // Only the current swatch gets a foreground mark; swatch 7 has none.
        assertNotNull(palette.getChildAt(3).getForeground());
        assertNull(palette.getChildAt(7).getForeground());
        assertEquals("Gray", palette.getChildAt(19).getTooltipText());
        // Clicking swatch 7 must report 7 and dismiss the dialog.
        palette.getChildAt(7).performClick();
        assertEquals(7, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindingLayoutsInflateToTheirBindingClassesWithBoundViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent; the root is the title view itself.
        HeaderItemBinding header = DataBindingUtil.inflate(inflater, R.layout.item_header, null, false);
        assertTrue(header instanceof HeaderItemBindingImpl);
        assertSame(header.getRoot(), header.title);

        // Today's header is drawn in the secondary colour, the others in the secondary text colour.
        header.setHeader(new Header(activity.getString(R.string.type_today)));
        // Bindings are applied later unless forced, so without this call the text and colour
        // checks would read stale values.
        header.executePendingBindings();
        assertEquals("Today", header.title.getText().toString());
        assertEquals(ViewUtils.getColorFromAttr(activity, R.attr.colorSecondary), header.title.getCurrentTextColor());
        header.setHeader(new Header("Pinned"));
        header.executePendingBindings();
        assertEquals("Pinned", header.title.getText().toString());
        assertEquals(ViewUtils.getColorFromAttr(activity, android.R.attr.textColorSecondary),
                header.title.getCurrentTextColor());

        // The app bar binding must expose its toolbar and show the bound title on the collapsing
        // toolbar.
        AppBarBinding appBar = DataBindingUtil.inflate(inflater, R.layout.app_bar, null, false);
        assertTrue(appBar instanceof AppBarBindingImpl);
        appBar.setTitle("Notes");
        appBar.executePendingBindings();
        assertEquals("Notes", appBar.collapsingToolbar.getTitle().toString());
        assertNotNull(appBar.toolbar);
    }
}
