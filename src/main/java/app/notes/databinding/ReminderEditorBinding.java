/*
 * Declares the views of the reminder editor layout as final fields filled once by the constructor,
 * plus two public binding variables. A subclass sets those variables through the abstract
 * setViewModel and setSpellCheck.
 */
package app.notes.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.reminder.editor.EditorReminderViewModel;

/**
 * Base class holding the views of the reminder editor dialog, which is driven by an
 * EditorReminderViewModel and a spell check flag.
 */
public abstract class ReminderEditorBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never changes afterwards.
     */
    public final AppCompatImageButton colorButton;

    public final AppCompatImageButton redoButton;

    public final AppCompatImageButton saveButton;

    public final AppCompatImageButton undoButton;

    public final TextInputLayout contentLayout;

    public final TextInputEditText contentInput;

    public final TextInputEditText titleInput;

    public final ChipGroup chipGroup;

    public final TextInputLayout titleLayout;

    /**
     * Public and mutable. It is expected to change through setViewModel rather than by direct
     * assignment.
     */
    public EditorReminderViewModel viewModel;

    /**
     * A boxed Boolean, so null is a possible value alongside true and false.
     */
    public Boolean spellCheck;

    public ReminderEditorBinding(Object bindingComponent, View root, int localFieldCount,
                                AppCompatImageButton colorButton, AppCompatImageButton redoButton,
                                AppCompatImageButton saveButton, AppCompatImageButton undoButton,
                                TextInputLayout contentLayout, TextInputEditText contentInput,
                                TextInputEditText titleInput, ChipGroup chipGroup,
                                TextInputLayout titleLayout) {
        // The local field count tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.colorButton = colorButton;
        this.redoButton = redoButton;
        this.saveButton = saveButton;
        this.undoButton = undoButton;
        this.contentLayout = contentLayout;
        this.contentInput = contentInput;
        this.titleInput = titleInput;
        this.chipGroup = chipGroup;
        this.titleLayout = titleLayout;
    }

    public abstract void setViewModel(EditorReminderViewModel viewModel);

    public abstract void setSpellCheck(Boolean spellCheck);
}
