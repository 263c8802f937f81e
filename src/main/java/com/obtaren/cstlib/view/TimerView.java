/*
 * A Button whose background and text are chosen by a numeric state passed to start. State 3 shows
 * a countdown to an absolute end time as hours:minutes:seconds and refreshes it by reposting
 * itself on a Handler every second. run() re-enters start with the stored end time and state.
 * Detaching from the window removes pending posts, which stops the loop.
 */
package com.obtaren.cstlib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.obtaren.cstlib.utils.ResourceUtil;

public class TimerView extends Button implements Runnable {

    /**
     * Bound to the constructing thread's looper, which runs the one-second reposts.
     */
    private Handler handler = new Handler();;
    private long endTime;
    private Context context;
    
    private int state;

    public TimerView(Context context) {
        super(context);
        this.context = context;
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        start(this.endTime, this.state);
    }

    /**
     * time is an end instant in epoch milliseconds and is read only in state 3; other states just
     * set fixed resources.
     */
    public void start(long time,int state) {
        this.state = state;
        switch (state) {
            case 1:
                this.setBackgroundResource(ResourceUtil.getDrawableId(context, "btn_share_bg"));
                setText(ResourceUtil.getStringId(context, "indiana_once"));
                break;
            case 2:
                this.setBackgroundResource(ResourceUtil.getDrawableId(context, "button_sharp_gray"));
                setText(ResourceUtil.getStringId(context, "indiana_wite_jiang"));
                break;
            case 3:
                this.endTime = time;
                // Remaining milliseconds, broken down below. Example: 90,061,000 ms gives 1 day, 1
                // h, 1 min, 1 s, shown as "25:01:01".
                long endtime = this.endTime - System.currentTimeMillis();
                StringBuffer sBuffer = new StringBuffer();
                long day = endtime / (1000 * 60 * 60 * 24);
                endtime -= (day * (1000 * 60 * 60 * 24));
                long hour = endtime / (1000 * 60 * 60);
                endtime -= (hour * (1000 * 60 * 60));
                long minute = endtime / (1000 * 60);
                endtime -= (minute * (1000 * 60));
                long second = endtime / 1000;
                // Once the end time has passed, every part is zero or negative, so each branch
                // writes "00" and the text becomes "00:00:00".
                if (hour > 0 || day > 0) {
                    // Days fold into hours, so the first field can exceed 24 and grow past two
                    // digits.
                    long time2 = hour + day * 24;
                    sBuffer.append(time2 > 0 && time2 < 10 ? "0" + time2 : time2);
                } else {
                    sBuffer.append("00");
                }
                sBuffer.append(":");
                if (minute > 0) {
                    sBuffer.append(minute > 0 && minute < 10 ? ("0" + minute) : minute);
                } else {
                    sBuffer.append("00");
                }
                sBuffer.append(":");
                if (second > 0) {
                    sBuffer.append(second > 0 && second < 10 ? "0" + second
                            : second);
                } else {
                    sBuffer.append("00");
                }
                setText(context.getString(ResourceUtil.getStringId(context, "indiana_jldb_time"), sBuffer.toString()));
                // On reaching zero the ticking stops and the text switches to the state 1 text
                // without changing the background.
                if (sBuffer.toString().equals("00:00:00")) {
                    handler.removeCallbacks(this);
                    setText(ResourceUtil.getStringId(context, "indiana_once"));
                } else {
                    // Reschedules this Runnable; run() calls start with state 3 again, producing
                    // the next tick.
                    handler.postDelayed(this, 1000);
                }

                break;

            case 4 :
                this.setBackgroundResource(ResourceUtil.getDrawableId(context, "button_sharp_gray"));
                setText(ResourceUtil.getStringId(context, "indiana_end"));
            break;
            case 5:
                this.setBackgroundResource(ResourceUtil.getDrawableId(context, "button_sharp_gray"));
                setText(ResourceUtil.getStringId(context, "only_free_user"));
            default:
                break;
        }
    }
}
