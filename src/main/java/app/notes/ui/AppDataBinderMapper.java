/*
 * Resolves a layout resource id and an inflated view to the generated binding class for that
 * layout. A static table first assigns each of the seventeen supported layouts a small index, 1 to
 * 17. getDataBinder turns the index into a switch case that checks the root view's tag and
 * constructs the matching binding. getLayoutId runs the other way, from a root tag back to a
 * layout id, by finding the R.layout field through reflection. collectDependencies adds the
 * library's own mapper.
 */
package app.notes.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.notes.databinding.BackupBindingImpl;
import app.notes.databinding.NoteItemBindingImpl;
import app.notes.databinding.HeaderItemBindingImpl;
import app.notes.databinding.MainScreenBindingImpl;
import app.notes.databinding.NoteViewerBindingImpl;
import app.notes.databinding.ReminderViewerBindingImpl;
import app.notes.databinding.ReceivedNoteBindingImpl;
import app.notes.databinding.ReminderEditorBindingImpl;
import app.notes.databinding.NoteEditorBindingImpl;
import app.notes.databinding.ReminderItemBindingImpl;
import app.notes.databinding.NoteListBindingImpl;
import app.notes.databinding.SmallChipItemBindingImpl;
import app.notes.databinding.ChipItemBindingImpl;
import app.notes.databinding.ReminderListBindingImpl;
import app.notes.databinding.SearchBindingImpl;
import app.notes.databinding.SettingsBindingImpl;
import app.notes.databinding.AppBarBindingImpl;

import java.util.ArrayList;
import java.util.List;

import ru.ixsanex.notes.R;

public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key, which is why indices start at 1: a result of
     * 0 means the layout is not handled here.
     */
    public static final SparseIntArray LAYOUT_IDS;
    static {
        // The initial capacity matches the seventeen entries put below.
        LAYOUT_IDS = new SparseIntArray(17);
        LAYOUT_IDS.put(R.layout.activity_backup, 1);
        LAYOUT_IDS.put(R.layout.activity_main, 2);
        LAYOUT_IDS.put(R.layout.activity_received_note, 3);
        LAYOUT_IDS.put(R.layout.activity_search, 4);
        LAYOUT_IDS.put(R.layout.activity_settings, 5);
        LAYOUT_IDS.put(R.layout.app_bar, 6);
        LAYOUT_IDS.put(R.layout.dialog_note_editor, 7);
        LAYOUT_IDS.put(R.layout.dialog_note_viewer, 8);
        LAYOUT_IDS.put(R.layout.dialog_reminder_editor, 9);
        LAYOUT_IDS.put(R.layout.dialog_reminder_viewer, 10);
        LAYOUT_IDS.put(R.layout.fragment_note, 11);
        LAYOUT_IDS.put(R.layout.fragment_reminder, 12);
        LAYOUT_IDS.put(R.layout.item_chip, 13);
        LAYOUT_IDS.put(R.layout.item_chip_small, 14);
        LAYOUT_IDS.put(R.layout.item_header, 15);
        LAYOUT_IDS.put(R.layout.item_note, 16);
        LAYOUT_IDS.put(R.layout.item_reminder, 17);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any layout id missing from the table yields 0 and skips straight to the null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag names the layout variant the view was inflated from, so a view
            // without one cannot be matched to a binding.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the one exact tag for its layout and throws, quoting the
            // received tag, for any other. For item_note, index 16 requires "layout/item_note_0"
            // and builds NoteItemBindingImpl; binding class names need not echo layout names, as
            // fragment_note builds NoteListBindingImpl.
            switch (localizedLayoutId) {
                case  1: {
                    if ("layout/activity_backup_0".equals(tag)) {
                        return new BackupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new MainScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_received_note_0".equals(tag)) {
                        return new ReceivedNoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_received_note is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_search_0".equals(tag)) {
                        return new SearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new SettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/app_bar_0".equals(tag)) {
                        return new AppBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/dialog_note_editor_0".equals(tag)) {
                        return new NoteEditorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_note_editor is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/dialog_note_viewer_0".equals(tag)) {
                        return new NoteViewerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_note_viewer is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/dialog_reminder_editor_0".equals(tag)) {
                        return new ReminderEditorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_reminder_editor is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/dialog_reminder_viewer_0".equals(tag)) {
                        return new ReminderViewerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_reminder_viewer is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/fragment_note_0".equals(tag)) {
                        return new NoteListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_note is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fragment_reminder_0".equals(tag)) {
                        return new ReminderListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reminder is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/item_chip_0".equals(tag)) {
                        return new ChipItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chip is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/item_chip_small_0".equals(tag)) {
                        return new SmallChipItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chip_small is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/item_header_0".equals(tag)) {
                        return new HeaderItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/item_note_0".equals(tag)) {
                        return new NoteItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_note is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/item_reminder_0".equals(tag)) {
                        return new ReminderItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reminder is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper does not know the layout, so it can try other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An absent or empty array returns null before the table is read.
        if(views == null || views.length == 0) {
            return null;
        }
        // For a mapped layout, a first view without a tag throws; every path that does not throw
        // returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single dependency mapper added next.
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
        // The library's base adapters mapper, returned so the caller can ask it about layouts not
        // listed here.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    /** The layout id for a root tag "layout/<name>_0" of one of the layouts above, else 0. */
    @Override
    public int getLayoutId(String tag) {
        // The prefix is 7 characters and the suffix 2, and "/" cannot overlap "_0", so any tag
        // passing both tests has at least 9 characters and the substring below cannot fail.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // Strips the prefix and suffix to get a field name: "layout/item_note_0" gives
            // "item_note", whose static int value from R.layout is the layout id.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A real R.layout field not listed in the table still returns 0.
            return LAYOUT_IDS.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // Covers a name with no such field, including the empty name from "layout/_0", and a
            // field that cannot be read.
            return 0;
        }
    }

    /** No table of binding variable names is kept. */
    @Override
    public String convertBrIdToString(int localId) {
        // Every id, known or not, gives null.
        return null;
    }
}
