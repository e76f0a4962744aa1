/*
 * Binds a fixed position to a click handler, so one ItemClickListener can serve many views and
 * still learn which position each tapped view stands for.
 */
package app.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
  public interface ItemClickListener {
    void onItemClick(int position, View v);
  }

  public final ItemClickListener listener;
  public final int position;

  public IndexedClickListener(final ItemClickListener listener, final int position) {
    this.listener = listener;
    this.position = position;
  }

  @Override
  public void onClick(final View v) {
    listener.onItemClick(position, v);
  }
}
