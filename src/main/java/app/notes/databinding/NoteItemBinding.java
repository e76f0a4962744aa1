/*
 * Base for the note row binding: it exposes the content and title text views and the tag chip
 * group. It also holds the note and the click holder, which subclasses update through the abstract
 * setters. inflate builds the item_note layout with the default component, passing the boolean on
 * as the attach-to-parent flag.
 */
package app.notes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import app.model.Note;
import app.notes.list.ItemClickHolder;
import ru.ixsanex.notes.R;

/**
 * Holds a note row's content, tags and title; note and click holder are set per row and applied on the
 * next rebind.
 */
public abstract class NoteItemBinding extends ViewDataBinding {

    public final AppCompatTextView content;

    public final ChipGroup tags;

    public final AppCompatTextView title;

    public Note note;

    public ItemClickHolder clickHolder;

    public NoteItemBinding(Object obj, View view, int localLayoutId, AppCompatTextView content,
                           ChipGroup tags, AppCompatTextView title) {
        super(obj, view, localLayoutId);
        this.content = content;
        this.tags = tags;
        this.title = title;
    }

    public abstract void setNote(Note item);

    public abstract void setClickHolder(ItemClickHolder holder);

    /**
     * The result is cast, so the item_note layout must map to a subclass of this type.
     */
    public static NoteItemBinding inflate(LayoutInflater inflater, ViewGroup view, boolean fall) {
        return (NoteItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_note, view, fall,
                DataBindingUtil.getDefaultComponent());
    }


}
