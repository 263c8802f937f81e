/*
 * A two-position slider control: an inflated layout supplies a first image (leftButton), whose
 * right edge bounds the track, and a draggable knob (slider) that the user drags between a left
 * and a right end. On release, the knob's position against thirds of the screen width decides
 * where a Scroller animates it, and computeScroll applies each animation step. Reaching the right
 * end swaps to the right image set and, after the animation duration, calls the listener through
 * SuccessCallbackTask. The hit rectangle for each end is captured once, lazily, from the knob's
 * bounds, and InitLayoutTask must have run first so that widths and margins are set.
 */
package com.obtaren.cstlib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.obtaren.cstlib.inter.PCheatingListener;
import com.obtaren.cstlib.utils.ResourceUtil;

public class PCheatView extends RelativeLayout {
    public static final int BG_WIDTH = 220;
    /**
     * Length in milliseconds of every snap animation, and also the delay before the success
     * callback.
     */
    public static final int DURATION = 320;

    private Scroller scroller;

    private Context mContext;

    ImageView leftButton, slider;
    /**
     * Package-visible so InitLayoutTask can fill them after layout; rightButtonWidth holds the
     * knob's width, and leftBoundary is the left margin both images share.
     */
    int leftButtonWidth, rightButtonWidth, leftBoundary, screenWidth;

    private int leftNormalResId, leftPressedResId, rightNormalResId, rightPressedResId;

    /**
     * sliderX is the knob's target x during a drag; actionOffset is derived from the finger's x at
     * ACTION_DOWN so the knob follows the finger's displacement.
     */
    private int sliderX, actionOffset;

    /**
     * touchedRight records which end the knob rests at; the two need flags make each hit rectangle
     * get captured only once.
     */
    private boolean dragging, touchedRight, needLeftRect = true, needRightRect = true;
    private Rect leftRect, rightRect;

    /**
     * Set only at ACTION_DOWN, so drag direction is measured against the down point, not the
     * previous move.
     */
    private int lastTouchX;

    public PCheatingListener mListener;

    public PCheatView(Context context) {
        this(context, null);
    }

    public PCheatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        requestFocus();
        setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Children are read by index, so the layout must keep the left image first and the knob
        // second.
        ViewGroup rl = (ViewGroup) inflater.inflate(
                ResourceUtil.getLayoutId(mContext, "include_pcheating")
                , null);
        leftButton = (ImageView) rl.getChildAt(0);
        slider = (ImageView) rl.getChildAt(1);
        this.addView(rl);
        //load image resource ids
        leftNormalResId = ResourceUtil.getDrawableId(mContext, "icon_qian_normal");
        leftPressedResId = ResourceUtil.getDrawableId(mContext, "icon_qian_press");
        rightNormalResId = ResourceUtil.getDrawableId(mContext, "icon_dao_normal");
        rightPressedResId = ResourceUtil.getDrawableId(mContext, "icon_dao_press");

        // All centring and snap thresholds use the display width rather than this view's own
        // width.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;//获取屏幕宽度
        scroller = new Scroller(mContext, new DecelerateInterpolator());

