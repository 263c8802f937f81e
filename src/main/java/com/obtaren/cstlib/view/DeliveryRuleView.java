/*
 * Horizontal five-option selector drawn as an arrowed axis with labelled circles A to E, one of
 * them highlighted in red. onDraw rebuilds the points list with each circle's centre, square hit
 * box and label position, and on the first draw it selects A. Touch handling reads that list.
 * Pressing an unselected circle selects it at once. Pressing the selected one lets the finger drag
 * a red ring along the axis, and release snaps to the circle under the ring. selectedPoint and
 * selectedName (starting as A) hold the choice between draws, and notifyClick reports it to the
 * listener as an ON_CLICK_TYPE.
 */
package com.obtaren.cstlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtaren.cstlib.constant.ON_CLICK_TYPE;
import com.obtaren.cstlib.inter.OnDrClicklistener;
import com.obtaren.cstlib.utils.DensityUtil;
import com.obtaren.cstlib.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryRuleView extends View
{
    private Paint strokePaint, axisPaint, labelPaint, selectedPaint, selectedLabelPaint;
    /**
     * These are pixel lengths computed once in initViews from the display width, not from the
     * view's measured width.
     */
    private int pointSpacing, margin, labelWidth, screenWidth;
    private int pointRadius;
    private int centerY;
    // 区分第一次画还是鼠标移动画
    private boolean firstDraw = true;
    // 移动重绘标记
    private boolean redrawFlag = true;
    // 选中的点
    private SelPoint selectedPoint;
    /**
     * After each draw this holds five entries in order A to E; touch code uses indexes 0 and 4 as
     * the ends of the drag range.
     */
    private List<SelPoint> points = new ArrayList<SelPoint>();
    /**
     * dragX is the ring's x while dragging and is reset to 0 on each release; downX and downY hold
     * the press position.
     */
    private int dragX, downX, downY;
    // 记录一下手指每次点击的点是什么，如果是选中点，则完全响应拖拽，并显示选中动画，如果不是，就原地点击，找到临近点，使其点亮，动画后松手
    private boolean touchOnSelected;
    // 是否在拖拽
    private boolean dragging;
    // 标记当前点击的是哪一个方式
    private String selectedName = ON_CLICK_TYPE.A.name();
    // 接口通知类
    public OnDrClicklistener mListener;
    private Context mContext;

    public DeliveryRuleView(Context context)
    {
        super(context);
        initViews(context);
    }

    public DeliveryRuleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Tests the square bounding box of each circle rather than the disc and keeps the last match.
     * It returns null when the position misses every box, or when points is still empty before the
     * first draw.
     */
    private SelPoint findPointAt(int x, int y)
    {
        SelPoint ret = null;
        int pointLen = points.size();
        for (int i = 0; i < pointLen; i++)
        {
            SelPoint p = points.get(i);
            if ((x >= p.pL && x <= p.pR && y >= p.pT && y <= p.pB))
            {
                ret = p;
            }
        }
        return ret;
    }

    /**
     * 回调给配送规则使用的时候的类
     */
    private void notifyClick()
    {
        // Any name that matches none of B to E, A included, ends as A. mListener is called without
        // a null check, so setOnDrLisetner must run before a touch changes the selection.
        ON_CLICK_TYPE type = ON_CLICK_TYPE.A;
        if (ON_CLICK_TYPE.B.name().equals(selectedName))
        {
            type = ON_CLICK_TYPE.B;
        }
        else if (ON_CLICK_TYPE.C.name().equals(selectedName))
        {
            type = ON_CLICK_TYPE.C;
        }
        else if (ON_CLICK_TYPE.D.name().equals(selectedName))
        {
            type = ON_CLICK_TYPE.D;
        }
        else if (ON_CLICK_TYPE.E.name().equals(selectedName))
        {
            type = ON_CLICK_TYPE.E;
        }
        mListener.click(type);
    }

    private void initViews(Context context)
    {
        mContext = context;
        // Example, if dip2px gives 72 for 24dp, 54 for 18dp and 6 for 2dp on a 1080-pixel display:
        // the spacing is (1080 - 144) / 5 = 187, the margin 72, the radius 54 and centerY 60.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // 点距离间隔
        pointSpacing = (screenWidth - DensityUtil.dip2px(mContext, 24) * 2) / 5;
        // 靠边距离
        margin = DensityUtil.dip2px(mContext, 24);
        // 圆点半径
        pointRadius = DensityUtil.dip2px(mContext, 18);
        // y轴中心距离
        centerY = pointRadius + DensityUtil.dip2px(mContext, 2);

        // 线
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setARGB(255, 216, 216, 216);
        axisPaint.setDither(true);
        axisPaint.setStrokeWidth(4);

        // 圆圈
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setARGB(255, 216, 216, 216);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 标签
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setARGB(255, 216, 216, 216);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(ResourceUtil.getDimenId(mContext, "text_size_26")));
        // Only A's width is measured. It is used to centre every label and, halved, as the
        // baseline offset below the axis.
        labelWidth = (int) labelPaint.measureText(ON_CLICK_TYPE.A.name());

        // 选中的圆圈
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setARGB(255, 226, 63, 51);
        selectedPaint.setDither(true);
        selectedPaint.setStrokeWidth(3);
        selectedPaint.setStyle(Paint.Style.STROKE);

        // 选中的标签
        selectedLabelPaint = new Paint();
        selectedLabelPaint.setAntiAlias(true);
        selectedLabelPaint.setARGB(255, 226, 63, 51);
        selectedLabelPaint.setTextSize(getResources().getDimensionPixelSize(ResourceUtil.getDimenId(mContext, "text_size_26")));

    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        System.out.println("键盘出来重绘..." + redrawFlag);

        // 画轴
        canvas.drawLine(margin, centerY, screenWidth - margin, centerY, axisPaint);
        // 画箭头
        canvas.drawLine(screenWidth - margin - 12, centerY - 10, screenWidth - margin, centerY, axisPaint);
        // With the line above, this draws the two 12-pixel strokes of the arrowhead, 10 pixels
        // above and below the axis end.
        canvas.drawLine(screenWidth - margin - 12, centerY + 10, screenWidth - margin, centerY, axisPaint);

        // 画圆
        int cy = centerY, txtX, txtSY, cx;
        String name = "";
        // The list is cleared and refilled on each draw, so hit boxes follow the geometry.
        // selectedPoint may still refer to an object from an earlier list; it holds the same
        // coordinates, because the geometry never changes after initViews.
        points.clear();
        for (int i = 0; i < 5; i++)
        {
            // With the example numbers each centre is 54 + 72 + 187i + 37, giving 163, 350, 537,
            // 724 and 911. The last right edge, 965, stays left of the arrow tip at 1008.
            cx = pointRadius + margin + pointSpacing * i + pointSpacing / 5;
            switch (i)
            {
                case 0:
                    name = ON_CLICK_TYPE.A.name();
                    break;

                case 1:
                    name = ON_CLICK_TYPE.B.name();
                    break;

                case 2:
                    name = ON_CLICK_TYPE.C.name();
                    break;

                case 3:
                    name = ON_CLICK_TYPE.D.name();
                    break;

                default:
                    name = ON_CLICK_TYPE.E.name();
                    break;
            }
            // 文字长度一半
            txtX = pointRadius + margin + pointSpacing * i + pointSpacing / 5 - labelWidth / 2;
            // 文字终止点
            txtSY = centerY + labelWidth / 2 + 2;

            canvas.drawCircle(cx, cy, pointRadius, strokePaint);
            canvas.drawText(name, txtX, txtSY, labelPaint);
            // 记录每个点内容
            SelPoint point = new SelPoint();
            point.pName = name;
            // 中心点
            point.cX = cx;
            point.cY = cy;
            // 有效点的左右边界
            point.pL = cx - pointRadius;
            point.pR = cx + pointRadius;
            // 有效点的上下边界
            point.pT = cy - pointRadius;
            point.pB = cy + pointRadius;
            // 文字终止点
            point.txtX = txtX;
            point.txtY = txtSY;
            points.add(point);
        }

        if (firstDraw)
        {
            firstDraw = false;
            // Index 0 is A, which matches the initial selectedName; until this first draw,
            // selectedPoint is null.
            selectedPoint = points.get(0);
        }

        // While dragging, only the moving ring is drawn, with no red label. Otherwise the selected
        // circle and its label are redrawn in red over the grey ones.
        if (dragging)
        {
            System.out.println("画移动的圆圈：" + centerY);
            canvas.drawCircle(dragX, centerY, pointRadius, selectedPaint);
        }
        else
        {
            System.out.println("刷新画布..." + selectedName);
            System.out.println("＊＊＊＊＊＊＊＊＊＊＊" + selectedPoint.toString());
            canvas.drawCircle(selectedPoint.cX, selectedPoint.cY, pointRadius, selectedPaint);
            canvas.drawText(selectedPoint.pName, selectedPoint.txtX, selectedPoint.txtY, selectedLabelPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 最小宽
        int minWidth = screenWidth;
        // 宽度测量模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // 宽度测量大小
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // 测量宽度
        int width = 0;
        switch (widthSpecMode)
        {
        // 准确值模式（fill_parent或具体宽度）
            case MeasureSpec.EXACTLY:
                width = widthSpecSize;
                break;
            // 最大值模式（wrap_content）
            case MeasureSpec.AT_MOST:
                // With wrap_content the width is the display width, capped by the parent's limit.
                width = Math.min(minWidth, widthSpecSize);
                break;
            // 不确定模式
            case MeasureSpec.UNSPECIFIED:
                width = minWidth;
                break;
        }
        // 最小高度
        int minHeight = pointRadius * 2 + DensityUtil.dip2px(mContext, 4);
        // 高度测量模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // 高度测量大小
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        switch (heightSpecMode)
        {
        // 准确值模式（fill_parent或具体高度）
            case MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
            // 最大值模式（wrap_content）
            case MeasureSpec.AT_MOST:
                // The height is capped from 2 * radius + 4dp, which is 120 with the example
                // numbers, leaving centerY 60 at the middle.
                height = Math.min(minHeight, heightSpecSize);
                break;
            // 不确定模式
            case MeasureSpec.UNSPECIFIED:
                height = minHeight;
                break;
        }
        // 保存测量宽度和测量高度
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // This is requested on every event so that ancestors such as a scroll view do not take the
        // gesture. Returning true at the end consumes the whole stream.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                redrawFlag = false;
                downX = (int) event.getX();
                downY = (int) event.getY();
                touchOnSelected = false;
                // A press on the selected circle only arms dragging. A press on another circle
                // selects it, redraws and notifies at once. A press outside every box changes
                // nothing.
                SelPoint p = findPointAt(downX, downY);
                if (p != null)
                {
                    if (selectedName.equals(p.pName))
                    {
                        touchOnSelected = true;
                        System.out.println("选中按钮了====" + selectedName);
                    }
                    else
                    {
                        selectedPoint = findPointAt(downX, downY);
                        selectedName = selectedPoint.pName;
                        redrawFlag = true;
                        invalidate();
                        // 回调
                        notifyClick();
                        System.out.println("选中了哪个圆圈：" + selectedName);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                System.out.println("可以拖拽吗？" + touchOnSelected);
                if (touchOnSelected)
                {
                    // The ring follows the finger's offset from the press, starting at the
                    // selected centre: a press at 360 on centre 350 moved to 500 puts it at 490.
                    // It is then clamped between the first and last centres.
                    dragX = ((int) event.getX()) - downX + selectedPoint.cX;
                    if (dragX < points.get(0).cX)
                    {
                        dragX = points.get(0).cX;
                    }
                    if (dragX > points.get(4).cX)
                    {
                        dragX = points.get(4).cX;
                    }
                    invalidate();
                }
                break;
            // 落脚圆圈
            case MotionEvent.ACTION_UP:
                touchOnSelected = false;
                dragging = false;
                downX = 0;
                downY = 0;
                // The ring lands on a circle only if it is within a radius of that circle's
                // centre; between circles, for example at 240, the previous selection stays. After
                // a plain tap dragX is still 0, which hits no box, so the selection made on the
                // press stays and the listener is notified again.
                SelPoint p2 = findPointAt(dragX, centerY);
                if (p2 != null)
                {
                    selectedPoint = p2;
                }
                else
                {
                    System.out.println("落脚点没落在圆圈上啊...");
                }
                selectedName = selectedPoint.pName;
                invalidate();
                // 回调
                notifyClick();
                dragX = 0;
                break;
        }
        return true;
    }

    public void setOnDrLisetner(OnDrClicklistener listener)
    {
        mListener = listener;
    }

    /**
     * Plain holder for one circle: its name, square hit box (pL, pR, pT, pB), centre and label
     * baseline. onDraw uses the no-argument constructor; the five-argument one leaves the centre
     * and label at 0.
     */
    public static class SelPoint implements Serializable
    {
        public String pName;
        public int pL;
        public int pR;
        public int pT;
        public int pB;

        public int cX;
        public int cY;

        public int txtX;
        public int txtY;

        public SelPoint()
        {

        }

        public SelPoint(String pName, int pL, int pR, int pT, int pB)
        {
            this.pName = pName;
            this.pL = pL;
            this.pR = pR;
            this.pT = pT;
            this.pB = pB;
        }
    }
}
