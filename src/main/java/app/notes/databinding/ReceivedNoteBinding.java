/*
 * Base for the received note screen binding. It exposes the color, pin and save buttons, the title
 * and content input fields with their layouts, and a chip group for tags, and it declares setters
 * for the model and the spellCheck flag that subclasses implement.
 */
package app.notes.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.note.received.ReceivedNoteViewModel;

/**
 * Holds the received note screen; the model and spellCheck flag are bound variables, applied after
 * the subclass rebinds.
 */
public abstract class ReceivedNoteBinding extends ViewDataBinding {

    public final AppCompatImageButton colorButton;
    public final AppCompatImageButton pinButton;
    public final MaterialButton saveButton;
    public final TextInputLayout contentLayout;
    public final TextInputEditText contentInput;
    public final TextInputEditText titleInput;
    public final ChipGroup tagsGroup;
    public final TextInputLayout titleLayout;

    /**
     * Public like spellCheck; writing it directly skips the setter declared below.
     */
    public ReceivedNoteViewModel model;

    /**
     * Boxed, so it can be null before a value is bound.
     */
    public Boolean spellCheck;

    /**
     * No view here is an included binding, so nothing is registered as contained; each view is
     * stored as passed.
     */
    public ReceivedNoteBinding(Object obj, View root, int localLayoutId,
                               AppCompatImageButton colorButton, AppCompatImageButton pinButton,
                               MaterialButton saveButton, TextInputLayout contentLayout,
                               TextInputEditText contentInput, TextInputEditText titleInput,
                               ChipGroup tagsGroup, TextInputLayout titleLayout) {
        super(obj, root, localLayoutId);
        this.colorButton = colorButton;
        this.pinButton = pinButton;
        this.saveButton = saveButton;
        this.contentLayout = contentLayout;
        this.contentInput = contentInput;
        this.titleInput = titleInput;
        this.tagsGroup = tagsGroup;
        this.titleLayout = titleLayout;
    }

    public abstract void setModel(ReceivedNoteViewModel model);

    public abstract void setSpellCheck(Boolean spellCheck);

}
