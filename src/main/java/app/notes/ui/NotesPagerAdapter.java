/*
 * Supplies the main pager's two pages, notes then reminders. getItem makes a new fragment on each
 * call; FragmentPagerAdapter calls it only for pages it has not yet created. The resume behavior
 * puts only the visible page in the resumed state.
 */
package app.notes.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ru.ixsanex.notes.note.NoteFragment;
import ru.ixsanex.notes.reminder.ReminderFragment;

public final class NotesPagerAdapter extends FragmentPagerAdapter {

  public final Context context;

  public NotesPagerAdapter(Context context, FragmentManager fm) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.context = context;
  }

  // Page 0 is the notes list, page 1 the reminders list.
  @Override
  public Fragment getItem(int position) {
    return position == 0 ? new NoteFragment() : new ReminderFragment();
  }

  @Override
  public int getCount() {
    // Must stay in line with getItem, which gives reminders for any position other than 0.
    return 2;
  }
}
