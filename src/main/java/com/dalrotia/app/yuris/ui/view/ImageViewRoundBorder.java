/*
 * Draws the image clipped to a rounded rectangle inset by mMargin. onDraw paints an opaque rounded
 * shape into an offscreen layer and opens a second layer with an SRC_IN paint. ImageView then
 * draws the image into that second layer, and restoring both layers keeps only the image pixels
 * that lie over the shape.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 * 
 */
public class ImageViewRoundBorder extends ImageView {
	private Paint mPaint = null;
	private float mMargin = 4;
	private final RectF roundRect = new RectF();
	private final RectF roundRectDiff = new RectF();
	private final Rect roundRectDiff2 = new Rect();
	private float rectRadius = 10;
	private final Paint maskPaint = new Paint();
	private Paint zonePaint = null;
	private float density = 0;

	public ImageViewRoundBorder(Context context) {
		super(context);
		init();
	}

	public ImageViewRoundBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewRoundBorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		maskPaint.setAntiAlias(true);
		// 只保留与下层圆角区域重叠的图像部分
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		density = getResources().getDisplayMetrics().density;
		// The radius is scaled by density once here, so 10 on a density-2 screen gives a 20-pixel
		// corner radius, while mMargin stays 4 raw pixels.
		rectRadius = rectRadius * density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();

		zonePaint = new Paint();
		zonePaint.setAntiAlias(true);
		zonePaint.setARGB(255, 204, 204, 204);

		roundRect.set(0, 0, w, h);
		int saveCount = canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
		roundRectDiff.set(mMargin, mMargin, w - mMargin, h - mMargin); 
		canvas.drawRoundRect(roundRectDiff, rectRadius, rectRadius, zonePaint);// 画布上画的区域决定了后面图像遮罩的区域
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
  
		super.onDraw(canvas);
		// Restoring to the first save pops both layers: the inner one is blended onto the shape
		// with SRC_IN, so the corners and margin stay transparent and image pixels replace the
		// shape.
		canvas.restoreToCount(saveCount);
	}
}
