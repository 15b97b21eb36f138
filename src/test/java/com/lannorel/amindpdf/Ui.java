package com.lannorel.amindpdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test driver: taps as a user would and waits for what the screens do in the background. Not a test. */
public final class Ui {
    private Ui() {
    }

    /**
     * FileProvider keeps its roots for the whole process; each Robolectric test has other folders, so
     * the roots an earlier test's share cached are dropped.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper, its clock moving a frame at a time, until done holds (background work
     * posts back to it), for up to 5 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** The next activity the screen starts, waited for (timers, background work); null if none. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs a second of frames: the clock moves on and the window is drawn as the display draws it
     * (scroller animations such as a drawer's slide advance while drawing).
     */
    public static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** Taps the row showing text in the bottom sheet shown under tag. */
    public static void tapInSheet(FragmentActivity activity, String tag, String text) throws InterruptedException {
        Thread.sleep(600); // the screens drop a sheet tap that comes within 500 ms of the last one
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        withText(sheet.getDialog().getWindow().getDecorView(), text).get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps OK in the newest DialogX dialog on the screen (DialogX adds its dialogs to the decor view). */
    public static void tapDialogOk(Activity activity) {
        List<View> oks = withId(activity.getWindow().getDecorView(), R.id.btn_selectPositive);
        oks.get(oks.size() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the shown DialogX input dialog (a dialog fragment while renaming) and taps OK. */
    public static void enterInInputDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) withId(root, R.id.txt_input).get(0)).setText(text);
        withId(root, R.id.btn_selectPositive).get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown texts under view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View v : all(view, new ArrayList<>())) {
            if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The list's row showing text (waited for: lists fill in the background). */
    public static View row(ViewGroup list, String text) throws InterruptedException {
        await(() -> !withText(list, text).isEmpty());
        View view = withText(list, text).get(0);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** The texts of the views with this id under root (e.g. the name of each list row). */
    public static List<String> withTextIds(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : withId(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    public static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<>();
        for (View v : all(root, new ArrayList<>())) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        }
        return out;
    }

    private static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<>();
        for (View v : all(root, new ArrayList<>())) {
            if (v.getId() == id) out.add(v);
        }
        return out;
    }

    /** view and every view under it, depth first. */
    public static List<View> all(View view) {
        return all(view, new ArrayList<>());
    }

    private static List<View> all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
