package app.notes.search;

import g.l;
import g.p.b.b;
import g.p.c.i_2;

import ru.ixsanex.notes.search.SearchActivity;

public final class SearchPositionListener extends i_2 implements b {
  public final SearchActivity activity;

  public SearchPositionListener(SearchActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object b(Object p1) {
    int it = ((Number) p1).intValue();
    SearchActivity.getSearchViewModel(this.activity).searchByColor(it);
    return l.a;
  }
}
