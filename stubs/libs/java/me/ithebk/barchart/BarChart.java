// Stand-in for the unserved me.ithebk barchart library: draws one upright bar per model, its height value / max, its text above it.
package me.ithebk.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends View {

    private final List<BarChartModel> bars = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barMaxValue;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setBarMaxValue(int barMaxValue) {
        this.barMaxValue = barMaxValue;
        invalidate();
    }

    public void addBar(List<BarChartModel> barChartModels) {
        bars.addAll(barChartModels);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.isEmpty())
            return;
        // each bar takes the middle half of its slot; the text line above the bars is kept free
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bars.size();
        float bottom = getHeight() - getPaddingBottom();
        float chartHeight = bottom - getPaddingTop() - textPaint.getFontSpacing();
        for (int i = 0; i < bars.size(); i++) {
            BarChartModel bar = bars.get(i);
            float left = getPaddingLeft() + i * slot + slot / 4;
            float right = left + slot / 2;
            float top = barMaxValue > 0 ? bottom - chartHeight * bar.getBarValue() / barMaxValue : bottom;
            barPaint.setColor(bar.getBarColor());
            canvas.drawRect(left, top, right, bottom, barPaint);
            if (bar.getBarText() != null)
                canvas.drawText(bar.getBarText(), (left + right) / 2, top - textPaint.descent(), textPaint);
        }
    }
}
