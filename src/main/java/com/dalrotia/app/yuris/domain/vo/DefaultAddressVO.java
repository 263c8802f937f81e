/*
 * Default delivery address, also reused by the tryout subclasses. Fields are filled by Gson
 * through their names and read through getters.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 默认收货地址
 */
public class DefaultAddressVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 区域ID */
	private String zoneId;
	/** 联系人 */
	private String contactName;
	/** 联系电话 */
	private String phone;
	/** 详细地址 */
	private String detailAddr;

	public String getZoneId() {
		return zoneId;
	}

	public String getContactName() {
		return contactName;
	}

	public String getPhone() {
		return phone;
	}

	public String getDetailAddr() {
		return detailAddr;
	}

}
