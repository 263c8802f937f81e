/*
 * One no-argument callback, so an anonymous class can implement it briefly.
 */
package com.obtaren.cstlib.inter;

/**
 * PCheatView 滑块滑到终点时回调
 */
public interface PCheatingListener {
	void pSuccess();
}
