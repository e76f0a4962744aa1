package app.notes.ui;

import android.content.Context;

import e.m.d.p;
import e.m.d.u;

public final class NotesPagerAdapter extends u {

  public final Context context;

  public NotesPagerAdapter(Context context, p fm) {
    // The second argument is passed to the superclass constructor as 1.
    super(fm, 1);
    this.context = context;
  }
}
