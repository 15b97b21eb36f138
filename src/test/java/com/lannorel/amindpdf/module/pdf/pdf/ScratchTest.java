package com.lannorel.amindpdf.module.pdf.pdf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.lannorel.pdf.view.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("scroll.pdf", null, "Hello World", "Second", "Third"));
        PDFView view = PdfScreens.pdfView(activity);
        PdfScreens.menu(activity, com.lannorel.amindpdf.R.id.horizontal_cont);
        System.out.println("XX after menu " + view.getCurrentXOffset() + " " + view.getCurrentYOffset() + " vert=" + view.isSwipeVertical() + " w=" + view.getWidth() + " doclen=" + view.layoutManager.getDocLen(1) + " zoom=" + view.getZoom());
        float y = view.getHeight() / 2f;

        System.out.println("XX moved " + view.getCurrentXOffset() + " zooming=" + view.isZooming() + " swipe=" + view.isSwipeEnabled() + " mode=" + view.getPdfMode() + " anno=" + view.getAnnotationMode() + " maxh=" + view.layoutManager.getMaxPageHeight());
        for (int c = 0; c < view.getChildCount(); c++) { android.view.View ch = view.getChildAt(c); System.out.println("XX child " + ch + " " + ch.getLeft() + "," + ch.getTop() + "," + ch.getRight() + "," + ch.getBottom() + " vis=" + ch.getVisibility()); }
        long down = SystemClock.uptimeMillis();
        float[] xs = {700, 500, 300, 100, 100};
        for (int i = 0; i < xs.length; i++) {
            boolean r = view.getGestureManager().onTouch(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? 0 : 2, xs[i], y, 0));
            System.out.println("XX " + i + " " + r + " " + view.getCurrentXOffset() + " scrolling=" + view.getGestureManager().isScrolling()+ " h=" + view.getHeight());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            System.out.println("XX idle " + view.getCurrentXOffset());
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        System.out.println("XX hold " + view.getCurrentXOffset());
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), 2, 100, y, 0));
        System.out.println("XX move " + view.getCurrentXOffset());
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), 1, 100, y, 0));
        System.out.println("XX up " + view.getCurrentXOffset());
        ShadowLooper.idleMainLooper();
        System.out.println("XX idle " + view.getCurrentXOffset());
        PdfScreens.menu(activity, com.lannorel.amindpdf.R.id.vertical_cont);
        System.out.println("XX zoom " + view.getZoom());
        PdfScreens.touch(view, 360, 400);
        System.out.println("XX zoom " + view.getZoom());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PdfScreens.touch(view, 360, 400);
        System.out.println("XX zoom " + view.getZoom());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        System.out.println("XX zoom " + view.getZoom());
    }
}
