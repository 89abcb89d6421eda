/*
 * Resolves the launcher activity from the package manager's launch intent, runs it through
 * Robolectric's full start-up with native graphics, then walks the window's view tree to print
 * visible controls. The decor view is drawn into a bitmap of its laid-out size and written as a
 * PNG under target.
 */
package com.quarolio.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: launches the launcher activity as Android does, prints the controls it shows
 * and saves a picture of the screen to target/menu.png. Run it with the README's start command;
 * it is not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMenu {

    @Test
    public void launch() throws Exception {
        // The activity comes from the manifest's launcher entry, so changing that entry needs no
        // change here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quarolio.puzzle");
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, laying out the window so the decor view has a size
        // to draw at.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + ", showing:");
        print(screen, "  ");
        // A zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the JVM's working directory, whose target folder must
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/menu.png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof AdapterView) {
            System.out.println(indent + view.getClass().getSimpleName() + " with "
                    + ((AdapterView<?>) view).getAdapter().getCount() + " images");
            return;
        }
        // Children print at the same indent, so the listing stays flat.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
