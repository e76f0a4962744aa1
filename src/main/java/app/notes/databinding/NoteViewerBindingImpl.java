/*
 * Binds the note viewer layout to a ViewerNoteViewModel. executeBindings reads the model's
 * mediatorNote LiveData, picks the pin and lock icons, shows decrypted content for secure notes
 * and sizes text from the font_size setting. Button clicks go through IndexedClickListener
 * instances into onItemClick, which acts on whichever view model is set at click time. Changes are
 * tracked in the synchronized mDirtyFlags bit set: bit 1 when the observed note changes, bit 2
 * when a view model is set and bit 4 from invalidateAll. The included item_chip binding shares
 * this binding's lifecycle owner, invalidation and pending state.
 */
package app.notes.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.chip.ChipGroup;

import java.util.concurrent.TimeUnit;

import app.listener.IndexedClickListener;
import app.model.Note;
import app.note.viewer.DecryptPskCoroutine;
import app.note.viewer.PinChangeCoroutine;
import app.note.viewer.SecurityChangeCoroutine;
import app.note.viewer.CopyNoteCoroutine;
import app.note.viewer.ViewerNoteViewModel;
import app.settings.pin.CipherKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;

public class NoteViewerBindingImpl extends NoteViewerBinding implements IndexedClickListener.ItemClickListener {

    /**
     * Index 1 comes from the date chip, 2 pinButton, 3 lockButton, 4 copyButton, 5 shareButton, 6
     * deleteButton, 7 editButton. Clicks that arrive before a view model is set are dropped.
     */
    @Override
    public final void onItemClick(int num, View view) {
        ViewerNoteViewModel vm = this.mViewModel;
        if (vm == null) return;
        switch (num) {
            case 1: {
                // shows how long ago the note was last edited
                Context context = vm.context;
                Note note = vm.note.getValue();
                // Milliseconds since the last edit. It is split into whole days, then whole hours
                // and minutes of the remainder, so seconds are dropped.
                long elapsed = System.currentTimeMillis() - note.date;
                long minuteMillis = TimeUnit.MINUTES.toMillis(1L);
                long hourMillis = TimeUnit.HOURS.toMillis(1L);
                long dayMillis = TimeUnit.DAYS.toMillis(1L);
                // Example: elapsed 90,061,000 ms gives days 1, rest 3,661,000, hours 1 and minutes
                // 1, which selects the first branch and reads "1 day, 1 hour, 1 minute ago".
                long days = elapsed / dayMillis;
                long rest = elapsed % dayMillis;
                long hours = rest / hourMillis;
                long minutes = rest % hourMillis / minuteMillis;
                String dayWord = context.getString(R.string.day);
                String hourWord = context.getString(R.string.hour);
                String minuteWord = context.getString(R.string.minute);
                String ago = context.getString(R.string.ago);
                String text;
                if (days > 0L && hours > 0L && minutes > 0L) {
                    text = days + " " + dayWord + ", " + hours + " " + hourWord + ", " + minutes + " " + minuteWord + " " + ago;
                } else if (days > 0L && hours > 0L && minutes == 0L) {
                    text = days + " " + dayWord + ", " + hours + " " + hourWord + " " + ago;
                } else if (days > 0L && hours == 0L && minutes > 0L) {
                    text = days + " " + dayWord + ", " + minutes + " " + minuteWord + " " + ago;
                } else if (days == 0L && hours > 0L && minutes > 0L) {
                    text = hours + " " + hourWord + ", " + minutes + " " + minuteWord + " " + ago;
                } else if (days > 0L && hours == 0L && minutes == 0L) {
                    text = days + " " + dayWord + " " + ago;
                } else if (days == 0L && hours > 0L && minutes == 0L) {
                    text = hours + " " + hourWord + " " + ago;
                } else if (days != 0L || hours != 0L || minutes <= 0L) {
                    text = context.getString(R.string.now);
                } else {
                    text = minutes + " " + minuteWord + " " + ago;
                }
                String lastEdit = context.getString(R.string.last_edit);
                // last_edit is used as a format string with the relative text as its argument.
                String message = String.format(lastEdit, text);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                break;
            }
            case 2: {
                // The coroutine is launched in the view model's scope, so the click handler
                // returns without waiting for the pin change.
                BuildersKt.launch(vm.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new PinChangeCoroutine(vm).invoke(c));
                break;
            }
            case 3: {
                Note note = vm.note.getValue();
                // Whitespace-only content counts as blank, so such notes cannot change security
                // and get a toast instead.
                if (!StringsKt.isBlank(note.content)) {
                    BuildersKt.launch(vm.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new SecurityChangeCoroutine(vm, note).invoke(c));
                } else
                    Toast.makeText(vm.context, R.string.note_empty_content, Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                BuildersKt.launch(vm.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new CopyNoteCoroutine(vm).invoke(c));
                break;
            }
            case 5:
                // Share, delete and edit only raise flags on the view model. No view work happens
                // in this method for them.
                vm.sharing.setValue(true);
                break;
            case 6:
                vm.deleting.setValue(true);
                break;
            case 7: {
                vm.editing.setValue(true);
                break;
            }
        }
    }


    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 4.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;
    public final ChipItemBinding mboundView10;
    /**
     * Each listener forwards the fixed index given at construction to onItemClick.
     */
    public final View.OnClickListener mCallback9;
    public final View.OnClickListener mCallback12;
    public final View.OnClickListener mCallback2;
    public final View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback11;
    public final View.OnClickListener mCallback8;
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eleven binding slots. Slot 3 (the chip group) holds the included item_chip layout, whose
        // binding lands in slot 10.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(3, new String[]{"item_chip"}, new int[]{10}, new int[]{R.layout.item_chip});
        sViewsWithIds = null;
    }

