package com.lannorel.amindpdf.run;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** One Robolectric session run by {@link StartApp}: the app as Android would start it. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    @Test
    public void start() throws Exception {
        // the launcher activity, found the way a home screen finds it: the manifest's MAIN/LAUNCHER filter
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String cls = launch.getComponent().getClassName();
        System.out.println("== started " + ctx.getPackageName() + " (" + ctx.getApplicationContext().getClass().getName()
                + "), launcher activity " + cls);
        Class<?> found;
        try {
            found = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            System.out.println("== the launcher activity " + cls + " is not in the build yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(found.asSubclass(Activity.class), launch).setup().get();
        // the screen it lands on: follow what each screen starts (splash waits on timers and a background copy)
        for (Intent next; (next = nextStarted(activity)) != null; ) {
            System.out.println("== " + activity.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        System.out.println("== screen " + activity.getClass().getName() + ", its texts:");
        dump(activity.getWindow().getDecorView());

        View decor = activity.getWindow().getDecorView();
        File png = new File(System.getProperty("app.screenshot", "target/screenshots/app.png")).getAbsoluteFile();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** The activity the screen starts within a few seconds, or null. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
