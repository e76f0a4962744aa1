/*
 * Builds the RecyclerView holder for one note row from an inflated item binding. create reads the
 * font size and compact view settings and sets text sizes and line limits on the title and content
 * views once, when the holder is made. It also builds a helper from the highlight color and both
 * text views and keeps it in the highlighter field. bind then sets the note and click holder on
 * the binding for each item shown.
 */
package app.notes.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.databinding.NoteItemBinding;
import app.notes.list.ItemClickHolder;
import app.model.Note;

import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;

public final class NoteViewHolder extends RecyclerView.ViewHolder {

    public final NoteItemBinding binding;

    public final f.d.a.a.a highlighter;

    private NoteViewHolder(NoteItemBinding binding, f.d.a.a.a highlighter) {
        super(binding.getRoot());
        this.binding = binding;
        this.highlighter = highlighter;
    }

    public static NoteViewHolder create(ViewGroup parent) {
        NoteItemBinding binding = NoteItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false);

        // Read only in create, so a settings change reaches only holders created afterwards.
        String fontSize = App.getSettings().getString("font_size", "default");
        boolean compactView = App.getSettings().getBoolean("compact_view", false);

        float titleSize;
        float contentSize;
        // The null guard matters because a switch on a null String throws NullPointerException;
        // unknown values also fall to default.
        switch (fontSize == null ? "default" : fontSize) {
            case "small":
                // For "large", title 22 sp and content 20 sp; default gives 18 and 16.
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
        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        binding.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        // Compact view: title 1 line, content 2; otherwise 2 and 10.
        binding.title.setMaxLines(compactView ? 1 : 2);
        binding.content.setMaxLines(compactView ? 2 : 10);


        f.d.a.a.a highlighter = new f.d.a.a.a();
        highlighter.a(parent.getContext().getColor(R.color.color_highlight_search));
        highlighter.a(binding.title);
        highlighter.a(binding.content);


        return new NoteViewHolder(binding, highlighter);
    }

    public final void bind(Note item, ItemClickHolder listener) {
        binding.setNote(item);
        binding.setClickHolder(listener);
        // Applies the new values at once rather than on the next frame, so a recycled row never
        // shows its previous item.
        binding.executePendingBindings();
    }
}
