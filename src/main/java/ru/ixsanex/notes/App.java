package ru.ixsanex.notes;

import android.app.Application;
import android.content.SharedPreferences;

import e.b.k.i_2;

import g.p.c.h_2;

import app.billing.BillingManager;

public final class App extends Application {

  public static Boolean themeBoolean;
  public static final SharedPreferences getSettings() {
    SharedPreferences l = settings;
    if(l != null) return l;
    else { h_2.b("settings"); throw null; }
  }

  public static SharedPreferences settings;
  @Override
  public void onCreate() {
    super.onCreate();
    SharedPreferences preference = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    h_2.a(preference,"PreferenceManager.getDef\u2026ltSharedPreferences(this)");
    settings = preference;
    String themeStr = settings.getString("theme", "light");

    if(themeStr != null) {
      // Default night mode: 3 = auto battery, 2 = yes, 1 = no, -1 = follow system
      switch (themeStr) {
        case "battery_saver":
          i_2.c(3);
          break;
        case "night":
          i_2.c(2);
          break;
        case "light":
          i_2.c(1);
          break;
        case "follow_system":
          i_2.c(-1);
      }
    }

    BillingManager.Companion.initialize(this);
  }
}
