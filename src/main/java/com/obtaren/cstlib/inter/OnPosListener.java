package com.obtaren.cstlib.inter;

/**
 * OutScrollView 的位置回调
 */
public interface OnPosListener {
	/** 回到上半页 */
	void onTop();

	/** 到达下半页 */
	void onBottom();

	/** 在上半页上拉，未过切换点 */
	void onPullUp();

	/** 在下半页下拉，未过切换点 */
	void onPullDown();

	/** 在下半页下拉越过切换点，松手即回上半页 */
	void onSsToUp();

	/** 在上半页上拉越过切换点，松手即到下半页 */
	void onSsToDown();
}
