/*
 * Reads the manifest to find the launcher activity and starts it under Robolectric. It waits a
 * fixed time for background loading, then lays the window out at 1080 by 1920. Finally it prints
 * every visible non-empty text and draws the window into a PNG file. The results appear only as
 * console output and the saved file; nothing is asserted.
 */
package ru.selvivik.FlowerHelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Starts the app as the launcher would (not a test; run it with `bash start.sh`): takes the
 * launcher activity from the manifest, starts it in the application the manifest names, prints the
 * texts on the screen and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The default DocumentBuilderFactory is not namespace aware, so attributes keep their
        // prefixed names, such as android:name.
        Element application = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("application").item(0);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + " (manifest: " + application.getAttribute("android:name") + ")");
        String launcher = null;
        NodeList activities = application.getElementsByTagName("activity");
        // The search stops at the first activity whose first category element is the launcher
        // category; later category elements of an activity are not checked.
        for (int i = 0; i < activities.getLength() && launcher == null; i++) {
            Element activity = (Element) activities.item(i);
            if (activity.getElementsByTagName("category").getLength() > 0
                    && ((Element) activity.getElementsByTagName("category").item(0)).getAttribute("android:name")
                    .equals("android.intent.category.LAUNCHER")) {
                launcher = activity.getAttribute("android:name");
            }
        }
        // A name starting with a dot is relative to the app package and is prefixed with it.
        if (launcher.startsWith(".")) launcher = "ru.selvivik.FlowerHelper" + launcher;
        System.out.println("launcher activity: " + launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
        // setup takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // The catalog loads from assets in the background: let it arrive.
        for (int i = 0; i < 100; i++) {
            // Always waits the full 100 rounds of 50 ms, about five seconds, running main-looper
            // tasks after each round.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the window the same fixed size as the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("screen texts:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) return;
        // Empty texts are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