        // Posted so the widths it reads are measured ones rather than zero.
        post(new InitLayoutTask(this));
    }

    /**
     * Replaces the four image ids and shows the left normal image on the knob; call after
     * construction, because the constructor sets the defaults.
     */
    public void initImgRes(int leftNormal, int leftPressed, int rightNormal, int rightPressed) {
        leftNormalResId = leftNormal;
        leftPressedResId = leftPressed;
        rightNormalResId = rightNormal;
        rightPressedResId = rightPressed;
        slider.setImageResource(leftNormal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Captures the left hit rectangle on the first touch, while the knob still sits at its
        // starting position.
        initLeftRect();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("手势按下了...控件选中状态：" + hitTest(x, y));
                // A drag starts only when the finger lands inside one of the captured end
                // rectangles.
                if (hitTest(x, y)) {
                    dragging = true;
                    sliderX = x;
                    lastTouchX = x;
                    applyTouchState(TouchState.touch);
                    // Both formulas make the knob track its rest position plus the finger's
                    // displacement. Example: with a knob 100 px wide, the image's right edge at
                    // 640 and a down at x=600, the offset is -60, and a move to x=500 gives
                    // sliderX 440.
                    if (touchedRight) {
                        actionOffset = leftButton.getRight() - x - rightButtonWidth;
                    } else {
                        actionOffset = x;
                    }
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("手势移动了...mIsDraging====" + dragging);
                if (dragging) {
                    applyTouchState(TouchState.move);
                    System.out.println("event.getX()是什么鬼：" + event.getX() + "======mSlider.getLeft()：" + slider.getLeft() + "=====mActionX：" + actionOffset + "====x：" + x);
                    if (touchedRight) {
                        sliderX = actionOffset + x;
                    } else {
                        // getLeft() is the layout position, which setX does not change, so this
                        // equals leftBoundary plus the finger's displacement.
                        sliderX = x - actionOffset + slider.getLeft();
                    }

                    //手势向右滑动
                    if (x - lastTouchX > 0) {
                        System.out.println("向右手势");

                        if (sliderX >= (leftButton.getRight() - rightButtonWidth)) {
                            System.out.println("手势滑动到右边按钮区域，此时需要将x轴坐标强行设置成右边按钮坐标,防止图片滑出指定范围....");
                            sliderX = leftButton.getRight() - rightButtonWidth;
                        }
                    } else {//手势向左滑动
                        System.out.println("向左手势");
                        if (sliderX <= leftButton.getLeft()) {
                            System.out.println("手势滑动到左边按钮区域，此时需要将x轴坐标强行设置成左边按钮坐标,防止图片滑出指定范围....");
                            sliderX = leftBoundary;
                        }
                    }
                    slider.setX(sliderX);
                    // The knob's image flips at the screen midpoint.
                    slider.setImageResource(sliderX > screenWidth / 2 ? rightPressedResId : leftPressedResId);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                System.out.println("手势释放了...");
                applyTouchState(TouchState.notouch);
                // Recomputed with the left-end formula regardless of side; only the left-end
                // branch reads it.
                sliderX = x - actionOffset + slider.getLeft();
                if (dragging) {
                    if (touchedRight) {
                        // From the right end, a release left of two thirds of the screen (720 on a
                        // 1080 px screen) animates back to the left; otherwise the knob snaps
                        // right again.
                        if (x < screenWidth * 2 / 3) {
                            System.out.println("从右向左滑动，超过该值，直接滑动到最左侧");
                            //从右向左滑动，超过该值，直接滑动到最左侧
                            touchedRight = false;
                            scroller.startScroll((int) slider.getX(), 0, -(int) slider.getX() + leftButton.getLeft(), 0, DURATION);
                            slider.setImageResource(leftNormalResId);
                        } else {
                            turnRight();
                        }
                    } else {
                        // From the left end, passing one third of the screen (360 on 1080)
                        // animates to the right end, captures the right rectangle and fires
                        // success.
                        if (sliderX > screenWidth / 3) {
                            touchedRight = true;
                            scroller.startScroll((int) slider.getX(), 0, -(int) slider.getX() + leftButton.getRight() - rightButtonWidth, 0, DURATION);
                            initRightRect();
                            slider.setImageResource(rightPressedResId);

                            notifySuccess();
                        } else {
                            turnLeft();
                        }
                    }
                    invalidate();
                    //重置为false
                    dragging = false;
                }else if(touchedRight){
                    if (x < screenWidth * 2 / 3) {
                        System.out.println("从右向左滑动，超过该值，直接滑动到最左侧");
                        //从右向左滑动，超过该值，直接滑动到最左侧
                        touchedRight = false;
                        scroller.startScroll((int) slider.getX(), 0, -(int) slider.getX() + leftButton.getLeft(), 0, DURATION);
                        slider.setImageResource(leftNormalResId);
                    } else {
                        turnRight();
                    }
                }
                // Per-gesture values reset so the next ACTION_DOWN starts clean.
                actionOffset = 0;
                lastTouchX = 0;
                sliderX = 0;
                System.out.println("isTouchRight状态：-->" + touchedRight);
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    //检测坐标是否在区域范围内
    private boolean hitTest(int x, int y) {
        System.out.println("传递进来的x－－》" + x + "＝＝＝＝＝y－－》" + y);

        if (leftRect == null) {
            initLeftRect();
        }
        if (rightRect == null) {
            initRightRect();
        }

        return (leftRect != null && leftRect.contains(x, y)) ||

                (rightRect != null && rightRect.contains(x, y));
    }

    private void initLeftRect() {
        if (needLeftRect) {
            needLeftRect = false;
            leftRect = new Rect();
            // The visible rectangle is in the knob's own coordinates; the offset moves it into
            // parent coordinates.
            slider.getLocalVisibleRect(leftRect);
            leftRect.offset((int) slider.getX(), (int) slider.getY());
            System.out.println("矩阵属性－－》left：" + leftRect.left + "－－》top：" + leftRect.top + "－－》right：" + leftRect.right + "－－》bottom：" + leftRect.bottom);

        }
    }

    private void initRightRect() {
        if (needRightRect && touchedRight) {
            needRightRect = false;
            rightRect = new Rect();
            slider.getLocalVisibleRect(rightRect);
            // The knob is placed at the right end before measuring, so the rectangle describes
            // that position.
            slider.setX(leftButton.getRight() - rightButtonWidth);
            System.out.println("开始存储右边按钮坐标：x轴－－》" + (int) slider.getX() + "===y轴坐标--》" + (int) slider.getY());
            rightRect.offset((int) slider.getX(), (int) slider.getY());
            System.out.println("矩阵属性－－》left：" + rightRect.left + "－－》top：" + rightRect.top + "－－》right：" + rightRect.right + "－－》bottom：" + rightRect.bottom);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Only x is animated; each frame sets the knob's x and requests another redraw until the
        // Scroller finishes.
        if (scroller.computeScrollOffset()) {
            slider.setX(scroller.getCurrX());
            postInvalidate();
        }
    }

    public void setPCListener(PCheatingListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing until leftRect exists, which happens on the first touch; animates back to the
     * rectangle's left edge.
     */
    public void turnLeft() {
        if (leftRect != null) {
            touchedRight = false;
            scroller.startScroll((int) slider.getX(), 0, -(int) slider.getX() + leftRect.left, 0, DURATION);
            slider.setImageResource(leftNormalResId);
        }
    }

    /**
     * Does nothing until rightRect exists, so a programmatic call before the knob has ever reached
     * the right end has no effect.
     */
    public void turnRight() {
        if (rightRect != null) {
            touchedRight = true;
            scroller.startScroll((int) slider.getX(), 0, -(int) slider.getX() + (leftButton.getRight() - rightButtonWidth), 0, DURATION);
            initRightRect();
            slider.setImageResource(rightPressedResId);
            notifySuccess();
        }
    }

    private void notifySuccess() {
        if (mListener != null) {
            // The delay matches the animation, so the listener runs once the knob has settled.
            postDelayed(new SuccessCallbackTask(this), DURATION);
        }
    }

    /**
     * none, move and notouch only toggle the pressed flag; touch swaps in the pressed image for
     * the current end.
     */
    final void applyTouchState(TouchState state) {
        switch (state) {
            case none:
                slider.setPressed(false);
                break;
            case move:
                slider.setPressed(true);
                break;
            case touch:
                slider.setImageResource(touchedRight ? rightPressedResId : leftPressedResId);
                break;
            case notouch:
                slider.setPressed(false);
                break;
            default:
                break;
        }
    }
}
