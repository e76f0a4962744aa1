/*
 * Binds a Header to a single text view that is also the layout root. setHeader stores the header,
 * marks bit 0x1 and requests a rebind, while invalidateAll marks 0x2. executeBindings acts when
 * either bit is set: it writes the header type as the text, and tints it with the secondary theme
 * color when the type matches the today string, otherwise with the secondary text color.
 */
package app.notes.databinding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.Header;
import app.shared.ui.view.util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import ru.ixsanex.notes.R;

public class HeaderItemBindingImpl extends HeaderItemBinding {

    public long dirtyFlags = -1L;

    public HeaderItemBindingImpl(DataBindingComponent component, View root) {
        // The mapped array has one slot, the root, so the title is the root view itself.
        super(component, root, 0,
                (AppCompatTextView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        title.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int index, Object field, int id) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 7 is the header variable, the same id setHeader reports through
        // notifyPropertyChanged; any other id returns false.
        if (variableId == 7) {
            setHeader((Header) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags = 0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String headerType = null;
        {
            // A null header leaves the type null, which empties the text below.
            Header headerValue = header;
            boolean headerNotNull = (headerValue != null);
            if (headerNotNull) {
                headerType = headerValue.type;
            }
        }
        if ((flags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(title, headerType);

            TextView textView = title;
            if (textView == null) {
                Intrinsics.checkNotNullParameter(textView, "$this$setColorHeader");
                throw null;
            }

            // With no type, the text color is left as it was. Example: a type equal to the today
            // string picks colorSecondary, and any other type picks textColorSecondary.
            if (headerType != null) {
                Context context = textView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                int secondaryColor = ViewUtils.getColorFromAttr(context, R.attr.colorSecondary);
                Context context1 = textView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context1, "context");
                int textSecondaryColor = ViewUtils.getColorFromAttr(context1, android.R.attr.textColorSecondary);
                boolean isToday = Intrinsics.areEqual(headerType, textView.getContext().getString(R.string.type_today));
                {
                    textView.setTextColor(isToday ? secondaryColor : textSecondaryColor);
                }
            }
        }
    }

    @Override
    public void setHeader(Header header) {
        this.header = header;
        // The bit is set under the same lock executeBindings uses to read and clear the flags, so
        // a change made during a rebind is kept for the next pass.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

}
