package app.notes.search;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

import ru.ixsanex.notes.note.viewer.ViewerNoteDialog;
import ru.ixsanex.notes.search.SearchActivity;

public final class SearchAuthCallback extends BiometricPrompt.AuthenticationCallback {
  public final long noteId;
  public final SearchActivity activity;

  public SearchAuthCallback(SearchActivity activity, long j) {
    this.activity = activity;
    this.noteId = j;
  }

  @Override
  public void onAuthenticationError(int errorCode, CharSequence errString) {
    if (errString == null) {
      Intrinsics.throwJavaNpe("errString");
      throw null;
    }
    // 13: the negative button of the prompt was pressed
    if (errorCode == 13) {
      SearchActivity.handleAuthCancel(this.activity, this.noteId);
    }
  }

  @Override
  public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
    if (result == null) {
      Intrinsics.throwJavaNpe("result");
      throw null;
    }
    ViewerNoteDialog.Factory factory = ViewerNoteDialog.Factory;
    long id = this.noteId;
    Object obj = SearchActivity.getSearchViewModel(this.activity).searchQuery.getValue();
    if (obj != null) {
      Intrinsics.checkExpressionValueIsNotNull(obj, "searchViewModel.text.value!!");
      ViewerNoteDialog dialog = factory.newInstance(id, (String) obj);
      dialog.show(this.activity.getSupportFragmentManager(), dialog.getTag());
    } else {
      Intrinsics.throwNpe();
      throw null;
    }
  }
}