    public NoteViewerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private NoteViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means one observable slot, used for the note LiveData. The
        // bindings indices map to the button, label and chip group views in the order of the base
        // constructor.
        super(bindingComponent, root, 1, (AppCompatImageButton) bindings[6], (AppCompatImageButton) bindings[8], (AppCompatImageButton) bindings[9], (AppCompatImageButton) bindings[4], (AppCompatImageButton) bindings[5], (AppCompatImageButton) bindings[7], (AppCompatTextView) bindings[2], (ChipGroup) bindings[3], (AppCompatTextView) bindings[1]);
        // Clearing the tags that mapBindings used to locate views leaves them free for other use.
        this.copyButton.setTag(null);
        this.deleteButton.setTag(null);
        this.editButton.setTag(null);
        this.pinButton.setTag(null);
        this.lockButton.setTag(null);
        this.shareButton.setTag(null);
        this.contentLabel.setTag(null);
        this.chipGroup.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ChipItemBinding) bindings[10];
        // Registers the chip binding as a child so it follows this binding's rebinds.
        setContainedBinding(this.mboundView10);
        this.titleLabel.setTag(null);
        // Lets data binding look up this binding from its root view.
        root.setTag(R.id.dataBinding, this);
        this.mCallback9 = new IndexedClickListener(this, 7);
        this.mCallback12 = new IndexedClickListener(this, 4);
        this.mCallback2 = new IndexedClickListener(this, 2);
        this.mCallback5 = new IndexedClickListener(this, 6);
        this.mCallback3 = new IndexedClickListener(this, 5);
        this.mCallback11 = new IndexedClickListener(this, 3);
        this.mCallback8 = new IndexedClickListener(this, 1);
        // Sets bit 4, so the first executeBindings attaches the click listeners and the chip icon.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the bits and clears them under the lock, so changes flagged during
        // binding trigger a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ViewerNoteViewModel viewModel = this.mViewModel;
        boolean doLock = false;

        boolean secure = false;
        boolean pinned = false;
        String title = null;
        Note note = null;
        Drawable imagePin = null;
        Drawable imageLock = null;
        String content = null;
        String decryptedContent = null;

        long flag1 = dirtyFlags & 7L;
        if (flag1 != 0L) {
            LiveData<Note> note2 = viewModel != null ? viewModel.mediatorNote : null;

            // Points observable slot 0 at the current model's mediatorNote, so a new value reaches
            // onFieldChange. A null model leaves nothing observed in that slot.
            updateLiveDataRegistration(0, note2);
            note = note2 != null ? note2.getValue() : null;

            if (note != null) {
                pinned = note.pinned;
                title = note.title;
                secure = note.secure;
            }
            if (flag1 != 0L) {
                if (pinned) {
                    // 64 or 32 records the pinned or unpinned branch, and 0x100 or 0x80 records
                    // the secure or not branch. One of each pair is always set in this block.
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            long flag2 = dirtyFlags & 7L;
            if (flag2 != 0L) {
                if (secure) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                }
            }
            // Filled icons mark pinned or secure notes, and outline icons the opposite. With no
            // note, both fall back to the outline icons.
            imagePin = ViewDataBinding.getDrawableFromResource(this.pinButton, pinned ? R.drawable.ic_pin : R.drawable.ic_pin_outline);
            imageLock = secure ? ViewDataBinding.getDrawableFromResource(this.lockButton, R.drawable.ic_lock) : ViewDataBinding.getDrawableFromResource(this.lockButton, R.drawable.ic_lock_outline);
        }

        // 0x180 is true whenever the secure bits were set above, so content is read on every
        // note refresh.
        long flag3 = dirtyFlags & 0x180L;
        if (flag3 != 0L) {
            if (note != null) {
                content = note.content;
            }
            // locked notes show their content decrypted
            if ((0x100L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    // Uses the key returned by DecryptPskCoroutine.blocking() to decrypt. A null
                    // key leaves the stored content unchanged.
                    String psk = new DecryptPskCoroutine(viewModel).blocking();
                    decryptedContent = psk != null ? CipherKt.decrypt(psk, content) : content;
                }
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            if (secure) {
                doLock = true;
            }
            // Non-secure notes keep the raw content. decryptedContent stays null unless decryption ran.
            if (doLock) content = decryptedContent;
        } else {
            content = null;
        }

        // Listeners and the chip icon are set only on a full invalidation, since the callbacks are
        // fixed for the binding's lifetime.
        if ((dirtyFlags & 4L) != 0L) {
            this.copyButton.setOnClickListener(this.mCallback12);
            this.deleteButton.setOnClickListener(this.mCallback5);
            this.editButton.setOnClickListener(this.mCallback9);
            this.pinButton.setOnClickListener(this.mCallback2);
            this.lockButton.setOnClickListener(this.mCallback11);
            this.shareButton.setOnClickListener(this.mCallback3);
            mboundView10.setClickListener(this.mCallback8);
            mboundView10.setIcon(ViewDataBinding.getDrawableFromResource(getRoot(), R.drawable.ic_date));
        }

        if (flag1 != 0L) {
            this.pinButton.setImageDrawable(imagePin);
            this.lockButton.setImageDrawable(imageLock);
            // The emptiness check below reads the stored note.content, not the shown text, so an
            // empty secure note also gets the placeholder.
            TextViewBindingAdapter.setText(this.contentLabel, content);
            AppCompatTextView labelView = this.contentLabel;
            if (note != null) {
                if (note.content.length() == 0) {
                    labelView.setText(labelView.getContext().getString(R.string.empty_content));
                }
                // The hashCode switch only narrows the choice and the equals check decides.
                // "default" or any unknown value keeps 18 sp, and each named size moves by 4 sp,
                // for example "large" gives 22.
                String getFontSize = App.getSettings().getString("font_size", "default");
                float textSize = 18.0F;
                if (getFontSize != null) {
                    switch (getFontSize.hashCode()) {
                        case 102742843:
                            if (getFontSize.equals("large")) textSize = 22.0F;
                            break;
                        case 109548807:
                            if (getFontSize.equals("small")) textSize = 14.0F;
                            break;
                        case 844740128:
                            if (getFontSize.equals("maximum")) textSize = 26.0F;
                            break;
                    }
                }
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            // Passes the note, possibly null, to the chip binding, which is executed at the end of
            // this method.
            this.mboundView10.setNoteDate(note);
            TextViewBindingAdapter.setText(this.titleLabel, title);

            AppCompatTextView textView = this.titleLabel;
            if (note != null) {
                // The title set through the adapter above is overwritten here with either the
                // placeholder or the same title.
                if (note.title.length() == 0) {
                    textView.setText(textView.getContext().getString(R.string.empty_title));
                } else {
                    textView.setText(note.title);
                }
                String getFontSize = App.getSettings().getString("font_size", "default");
                // Titles are always 2 sp larger than content at the same setting, for example 24
                // sp against 22 sp for "large".
                float textSize = 20.0F;
                if (getFontSize != null) {
                    switch (getFontSize.hashCode()) {
                        case 102742843:
                            if (getFontSize.equals("large")) textSize = 24.0F;
                            break;
                        case 109548807:
                            if (getFontSize.equals("small")) textSize = 16.0F;
                            break;
                        case 844740128:
                            if (getFontSize.equals("maximum")) textSize = 28.0F;
                            break;
                    }
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }

        // Runs the chip binding after its note and listener were updated in this pass.
        executeBindingsOn(this.mboundView10);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwards the owner so the included chip's LiveData observers follow the same lifecycle.
        this.mboundView10.setLifecycleOwner(owner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }
        // Pending work in the included chip also counts as pending for this binding.
        return this.mboundView10.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 4 alone makes every block in executeBindings run.
            this.mDirtyFlags = 4L;
        }
        this.mboundView10.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the note LiveData, is observed here. Any other slot is ignored.
        if (localFieldId != 0) return false;
        return onChangeNote(fieldId);
    }

    public final boolean onChangeNote(int fieldId) {
        // Field id 0 sets bit 1, which reruns the note-dependent part of executeBindings.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 16 is accepted. Any other id returns false so the caller knows it was
        // not set.
        if (variableId == 16) {
            setViewModel((ViewerNoteViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ViewerNoteViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Reports the change under the same id 16 before scheduling a rebind with bit 2 set.
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }
}
