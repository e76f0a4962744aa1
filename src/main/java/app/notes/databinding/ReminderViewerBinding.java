/*
 * Declares the viewer screen's binding type, which holds typed references to five action buttons,
 * the title and content text views and a chip group, all handed in through the constructor. It
 * also holds a nullable view model, which subclasses set through setViewModel.
 */
package app.notes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.reminder.viewer.ViewerReminderViewModel;

import com.google.android.material.chip.ChipGroup;

public abstract class ReminderViewerBinding extends ViewDataBinding {

    /**
     * Stays null until a subclass's setViewModel assigns it, since nothing in this class writes
     * it.
     */
    @Nullable
    public ViewerReminderViewModel viewModel;

    @NonNull
    public final AppCompatImageButton copyButton;
    @NonNull
    public final AppCompatImageButton deleteButton;
    @NonNull
    public final AppCompatImageButton editButton;
    @NonNull
    public final AppCompatImageButton shareButton;
    @NonNull
    public final AppCompatImageButton skipButton;

    @NonNull
    public final AppCompatTextView contentText;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * @param bindingComponent The binding component responsible for handling binding for this
     *                         layout.
     * @param root             The root view for this layout.
     */
    public ReminderViewerBinding(@Nullable Object bindingComponent,
                                            @NonNull View root,
                                            int localFieldCount,
                                            AppCompatImageButton copyButton,
                                            AppCompatImageButton deleteButton,
                                            AppCompatImageButton editButton,
                                            AppCompatImageButton shareButton,
                                            AppCompatImageButton skipButton,
                                            AppCompatTextView contentText,
                                            ChipGroup chipGroup,
                                            AppCompatTextView titleText) {
        // localFieldCount tells the base binding how many observable slots a subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.copyButton = copyButton;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.shareButton = shareButton;
        this.skipButton = skipButton;
        this.contentText = contentText;
        this.chipGroup = chipGroup;
        this.titleText = titleText;

    }

    /**
     * Declared here so code holding only the base type can set the view model, while the subclass
     * decides what that change refreshes.
     */
    public abstract void setViewModel(@Nullable ViewerReminderViewModel viewModel);
}
