/*
 * Popup that shows a fixed list of question and answer pairs built in code, displayed in an
 * XListView through FaqAdapter. The constructor inflates the layout, sets it as content, builds
 * the list, and then configures the list view. Pull-to-refresh and load-more are both disabled, so
 * the registered listener methods are left empty. Size, background and host dimming come from
 * BasePopupWdo, and closing the popup restores the host window.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.FaqVO;
import com.dalrotia.app.yuris.ui.activity.adapter.FaqAdapter;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FaqDialog extends BasePopupWdo implements
		PopupWindow.OnDismissListener, XListView.IXListViewListener {

	private List<FaqVO> mList;

	private XListView mXList;

	private XListAdapter<FaqVO> mAdapter;

	public FaqDialog(Context context) {
		super(context);

		// mContext is already set by the super constructor; the root is null because the popup
		// view has no parent to attach to.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_faq, null);
		this.setContentView(view);
		
		// The list must exist before the adapter is created below, because FaqAdapter receives
		// this list.
		initFaqList();

		mXList = (XListView) view.findViewById(R.id.public_xlistview);
		// Disables the overscroll glow, and the transparent selector below removes the tap
		// highlight.
		mXList.setOverScrollMode(mXList.OVER_SCROLL_NEVER);
		mXList.setSelector(android.R.color.transparent);
		// With both pull actions off, the listener set on the next line has nothing to do.
		mXList.setPullRefreshEnable(false);
		mXList.setPullLoadEnable(false);
		mXList.setXListViewListener(this);
		mAdapter = new FaqAdapter(mContext, mList);
		mXList.setAdapter(mAdapter);

	}
	
	private void initFaqList() {
		
		// Each FaqVO takes the question first and the answer second; "\n" inside an answer starts
		// a new line. Nine entries are added.
		mList = new ArrayList<FaqVO>();	
		mList.add(new FaqVO("1)、为什么有些文章看不到？", "这里有两个因素会影响到："
				+ "\n1、是用户在近一段时间以来真实的转发和浏览数量；"
				+ "\n2、是会有一些随机的算法,"));

		mList.add(new FaqVO("2)、为什么签到的金额不一致？", "这里有两个因素会影响到："
				+ "\n1、是用户在近一段时间以来真实的转发和浏览数量；"
				+ "\n2、是会有一些随机的算法,"));

		mList.add(new FaqVO("3)、什么是真实的转发和浏览？",
				"这里有两个因素会影响到："
						+ "\n1、这是真实的转发到有浏览用户的朋友圈/微信群的；"
						+ "\n2、用户在对文章感兴趣的前提下浏览了该文章"));

		mList.add(new FaqVO("4)、为什么文章转发和浏览有时没有收益？", "文章转发和浏览的总奖励的总奖池是固定的，"
				+ "当奖池消耗完之后的转发和浏览是没有奖励的。 "));

		mList.add(new FaqVO("5)、我看到文章的仍然有“礼”字，但是转发浏览仍然没有奖励是为什么？", 
		        "而应用内显示是否有余额不是实时刷新的，所以在转发和浏览的时候存在一定的可能奖池刚好用完了。"));

		mList.add(new FaqVO("6)、什么是问题用户？", 
		        "问题用户通过同一台手机上存在多个用户的现象判定的，任意一台手机只能对应一个有礼账号。"));

		mList.add(new FaqVO("7)、为什么提交打款请求没有响应？", 
		        "每周的打款日是星期四，在这之前提交的统一在这一天打款，在这之后提交的到下周四。"));

		mList.add(new FaqVO("8)、为什么输入邀请码后提示我输入了错误的邀请码？", 
		        "亲，邀请码只能输入别人的邀请码，不能输入自己的邀请码哦"));
		
		mList.add(new FaqVO("9)、为什么钱扣了却没有打款(充值)？", 
		        "因为打款(充值)是有一定延迟的，一般来说在周四晚12点前都能完成，如果没有可以" +
		        "加群 100000001（1号群） 100000002（2号群） 找管理小周。"));

	}

	/**
	 * Left empty because pull refresh is disabled above.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
	

}
