package com.lannorel.amindpdf.widget.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button that counts down: while it runs its text is the seconds left ("59s"), then its own
 * text comes back. The listener hears the start and the end.
 */
public class CountDownButton extends AppCompatTextView {

    public interface OnCountDownListener {
        void OnStartCountDownListener(View countDownButton);

        void OnEndCountDownListener(View countDownButton);
    }

    private OnCountDownListener listener;
    private CharSequence originalText;
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                secondsLeft--;
                postDelayed(this, 1000);
            } else {
                setText(originalText);
                if (listener != null) {
                    listener.OnEndCountDownListener(CountDownButton.this);
                }
            }
        }
    };

    public CountDownButton(@NonNull Context context) {
        super(context);
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown(int seconds) {
        removeCallbacks(tick);
        originalText = getText();
        secondsLeft = seconds;
        if (listener != null) {
            listener.OnStartCountDownListener(this);
        }
        tick.run();
    }

    /** Stops a running countdown (when the screen goes). */
    public void onDestroy() {
        removeCallbacks(tick);
    }
}
