/*
 * Shows the fixed label centred over a horizontal progress bar and runs one CountDownTimer that
 * empties the bar. The bar's max and progress are kept in milliseconds and refreshed about every
 * 100 ms. When the timer finishes, performClick hands control to whatever click listener the
 * screen has set. Only one timer runs at a time: starting a new one cancels the old one, and
 * removeCountDown stops it early.
 */
package com.solsanor.exerciseengine.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.solsanor.exerciseengine.R;

/**
 * The validate control: a horizontal progress bar with "Valider" on it. The countdown empties it,
 * and when the time runs out it is clicked, so the answer is validated as a tap does.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CountDownTimer countDown;

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.textSizeMedium));
    }

    public void startProgressBarTimerValidate(final int duration) {
        // Cancelling first stops an older timer from moving the new bar or clicking after its own
        // time.
        removeCountDown();
        setMax(duration);
        setProgress(duration);
        // For example, with a duration of 30000 the bar starts full at 30000, and 15 s later it
        // has been set to about 15000.
        countDown = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setProgress(0);
                // The field is cleared before the click, so removeCountDown called from the
                // listener finds no finished timer to cancel.
                countDown = null;
                performClick();
            }
        }.start();
    }

    public void removeCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so subtracting half of descent+ascent puts the text's visual middle
        // on the bar's half height.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Valider", getWidth() / 2f, y, textPaint);
    }
}
