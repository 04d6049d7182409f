/*
 * The Robolectric run resolves the app's launch intent and builds that activity through setup. It
 * then keeps idling the main looper until the activity starts another one or six seconds pass.
 * Each screen reached is printed and rendered to a numbered PNG. The intent it started becomes the
 * next screen to build, so the loop walks the app's own navigation until nothing new starts.
 */
package com.syviza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.Backend;

/**
 * Starts the app as Android would: the manifest's launcher activity under Robolectric, with the
 * backend stub up. It follows each screen the app opens, prints the screen's class and visible
 * texts, and writes a picture of it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File folder = new File("target/screens");
        folder.mkdirs();
        // Each pass handles one screen, and the loop ends once no follow-up intent was captured.
        for (int screen = 1; launcher != null; screen++) {
            // The captured intent is handed to buildActivity so the new screen receives its
            // extras.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            // Cleared so that only an intent started by this screen moves the loop on.
            launcher = null;
            // Callbacks posted to the main thread, such as network answers, run only when the
            // looper is idled. Polling every 50 ms for up to 6000 ms gives asynchronous work time
            // to open the next screen.
            for (long end = System.currentTimeMillis() + 6000; launcher == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(root, texts);
            System.out.println("Screen " + screen + ": " + activity.getClass().getName() + texts);
            // createBitmap rejects a zero width or height, so a view that was never laid out still
            // gets a 1x1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(folder, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // An implicit intent has no component to build here, so it is printed and the walk
            // stops.
            if (launcher != null && launcher.getComponent() == null) {
                System.out.println("  opens another app: " + launcher);
                launcher = null;
            }
        }
    }

    /**
     * The walk is depth-first in child order. A non-visible view is skipped with its whole
     * subtree, so text inside hidden or gone containers is never listed, and empty text views add
     * nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
