/*
 * The same three-tab ranking screen as BurseFragment, with isEarn true for every tab.
 */
package com.dalrotia.app.yuris.ui.activity.more;

/**
 * 赚取积分排行榜：周榜、月榜、总榜三个标签页
 */
public class EarnFragment extends BurseFragment {

	@Override
	protected boolean isEarn() {
		return true;
	}
}
