package app.notes.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ru.ixsanex.notes.search.SearchActivity;

public final class SearchPositionListener extends Lambda<Unit> implements Function1<Integer, Unit> {
  public final SearchActivity activity;

  public SearchPositionListener(SearchActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Integer p1) {
    int it = ((Number) p1).intValue();
    SearchActivity.getSearchViewModel(this.activity).searchByColor(it);
    return Unit.INSTANCE;
  }
}
