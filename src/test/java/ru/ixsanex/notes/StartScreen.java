package ru.ixsanex.notes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README, not a test (surefire runs it only when named with -Dtest): starts the
 * launcher activity in Robolectric, follows it to the main screen, prints the main screen's visible texts
 * and writes its picture to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash screen only forwards, so the main screen is built from the intent it started,
        // extras included, as when the app is launched.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Lets the work posted to the main looper run so the texts and picture are those of the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        System.out.println("Main screen (" + main.getClass().getName() + "):");
        printTexts(root);

        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out, which visible() above ensures.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path is resolved against the working directory, and the target directory must
        // exist or FileOutputStream throws.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and those off the screen (the pager's other page) are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // An empty TextView falls through to its content description, so an icon labelled only by
        // description still prints, in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        // Children are visited whether or not their parent printed anything.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
