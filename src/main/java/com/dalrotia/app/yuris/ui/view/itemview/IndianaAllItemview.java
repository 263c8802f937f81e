/*
 * Shows one row of the user's entry list and sends its buttons to the next screens. The view
 * caches its children in a ViewHolder when inflation finishes. bind then resets every
 * conditionally shown part and fills the row from one MyIndianaVo. It picks either an in-progress
 * layout with a progress circle and remaining count, or a finished layout that shows the win
 * result and, for a win, either the delivery address or a button to enter one. onClick reads the
 * item and fragment stored by bind, so bind must run before any click.
 */
package com.dalrotia.app.yuris.ui.view.itemview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.MyIndianaVo;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.ui.activity.oneyuan.EditAddressActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaFragment;
import com.dalrotia.app.yuris.ui.activity.oneyuan.SureIndianaActivity_;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.obtaren.cstlib.view.CircleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndianaAllItemview extends LinearLayout implements View.OnClickListener{
	/**
	 * Height-to-width ratio of the head image.
	 */
	private static final float mRatio = 0.76923f;
	
	private Context mContext;
	private IndianaFragment mFragment;
	private MyIndianaVo mInfo;
	private ImageLoader mImageLoader; 
	private DisplayImageOptions mOptions;
	private ViewHolder mHolder;
	/**
	 * Head image size in pixels: the width is what CommonUtil.dip2px returns for 90, and the
	 * height is that width times mRatio. For example, a width of 180 gives (int)138.46 = 138.
	 */
	private int mImgW, mImgH;

	public IndianaAllItemview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext        = context;
		this.mImageLoader    = ImageLoader.getInstance();
		this.mOptions        = ImageLoaderOption.getInstance().commnOption;
		this.mImgW = CommonUtil.dip2px(mContext, 90f);
		this.mImgH = (int)(mImgW * mRatio);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The holder is built once, so a repeated inflate callback does not look the children up
		// again.
		if(this.mHolder == null){
			this.mHolder = new ViewHolder();
			
			this.mHolder.topM     = (ImageView)findViewById(R.id.id_topM);
			this.mHolder.btmM     = (ImageView)findViewById(R.id.id_btmM);
			this.mHolder.headImg = (ImageView)findViewById(R.id.id_headImg);
			this.mHolder.statue  = (TextView)findViewById(R.id.id_statue);
			this.mHolder.name    = (TextView)findViewById(R.id.id_name);
			this.mHolder.visitNum = (TextView)findViewById(R.id.id_visitNum);
			this.mHolder.lookNum = (TextView)findViewById(R.id.id_lookNum);
			this.mHolder.winner  = (TextView)findViewById(R.id.id_winner);
			this.mHolder.bccy    = (TextView)findViewById(R.id.id_bccy);
			this.mHolder.pro     = (CircleView)findViewById(R.id.id_pro);
			this.mHolder.txt     = (TextView)findViewById(R.id.id_txt);
			this.mHolder.zj      = (Button)findViewById(R.id.id_zj);
			this.mHolder.recvierView= (LinearLayout)findViewById(R.id.id_recvierView);
			this.mHolder.recvier = (TextView)findViewById(R.id.id_recvier);
			this.mHolder.phone   = (TextView)findViewById(R.id.id_phone);
			this.mHolder.address = (TextView)findViewById(R.id.id_address);
			this.mHolder.writeAddress = (Button)findViewById(R.id.id_writeAddress);
			this.mHolder.line = (ImageView)findViewById(R.id.id_line);
			
			ViewGroup.LayoutParams params = this.mHolder.headImg.getLayoutParams();
			params.width = mImgW;
			params.height = mImgH;
			this.mHolder.headImg.setLayoutParams(params);
			
			// All three listeners are this view; onClick tells them apart by id.
			this.mHolder.lookNum.setOnClickListener(this);
			this.mHolder.writeAddress.setOnClickListener(this);
			this.mHolder.zj.setOnClickListener(this);
		}
	}
	
	public void bind(IndianaFragment frag, List<MyIndianaVo> items, MyIndianaVo item, int pos){
		this.mInfo = item;
		// Only the first fragment passed is kept; a later bind with a different fragment does not
		// replace it.
		if(mFragment == null){
			mFragment = frag;
		}
		
		// Every visibility is reset before it is set, because a recycled row keeps the state of
		// its previous item. A one-item list shows both the top and bottom margins and hides the
		// line.
		mHolder.topM.setVisibility(View.GONE);
		if(pos==0)mHolder.topM.setVisibility(View.VISIBLE);
		mHolder.btmM.setVisibility(View.GONE);
		mHolder.line.setVisibility(View.VISIBLE);
		if(pos==items.size()-1){
			mHolder.btmM.setVisibility(View.VISIBLE);
			mHolder.line.setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(this.mInfo.imgUrl)){
			mHolder.headImg.setImageResource(R.drawable.ic_launcher);
		}else{
			mImageLoader.displayImage(this.mInfo.imgUrl, mHolder.headImg, mOptions);
		}
		mHolder.name.setText(this.mInfo.name);
		mHolder.visitNum.setText(""+this.mInfo.participationCounts);
		mHolder.bccy.setText(mContext.getString(R.string.indiana_bc_visit_num, this.mInfo.myparticipationCounts));
		String str = mHolder.bccy.getText().toString();
    	// Passes 5 and the length minus 1 as the range to colour, so which characters are
    	// highlighted depends on how the string resource formats the count.
    	CommonUtil.setViewPartWordColor(mHolder.bccy, str, "#E2403A", 5, str.length()-1);
		
		// These defaults describe a finished item; the status 1 branch below switches them to the
		// in-progress layout.
		mHolder.pro.setVisibility(View.GONE);
		mHolder.zj.setVisibility(View.GONE);
		mHolder.winner.setVisibility(View.VISIBLE);
		mHolder.txt.setText(R.string.to_phase_out_adapter_item_in_people);
		
		mHolder.recvierView.setVisibility(View.GONE);
		mHolder.writeAddress.setVisibility(View.GONE);
		
		if(this.mInfo.status == 1){
			mHolder.statue.setBackgroundResource(R.drawable.button_sharp_blue);
			mHolder.statue.setText("进行中");
			
			mHolder.pro.setVisibility(View.VISIBLE);
			mHolder.zj.setVisibility(View.VISIBLE);
			mHolder.winner.setVisibility(View.GONE);
			
			mHolder.pro.setProgress(this.mInfo.totalCounts, this.mInfo.participationCounts);
			mHolder.txt.setText(R.string.indiana_shengyu);
			// Shows the remaining count: a total of 100 with 37 participations shows 63. Once
			// nothing remains, the count shows 0, the zj button is hidden, and the expected
			// opening time appears instead.
			mHolder.visitNum.setText((mInfo.totalCounts - mInfo.participationCounts) + "");
			if(mInfo.totalCounts - mInfo.participationCounts<=0){
				mHolder.visitNum.setText("0");
				mHolder.winner.setVisibility(View.VISIBLE);
				mHolder.zj.setVisibility(View.GONE);
				String openTimeStr = mContext.getString(R.string.indiana_open_jiang_time, TimeFmtUtil.getHMTime(mInfo.probableOpenTime));
				mHolder.winner.setText(openTimeStr);
				CommonUtil.setViewPartWordColor(mHolder.winner, openTimeStr, "#E2403A", 3, openTimeStr.length()-2);
			}
		}else{
			mHolder.statue.setBackgroundResource(R.drawable.button_sharp_gray);
			mHolder.statue.setText("已结束");
			
			// A win shows the stored address when one exists; otherwise it shows the button that
			// opens EditAddressActivity.
			if(this.mInfo.isWinner.equals("1")){
				mHolder.winner.setTextColor(Color.parseColor("#E1413C"));
				mHolder.winner.setText("已中奖");
				
				if(this.mInfo.adress!=null){
					mHolder.recvierView.setVisibility(View.VISIBLE);
					mHolder.recvier.setText(this.mInfo.adress.contactName);
					mHolder.phone.setText(this.mInfo.adress.phone);
					mHolder.address.setText(this.mInfo.adress.detailAddr);
				}else{
					mHolder.writeAddress.setVisibility(View.VISIBLE);
				}
			}else{
				mHolder.winner.setTextColor(Color.parseColor("#C2C2C2"));
				mHolder.winner.setText("未中奖");
			}
		}
	}
	
	/**
	 * Children found once in onFinishInflate and reused on every bind.
	 */
	static class ViewHolder{
		ImageView topM;
		ImageView btmM;
		ImageView headImg;
		TextView statue;
		TextView name;
		TextView visitNum;
		TextView lookNum;
		TextView winner;
		TextView bccy;
		CircleView pro;
		TextView txt;
		Button zj;
		LinearLayout recvierView;
		TextView recvier;
		TextView phone;
		TextView address;
		Button writeAddress;
		ImageView line;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Copies the bound item's fields into a new IndianaVo and opens SureIndianaActivity_ with
		// it, flagged with is_from_detail set to false.
		case R.id.id_zj:
			Intent intent = new Intent(mContext, SureIndianaActivity_.class);
			IndianaVo indianaVo = new IndianaVo();
			indianaVo.id = mInfo.id;
			indianaVo.status = mInfo.status;
			indianaVo.name = mInfo.name;
			indianaVo.totalCounts = mInfo.totalCounts;
			indianaVo.participationCounts = mInfo.participationCounts;
			indianaVo.imgUrl = mInfo.imgUrl;
			indianaVo.onlyForFreeUser = mInfo.onlyForFreeUser;
			intent.putExtra("is_from_detail", false);
			intent.putExtra("indiana_obj", indianaVo);
			mContext.startActivity(intent);
			break;
		case R.id.id_lookNum:
			// Passes only the bound item's id.
			InterUtil.getInstance().queryNum(mContext, mInfo.id);
			break;
		case R.id.id_writeAddress:
			Intent aIntent = new Intent(mContext, EditAddressActivity.class);
			aIntent.putExtra("activityId", mInfo.id);
			// Started through the fragment kept by bind with request code 1, so the result is
			// delivered to that fragment's onActivityResult.
			mFragment.startActivityForResult(aIntent, 1);
			break;
		}
	}
	
}
