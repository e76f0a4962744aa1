/*
 * Base for the header row binding: it exposes the title text view and the bound Header, which
 * subclasses must update through setHeader. inflate builds the item_header layout with the default
 * component and casts the result, passing the boolean on as the attach-to-parent flag.
 */
package app.notes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.Header;
import ru.ixsanex.notes.R;

public abstract class HeaderItemBinding extends ViewDataBinding {

    public final AppCompatTextView title;

    protected Header header;

    public HeaderItemBinding(Object obj, View view, int localLayoutId,
                             AppCompatTextView title) {
        super(obj, view, localLayoutId);
        this.title = title;
    }

    public abstract void setHeader(Header header);

    public Header getHeader() {
        return header;
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup view, boolean fall) {
        return (HeaderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_header, view, fall,
                DataBindingUtil.getDefaultComponent());
    }

}
