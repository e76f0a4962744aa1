/*
 * Forwards a LiveData count to a badge in the main menu dialog and picks the menu item by type.
 */
package ru.ixsanex.notes;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class CountObserver implements Observer<Integer> {


  public final int type;

  public CountObserver(int type, MainMenuDialog owner) {
    this.type = type;
    this.owner = owner;
  }

  public final MainMenuDialog owner;


  @Override
  public final void onChanged(Integer count) {

    // Type 0 updates the note badge and type 1 the reminder badge. Any other type throws a
    // NullPointerException.
    switch (this.type) {
      case 0:
        Intrinsics.checkExpressionValueIsNotNull(count,"count");
        MainMenuDialog.updateBadge(owner, R.id.nav_note, count.intValue());
        return;
      case 1:
        Intrinsics.checkExpressionValueIsNotNull(count,"count");
        MainMenuDialog.updateBadge(owner, R.id.nav_reminder, count.intValue());
        return;
    }
    throw null;
  }
}
