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
 * Holds the views of the search bar layout, with nullable searchState and emptyState values that
 * subclasses bind.
 */
public abstract class NoteEditorBinding extends ViewDataBinding {

    @Nullable
    public EditorViewModel searchState;
    @Nullable
    public Boolean emptyState;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final AppCompatImageButton filterButton;
    @NonNull
    public final AppCompatImageButton menuButton;
    @NonNull
    public final AppCompatImageButton clearButton;
    @NonNull
    public final AppCompatImageButton sortButton;
    @NonNull
    public final AppCompatImageButton voiceButton;
    @NonNull
    public final TextInputLayout hintLayout;
    @NonNull
    public final TextInputEditText searchInput;
    @NonNull
    public final TextInputEditText tagInput;
    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final TextInputLayout searchLayout;

    public NoteEditorBinding(Object object, View view, int fieldId, AppCompatImageButton backButton, AppCompatImageButton filterButton, AppCompatImageButton menuButton, AppCompatImageButton clearButton, AppCompatImageButton sortButton, AppCompatImageButton voiceButton, TextInputLayout hintLayout, TextInputEditText searchInput, TextInputEditText tagInput, ChipGroup chipGroup, TextInputLayout searchLayout) {
        super(object, view, fieldId);
        this.backButton = backButton;
        this.filterButton = filterButton;
        this.menuButton = menuButton;
        this.clearButton = clearButton;
        this.sortButton = sortButton;
        this.voiceButton = voiceButton;
        this.hintLayout = hintLayout;
        this.searchInput = searchInput;
        this.tagInput = tagInput;
        this.chipGroup = chipGroup;
        this.searchLayout = searchLayout;
    }

    /**
     * Implementations store the view model, which may be null.
     */
    public abstract void setSearchState(@Nullable EditorViewModel viewModel);

    /**
     * Implementations store the empty state, which may be null.
     */
    public abstract void setEmptyState(@Nullable Boolean emptyState);

}
