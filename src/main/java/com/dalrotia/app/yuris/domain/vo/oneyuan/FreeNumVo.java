/*
 * Serializable record of a user's free participation count, with id, raw id, archive flag, and
 * creation and update times as longs.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

import java.io.Serializable;

public class FreeNumVo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public boolean archive;
	public String userId;
	public long createdAt;
	public long updatedAt;
	public int counts;// 免费参与夺宝次数
	public int idRaw;

}
