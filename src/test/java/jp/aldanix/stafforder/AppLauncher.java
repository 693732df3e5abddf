package jp.aldanix.stafforder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program as the device would, against an order server already running on this
 * machine (python3 stubs/pos_server.py). Not a test: run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        PosServer.pointAppAtServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Let the main looper run while the server answers, until the screen has been still for 3 s.
        String texts = "";
        long start = System.currentTimeMillis();
        long still = start;
        while (System.currentTimeMillis() - still < 3000 && System.currentTimeMillis() - start < 60000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = visibleTexts(activity.getWindow().getDecorView());
            if (!now.equals(texts)) {
                texts = now;
                still = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
        System.out.println("---- " + launcher.getSimpleName() + " ----\n" + texts);

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    /** The texts on the screen, one a line, in the order of the view tree. */
    static String visibleTexts(View view) {
        String out = "";
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out += ((TextView) view).getText() + "\n";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += visibleTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return out;
    }
}
