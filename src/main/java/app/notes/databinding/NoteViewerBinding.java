/*
 * Abstract base for the note viewer layout's binding. It keeps the six action buttons, the title
 * and content labels and the chip group as final fields, and leaves binding a ViewerNoteViewModel
 * to a subclass through setViewModel.
 */
package app.notes.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import app.note.viewer.ViewerNoteViewModel;

public abstract class NoteViewerBinding extends ViewDataBinding {

  /**
   * Public and mutable; nothing in this class assigns it.
   */
  public ViewerNoteViewModel mViewModel;
  public final AppCompatImageButton copyButton;
  public final AppCompatImageButton deleteButton;
  public final AppCompatImageButton editButton;
  public final AppCompatImageButton pinButton;
  public final AppCompatImageButton lockButton;
  public final AppCompatImageButton shareButton;
  public final AppCompatTextView contentLabel;
  public final ChipGroup chipGroup;
  public final AppCompatTextView titleLabel;

  /**
   * The views are passed in already resolved and are stored as final fields, so a subclass can
   * read them directly. localFieldCount is passed to the superclass unchanged.
   */
  public NoteViewerBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageButton copyButton, AppCompatImageButton deleteButton,
      AppCompatImageButton editButton, AppCompatImageButton pinButton,
      AppCompatImageButton lockButton, AppCompatImageButton shareButton,
      AppCompatTextView contentLabel, ChipGroup chipGroup, AppCompatTextView titleLabel) {
    super(bindingComponent, root, localFieldCount);
    this.copyButton = copyButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.pinButton = pinButton;
    this.lockButton = lockButton;
    this.shareButton = shareButton;
    this.contentLabel = contentLabel;
    this.chipGroup = chipGroup;
    this.titleLabel = titleLabel;
  }

  /**
   * Left to the concrete binding; this class neither stores nor observes the view model.
   */
  public abstract void setViewModel(ViewerNoteViewModel viewModel);

}
