/*
 * Bottom sheet that shows the main navigation menu, with live note and reminder counts as badges
 * and the current section highlighted. onAttach takes the host as the item-selection listener, and
 * onViewCreated finds the NavigationView and wires that listener to it. onActivityCreated then
 * starts the count observers and marks the section given in the "position" argument. The observers
 * and the selection code read navigationView, so they depend on onViewCreated having run first.
 */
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

import androidx.room.RoomSQLiteQuery;

import kotlin.jvm.internal.Intrinsics;

import app.database.NoteDao;
import app.database.IntegerQueryCallable;
import app.database.NoteDaoImpl;
import app.database.ReminderDao;

import ru.ixsanex.notes.database.AppDatabase;

public final class MainMenuDialog extends BottomSheetDialogFragment {


  /**
   * Taken from the host in onAttach, passed to the NavigationView in onViewCreated, and cleared in
   * onDetach.
   */
  public NavigationView.OnNavigationItemSelectedListener navigationListener;
  public NavigationView navigationView;

  /**
   * Finds the menu item's action view and writes the count into its R.id.count text view, and a
   * count of zero clears the text so no number shows. navigationView must already be set.
   */
  public static final void updateBadge(MainMenuDialog mainMenuDialog, int menuItemId, int count) {
    MenuItem menuItem = mainMenuDialog.navigationView.getMenu().findItem(menuItemId);
    Intrinsics.checkExpressionValueIsNotNull(menuItem,"navigationView.menu.findItem(id)");
    View actionView = menuItem.getActionView();
    View view = actionView.findViewById(R.id.count);
    Intrinsics.checkExpressionValueIsNotNull(view,"actionView.findViewById(R.id.count)");
    ((AppCompatTextView)view).setText((count != 0) ? String.valueOf(count) : "");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with the required context; the passed inflater only has to be
    // non-null.
    if(inflater != null) return View.inflate(requireContext(), R.layout.dialog_main_menu, container);
    else {Intrinsics.throwJavaNpe("inflater"); throw null;}
  }

  @Override
  public void onAttach(Context context) {
    if(context != null) {
      super.onAttach(context);
      try {
        // The host must implement the listener, and otherwise the cast failure is rethrown with a
        // message that names the activity.
        this.navigationListener = (NavigationView.OnNavigationItemSelectedListener)context;
      } catch (ClassCastException e) {
        throw new ClassCastException(getActivity() + " must implement NavigationView.OnNavigationItemSelectedListener");
      }
    } else { Intrinsics.throwJavaNpe("context"); throw null; }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);
    Activity activity = getActivity();
    Application application = activity != null ? activity.getApplication() : null;
    if (application != null) {
      NoteDao noteDao = AppDatabase.Companion.getInstance(application).noteDao();
      final ReminderDao reminderDao = AppDatabase.Companion.getInstance(application).reminderDao();

      // Live count of notes, built directly on the database's invalidation tracker
      NoteDaoImpl noteDaoImpl = (NoteDaoImpl) noteDao;
      // The DAO is cast to its implementation to reach its database. The tracker reruns the COUNT
      // query, outside a transaction, each time notes_table changes, and observation ends with the
      // view lifecycle.
      RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notes_table", 0);
      noteDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new IntegerQueryCallable(noteDaoImpl, countQuery))
        .observe(getViewLifecycleOwner(), new CountObserver(0, this));
      // Reminder counts come from the DAO's own LiveData, and CountObserver type 1 routes them to
      // the reminder badge.
      reminderDao.getCount()
        .observe(getViewLifecycleOwner(), new CountObserver(1, this));

      Bundle arguments = getArguments();
      // getInt returns 0 when the key is absent, so a bundle without "position" selects notes.
      // Only a missing bundle leaves position null, and then nothing is selected.
      Integer position = arguments != null ? Integer.valueOf(arguments.getInt("position")) : null;
      View actionView;
      // Position 0 selects the note action view and deselects the reminder one, and position 1
      // does the reverse. Other values change neither.
      if (position != null && position.intValue() == 0) {
        NavigationView navView = navigationView;
        if (navView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("navigationView");
          throw null;
        } else {
          MenuItem noteItem = navView.getMenu().findItem(R.id.nav_note);
          Intrinsics.checkExpressionValueIsNotNull(noteItem,"menu.findItem(R.id.nav_note)");
          actionView = noteItem.getActionView();
          Intrinsics.checkExpressionValueIsNotNull(actionView,"menu.findItem(R.id.nav_note).actionView");
          actionView.setSelected(true);
          NavigationView navView2 = navigationView;
          if (navView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigationView");
            throw null;
          } else {
            MenuItem reminderItem = navView2.getMenu().findItem(R.id.nav_reminder);
            Intrinsics.checkExpressionValueIsNotNull(reminderItem,"menu.findItem(R.id.nav_reminder)");
            View reminderActionView = reminderItem.getActionView();
            Intrinsics.checkExpressionValueIsNotNull(reminderActionView,"menu.findItem(R.id.nav_reminder).actionView");
            reminderActionView.setSelected(false);
          }
        }
      } else if (position != null && position.intValue() == 1) {
        NavigationView navView3 = navigationView;
        if (navView3 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("navigationView");
          throw null;
        } else {
          MenuItem noteItem = navView3.getMenu().findItem(R.id.nav_note);
          Intrinsics.checkExpressionValueIsNotNull(noteItem,"menu.findItem(R.id.nav_note)");
          actionView = noteItem.getActionView();
          Intrinsics.checkExpressionValueIsNotNull(actionView,"menu.findItem(R.id.nav_note).actionView");
          actionView.setSelected(false);
          NavigationView navView4 = navigationView;
          if (navView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigationView");
            throw null;
          } else {
            MenuItem reminderItem = navView4.getMenu().findItem(R.id.nav_reminder);
            Intrinsics.checkExpressionValueIsNotNull(reminderItem,"menu.findItem(R.id.nav_reminder)");
            actionView = reminderItem.getActionView();
            Intrinsics.checkExpressionValueIsNotNull(actionView,"menu.findItem(R.id.nav_reminder).actionView");
            actionView.setSelected(true);
          }
        }
      }
      Dialog dialog = getDialog();
      if (dialog != null) {
        // The checked menu item is set only once the dialog shows. Position 0 checks nav_note, 1
        // checks nav_reminder, and anything else returns without checking an item.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
          @Override
          public final void onShow(DialogInterface dialogInterface) {
            NavigationView navigationView;
            int itemId;
            if (position == null || position.intValue() != 0) {
              if (position == null || position.intValue() != 1) {
                return;
              } else {
                navigationView = MainMenuDialog.this.navigationView;
                if (navigationView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("navigationView");
                  throw null;
                } else {
                  itemId = R.id.nav_reminder;
                }
              }
            } else {
              navigationView = MainMenuDialog.this.navigationView;
              if (navigationView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigationView");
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
      // Reached when the fragment has no activity or its activity has no application.
      throw new IllegalArgumentException("Required value was null.");
    }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (view == null) {
      Intrinsics.throwJavaNpe("view");
      throw null;
    } else {
      // The NavigationView must be stored here before onActivityCreated and updateBadge read it.
      NavigationView navView = view.findViewById(R.id.navigation_view);
      Intrinsics.checkExpressionValueIsNotNull(navView,"view.navigation_view");
      navigationView = navView;
      if (navView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("navigationView");
        throw null;
      } else {
        navView.setNavigationItemSelectedListener(this.navigationListener);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the host reference once the fragment is detached.
    this.navigationListener = null;
  }


}
