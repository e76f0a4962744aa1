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
 * Holds the note editing screen; the model and favorite flag are bound variables, applied after
 * the subclass rebinds.
 */
public abstract class ReceivedNoteBinding extends ViewDataBinding {

    public final AppCompatImageButton backButton;
    public final AppCompatImageButton deleteButton;
    public final MaterialButton addButton;
    public final TextInputLayout titleLayout;
    public final TextInputEditText titleInput;
    public final TextInputEditText bodyInput;
    public final ChipGroup tagsGroup;
    public final TextInputLayout bodyLayout;

    public ReceivedNoteViewModel model;

    /**
     * Boxed Boolean so the layout can receive null; how null is treated is up to the subclass.
     */
    public Boolean favorite;

    /**
     * Arguments must arrive in this order, since the generated subclass fills them from numbered
     * binding slots.
     */
    public ReceivedNoteBinding(Object obj, View root, int localLayoutId,
                               AppCompatImageButton backButton, AppCompatImageButton deleteButton,
                               MaterialButton addButton, TextInputLayout titleLayout,
                               TextInputEditText titleInput, TextInputEditText bodyInput,
                               ChipGroup tagsGroup, TextInputLayout bodyLayout) {
        super(obj, root, localLayoutId);
        this.backButton = backButton;
        this.deleteButton = deleteButton;
        this.addButton = addButton;
        this.titleLayout = titleLayout;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.tagsGroup = tagsGroup;
        this.bodyLayout = bodyLayout;
    }

    public abstract void setModel(ReceivedNoteViewModel model);

    public abstract void setFavorite(Boolean favorite);

}
