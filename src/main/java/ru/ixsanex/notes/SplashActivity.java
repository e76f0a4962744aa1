package ru.ixsanex.notes;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent x = new Intent(this, MainActivity.class);
        Intent y = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(y,"intent");
        x.setAction(y.getAction());
        x.putExtra("time_stamp", getIntent().getLongExtra("time_stamp", 0L));
        startActivity(x);
        finish();
    }


}
