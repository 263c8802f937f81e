/*
 * STAND-IN for com.baidu.location.LocationClientOption of the Baidu location SDK, which cannot be
 * had. It only keeps the options; the stand-in LocationClient does not use them.
 */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * The Baidu SDK's LocationMode also has Battery_Saving and Device_Sensors, but this stub has
	 * only Hight_Accuracy, so code that names the others will not compile against it.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;
	private boolean needDeviceDirect;
	private String prodName;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
