/*
 * setMax and setProgress store their value and invalidate, so the ring is redrawn at once. Each
 * draw first paints a full grey track, then a blue arc from 12 o'clock clockwise, then the
 * progress number in the centre. All sizes come from the padded bounds, so the ring scales with
 * the view.
 */
package cn.org.bjca.livecheckplugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that shows the seconds left of a step: the arc is progress / max of the circle and the
 * number sits in the middle.
 */
public class CountdownProgressView extends View {
    private int max = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CountdownProgressView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xff1e88e5);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is a twelfth of the shorter side, but at least 2 px. For a 120 px square that
        // gives a stroke of 10 and a radius of 60 - 10 = 50, so the stroke stays inside the
        // bounds.
        float stroke = Math.max(2f, Math.min(w, h) / 12f);
        float r = Math.min(w, h) / 2f - stroke;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xffdddddd);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xff1e88e5);
        // The sweep is progress over max, in float to avoid integer division. Progress 3 of max 8
        // gives 135 degrees. A max of 0 or less draws no arc instead of dividing by zero.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, ringPaint);
        // The text height follows the radius, so the number grows with the ring.
        textPaint.setTextSize(r);
        // The baseline moves by half of ascent plus descent, so the digits sit centred on cy and
        // not above it.
        canvas.drawText(String.valueOf(progress), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
