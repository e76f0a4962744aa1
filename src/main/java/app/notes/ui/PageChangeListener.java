package app.notes.ui;

import androidx.viewpager.widget.ViewPager;

import ru.ixsanex.notes.MainActivity;

public final class PageChangeListener implements ViewPager.i_2 {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page selection is forwarded to the activity; the scroll and state callbacks are left empty.
     */
    @Override
    public void b(int position) {
        MainActivity.selectPageStatic(activity, position);
    }

    @Override
    public void a(int state) {

    }
}
