/*
 * Binds one note to a list-item card: title, content, card colour, pin, lock and date chips, and a
 * click that reports the view and note to an ItemClickHolder. setNote and setClickHolder set bits
 * in mDirtyFlags and request a rebind. executeBindings clears the flags and refreshes the views
 * from the note when its bit or the full-refresh bit is set, then runs the three included chip
 * bindings. A secure note hides its content and always shows a title, with a placeholder when the
 * title is empty.
 */
package app.notes.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import app.listener.IndexedClickListener;
import app.model.Note;
import app.notes.list.ItemClickHolder;
import ru.ixsanex.notes.R;

/**
 * The class is its own ItemClickListener for the single card listener created in the constructor.
 */
public class NoteItemBindingImpl extends NoteItemBinding  implements IndexedClickListener.ItemClickListener {

    /**
     * Places three item_chip_small includes inside slot 3, the tag chip group. They are bound into
     * slots 4, 5 and 6 as the pin, lock and date chips.
     */
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEW_IDS;

    static {
        INCLUDES = new IncludedLayouts(7);
        INCLUDES.setIncludes(
                3,
                new String[] {"item_chip_small", "item_chip_small", "item_chip_small"},
                new int[] {4, 5, 6},
                new int[] {R.layout.item_chip_small, R.layout.item_chip_small, R.layout.item_chip_small});
        // No view is mapped by id alone, so every slot comes from layout tags or the includes.
        SPARSE_VIEW_IDS = null;
    }


    /**
     * Bit 1 is the note, bit 2 the click holder and bit 4 a full refresh. invalidateAll in the
     * constructor replaces the starting value.
     */
    public long mDirtyFlags = -1L;

    /**
     * Slot 0, the root card. Its background, stroke and click listener are set in executeBindings.
     */
    public final MaterialCardView card;
    /**
     * Created with id 1; onItemClick ignores the id because this is the only listener.
     */
    public final View.OnClickListener clickListener;

