/*
 * Generic one-method callback that receives a single value of type E.
 */
package com.dalrotia.app.yuris.extra;

/**
 * 回调事件
 *
 */
public interface ICallback<E> {
	public void callback(E e);
}
