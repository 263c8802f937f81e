/*
 * Draws each frame into two stacked layers. The outer layer holds an opaque white oval. The inner
 * layer receives the ImageView's normal drawing and is merged down with SRC_IN when the layers are
 * restored. Only the picture's pixels over the oval survive, and then the outer layer lands on the
 * screen.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 椭圆（正方形时为圆形）头像ImageView
 * <p>
 * Masks the picture to the oval that fills the view, the way ImageViewRoundBorder masks to a
 * rounded rectangle: the oval is drawn on one layer and the picture composited onto it with
 * SRC_IN, so only the pixels inside the oval stay.
 */
public class OvalImageView extends ImageView {
	private final RectF mBounds = new RectF();
	private final Paint mMaskPaint = new Paint();
	private final Paint mZonePaint = new Paint();

	public OvalImageView(Context context) {
		super(context);
		init();
	}

	public OvalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OvalImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mMaskPaint.setAntiAlias(true);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mZonePaint.setAntiAlias(true);
		mZonePaint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed on every draw so a resize reshapes the oval; padding is not subtracted, so
		// the oval spans the whole view.
		mBounds.set(0, 0, getWidth(), getHeight());
		int saveCount = canvas.saveLayer(mBounds, mZonePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawOval(mBounds, mZonePaint);
		canvas.saveLayer(mBounds, mMaskPaint, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// Pops both layers, inner first, so the SRC_IN merge happens before the result reaches the
		// canvas.
		canvas.restoreToCount(saveCount);
	}
}
