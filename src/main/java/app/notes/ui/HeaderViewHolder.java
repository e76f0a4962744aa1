package app.notes.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
        // In the grid a header spans every column, so each section starts on a row of its own.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // In a linear layout the params are of another type and the header keeps its normal span.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public static HeaderViewHolder create(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new HeaderViewHolder(HeaderItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void bind(Header item) {
        binding.setHeader(item);
        // Applies the new header now rather than on the next frame, so a recycled row never shows
        // its previous title.
        binding.executePendingBindings();
    }
}
