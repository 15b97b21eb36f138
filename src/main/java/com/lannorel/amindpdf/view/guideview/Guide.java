package com.lannorel.amindpdf.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A coach mark: a dark mask over the activity with a hole around the target view and the
 * builder's tips beside it. A tap anywhere dismisses it.
 */
public class Guide {

    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** true: the target is located within the window; false: on the screen. */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    /** Shows the guide once the target has been laid out. */
    public void show(Activity activity) {
        builder.targetView.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            maskView = new MaskView(activity, targetRect(decor));
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (Component component : builder.components) {
                maskView.addView(component.getView(inflater), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            maskView.setOnClickListener(v -> dismiss());
            decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (builder.enterAnimationId != -1) {
                maskView.startAnimation(AnimationUtils.loadAnimation(activity, builder.enterAnimationId));
            }
            if (builder.listener != null) {
                builder.listener.onShown();
            }
        });
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        MaskView view = maskView;
        maskView = null;
        long duration = 0;
        if (builder.exitAnimationId != -1) {
            Animation exit = AnimationUtils.loadAnimation(view.getContext(), builder.exitAnimationId);
            view.startAnimation(exit);
            duration = exit.getDuration();
        }
        view.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        }, duration);
    }

    private RectF targetRect(View decor) {
        View target = builder.targetView;
        int[] location = new int[2];
        int[] origin = new int[2];
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(location);
            decor.getLocationInWindow(origin);
        } else {
            target.getLocationOnScreen(location);
            decor.getLocationOnScreen(origin);
        }
        float left = location[0] - origin[0];
        float top = location[1] - origin[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private class MaskView extends FrameLayout {
        private final RectF target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        MaskView(Context context, RectF target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int left = (int) Math.max(0, Math.min(target.centerX() - w / 2f, getWidth() - w));
                int top = target.centerY() < getHeight() / 2f ? (int) target.bottom : (int) target.top - h;
                child.layout(left, top, left + w, top + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (builder.graphStyle == 1) {
                float radius = Math.max(target.width(), target.height()) / 2f;
                path.addCircle(target.centerX(), target.centerY(), radius, Path.Direction.CW);
            } else {
                path.addRect(target, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
