package app.notes.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import app.note.viewer.ViewerNoteViewModel;

/**
 * Base for the note viewer binding. It holds the view references and the view model, and leaves
 * setViewModel to the generated subclass.
 */
public abstract class NoteViewerBinding extends ViewDataBinding {

  public ViewerNoteViewModel mViewModel;
  public final AppCompatImageButton doneButton;
  public final AppCompatImageButton pinButton;
  public final AppCompatImageButton selectButton;
  public final AppCompatImageButton saveButton;
  public final AppCompatImageButton lockButton;
  public final AppCompatImageButton checkButton;
  public final AppCompatTextView titleLabel;
  public final ChipGroup chipGroup;
  public final AppCompatTextView contentLabel;

  /**
   * The views are passed in already resolved and are stored as final fields, so a subclass can
   * read them directly. _localFieldCount is passed to the superclass unchanged.
   */
  public NoteViewerBinding(Object _localFieldId, View root, int _localFieldCount,
      AppCompatImageButton doneButton, AppCompatImageButton pinButton,
      AppCompatImageButton selectButton, AppCompatImageButton saveButton,
      AppCompatImageButton lockButton, AppCompatImageButton checkButton,
      AppCompatTextView titleLabel, ChipGroup chipGroup, AppCompatTextView contentLabel) {
    super(_localFieldId, root, _localFieldCount);
    this.doneButton = doneButton;
    this.pinButton = pinButton;
    this.selectButton = selectButton;
    this.saveButton = saveButton;
    this.lockButton = lockButton;
    this.checkButton = checkButton;
    this.titleLabel = titleLabel;
    this.chipGroup = chipGroup;
    this.contentLabel = contentLabel;
  }

  public abstract void setViewModel(ViewerNoteViewModel viewModel);

}
