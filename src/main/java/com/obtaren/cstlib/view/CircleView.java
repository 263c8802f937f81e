/*
 * Circular progress indicator. setProgress stores a whole-number percentage and a sweep angle,
 * then invalidates. onDraw derives the circle geometry from the current width and paints a grey
 * track ring, a red arc starting at twelve o'clock, and the percentage text centred inside.
 */
package com.obtaren.cstlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtaren.cstlib.utils.DensityUtil;
import com.obtaren.cstlib.utils.ResourceUtil;

public class CircleView extends View
{
    private Context mContext;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private float strokeWidth = 4f;
    /**
     * The ring's stroke straddles its radius, so insetting by half the stroke keeps it from being
     * clipped at the edge; this value is computed once from the initial strokeWidth.
     */
    private float halfStrokeWidth = strokeWidth / 2;

    private int percent;
    private float center;
    private float radius;
    private RectF arcRect;
    private int sweepAngle = 0;

    public CircleView(Context mContext)
    {
        this(mContext, null);
    }

    public CircleView(Context mContext, AttributeSet attrs)
    {
        super(mContext, attrs);
        this.mContext = mContext;

        // 圆环轨迹
        trackPaint = new Paint();
        trackPaint.setColor(0xffECEDF1);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        // 圆弧
        progressPaint = new Paint();
        progressPaint.setColor(0xffc43d54);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 居中的文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffc43d54);
        textPaint.setTextSize(getResources().getDimensionPixelSize(ResourceUtil.getDimenId(this.mContext, "text_size_14")));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 整个圆心位置
        center = getWidth() / 2;
        // 圆环半径
        radius = (int) (center - halfStrokeWidth);

        // Geometry is recomputed on every draw. With a width of 101, integer division gives center
        // 50 and radius (int)(50 - 2) = 48, so the rect spans 2 to 98; the vertical centre reuses
        // the horizontal one.
        arcRect = new RectF(center - radius, center - radius, center + radius, center + radius);

        // 画圆环轨迹
        canvas.drawCircle(center, center, radius, trackPaint);

        // 画圆弧
        if (arcRect != null)
        {
            // -90 degrees is the top of the circle, a positive sweep runs clockwise, and 360 fills
            // the whole ring.
            canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
        }

        // 画文字
        canvas.drawText(percent + "%", center, center + DensityUtil.dip2px(mContext, 4), textPaint);
    }

    /**
     * Only the upper bound is clamped. For example, max 80 and progress 20 give percent 25 and
     * sweepAngle 90. With max 0 and a non-negative progress, progress becomes 0, and the float 0/0
     * is NaN, which casts to 0.
     */
    public void setProgress(float max, float progress)
    {
        if (progress > max)
        {
            progress = max;
        }

        // 页面显示百分比
        percent = (int) (100 * (progress / max));
        // 圆环度数
        sweepAngle = (int) (360 * progress / max);
        invalidate();
    }
}
