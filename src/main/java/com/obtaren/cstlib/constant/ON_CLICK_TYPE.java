/*
 * Values handed to OnDrClicklistener.click to name the chosen option.
 */
package com.obtaren.cstlib.constant;

/**
 * DeliveryRuleView 的五个选项
 */
public enum ON_CLICK_TYPE {
	A, B, C, D, E
}
