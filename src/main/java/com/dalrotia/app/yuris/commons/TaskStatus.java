/*
 * Integer codes for a task's state: first load 0, processing 100, success 200, unprocessed 300,
 * failure 400.
 */
package com.dalrotia.app.yuris.commons;

public final class TaskStatus {
	/**
	 * 第一次加载
	 */
	public static final int ONLINE 		     = 0;
	/**
	 * 正在处理
	 */
	public static final int PROCESSING	     = 100;
	/**
	 * 处理成功
	 */
	public static final int PROCESS_SUCCESS	 = 200;
	/**
	 * 未处理
	 */
	public static final int UNPROCESS  		 = 300;
	/**
	 * 处理失败
	 */
	public static final int PROCESS_FAILURE  = 400;
}
