package f.d.a.a;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the text highlighter library the app was built with (no registry serves it):
 * marks every occurrence of a query in the attached text views with a background colour.
 * Members: a(int) sets the colour, a(View) adds a target, a(String, Matcher) highlights.
 */
public class a {

    /** Decides where the query occurs in a text; returns the start offsets. */
    public interface Matcher {
        List<Integer> find(String text, String query);
    }

    /** Case-insensitive matcher. */
    public static final Matcher e = (text, query) -> {
        List<Integer> starts = new ArrayList<>();
        String t = text.toLowerCase(Locale.ROOT), q = query.toLowerCase(Locale.ROOT);
        for (int i = q.isEmpty() ? -1 : t.indexOf(q); i >= 0; i = t.indexOf(q, i + q.length())) starts.add(i);
        return starts;
    };

    private final List<TextView> targets = new ArrayList<>();
    private int color;

    public a a(int color) {
        this.color = color;
        return this;
    }

    public a a(android.view.View view) {
        if (view instanceof TextView) targets.add((TextView) view);
        return this;
    }

    public a a(String query, Matcher matcher) {
        for (TextView view : targets) {
            CharSequence text = view.getText();
            Spannable spannable = new SpannableString(text == null ? "" : text);
            for (BackgroundColorSpan old : spannable.getSpans(0, spannable.length(), BackgroundColorSpan.class)) {
                spannable.removeSpan(old);
            }
            for (int start : matcher.find(spannable.toString(), query == null ? "" : query)) {
                spannable.setSpan(new BackgroundColorSpan(color), start, start + query.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        return this;
    }
}
