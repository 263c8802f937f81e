/*
 * Address upload parameters built directly on the HTTP library's parameter class rather than on
 * the common request base. Each of the seven setters saves its value in a field and calls put with
 * the field's name as the key. The getters reflect only what the setters were given, and fields
 * left unset are never put.
 */
package com.dalrotia.app.yuris.domain.req.tryout;

import com.loopj.android.http.RequestParamsN;

public class UploadAddressReq extends RequestParamsN {
	private static final long serialVersionUID = 1L;

	private String zoneId;

	private String userId;

	private String activityId;

	private String productId;

	private String contactName;
	
	private String phone;
	
	private String detailAddr;

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
		this.put("zoneId", zoneId);
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * userId is put here under the same key name used by the other request classes, but this class
	 * does not inherit their setUserId.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		this.put("userId", userId);
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
		this.put("activityId", activityId);
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
		this.put("productId", productId);
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
		this.put("contactName", contactName);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		this.put("phone", phone);
	}

	public String getDetailAddr() {
		return detailAddr;
	}

	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
		this.put("detailAddr", detailAddr);
	}

}
