package ru.ixsanex.notes;

import android.content.Intent;
import android.os.Bundle;

import e.b.k.g_2;

import g.p.c.h_2;

public final class SplashActivity extends g_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent x = new Intent(this, MainActivity.class);
        Intent y = getIntent();
        h_2.a(y,"intent");
        x.setAction(y.getAction());
        x.putExtra("time_stamp", getIntent().getLongExtra("time_stamp", 0L));
        startActivity(x);
        finish();
    }


}
