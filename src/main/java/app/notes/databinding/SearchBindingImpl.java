/*
 * Binds the search screen to a SearchViewModel. It watches the model's colour, query and result
 * LiveData and turns them into the clear and filter button visibility, the search box text and
 * hint, the empty-results layout and the included app bar's title. Each observed source and setter
 * sets one bit in dirtyFlags: 0x1 app bar, 0x2 colour, 0x4 query, 0x8 results, 0x10 view model and
 * 0x20 full invalidate. executeBindings snapshots and clears those bits, then refreshes only the
 * views whose mask overlaps them. Typing flows back through searchTextAttrChanged into
 * searchQuery, and the two buttons reach onItemClick as IndexedClickListener callbacks 1 and 2.
 */
package app.notes.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.IndexedClickListener;
import app.notes.search.SearchViewModel;
import app.shared.ui.view.util.ViewUtils;

import java.util.List;

import ru.ixsanex.notes.R;

public class SearchBindingImpl extends SearchBinding implements IndexedClickListener.ItemClickListener {

    /**
     * Twelve binding slots, matching the count passed to mapBindings in the constructor.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(12);

    /**
     * Maps view ids to array slots 7 to 11, for views located by id.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    // Pushes the edited search text back into the view model
    public InverseBindingListener searchTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current EditText contents. The write below is skipped when either the view
            // model or its query LiveData is null, so text typed before setViewModel is not
            // stored.
            String query = TextViewBindingAdapter.getTextString(searchText);
            SearchViewModel viewModel = SearchBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> mutableLiveData = viewModel.searchQuery;
                if (mutableLiveData != null) {
                    // Through the registration made in executeBindings, this change comes back as
                    // field 2, sets bit 0x4 and schedules a rebind.
                    mutableLiveData.setValue(query);
                }
            }
        }
    };
    /**
     * Starts as all bits set, so every field counts as dirty until invalidateAll() resets it.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    public final View.OnClickListener clearClickCallback;
    public final View.OnClickListener filterClickCallback;

    static {
        // The app_bar include sits inside the view at slot 1, the coordinator layout. Its binding
        // is placed at slot 6, which the constructor passes on as the app bar.
        INCLUDES.setIncludes(1, new String[]{"app_bar"}, new int[]{6}, new int[]{R.layout.app_bar});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.banner, 7);
        VIEWS_WITH_IDS.put(R.id.rv_search, 8);
        VIEWS_WITH_IDS.put(R.id.left, 9);
        VIEWS_WITH_IDS.put(R.id.right, 10);
        VIEWS_WITH_IDS.put(R.id.search_bar, 11);
    }

    public SearchBindingImpl(@NonNull DataBindingComponent component, @NonNull View view) {
        // mapBindings fills 12 slots: 0 to 5 from the layout, 6 with the included app bar binding,
        // and 7 to 11 by the ids above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 12, INCLUDES, VIEWS_WITH_IDS));
    }

    private SearchBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // 4 is the number of observed fields, matching local ids 0 to 3 that onFieldChange
        // dispatches.
        super(component, view, 4, (AppBarBinding) objects[6], (View) objects[7], (AppCompatImageButton) objects[4],
                (AppCompatImageButton) objects[5], (CoordinatorLayout) objects[1], (View) objects[9],
                (LinearLayout) objects[2], (View) objects[10], (RecyclerView) objects[8],
                (AppCompatEditText) objects[3], (LinearLayout) objects[11]);
        // Clears the binding tags on these views once they are captured as fields.
        this.clearButton.setTag(null);
        this.filterButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.searchText.setTag(null);
        // Registers this object as the binding for the root view.
        view.setTag(R.id.dataBinding, this);
        // Callback ids 1 and 2 are what onItemClick switches on to tell the clear and filter
        // buttons apart.
        this.clearClickCallback = new IndexedClickListener(this, 1);
        this.filterClickCallback = new IndexedClickListener(this, 2);
        // Marks only the initial bit 0x20 dirty, so the first executeBindings() wires listeners and the title
        // once.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change arriving during this pass
            // sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SearchViewModel viewModel = this.viewModel;
        LiveData viewModelColor;
        Integer viewModelColorValue;
        String viewModelQueryValue;
        boolean queryEmpty;
        int emptyLayoutVisibility;
        int filterVisibility;
        // 0x3e covers colour, query, results, view model and invalidate. When none of these is
        // set, only the app bar bit can be pending and none of the values below are needed.
        if ((dirtyFlags & 0x3eL) != 0L) {
            // 0x32 is colour, view model or invalidate, which is anything that can change the
            // colour value or which LiveData supplies it.
            if ((dirtyFlags & 0x32L) != 0L) {
                if (viewModel != null) {
                    viewModelColor = viewModel.searchColor;
                } else {
                    viewModelColor = null;
                }
                // Registers color as observed field 1, so its changes come back through
                // onChangeViewModelColor.
                updateLiveDataRegistration(1, viewModelColor);
                if (viewModelColor != null) {
                    viewModelColorValue = (Integer) viewModelColor.getValue();
                } else {
                    viewModelColorValue = null;
                }
            } else {
                viewModelColor = null;
                viewModelColorValue = null;
            }
            // 0x36 is the colour mask plus query. The colour bit is included because the clear
            // button below depends on both values.
            if ((dirtyFlags & 0x36L) != 0L) {
                LiveData viewModelQuery;
                if (viewModel != null) {
                    viewModelQuery = viewModel.searchQuery;
                } else {
                    viewModelQuery = null;
                }
                // Registers the query as observed field 2, so its changes return through
                // onChangeViewModelText.
                updateLiveDataRegistration(2, viewModelQuery);
                if (viewModelQuery != null) {
                    viewModelQueryValue = (String) viewModelQuery.getValue();
                } else {
                    viewModelQueryValue = null;
                }
                // A null query is treated as not empty. It therefore hides the filter button and
                // counts as something to clear.
                if (viewModelQueryValue != null) {
                    queryEmpty = viewModelQueryValue.isEmpty();
                } else {
                    queryEmpty = false;
                }
                if ((dirtyFlags & 0x34L) != 0L) {
                    dirtyFlags |= queryEmpty ? 128L : 64L;
                }
                // Bit 0x800 records an empty query. It is what makes the colour get read below to
                // decide the clear button.
                if ((dirtyFlags & 0x36L) != 0L) {
                    if (queryEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // The filter button shows only while the query is empty. For example, query "cat"
                // gives GONE and query "" gives VISIBLE.
                if ((dirtyFlags & 0x34L) != 0L && !queryEmpty) {
                    filterVisibility = View.GONE;
                } else {
                    filterVisibility = View.VISIBLE;
                }
            } else {
                viewModelQueryValue = null;
                queryEmpty = false;
                filterVisibility = View.VISIBLE;
            }
            // 0x38 is results, view model or invalidate.
            long listFlags = dirtyFlags & 0x38L;
            if (listFlags != 0L) {
                LiveData viewModelResults;
                if (viewModel != null) {
                    viewModelResults = viewModel.searchResults;
                } else {
                    viewModelResults = null;
                }
                // Registers the results as observed field 3, so list changes return through
                // onChangeViewModelList.
                updateLiveDataRegistration(3, viewModelResults);
                List viewModelResultsValue;
                if (viewModelResults != null) {
                    viewModelResultsValue = (List) viewModelResults.getValue();
                } else {
                    viewModelResultsValue = null;
                }
                boolean resultsEmpty;
                // A null list counts as not empty, so the empty layout stays hidden while the
                // value is null.
                if (viewModelResultsValue != null) {
                    resultsEmpty = viewModelResultsValue.isEmpty();
                } else {
                    resultsEmpty = false;
                }
                if (listFlags != 0L) {
                    dirtyFlags |= resultsEmpty ? 512L : 256L;
                }
                // The empty layout is visible only for a non-null, empty list.
                if (!resultsEmpty) {
                    emptyLayoutVisibility = View.GONE;
                } else {
                    emptyLayoutVisibility = View.VISIBLE;
                }
            } else {
                emptyLayoutVisibility = View.VISIBLE;
            }
        } else {
            // These defaults satisfy definite assignment. Every setter below is gated by a mask
            // containing a bit from 0x3e, so none of them runs on this path.
            viewModelColor = null;
            viewModelQueryValue = null;
            viewModelColorValue = null;
            queryEmpty = false;
            filterVisibility = View.VISIBLE;
            emptyLayoutVisibility = View.VISIBLE;
        }
        // The clear button hides only when there is neither a query nor a colour filter
        boolean nothingToClear;
        // Only an empty query lets the colour decide the clear button. The colour is re-read and
        // re-registered here because the earlier read happens only under mask 0x32, which a
        // query-only change does not set.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (viewModel != null) {
                viewModelColor = viewModel.searchColor;
            }
            updateLiveDataRegistration(1, viewModelColor);
            if (viewModelColor != null) {
                viewModelColorValue = (Integer) viewModelColor.getValue();
            }
            // A null colour reads as 0, so only an explicit -1 means no colour filter. For
            // example, query "" with colour -1 hides the clear button, while colour 3 keeps it
            // visible.
            nothingToClear = (viewModelColorValue == null ? 0 : viewModelColorValue.intValue()) == -1;
        } else {
            nothingToClear = false;
        }
        long queryFlags = dirtyFlags & 0x36L;
        int clearVisibility;
        if (queryFlags != 0L) {
            // A non-empty or null query always leaves something to clear, whatever the colour.
            if (!queryEmpty) {
                nothingToClear = false;
            }
            if (queryFlags != 0L) {
                dirtyFlags |= nothingToClear ? 8192L : 4096L;
            }
            clearVisibility = nothingToClear ? View.GONE : View.VISIBLE;
        } else {
            clearVisibility = View.VISIBLE;
        }
        // Bit 0x20 comes only from invalidateAll. The title, click listeners and text watcher are
        // therefore set once per full invalidate, not on every data change.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.appBar.setTitle(this.getRoot().getResources().getString(R.string.title_search));
            this.clearButton.setOnClickListener(clearClickCallback);
            this.filterButton.setOnClickListener(filterClickCallback);
            // Only the after-change listener is given, so searchTextAttrChanged runs after each
            // edit of the text.
            TextViewBindingAdapter.setTextWatcher(this.searchText, null, null, null, searchTextAttrChanged);
        }
        if ((dirtyFlags & 0x36L) != 0L) {
            this.clearButton.setVisibility(clearVisibility);
        }
        // The filter button and the text share mask 0x34. TextViewBindingAdapter.setText skips the
        // update when the text already matches, so the echo of a just-typed query does not reset
        // the field.
        if ((dirtyFlags & 0x34L) != 0L) {
            this.filterButton.setVisibility(filterVisibility);
            TextViewBindingAdapter.setText(this.searchText, viewModelQueryValue);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
        }
        // A null colour value leaves the current hint in place.
        if ((dirtyFlags & 0x32L) != 0L) {
            AppCompatEditText text = this.searchText;
            // The hint names the colour the results are filtered by
            if (viewModelColorValue != null) {
                String hint;
                // Values 0 to 19 each insert a colour name into the hint_search_color format. Any
                // other value, including the -1 set by the clear button, falls back to the plain
                // search hint.
                switch (viewModelColorValue.intValue()) {
                    case 0:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_white));
                        break;
                    case 1:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_red));
                        break;
                    case 2:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_deep_orange));
                        break;
                    case 3:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_orange));
                        break;
                    case 4:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_amber));
                        break;
                    case 5:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_yellow));
                        break;
                    case 6:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_light_green));
                        break;
                    case 7:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_deep_green));
                        break;
                    case 8:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_green));
                        break;
                    case 9:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_teal));
                        break;
                    case 10:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_deep_teal));
                        break;
                    case 11:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_cyan));
                        break;
                    case 12:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_light_blue));
                        break;
                    case 13:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_blue));
                        break;
                    case 14:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_indigo));
                        break;
                    case 15:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_deep_purple));
                        break;
                    case 16:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_purple));
                        break;
                    case 17:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_pink));
                        break;
                    case 18:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_brown));
                        break;
                    case 19:
                        hint = String.format(text.getContext().getString(R.string.hint_search_color),
                                text.getContext().getString(R.string.tooltip_color_gray));
                        break;
                    default:
                        hint = text.getContext().getString(R.string.hint_search);
                        break;
                }
                text.setHint(hint);
            }
        }
        // Runs the included app bar's pending bindings after this pass, so the title set above
        // reaches its collapsing toolbar in the same pass.
        executeBindingsOn(this.appBar);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included app bar also counts, because it is executed from this
        // binding's executeBindings.
        if (this.appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 0x20 alone, which still overlaps every mask in
            // executeBindings: 0x3e, 0x32, 0x36, 0x34 and 0x38.
            this.dirtyFlags = 32L;
        }
        // The included app bar is invalidated too, so its bindings rerun when executeBindingsOn is
        // called.
        this.appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order: 0 goes to the app bar handler, 1 to colour, 2
        // to query and 3 to results. An unknown id returns false and marks nothing.
        switch (localFieldId) {
            case 0: {
                return onChangeAppBar(fieldId);
            }
            case 1: {
                return onChangeViewModelColor(fieldId);
            }
            case 2: {
                return onChangeViewModelText(fieldId);
            }
            case 3: {
                return onChangeViewModelList(fieldId);
            }
        }
        return false;
    }
    public final boolean onChangeAppBar(int fieldId) {
        // Only fieldId 0 marks the binding dirty. Returning true tells the base class a rebind is
        // needed; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2, which reaches the colour-dependent masks 0x32 (hint) and 0x36 (clear button).
     */
    public final boolean onChangeViewModelColor(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x4, which is picked up by 0x34 (filter button and text) and 0x36 (clear button).
     */
    public final boolean onChangeViewModelText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x8, which is picked up only by 0x38 (the empty layout).
     */
    public final boolean onChangeViewModelList(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the included app bar as well, so its LiveData observers follow the
        // same lifecycle.
        this.appBar.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 16 is the view model's variable id. Any other id is reported as not handled.
        if (variableId == 16) {
            setViewModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 is part of every model-derived mask, so a new view model causes all three
            // LiveData sources to be re-read and re-registered.
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int callbackId, @Nullable View view) {
        // Callback 1 (clear) empties the query and resets the colour to -1, which hides the clear
        // button and restores the plain hint. Callback 2 (filter) sets showFilter to true. Both do
        // nothing when no view model is set.
        switch(callbackId) {
            case 1: {
                SearchViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.searchQuery.setValue("");
                    viewModel.searchColor.setValue(Integer.valueOf(-1));
                }
                break;
            }
            case 2: {
                SearchViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showFilter.setValue(Boolean.valueOf(true));
                    ViewUtils.handleClickedView(view);
                }
                break;
            }
        }
    }
}
