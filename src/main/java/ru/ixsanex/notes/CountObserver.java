package ru.ixsanex.notes;

import e.p.p;

import g.p.c.h_2;

public final class CountObserver<T> implements p {


  public final int type;

  public CountObserver(int i, Object obj) {
    this.type = i;
    this.owner = obj;
  }

  public final Object owner;


  @Override
  public final void c(Object o) {

    switch (this.type) {
      case 0:
        Integer num = (Integer) o;
        MainMenuDialog mainMenuDialog = (MainMenuDialog) this.owner;
        h_2.a(num,"count");
        MainMenuDialog.updateBadge(mainMenuDialog, R.id.nav_note, num.intValue());
        return;
      case 1:
        Integer num2 = (Integer) o;
        MainMenuDialog mainMenuDialog2 = (MainMenuDialog) this.owner;
        h_2.a(num2,"count");
        MainMenuDialog.updateBadge(mainMenuDialog2, R.id.nav_reminder, num2.intValue());
        return;
    }
    throw null;
  }
}
