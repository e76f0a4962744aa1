/*
 * Builds SearchViewModel instances for a ViewModelProvider and hands each one the note and
 * reminder DAOs given at construction.
 */
package app.notes.search;

import app.database.NoteDao;
import app.database.ReminderDao;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModelFactory implements ViewModelProvider.Factory {

  public final NoteDao noteData;
  public final ReminderDao reminderData;

  public SearchViewModelFactory(NoteDao dataNote, ReminderDao dataReminder) {
    // Both DAOs are required, and a null for either one throws before any field is set.
    if (dataNote == null) {
      Intrinsics.throwJavaNpe("dataNote");
      throw null;
    }
    if (dataReminder != null) {
      this.noteData = dataNote;
      this.reminderData = dataReminder;
    } else {
      Intrinsics.throwJavaNpe("dataReminder");
      throw null;
    }
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    if (modelClass == null) {
      Intrinsics.throwJavaNpe("modelClass");
      throw null;
    }
    // The test is isAssignableFrom, so a request for ViewModel itself also yields a
    // SearchViewModel, while unrelated classes get IllegalArgumentException.
    if (modelClass.isAssignableFrom(SearchViewModel.class)) {
      return (T) new SearchViewModel(this.noteData, this.reminderData);
    }
    throw new IllegalArgumentException("Unknown ViewModel class");
  }
}
