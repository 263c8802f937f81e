/*
 * One activity in a list, filled by Gson through its field names and read only through getters.
 * Missing JSON keys leave Strings null, shareTag false and the two show times 0. A renamed field
 * therefore silently stops receiving its value.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 用户活动作品(首页活动列表的一项)
 */
public class ActivityWorkVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 活动ID */
	private String id;
	/** 活动类型，见AConstants.ActivityType */
	private String type;
	/** 名称 */
	private String name;
	/** 描述 */
	private String description;
	/** 图片地址 */
	private String img;
	/** 活动页面地址，为空时不打开网页 */
	private String url;
	/** 网页是否显示分享按钮 */
	private boolean shareTag;
	/** 关联对象(分享任务)ID */
	private String objectId;
	/** 显示状态，如"show" */
	private String status;
	/** 开始显示时间(毫秒) */
	private long startShowTime;
	/** 结束显示时间(毫秒) */
	private long endShowTime;

	/**
	 * The activity's own id; objectId names the linked share task.
	 */
	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public boolean isShareTag() {
		return shareTag;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Milliseconds; 0 when the server omits it.
	 */
	public long getStartShowTime() {
		return startShowTime;
	}

	public long getEndShowTime() {
		return endShowTime;
	}

}
