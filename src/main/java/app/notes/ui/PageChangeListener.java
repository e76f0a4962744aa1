/*
 * Passes each page selection in a ViewPager to the activity's showPage. Scroll progress and scroll
 * state callbacks are ignored.
 */
package app.notes.ui;

import androidx.viewpager.widget.ViewPager;

import ru.ixsanex.notes.MainActivity;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called with the index of the newly selected page; for the two-page adapter, 0 or 1.
        activity.showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
