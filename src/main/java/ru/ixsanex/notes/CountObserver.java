package ru.ixsanex.notes;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class CountObserver<T> implements Observer {


  public final int type;

  public CountObserver(int i, Object obj) {
    this.type = i;
    this.owner = obj;
  }

  public final Object owner;


  @Override
  public final void onChanged(Object o) {

    switch (this.type) {
      case 0:
        Integer num = (Integer) o;
        MainMenuDialog mainMenuDialog = (MainMenuDialog) this.owner;
        Intrinsics.checkExpressionValueIsNotNull(num,"count");
        MainMenuDialog.updateBadge(mainMenuDialog, R.id.nav_note, num.intValue());
        return;
      case 1:
        Integer num2 = (Integer) o;
        MainMenuDialog mainMenuDialog2 = (MainMenuDialog) this.owner;
        Intrinsics.checkExpressionValueIsNotNull(num2,"count");
        MainMenuDialog.updateBadge(mainMenuDialog2, R.id.nav_reminder, num2.intValue());
        return;
    }
    throw null;
  }
}
