/*
 * Holds one user name paired with its capture time, as public strings.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

public class CaptureInfo {

	public String userName;
	public String captureTime;

}
