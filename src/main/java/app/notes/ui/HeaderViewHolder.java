package app.notes.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Header;
import app.notes.databinding.HeaderItemBinding;

/**
 * Row of a "Pinned"/"Others" or date header in the note and reminder lists.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final HeaderItemBinding binding;

    private HeaderViewHolder(HeaderItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static HeaderViewHolder create(ViewGroup parent) {
        return new HeaderViewHolder(HeaderItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void bind(Header item) {
        binding.setHeader(item);
        binding.executePendingBindings();
    }
}
