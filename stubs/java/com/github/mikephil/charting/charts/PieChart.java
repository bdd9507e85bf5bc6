// Stand-in for the chart library's PieChart: the library is not served here. A plain View that
// holds its PieData and draws it as a ring of colored slices with the center text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Draws the data set's entries as slices starting at the top, clockwise, with a hole of
 * holeRadius percent, the transparent circle around it, and the center text in the hole.
 */
public class PieChart extends View {
    private PieData data;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSizeDp = 12f;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private String description = "";
    private final Legend legend = new Legend();
    /**
     * Unlike the library's PieChart, which draws slice labels and values, the legend and the
     * description, and turns on touch when rotation is enabled, this stub only stores these
     * settings. Its onDraw draws just the slices, the two circles and the center text, and nothing
     * here reacts to touch.
     */
    private boolean drawSliceText = true;
    private boolean rotationEnabled = true;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /** Center text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        this.centerTextSizeDp = sizeDp;
    }

    /** Hole radius in percent of the chart radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    /** Re-reads the data on the next draw (the stand-in keeps no derived state). */
    public void notifyDataSetChanged() {
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet set = data == null ? null : data.getDataSet();
        float sum = set == null ? 0f : set.getYValueSum();
        if (set != null && sum > 0f) {
            float gapDeg = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
            float start = -90f;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float sweep = 360f * e.getVal() / sum;
                if (sweep <= 0f) {
                    continue;
                }
                slicePaint.setColor(set.getColor(i));
                float drawn = sweep > gapDeg * 2 ? sweep - gapDeg : sweep;
                canvas.drawArc(oval, start, drawn, true, slicePaint);
                start += sweep;
            }
        }

        // The transparent ring, then the hole over the slices' centers.
        holePaint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, holePaint);
        holePaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, holePaint);

        if (centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSizeDp * density);
            int width = Math.max(1, (int) (radius * holeRadiusPercent / 100f * 2f));
            StaticLayout layout = StaticLayout.Builder
                    .obtain(centerText, 0, centerText.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
