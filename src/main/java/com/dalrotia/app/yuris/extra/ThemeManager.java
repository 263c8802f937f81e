/*
 * Holds the theme list, the selected theme and two activity lists in one lazily created instance.
 * Setters store the given list objects as they are, without copying. getValidActivityId builds a
 * comma-separated id string. It reads the alive activities when a current theme is set, and the
 * online activities otherwise. It keeps only activities whose type is ONLINE, ALIVE or CLICKWORD,
 * ignoring case. It returns an empty string when the chosen list is null or nothing matches.
 */
package com.dalrotia.app.yuris.extra;

import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.vo.ActivityWorkVO;
import com.dalrotia.app.yuris.domain.vo.ThemeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动主题的管理
 * 
 */
public class ThemeManager {
	private List<ThemeVO> list = new ArrayList<ThemeVO>();
	private ThemeVO curTheme = null;
	private List<ActivityWorkVO> onlineActivitys;
	private List<ActivityWorkVO> activitys;
	private static ThemeManager instance;
	
	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}
	
	/**
	 * 当无当前主题时使用的线上活动
	 * 
	 * @return
	 */
	public List<ActivityWorkVO> getOnlineActivitys() {
		return onlineActivitys;
	}

	public void setOnlineActivitys(List<ActivityWorkVO> onlineActivitys) {
		this.onlineActivitys = onlineActivitys;
	}

	/**
	 * 当前有效线下、线上活动
	 * 
	 * @return
	 */
	public List<ActivityWorkVO> getAliveActivitys() {
		return activitys;
	}

	public void setAliveActivitys(List<ActivityWorkVO> aliveActivitys) {
		this.activitys = aliveActivitys;
	}
	
	public void setThemeList(List<ThemeVO> list) {
		this.list = list;
	}

	public List<ThemeVO> getThemeList() {
		return list;
	}

	public void setCurTheme(ThemeVO vo) {
		curTheme = vo;
	}

	/**
	 * An index outside 0..size-1 is ignored and the current theme stays as it was; with 3 themes,
	 * position 3 changes nothing.
	 */
	public void setCurTheme(int position) {
		if (position >= 0 && list.size() > position)
			setCurTheme(list.get(position));
	}

	public ThemeVO getCurTheme() {
		return curTheme;
	}

	/**
	 * 获取当前主题或当前有效的活动ID 当无当前主题、特殊活动时为空标识
	 * 
	 * @return
	 */
	public String getValidActivityId() {
		StringBuffer buf = new StringBuffer();
		// The choice of list depends only on whether a theme is selected, not on which theme it
		// is.
		if (curTheme != null) {
			List<ActivityWorkVO> list = getAliveActivitys();
			if (list != null) {
				int count = 0;
				for (ActivityWorkVO vo : list) {
					count++;
					if (isIconAcitivty(vo)) {
						buf.append(vo.getId());
						// count counts every list item, matched or not, so a comma follows a
						// matched id unless that id belongs to the list's last item.
						if (count != list.size()) {
							buf.append(",");
						}
					}
				}
			}
		} else {
			List<ActivityWorkVO> list = getOnlineActivitys();
			if (list != null) {
				int count = 0;
				for (ActivityWorkVO vo : list) {
					count++;
					// 标示没有当前主题时的顶部icon特殊活动ID
					if (isIconAcitivty(vo)) {
						buf.append(vo.getId());
						if (count != list.size()) {
							buf.append(",");
						}
					}
				}
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * 活动WorkVO是否为首页顶部ICON显示的活动
	 */
	private boolean isIconAcitivty(ActivityWorkVO awVO) {
		// Matches the type against the enum constant names ignoring case, so "online" and "ONLINE"
		// both count.
		if (awVO.getType().equalsIgnoreCase(AConstants.ActivityType.ONLINE.name()) || awVO.getType().equalsIgnoreCase(AConstants.ActivityType.ALIVE.name()) || awVO.getType().equalsIgnoreCase(AConstants.ActivityType.CLICKWORD.name())) {
			return true;
		} else {
			return false;
		}
	}
}
