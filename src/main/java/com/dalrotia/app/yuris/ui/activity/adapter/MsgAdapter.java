/*
 * Lists messages with a title, content, formatted creation time and an optional banner image. The
 * banner's size is computed once from the screen width and applied when a row is inflated. Text
 * and image are rebound on each getView, with rows recycled through a ViewHolder tag.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.MsgVO;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.List;

public class MsgAdapter extends XListAdapter<MsgVO> {
	/** 图片高宽比 */
	private static final float mRatio = 0.33f;

	/** 图片 宽 */
	private int mImgW = YurisApplication.getInstance().mScreenW
			- CommonUtil.dip2px(mContext, 24f);
	/** 图片 高 */
	private int mImgH = (int) (mImgW * mRatio);

	static class ViewHolder {
		TextView title;
		TextView desc;
		TextView time;
		ImageView img;
	}

	public MsgAdapter(Context context, List<MsgVO> beans, int state) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_msg_list, parent,
					false);
			vHolder.img = (ImageView) convertView.findViewById(R.id.id_img);
			vHolder.title = (TextView) convertView.findViewById(R.id.id_title);
			vHolder.desc = (TextView) convertView.findViewById(R.id.id_desc);
			vHolder.time = (TextView) convertView.findViewById(R.id.id_time);

			ViewGroup.LayoutParams params = vHolder.img
					.getLayoutParams();
			// The width is the screen width minus 24dp and the height is a third of that. With a
			// 1080px screen and 24dp as 72px, 1008 × 0.33 gives 332 after truncation.
			params.width = mImgW;
			params.height = mImgH;
			vHolder.img.setLayoutParams(params);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		MsgVO info = mBeans.get(position);
		vHolder.title.setText(info.title);
		vHolder.desc.setText(info.content);
		vHolder.time.setText(TimeFmtUtil.getDateTime(info.createdAt));
		// A message without an image hides the view. The other branch sets it visible again
		// because a recycled row may have been hidden.
		if (TextUtils.isEmpty(info.img)) {
			vHolder.img.setVisibility(View.GONE);
		} else {
			vHolder.img.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(info.img, vHolder.img,
					commonOptions);
		}

		return convertView;
	}

}
