package ru.ixsanex.notes;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import e.t.k;

import g.p.c.h_2;

import app.notes.ui.ResourceIds;
import app.database.EmptyMarker;
import app.database.IntegerQueryCallable;
import app.database.NoteDaoImpl;
import app.database.NoteDataSource;

import ru.ixsanex.notes.database.AppDatabase;

public final class MainMenuDialog extends BottomSheetDialogFragment {


  public NavigationView.b navigationListener;
  public NavigationView navigationView;

  public static final void updateBadge(MainMenuDialog mainMenuDialog, int menuItemId, int count) {
    MenuItem menuItem = mainMenuDialog.navigationView.getMenu().findItem(menuItemId);
    h_2.a(menuItem,"navigationView.menu.findItem(id)");
    View actionView = menuItem.getActionView();
    View view = actionView.findViewById(R.id.count);
    h_2.a(view,"actionView.findViewById(R.id.count)");
    ((AppCompatTextView)view).setText((count != 0) ? String.valueOf(count) : "");
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if(inflater != null) return View.inflate(F(), R.layout.dialog_main_menu, container);
    else {h_2.a("inflater"); throw null;}
  }

  @Override
  public void a(Context context) {
    if(context != null) {
      super.a(context);
      try {
        this.navigationListener = (NavigationView.b)context;
      } catch (ClassCastException e) {
        throw new ClassCastException(f() + " must implement NavigationView.OnNavigationItemSelectedListener");
      }
    } else { h_2.a("context"); throw null; }
  }

  @Override
  public void a(Bundle savedInstanceState) {

    super.a(savedInstanceState);
    Activity activity = f();
    Application application = activity != null ? activity.getApplication() : null;
    if (application != null) {
      EmptyMarker dao = AppDatabase.Companion.getInstance(application).noteDao();
      final NoteDataSource tagDatabaseDao = AppDatabase.Companion.getInstance(application).tagDao();

      // Live count of notes, built directly on the database's invalidation tracker
      NoteDaoImpl noteDaoImpl = (NoteDaoImpl) dao;
      k countQuery = k.a("SELECT COUNT(*) FROM notes_table", 0);
      noteDaoImpl.database.e_4.a(new String[]{"notes_table"}, false, new IntegerQueryCallable(noteDaoImpl, countQuery))
        .a(s(), new CountObserver<>(0, this));
      tagDatabaseDao.getCount()
        .a(s(), new CountObserver<>(1, this));

      Bundle arguments = j_4;
      Integer valueOf = arguments != null ? Integer.valueOf(arguments.getInt("position")) : null;
      View noteActionView;
      if (valueOf != null && valueOf.intValue() == 0) {
        NavigationView navView = navigationView;
        if (navView == null) {
          h_2.b("navigationView");
          throw null;
        } else {
          MenuItem findItem = navView.getMenu().findItem(R.id.nav_note);
          h_2.a(findItem,"menu.findItem(R.id.nav_note)");
          noteActionView = findItem.getActionView();
          h_2.a(noteActionView,"menu.findItem(R.id.nav_note).actionView");
          noteActionView.setSelected(true);
          NavigationView navView2 = navigationView;
          if (navView2 == null) {
            h_2.b("navigationView");
            throw null;
          } else {
            MenuItem findItem2 = navView2.getMenu().findItem(R.id.nav_reminder);
            h_2.a(findItem2,"menu.findItem(R.id.nav_reminder)");
            View reminderActionView = findItem2.getActionView();
            h_2.a(reminderActionView,"menu.findItem(R.id.nav_reminder).actionView");
            reminderActionView.setSelected(false);
          }
        }
      } else if (valueOf != null && valueOf.intValue() == 1) {
        NavigationView navView3 = navigationView;
        if (navView3 == null) {
          h_2.b("navigationView");
          throw null;
        } else {
          MenuItem findItem3 = navView3.getMenu().findItem(R.id.nav_note);
          h_2.a(findItem3,"menu.findItem(R.id.nav_note)");
          noteActionView = findItem3.getActionView();
          h_2.a(noteActionView,"menu.findItem(R.id.nav_note).actionView");
          noteActionView.setSelected(false);
          NavigationView navView4 = navigationView;
          if (navView4 == null) {
            h_2.b("navigationView");
            throw null;
          } else {
            MenuItem findItem4 = navView4.getMenu().findItem(R.id.nav_reminder);
            h_2.a(findItem4,"menu.findItem(R.id.nav_reminder)");
            noteActionView = findItem4.getActionView();
            h_2.a(noteActionView,"menu.findItem(R.id.nav_reminder).actionView");
            noteActionView.setSelected(true);
          }
        }
      }
      final Integer finalValueOf = valueOf;
      Dialog dialog = this.i0;
      if (dialog != null) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
          @Override
          public final void onShow(DialogInterface dialogInterface) {
            Integer num = finalValueOf;

            NavigationView navigationView;
            int itemId;
            if (num == null || num.intValue() != 0) {
              if (num == null || num.intValue() != 1) {
                return;
              } else {
                navigationView = MainMenuDialog.this.navigationView;
                if (navigationView == null) {
                  h_2.b("navigationView");
                  throw null;
                } else {
                  itemId = R.id.nav_reminder;
                }
              }
            } else {
              navigationView = MainMenuDialog.this.navigationView;
              if (navigationView == null) {
                h_2.b("navigationView");
                throw null;
              } else {
                itemId = R.id.nav_note;
              }
            }
            navigationView.setCheckedItem(itemId);
          }
        });
      }
    } else {
      throw new IllegalArgumentException("Required value was null.".toString());
    }
  }


  @Override
  public void a(View view, Bundle savedInstanceState) {
    if (view == null) {
      h_2.a("view");
      throw null;
    } else {
      NavigationView findViewById = (NavigationView) view.findViewById(ResourceIds.navigation_view);
      h_2.a(findViewById,"view.navigation_view");
      navigationView = findViewById;
      if (findViewById == null) {
        h_2.b("navigationView");
        throw null;
      } else {
        findViewById.setNavigationItemSelectedListener(this.navigationListener);
      }
    }
  }

  @Override
  public void y() {
    super.y();
  }

  @Override
  public void z() {
    super.z();
    this.navigationListener = null;
  }


}
