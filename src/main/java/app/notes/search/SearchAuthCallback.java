package app.notes.search;

import androidx.biometric.BiometricPrompt;

import g.p.c.h_2;

import ru.ixsanex.notes.note.viewer.ViewerNoteDialog;
import ru.ixsanex.notes.search.SearchActivity;

public final class SearchAuthCallback extends BiometricPrompt.b {
  public final long noteId;
  public final SearchActivity activity;

  public SearchAuthCallback(SearchActivity activity, long j) {
    this.activity = activity;
    this.noteId = j;
  }

  @Override
  public void a(int errorCode, CharSequence errString) {
    if (errString == null) {
      h_2.a("errString");
      throw null;
    }
    // 13: the negative button of the prompt was pressed
    if (errorCode == 13) {
      SearchActivity.handleAuthCancel(this.activity, this.noteId);
    }
  }

  @Override
  public void a(BiometricPrompt.c_2 result) {
    if (result == null) {
      h_2.a("result");
      throw null;
    }
    ViewerNoteDialog.Companion factory = ViewerNoteDialog.factory;
    long id = this.noteId;
    Object obj = SearchActivity.getSearchViewModel(this.activity).searchQuery.a();
    if (obj != null) {
      h_2.a(obj, "searchViewModel.text.value!!");
      ViewerNoteDialog dialog = factory.newInstance(id, (String) obj);
      dialog.a(this.activity.n(), dialog.B);
    } else {
      h_2.a();
      throw null;
    }
  }
}
