/*
 * Forwards the launch intent's action and its "time_stamp" extra, which defaults to 0 when absent,
 * to MainActivity. It then finishes, so the splash screen does not stay on the back stack.
 */
package ru.ixsanex.notes;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent launchIntent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(launchIntent,"intent");
        mainIntent.setAction(launchIntent.getAction());
        mainIntent.putExtra("time_stamp", getIntent().getLongExtra("time_stamp", 0L));
        startActivity(mainIntent);
        finish();
    }


}
