/*
 * Application entry point. It loads the preferences into a static field, applies the saved theme
 * as the default night mode, and then initializes billing.
 */
package ru.ixsanex.notes;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

import app.billing.BillingManager;

public final class App extends Application {

  public static Boolean themeFlag;
  /**
   * Throws if it is read before onCreate has stored the preferences.
   */
  public static final SharedPreferences getSettings() {
    SharedPreferences prefs = settings;
    if(prefs != null) return prefs;
    else { Intrinsics.throwUninitializedPropertyAccessException("settings"); throw null; }
  }

  public static SharedPreferences settings;
  @Override
  public void onCreate() {
    super.onCreate();
    // This is the file name PreferenceManager uses for default shared preferences.
    SharedPreferences preference = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    settings = preference;
    // A missing theme defaults to light, and a value that matches no case leaves AppCompat's
    // default night mode unchanged.
    String themeStr = settings.getString("theme", "light");

    if(themeStr != null) {
      switch (themeStr) {
        case "battery_saver":
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
          break;
        case "night":
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
          break;
        case "light":
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
          break;
        case "follow_system":
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
      }
    }

    BillingManager.Companion.initialize(this);
  }
}
