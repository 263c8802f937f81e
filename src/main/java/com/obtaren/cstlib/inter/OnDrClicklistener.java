/*
 * One callback taking the chosen ON_CLICK_TYPE value, one of five.
 */
package com.obtaren.cstlib.inter;

import com.obtaren.cstlib.constant.ON_CLICK_TYPE;

/**
 * DeliveryRuleView 选中某一项时回调
 */
public interface OnDrClicklistener {
	void click(ON_CLICK_TYPE type);
}
