package app.notes.search;

import app.database.EmptyMarker;
import app.database.NoteDataSource;

import e.p.s;
import e.p.t;

import g.p.c.h_2;

public final class NoteViewModelFactory implements t {

  public final EmptyMarker noteData;
  public final NoteDataSource reminderData;

  public NoteViewModelFactory(EmptyMarker dataNote, NoteDataSource dataReminder) {
    if (dataNote == null) {
      h_2.a("dataNote");
      throw null;
    }
    if (dataReminder != null) {
      this.noteData = dataNote;
      this.reminderData = dataReminder;
    } else {
      h_2.a("dataReminder");
      throw null;
    }
  }

  @Override
  public <T extends s> T a(Class<T> cls) {
    if (cls == null) {
      h_2.a("modelClass");
      throw null;
    }
    if (cls.isAssignableFrom(SearchViewModel.class)) {
      return (T) new SearchViewModel(this.noteData, this.reminderData);
    }
    throw new IllegalArgumentException("Unknown ViewModel class");
  }
}
