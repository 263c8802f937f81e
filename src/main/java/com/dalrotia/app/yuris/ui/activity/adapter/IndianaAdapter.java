/*
 * Renders the list of product draws. Each row shows an image sized to the screen width, a name, a
 * partly coloured supporter line, a progress circle and a TimerView whose mode follows the item's
 * status and start time. The image size and top spacer height are applied only when a row is first
 * inflated; per-item state is reapplied on every bind because rows are recycled.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.obtaren.cstlib.view.CircleView;
import com.obtaren.cstlib.view.TimerView;

import java.util.List;

public class IndianaAdapter extends XListAdapter<IndianaVo> {
	/** 图片高宽比 */
	private static final float mRatio = 0.546875f;

	/** 图片 宽 */
	private int mImgW = YurisApplication.getInstance().mScreenW
			- CommonUtil.dip2px(mContext, 16f);
	/** 图片 高 */
	private int mImgH = (int) (mImgW * mRatio);

	public IndianaAdapter(Context context, List<IndianaVo> beans) {
		super(context, beans);
	}
	
	public List<IndianaVo> getList(){
		return mBeans;
	}

	static class ViewHolder {

		ImageView topM;// 上方间隔
		ImageView img;// 图片
		ImageView btmM;// 下方间隔
		TextView name;// 名称
		CircleView indianaPro;// 百分比圈
		TextView supportNum;// 支持人数
		TimerView btn;// 一元/倒计时/揭晓按钮
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndianaVo info = mBeans.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_indiana_list_item,
					parent, false);
			vHolder.topM = (ImageView) convertView.findViewById(R.id.id_topM);
			vHolder.btmM = (ImageView) convertView.findViewById(R.id.id_btmM);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.id_indianaName);
			vHolder.img = (ImageView) convertView
					.findViewById(R.id.id_indianaImg);
			vHolder.indianaPro = (CircleView) convertView
					.findViewById(R.id.id_indianaPro);
			vHolder.supportNum = (TextView) convertView
					.findViewById(R.id.id_supportNum);
			vHolder.btn = (TimerView) convertView
					.findViewById(R.id.id_onceIndiana);

			// 上方间隔高度由首项的 isShowM 决定
			ViewGroup.LayoutParams tParams = vHolder.topM
					.getLayoutParams();
			// This runs only on inflation, so a row keeps the height chosen at that moment even if
			// the first item's flag changes later.
			if (mBeans.get(0).isShowM) {
				tParams.height = CommonUtil.dip2px(mContext, 64f);
			} else {
				tParams.height = CommonUtil.dip2px(mContext, 10f);
			}
			vHolder.topM.setLayoutParams(tParams);

			ViewGroup.LayoutParams params = vHolder.img
					.getLayoutParams();
			// The width is the screen width minus 16dp. For example, with a 1080px screen and 16dp
			// converting to 48px, the width is 1032 and the height is 1032 × 0.546875 = 564 after
			// truncation.
			params.width = mImgW;
			params.height = mImgH;
			vHolder.img.setLayoutParams(params);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first row shows the top spacer and only the last shows the bottom spacer, so
		// the list gets padding at both ends without extra views.
		vHolder.topM.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
		vHolder.btmM
				.setVisibility((position == getCount() - 1) ? View.VISIBLE
						: View.GONE);
		vHolder.name.setText(info.name);
		mImageLoader.displayImage(info.imgUrl, vHolder.img, commonOptions);
		CommonUtil.setViewPartWordColor(vHolder.supportNum, info.supportStr,
				"#DD344F", 0, info.supportRIndex);
		// The circle is made visible on every bind because the pre-sale branch below hides it and
		// the row may be reused.
		vHolder.indianaPro.setVisibility(View.VISIBLE);
		vHolder.indianaPro.setProgress(info.totalCounts,
				info.participationCounts);
		if (info.status == 0) {
			// 即将上线,点击提醒按钮
			vHolder.btn.start(info.startTime, 4);
		} else {
			// 进入肯定是预热或正在抢购
			vHolder.btn.start(info.startTime, 1);
			// Mode 1 is set first and is then replaced by mode 3 when the start time is still
			// ahead, or by mode 2 when it has passed and no shares remain; otherwise mode 1 stays.
			// When the start time is ahead, the supporter line is recoloured from index 4 of
			// totalStr to its end.
			if (info.startTime - System.currentTimeMillis() > 0) {
				// 预热阶段
				vHolder.indianaPro.setVisibility(View.GONE);
				CommonUtil.setViewPartWordColor(vHolder.supportNum,
						info.totalStr, "#DD344F", 4, info.totalStr.length());
				// 垫底的倒计时
				vHolder.btn.start(info.startTime, 3);
			} else {
				// 正在抢购
				if (info.shengyCounts <= 0) {
					// 剩余份数小于等于0,为已完成状态
					vHolder.btn.start(info.startTime, 2);
				}
			}

		}

		return convertView;
	}

}
