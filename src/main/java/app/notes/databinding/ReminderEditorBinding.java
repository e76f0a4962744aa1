package app.notes.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.reminder.editor.EditorReminderViewModel;

/**
 * Base class holding the views of a note detail layout that is driven by an
 * EditorReminderViewModel and a pinned flag.
 */
public abstract class ReminderEditorBinding extends ViewDataBinding {
    public final AppCompatImageButton editButton;

    public final AppCompatImageButton deleteButton;

    public final AppCompatImageButton favoriteButton;

    public final AppCompatImageButton pinButton;

    public final TextInputLayout lockLayout;

    public final TextInputEditText dateInput;

    public final TextInputEditText contentInput;

    public final ChipGroup chipGroup;

    public final TextInputLayout titleLayout;

    public EditorReminderViewModel viewModel;

    public Boolean isPinned;

    /**
     * The views are handed in by the generated subclass after mapping the layout, and
     * localFieldCount is how many observable fields that subclass registers.
     */
    public ReminderEditorBinding(Object bindingComponent, View root, int localFieldCount,
                                AppCompatImageButton editButton, AppCompatImageButton deleteButton,
                                AppCompatImageButton favoriteButton, AppCompatImageButton pinButton,
                                TextInputLayout lockLayout, TextInputEditText dateInput,
                                TextInputEditText contentInput, ChipGroup chipGroup,
                                TextInputLayout titleLayout) {
        super(bindingComponent, root, localFieldCount);
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.favoriteButton = favoriteButton;
        this.pinButton = pinButton;
        this.lockLayout = lockLayout;
        this.dateInput = dateInput;
        this.contentInput = contentInput;
        this.chipGroup = chipGroup;
        this.titleLayout = titleLayout;
    }

    /**
     * Implementations are expected to store the model and request a rebind.
     */
    public abstract void setViewModel(EditorReminderViewModel viewModel);

    /**
     * The flag is boxed, so null is a possible value distinct from false.
     */
    public abstract void setPinned(Boolean isPinned);
}
