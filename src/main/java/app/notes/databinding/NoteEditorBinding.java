/*
 * Declares the abstract data-binding base for the note editor: eleven view references fixed at
 * construction plus two mutable binding variables, an EditorViewModel and a Boolean spellCheck. A
 * concrete subclass passes in the views from the inflated layout and implements the two setters.
 * The public viewModel and spellCheck fields are never assigned in this class, so their values
 * depend on what the subclass setters do.
 */
package app.notes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import app.notes.editor.EditorViewModel;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the note editor dialog, with nullable viewModel and spellCheck values that
 * subclasses bind.
 */
public abstract class NoteEditorBinding extends ViewDataBinding {

    @Nullable
    public EditorViewModel viewModel;
    @Nullable
    public Boolean spellCheck;
    @NonNull
    public final AppCompatImageButton colorButton;
    @NonNull
    public final AppCompatImageButton lockButton;
    @NonNull
    public final AppCompatImageButton pinButton;
    @NonNull
    public final AppCompatImageButton redoButton;
    @NonNull
    public final AppCompatImageButton undoButton;
    @NonNull
    public final AppCompatImageButton saveButton;
    @NonNull
    public final TextInputLayout contentLayout;
    @NonNull
    public final TextInputEditText contentInput;
    @NonNull
    public final TextInputEditText titleInput;
    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final TextInputLayout titleLayout;

    /**
     * Hands object, view and fieldId to the ViewDataBinding constructor, where the third argument
     * sets the number of local observer slots. It then stores the eleven views, none of which can
     * be reassigned later.
     */
    public NoteEditorBinding(Object object, View view, int fieldId, AppCompatImageButton colorButton, AppCompatImageButton lockButton, AppCompatImageButton pinButton, AppCompatImageButton redoButton, AppCompatImageButton undoButton, AppCompatImageButton saveButton, TextInputLayout contentLayout, TextInputEditText contentInput, TextInputEditText titleInput, ChipGroup chipGroup, TextInputLayout titleLayout) {
        super(object, view, fieldId);
        this.colorButton = colorButton;
        this.lockButton = lockButton;
        this.pinButton = pinButton;
        this.redoButton = redoButton;
        this.undoButton = undoButton;
        this.saveButton = saveButton;
        this.contentLayout = contentLayout;
        this.contentInput = contentInput;
        this.titleInput = titleInput;
        this.chipGroup = chipGroup;
        this.titleLayout = titleLayout;
    }

    /**
     * Left to the subclass, which decides how storing a new model marks the binding dirty and
     * schedules a rebind; null is allowed.
     */
    public abstract void setViewModel(@Nullable EditorViewModel viewModel);

    /**
     * Takes a boxed Boolean so null can be passed; how null is treated is up to the subclass.
     */
    public abstract void setSpellCheck(@Nullable Boolean spellCheck);

}
