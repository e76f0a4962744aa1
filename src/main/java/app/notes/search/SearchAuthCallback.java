/*
 * Reacts to the biometric prompt shown before a note is opened from search. A success opens the
 * note viewer with the current search query, and the prompt's negative button hands control back
 * to the search activity.
 */
package app.notes.search;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

import ru.ixsanex.notes.note.viewer.ViewerNoteDialog;
import ru.ixsanex.notes.search.SearchActivity;

public final class SearchAuthCallback extends BiometricPrompt.AuthenticationCallback {
  public final long noteId;
  public final SearchActivity activity;

  public SearchAuthCallback(SearchActivity activity, long noteId) {
    this.activity = activity;
    this.noteId = noteId;
  }

  @Override
  public void onAuthenticationError(int errorCode, CharSequence errString) {
    if (errString == null) {
      Intrinsics.throwJavaNpe("errString");
      throw null;
    }
    // Only the negative-button code is handled, so other errors such as a timeout leave the screen
    // as it is.
    if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
      SearchActivity.handleAuthCancel(this.activity, this.noteId);
    }
  }

  @Override
  public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
    if (result == null) {
      Intrinsics.throwJavaNpe("result");
      throw null;
    }
    // The query is read from the view model when authentication succeeds, and a null query throws
    // a NullPointerException instead of opening the dialog.
    String query = SearchActivity.getSearchViewModel(this.activity).searchQuery.getValue();
    if (query != null) {
      ViewerNoteDialog dialog = ViewerNoteDialog.Factory.newInstance(this.noteId, query);
      dialog.show(this.activity.getSupportFragmentManager(), dialog.getTag());
    } else {
      Intrinsics.throwNpe();
      throw null;
    }
  }
}