    public NoteItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings resolves the 7 slots of the layout before the private constructor unpacks
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, SPARSE_VIEW_IDS));
    }

    private NoteItemBindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The slot order here must match the layout. Slot 2 is the content view, slot 3 the
        // tag group and slot 1 the title view.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[2],
                (ChipGroup) bindings[3],
                (AppCompatTextView) bindings[1]);
        this.content.setTag(null);
        this.tags.setTag(null);
        this.card = (MaterialCardView) bindings[0];
        this.card.setTag(null);
        // Each chip binding is registered as contained so it follows this binding; the null checks
        // skip registration when a slot came back empty.
        this.chipPin = (SmallChipItemBinding) bindings[4];
        if (this.chipPin != null) {
            setContainedBinding(this.chipPin);
        }
        this.chipLock = (SmallChipItemBinding) bindings[5];
        if (this.chipLock != null) {
            setContainedBinding(this.chipLock);
        }
        this.chipDate = (SmallChipItemBinding) bindings[6];
        if (this.chipDate != null) {
            setContainedBinding(this.chipDate);
        }
        this.title.setTag(null);
        // Lets this binding be looked up from the root view later.
        root.setTag(R.id.dataBinding, this);
        this.clickListener = new IndexedClickListener(this, 1);
        // Starts with a full refresh, so the first pass sets the card click and the chip icons.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter running during the pass
        // sets fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The note is read once, so the pass works on one note even if setNote runs meanwhile.
        Note note = this.note;

        int chipPinVisibility = 0;
        String contentText = null;
        int chipLockVisibility = 0;
        boolean isSecure = false;
        String titleText = null;
        boolean isPinned = false;
        // Mask 5 is the note bit 1 plus the full-refresh bit 4. A click-holder change alone (bit
        // 2) updates no view, because the holder is read at click time.
        if ((dirtyFlags & 5) != 0) {



                // With a null note, both texts stay null and pinned and secure stay false, so the
                // pin and lock chips end up GONE below.
                if (note != null) {
                    // read note.secure
                    isSecure = note.secure;
                    // read note.pinned
                    isPinned = note.pinned;
                    // read note.content
                    contentText = note.content;
                    // read note.title
                    titleText = note.title;
            }
            // Bits 8 to 64 only record which branch was taken; no later code tests them.
            if ((dirtyFlags & 5) != 0) {
                if (isSecure) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (isPinned) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }


                // read note.secure ? 0 : 8
                chipLockVisibility = (isSecure) ? View.VISIBLE : View.GONE;
                // read note.pinned ? 0 : 8
                chipPinVisibility = (isPinned) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 5) != 0) {
                TextViewBindingAdapter.setText(this.content, contentText);
            // Each view is null-checked before it is styled, and a missing one throws
            // NullPointerException with a fixed message.
            TextView contentView = this.content;
            if (contentView == null) {
                throw new NullPointerException("$this$setContent");
            }
            // Example: content "abc" on a plain note is shown; the same note marked secure hides
            // it.
            if (note != null) {
                // content is shown only when it is not empty and the note is not secure
                contentView.setVisibility(note.content.length() != 0 && !note.secure ? View.VISIBLE : View.GONE);
            }
            MaterialCardView cardView = this.card;
            if (cardView == null) {
                throw new NullPointerException("$this$setCardColor");
            }
            if (note != null) {
                Context context = cardView.getContext();
                int backgroundColor;
                // Colours 1 to 19 pick a named colour. Any other value, including 0 and negatives,
                // falls through to white; for example, color 7 gives the deep green background.
                switch (note.color) {
                    case 1:
                        backgroundColor = R.color.color_note_red;
                        break;
                    case 2:
                        backgroundColor = R.color.color_note_deep_orange;
                        break;
                    case 3:
                        backgroundColor = R.color.color_note_orange;
                        break;
                    case 4:
                        backgroundColor = R.color.color_note_amber;
                        break;
                    case 5:
                        backgroundColor = R.color.color_note_yellow;
                        break;
                    case 6:
                        backgroundColor = R.color.color_note_light_green;
                        break;
                    case 7:
                        backgroundColor = R.color.color_note_deep_green;
                        break;
                    case 8:
                        backgroundColor = R.color.color_note_green;
                        break;
                    case 9:
                        backgroundColor = R.color.color_note_teal;
                        break;
                    case 10:
                        backgroundColor = R.color.color_note_deep_teal;
                        break;
                    case 11:
                        backgroundColor = R.color.color_note_cyan;
                        break;
                    case 12:
                        backgroundColor = R.color.color_note_light_blue;
                        break;
                    case 13:
                        backgroundColor = R.color.color_note_blue;
                        break;
                    case 14:
                        backgroundColor = R.color.color_note_indigo;
                        break;
                    case 15:
                        backgroundColor = R.color.color_note_deep_purple;
                        break;
                    case 16:
                        backgroundColor = R.color.color_note_purple;
                        break;
                    case 17:
                        backgroundColor = R.color.color_note_pink;
                        break;
                    case 18:
                        backgroundColor = R.color.color_note_brown;
                        break;
                    case 19:
                        backgroundColor = R.color.color_note_blue_gray;
                        break;
                    default:
                        backgroundColor = R.color.color_note_white;
                        break;
                }
                // Context.getColor turns the resource id into a colour value for the current
                // theme.
                cardView.setCardBackgroundColor(context.getColor(backgroundColor));
                Context strokeContext = cardView.getContext();
                int strokeColor;
                // The stroke uses the same index, so color 7 also gives the deep green stroke and
                // an unknown value the white one.
                switch (note.color) {
                    case 1:
                        strokeColor = R.color.color_stroke_note_red;
                        break;
                    case 2:
                        strokeColor = R.color.color_stroke_note_deep_orange;
                        break;
                    case 3:
                        strokeColor = R.color.color_stroke_note_orange;
                        break;
                    case 4:
                        strokeColor = R.color.color_stroke_note_amber;
                        break;
                    case 5:
                        strokeColor = R.color.color_stroke_note_yellow;
                        break;
                    case 6:
                        strokeColor = R.color.color_stroke_note_light_green;
                        break;
                    case 7:
                        strokeColor = R.color.color_stroke_note_deep_green;
                        break;
                    case 8:
                        strokeColor = R.color.color_stroke_note_green;
                        break;
                    case 9:
                        strokeColor = R.color.color_stroke_note_teal;
                        break;
                    case 10:
                        strokeColor = R.color.color_stroke_note_deep_teal;
                        break;
                    case 11:
                        strokeColor = R.color.color_stroke_note_cyan;
                        break;
                    case 12:
                        strokeColor = R.color.color_stroke_note_light_blue;
                        break;
                    case 13:
                        strokeColor = R.color.color_stroke_note_blue;
                        break;
                    case 14:
                        strokeColor = R.color.color_stroke_note_indigo;
                        break;
                    case 15:
                        strokeColor = R.color.color_stroke_note_deep_purple;
                        break;
                    case 16:
                        strokeColor = R.color.color_stroke_note_purple;
                        break;
                    case 17:
                        strokeColor = R.color.color_stroke_note_pink;
                        break;
                    case 18:
                        strokeColor = R.color.color_stroke_note_brown;
                        break;
                    case 19:
                        strokeColor = R.color.color_stroke_note_blue_gray;
                        break;
                    default:
                        strokeColor = R.color.color_stroke_note_white;
                        break;
                }
                cardView.setStrokeColor(strokeContext.getColor(strokeColor));
            }
            // Pinned shows the pin chip and secure shows the lock chip; otherwise each chip is
            // GONE.
            this.chipPin.getRoot().setVisibility(chipPinVisibility);
            this.chipLock.getRoot().setVisibility(chipLockVisibility);
            // The date chip receives the whole note, null included.
            this.chipDate.setNote(note);

            // The title text is set first and may be replaced by the placeholder below.
            TextViewBindingAdapter.setText(this.title, titleText);
            TextView titleView = this.title;
            if (titleView == null) {
                throw new NullPointerException("$this$setTitle");
            }
            if (note != null) {
                // Example: an empty title on a secure note is shown as the placeholder, while an
                // empty title on a plain note hides the view.
                titleView.setVisibility(note.title.length() != 0 || note.secure ? View.VISIBLE : View.GONE);
                // a secure note without a title gets a placeholder title
                if (note.secure && note.title.length() == 0) {
                    titleView.setText(titleView.getContext().getString(R.string.secure_note));
                }
            }
        }
        // The click listener and chip icons are set only on the first pass, because mDirtyFlags is
        // reset to 4 only in invalidateAll().
        if ((dirtyFlags & 4) != 0) {

                this.card.setOnClickListener(this.clickListener);
            this.chipPin.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_chip_pin));
                this.chipLock.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_chip_lock));
                this.chipDate.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_chip_date));
        }

            // The chips are executed on every pass, so their own pending changes are flushed along
            // with this binding's.
            executeBindingsOn(this.chipPin);
        executeBindingsOn(this.chipLock);
            executeBindingsOn(this.chipDate);
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // localize variables for thread safety
        boolean clickHolderNotNull = false;
        ItemClickHolder clickHolder = this.clickHolder;
        Note note = this.note;
        clickHolderNotNull = (clickHolder) != null;
        if (clickHolderNotNull) {
            if (view == null) {
                throw new NullPointerException("view");
            }
            if (note == null) {
                throw new NullPointerException("note");
            }
            clickHolder.clickListener.invoke(view, note);
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each chip follows the same lifecycle owner as this binding.
        this.chipPin.setLifecycleOwner(lifecycleOwner);
        this.chipLock.setLifecycleOwner(lifecycleOwner);
        this.chipDate.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 is the note and id 3 the click holder. A wrong type throws ClassCastException, and
        // other ids return false.
        if (variableId == 9) {
            setNote((Note) variable);
        } else if (variableId == 3) {
            setClickHolder((ItemClickHolder) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setNote(Note model) {
        this.note = model;
        synchronized (this) {
                // Bit 1 refreshes every note-driven view on the next pass.
                this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setClickHolder(ItemClickHolder clickHolder) {
        this.clickHolder = clickHolder;
        synchronized (this) {
                // Bit 2 alone changes no view; onItemClick reads the new holder at the next click.
                this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding is pending when it or any of the three chips has unbound changes.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chipPin.hasPendingBindings()) {
            return true;
        }
        if (chipLock.hasPendingBindings()) {
            return true;
        }
        if (chipDate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced with the full-refresh bit 4, which also matches mask 5, and
            // then each chip is invalidated.
            mDirtyFlags = 4;
        }
        this.chipPin.invalidateAll();
        this.chipLock.invalidateAll();
        this.chipDate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change can mark this binding dirty.
        return false;
    }
    /**
     * Chip bindings from slots 4, 5 and 6. Their icons are set once on a full refresh, and their
     * execution follows this binding's.
     */
    public final SmallChipItemBinding chipPin;
    public final SmallChipItemBinding chipLock;
    public final SmallChipItemBinding chipDate;
}
