/*
 * Passes a colour picked in the search screen's colour dialog to the view model's searchByColor.
 * Its Function1 form lets ColorPickerDialog.ColorSetListener wrap it.
 */
package app.notes.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ru.ixsanex.notes.search.SearchActivity;

public final class SearchColorListener extends Lambda<Unit> implements Function1<Integer, Unit> {
  public final SearchActivity activity;

  public SearchColorListener(SearchActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Integer color) {
    SearchActivity.getSearchViewModel(this.activity).searchByColor(color);
    return Unit.INSTANCE;
  }
}
