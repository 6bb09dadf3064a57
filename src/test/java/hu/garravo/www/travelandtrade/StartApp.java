/*
 * Asks the package manager for the launch intent, builds the activity it names with Robolectric,
 * and draws that window's decor view into a bitmap, which is saved as a PNG.
 */
package hu.garravo.www.travelandtrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
/**
 * Starts the app as Android does, through the manifest's launcher activity, and writes its
 * window to target/main-menu.png. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is marked as launcher; the next
        // line would then fail on getComponent().
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name, so the cast to an Activity class is unchecked.
        Activity app = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
        View window = app.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels. The size comes from the laid-out
        // window, and a width or height of 0 would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
