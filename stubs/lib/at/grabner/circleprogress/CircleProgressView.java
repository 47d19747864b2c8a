// Stand-in for at.grabner.circleprogress.CircleProgressView (the CircleProgressView library is not
// served by any registry here). Only the members the app calls: a View that draws a progress arc
// for value/maxValue with a text in the middle.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey rim, a blue arc that sweeps clockwise from the top in proportion to value/maxValue,
 * and the text centred inside; every setter calls invalidate to redraw. The colours and widths are
 * fixed here and no XML attributes are read, unlike the library, which takes its styling from the
 * layout's attributes.
 */
public class CircleProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value = 0f;
    private float maxValue = 100f;
    private float maxValueAllowed = -1f;
    private String text = "";

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(8 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Values above this limit are clamped to it (a negative limit means no limit). */
    public void setMaxValueAllowed(float maxValueAllowed) {
        this.maxValueAllowed = maxValueAllowed;
        invalidate();
    }

    public void setValue(float value) {
        if (maxValueAllowed >= 0 && value > maxValueAllowed) {
            value = maxValueAllowed;
        }
        this.value = Math.max(0f, value);
        invalidate();
    }

    public float getCurrentValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = rimPaint.getStrokeWidth() / 2 + getPaddingLeft();
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        float sweep = maxValue > 0 ? 360f * Math.min(value, maxValue) / maxValue : 0f;
        canvas.drawArc(bounds, -90, sweep, false, barPaint);
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }
}
