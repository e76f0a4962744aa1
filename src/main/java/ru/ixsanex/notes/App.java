package ru.ixsanex.notes;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

import app.billing.BillingManager;

public final class App extends Application {

  public static Boolean themeFlag;
  public static final SharedPreferences getSettings() {
    SharedPreferences l = settings;
    if(l != null) return l;
    else { Intrinsics.throwUninitializedPropertyAccessException("settings"); throw null; }
  }

  public static SharedPreferences settings;
  @Override
  public void onCreate() {
    super.onCreate();
    SharedPreferences preference = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    Intrinsics.checkExpressionValueIsNotNull(preference,"PreferenceManager.getDef\u2026ltSharedPreferences(this)");
    settings = preference;
    String themeStr = settings.getString("theme", "light");

    if(themeStr != null) {
      // Default night mode: 3 = auto battery, 2 = yes, 1 = no, -1 = follow system
      switch (themeStr) {
        case "battery_saver":
          AppCompatDelegate.setDefaultNightMode(3);
          break;
        case "night":
          AppCompatDelegate.setDefaultNightMode(2);
          break;
        case "light":
          AppCompatDelegate.setDefaultNightMode(1);
          break;
        case "follow_system":
          AppCompatDelegate.setDefaultNightMode(-1);
      }
    }

    BillingManager.Companion.initialize(this);
  }
}
