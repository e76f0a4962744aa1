/*
 * Builds the RecyclerView holder for one reminder row from an inflated item binding. create reads
 * the font size and compact view settings and sets text sizes and line limits on the title and
 * content views once, when the holder is made. It also builds a helper from the highlight color
 * and both text views and keeps it in the highlighter field. bind then sets the reminder and its
 * listeners on the binding for each item shown.
 */
package app.notes.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.databinding.ReminderItemBinding;
import app.model.Reminder;
import app.notes.reminder.ReminderClickListeners;

import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;

public final class ReminderViewHolder extends RecyclerView.ViewHolder {

    public final ReminderItemBinding binding;

    public final f.d.a.a.a highlighter;

    private ReminderViewHolder(ReminderItemBinding binding, f.d.a.a.a highlighter) {
        super(binding.getRoot());
        this.binding = binding;
        this.highlighter = highlighter;
    }

    public static ReminderViewHolder create(ViewGroup parent) {
        ReminderItemBinding binding = ReminderItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false);

        // Read only in create, so a changed setting reaches only holders created afterwards.
        String fontSize = App.getSettings().getString("font_size", "default");
        boolean compactView = App.getSettings().getBoolean("compact_view", false);

        float titleSize;
        float contentSize;
        // The null guard matters because a switch on a null String throws NullPointerException;
        // unknown values also fall to default.
        switch (fontSize == null ? "default" : fontSize) {
            case "small":
                // For "small", title 14 sp and content 12 sp; "maximum" gives 26 and 24.
                titleSize = 14f;
                contentSize = 12f;
                break;
            case "large":
                titleSize = 22f;
                contentSize = 20f;
                break;
            case "maximum":
                titleSize = 26f;
                contentSize = 24f;
                break;
            default:
                titleSize = 18f;
                contentSize = 16f;
                break;
        }

        binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        binding.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        // Compact view: title 1 line, content 2; otherwise 2 and 10.
        binding.titleView.setMaxLines(compactView ? 1 : 2);
        binding.contentView.setMaxLines(compactView ? 2 : 10);


        f.d.a.a.a highlighter = new f.d.a.a.a();
        highlighter.a(parent.getContext().getColor(R.color.color_highlight_search));
        highlighter.a(binding.titleView);
        highlighter.a(binding.contentView);

        return new ReminderViewHolder(binding, highlighter);
    }

    public final void bind(Reminder item, ReminderClickListeners listener) {
        binding.setReminder(item);
        // The listeners object fills the binding variable named reminderViewModel.
        binding.setReminderViewModel(listener);
        // Applies the new values at once rather than on the next frame, so a recycled row never
        // shows its previous reminder.
        binding.executePendingBindings();
    }
}
