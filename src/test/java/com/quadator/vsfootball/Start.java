package com.quadator.vsfootball;

import static org.junit.Assert.assertNotNull;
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

import com.quadator.vsfootball.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URL;

/**
 * Starts the app the way a launcher does, against the game server stand-in on the port of
 * vsfootball.properties, and follows it screen by screen until one waits for the user. Prints each
 * screen's visible texts and saves target/start-N-Activity.png. Not a test (surefire skips the
 * name); run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The application has read server_url from vsfootball.properties by now
        GameServer server = new GameServer(new URL(EnvironmentParam.getInstance().getServerUrl()).getPort());
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            String launcher = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            intent.setClassName(context, launcher);
            ActivityController<? extends Activity> controller = null;
            // The launcher screen gets time for its version check and splash delay; later screens
            // that start nothing within a few seconds wait for the user.
            for (int screen = 1; intent != null; screen++) {
                if (controller != null) {
                    controller.pause().stop();
                    if (controller.get().isFinishing()) {
                        controller.destroy();
                    }
                }
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(cls, intent).setup();
                intent = waitForNextActivity(controller.get(), screen == 1 ? 15000 : 3000);
                show(controller.get(), screen);
                if (screen == 1) {
                    assertNotNull(cls.getSimpleName() + " did not move on", intent);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the activity starts another one (its intent) or the time is up (null). */
    private static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void show(Activity activity, int screen) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start-" + screen + "-" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
