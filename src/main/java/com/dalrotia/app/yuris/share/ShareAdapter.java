/*
 * Backs the platform-selection grid on the share screen. Each row inflates the platform layout and
 * caches its image and text views in a ViewHolder stored as the view's tag. The row then gets a
 * fixed local icon and label, chosen by a case-insensitive match of the item's platform name
 * against WechatMoments, Wechat, SinaWeibo and QZone. A null list yields an empty grid.
 */
package com.dalrotia.app.yuris.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <p>分享界面的列表适配器</p>
 * @className: ShareAdapter
 */
public class ShareAdapter extends BaseAdapter {

    protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;
    private final LayoutInflater mInflater;
	private List<ShareTaskContentInfoVO> shareList;
	
	/**
	 * <p>构造方法</p>
	 * @param context 上下文
	 * @param shareList 列表数据
	 */
	public ShareAdapter(Context context, List<ShareTaskContentInfoVO> shareList) {
		mInflater = LayoutInflater.from(context);
		this.shareList = shareList;
		// init runs from the constructor, so a subclass override sees mInflater and shareList
		// already assigned but its own field initializers not yet run.
		init(shareList);
	}
	/**
	 * 初始化
	 * @param shareList 列表数据
	 */
	protected void init(List<ShareTaskContentInfoVO> shareList){
		options = ImageLoaderOption.getInstance().commnOption;
		mImageLoader = ImageLoader.getInstance();
	}
	
	public int getCount() {
		// A null list reports zero rows, so the grid never calls getView and the unguarded
		// shareList.get there is not reached.
		return shareList == null ? 0 : shareList.size();
	}

	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise reads the entry at that position
		// directly.
		if(shareList != null && shareList.size() > 0){
			return shareList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false: the parent supplies layout params from the XML, and the
			// GridView adds the view itself.
			convertView = mInflater.inflate(R.layout.activity_select_platform_list, parent, false);
			holder = new ViewHolder();
			holder.mImg = (ImageView) convertView.findViewById(R.id.activity_select_platform_iv);
			holder.mTv = (TextView) convertView.findViewById(R.id.activity_select_platform_tv);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so findViewById runs only once per
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShareTaskContentInfoVO bean = shareList.get(position);
	    // Every branch sets both the icon and the text, so a recycled row never shows the previous
	    // row's platform. The platform name must be non-null here.
	    if (bean.getSharePlatform().equalsIgnoreCase(AConstants.SHARE_PLATFORM.WechatMoments.name())) {
	    	holder.mImg.setImageResource(R.drawable.logo_wechatmoments);
	    	holder.mTv.setText(R.string.wechatmoments);
		} else if (bean.getSharePlatform().equalsIgnoreCase(AConstants.SHARE_PLATFORM.Wechat.name())) {
			holder.mImg.setImageResource(R.drawable.logo_wechat);
			holder.mTv.setText(R.string.wechat);
		} else if (bean.getSharePlatform().equalsIgnoreCase(AConstants.SHARE_PLATFORM.SinaWeibo.name())) {
			holder.mImg.setImageResource(R.drawable.logo_sinaweibo);
			holder.mTv.setText(R.string.sinaweibo);
		} else if (bean.getSharePlatform().equalsIgnoreCase(AConstants.SHARE_PLATFORM.QZone.name())) {
			holder.mImg.setImageResource(R.drawable.logo_qzone);
			holder.mTv.setText(R.string.qzone);
		} else {
			// Reached for QQ and also for any name that matches none of the four checks above.
			holder.mImg.setImageResource(R.drawable.logo_qq);
			holder.mTv.setText(R.string.qq);
		}

		
		return convertView;
	}

	/**
	 * Static so that held rows keep no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView mImg;
		TextView mTv;
	}
}
