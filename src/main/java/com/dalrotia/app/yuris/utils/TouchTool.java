/*
 * Stores the vertical bounds and maps drag distance to a capped bottom edge.
 */
package com.dalrotia.app.yuris.utils;

/**
 * 下拉拉伸顶部视图时，把手指移动距离换算成视图新的底边位置（带阻尼）。
 */
public class TouchTool {

	/** 手指移动多少像素，视图拉伸1像素 */
	private static final float DAMPING = 2.5f;

	private final int startY, endY;

	/** 拉伸只在纵向，横坐标不参与换算 */
	public TouchTool(int startX, int startY, int endX, int endY) {
		this.startY = startY;
		this.endY = endY;
	}

	/**
	 * @param dy 手指自按下起的纵向移动距离
	 * @return 顶部视图新的底边位置，不超过构造时给出的 endY
	 */
	public int getScrollY(float dy) {
		// With startY 300 and dy 100, y is 300 + 40 = 340; a negative dy can bring y below startY.
		int y = (int) (startY + dy / DAMPING);
		return Math.min(y, endY);
	}

	public interface OnRefeshListener {
		void onRefesh();
	}
}
