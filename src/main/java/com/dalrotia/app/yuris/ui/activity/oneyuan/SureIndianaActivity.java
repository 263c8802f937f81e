/*
 * Shows a confirmation screen for joining the item passed in the "indiana_obj" extra. The user
 * picks how many entries to buy and whether to spend free chances on them. On start it fills the
 * header from the passed object, then asks the server for fresh details and, for free items, for
 * the user's free-chance count. Each reply replaces mIndianaVo or mFreeNum and calls refreshView,
 * which resets the switch and button and then calls refeshTxt to redraw the cost line. onSwitch,
 * onLess and onAdd change the switch or the count kept as text in numTxt, and onSureIndiana
 * submits the paid and free split.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.FreeNumResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.IndianaDetailResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.FreeNumVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.ConfirmDialog;
import com.dalrotia.app.yuris.ui.dialog.GetIndianaDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_indiana_sure)
public class SureIndianaActivity extends BaseActivity {
	@ViewById(R.id.id_desc)
	TextView descTxt;
	@ViewById(R.id.id_title)
	TextView titleTxt;
	@ViewById(R.id.id_indianaImg)
	ImageView indianaImg;
	@ViewById(R.id.id_totalNum)
	TextView totalTxt;
	@ViewById(R.id.id_visitNum)
	TextView visitNumTxt;
	@ViewById(R.id.id_switch)
	ImageView switchImg;
	@ViewById(R.id.id_num)
	TextView numTxt;
	@ViewById(R.id.id_free_chance)
	TextView freeNumTxt;
	@ViewById(R.id.id_freeView)
	LinearLayout freeView;
	@ViewById(R.id.id_only_free)
	TextView attentionTag;
	@ViewById(R.id.id_part_in)
	Button partIn;
	
	/**
	 * Extras come from the starting Intent; mFreeNum starts as the caller's free-chance count and
	 * is overwritten when the queryFreeNum reply arrives.
	 */
	@Extra("free_num")
	int mFreeNum;
	@Extra("indiana_obj")
	IndianaVo mIndianaVo;
	@Extra("is_from_detail")
	boolean mIsFromDetail;
	
	/**
	 * mOnlyFreeUser mirrors mIndianaVo.onlyForFreeUser as of the last refreshView, mIsOn is the
	 * free-chance switch, and mUseFreeNum is the free-chance count last assigned by refeshTxt,
	 * which onSureIndiana reads again.
	 */
	private boolean mOnlyFreeUser;
	ConfirmDialog dialog;
	private int mUseFreeNum;
	private boolean mIsOn = false;
	
	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.indiana_sure);
		enableRightDrawable(false);
	}
	
	@AfterViews
	void initEndViews() {
		titleTxt.setText(mIndianaVo.name);
		mImageLoader.displayImage(mIndianaVo.imgUrl, indianaImg, mOptions);
		// Remaining entries are totalCounts minus participationCounts, e.g. 100 needed with 37
		// taken shows 63 left.
		visitNumTxt.setText("总需：" + mIndianaVo.totalCounts + "\t\t剩余："
				+ (mIndianaVo.totalCounts - mIndianaVo.participationCounts));
		// numTxt still holds the count from the layout here, because refreshView has not yet set
		// it.
		totalTxt.setText(getString(R.string.indiana_sel_total, numTxt.getText()
				.toString()));
		// Coming from the detail screen, the free panel is shown at once and only the free count
		// is fetched; otherwise getIndianaDetails fetches the item first and queries the free
		// count only if the item is free.
		if (mIsFromDetail) {
			freeView.setVisibility(View.VISIBLE);
			queryFreeNum(mIndianaVo);
		} else {
			getIndianaDetails();
		}
		 // Draws the switch and cost from the passed object straight away; each network reply
		 // calls refreshView again when it arrives.
		 refreshView();
		
		// Runs on both paths, independently of the requests above; whichever detail reply arrives
		// last leaves its copy in mIndianaVo.
		getDetails();
	}
	
	/**获取夺宝详情数据*/
	private void getDetails() {
	  // Without an id there is nothing to request, so the screen keeps the passed object.
	  if(TextUtils.isEmpty(mIndianaVo.id)) return;
	  mClient.indianaDetail(mIndianaVo.id , new FaithAsynchRspHandler(SureIndianaActivity.this,false,"刷新中...") {

      @Override
      public void onResult(String jsonStr) {
        super.onResult(jsonStr);
        
        IndianaDetailResp resp = mGson.fromJson(jsonStr, IndianaDetailResp.class) ;
        // Only a reply with error code 200 and data replaces mIndianaVo; any other reply leaves
        // the current values on screen.
        if(resp !=null && resp.getErrorCode() == 200 && resp.getData() != null){
          mIndianaVo = resp.getData();
          refreshView() ;
        }
      }
	    
	  });
	}
	
	/**
	 * For only-free items the switch is forced on; with no free chances the switch is dimmed and
	 * the join button is disabled and greyed. In every other case the count is reset to 1 before
	 * the cost line is redrawn.
	 */
	private void refreshView() {
	  mOnlyFreeUser = mIndianaVo.onlyForFreeUser;
		if (mOnlyFreeUser) {
			freeView.setVisibility(View.VISIBLE);
			switchImg.setImageResource(R.drawable.turn_on);
			attentionTag.setText(R.string.indiana_only_use_free_chance);
			mIsOn = true;
			// A negative count is clamped to 0, so refeshTxt treats it as no chances.
			if (mFreeNum <= 0) {
				mFreeNum = 0;
				ViewHelper.setAlpha(switchImg, 0.6f);
				partIn.setEnabled(false);
				partIn.setBackgroundResource(R.drawable.button_sharp_gray);
			} else {
				partIn.setEnabled(true);
				partIn.setBackgroundResource(R.drawable.btn_share_bg);
				numTxt.setText("1");
			}
		} else {
			numTxt.setText("1");
			switchImg.setImageResource(R.drawable.turn_off);
		}
		refeshTxt();
	}
	
	/**
	 * For only-free items the switch cannot be turned off; a confirm dialog whose button just
	 * dismisses it is shown instead. Otherwise the icon and mIsOn flip and the cost is redrawn.
	 */
	public void onSwitch(View view) {
		if (mOnlyFreeUser) {
			dialog = new ConfirmDialog(SureIndianaActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					}, null, getString(R.string.only_free_user_toast));
			dialog.setTitle("");
			dialog.show();
		} else {
			switchImg.setImageResource(mIsOn ? R.drawable.turn_off
					: R.drawable.turn_on);
			mIsOn = !mIsOn;
			refeshTxt();
		}
		
	}
	
	/**
	 * The count never goes below 1; the text is parsed each time because numTxt is the only store
	 * of the chosen count.
	 */
	public void onLess(View view) {
		int num = Integer.valueOf(numTxt.getText().toString());
		if (num > 1)
			numTxt.setText("" + (num - 1));
		refeshTxt();
	}
	
	/**
	 * The upper bound is the remaining entries, and for only-free items also mFreeNum; e.g. 3 free
	 * chances with 10 remaining stops at 3.
	 */
	public void onAdd(View view) {
		int num = Integer.valueOf(numTxt.getText().toString());
		if (mOnlyFreeUser) {
			if (num >= 0 && num < mFreeNum
					&& num < (mIndianaVo.totalCounts - mIndianaVo.participationCounts)) {
				numTxt.setText("" + (num + 1));
			}
		} else {
			if (num >= 0
					&& num < (mIndianaVo.totalCounts - mIndianaVo.participationCounts))
				numTxt.setText("" + (num + 1));
		}
		
		refeshTxt();
	}
	
	/**
	 * For a free item with chances and the switch on, free chances cover as many entries as they
	 * can and the rest is charged in gold. For example, 3 chances and a count of 5 set mUseFreeNum
	 * to 3 and show 2 gold, while a count of 2 sets mUseFreeNum to 2 and shows only the free use.
	 * In every other case the whole count is charged and mUseFreeNum is left unchanged.
	 */
	private void refeshTxt() {
		int count = Integer.valueOf(numTxt.getText().toString());
		totalTxt.setText(getString(R.string.indiana_sel_total, count));
		if (mIndianaVo.isFree) {
			if (mFreeNum > 0) {
				if (mIsOn) {
					// When mFreeNum equals count, the else branch runs and shows 0 gold still
					// needed.
					if (mFreeNum > count) {
						mUseFreeNum = count;
						descTxt.setText("使用" + mUseFreeNum + "免费夺宝机会");
					} else {
						mUseFreeNum = mFreeNum;
						descTxt.setText("使用" + mUseFreeNum + "免费夺宝机会还需"
								+ (count - mFreeNum) + "金");
					}
				} else {
					descTxt.setText("还需" + count + "金");
				}
			} else {
				descTxt.setText("还需" + count + "金");
				// With no chances, the free-chance text is still redrawn using the current
				// mFreeNum.
				String str = getString(R.string.indiana_free_chance, mFreeNum);
				CommonUtil.setViewPartWordColor(freeNumTxt, str, "#E2403A", 4,
						str.length() - 8);
			}
		} else {
			descTxt.setText("还需" + count + "金");
		}
	}
	
	/**获取夺宝详情，可免费夺宝时再查询免费次数*/
	private void getIndianaDetails() {
    // From the detail screen this request is skipped, since the free-count query has already
    // started.
    if(mIsFromDetail || TextUtils.isEmpty(mIndianaVo.id)) return;
		mClient.indianaDetail(mIndianaVo.id, new FaithAsynchRspHandler(SureIndianaActivity.this,false) {
			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				IndianaDetailResp resp = mGson.fromJson(jsonStr,
						IndianaDetailResp.class);
				// Unlike getDetails, this accepts any reply that has data, whatever its error
				// code.
				if (resp != null && resp.getData() != null) {
					mIndianaVo = resp.getData();
					// Free items refresh the totals, query free chances and redraw; non-free items
					// only hide the free panel.
					if (mIndianaVo.isFree) {
						mIndianaVo.isFree = true;
						visitNumTxt.setText("总需："
								+ mIndianaVo.totalCounts
								+ "\t\t剩余："
								+ (mIndianaVo.totalCounts - mIndianaVo.participationCounts));
						// 如果可以使用免费机会去抽奖
						queryFreeNum(mIndianaVo);
						refreshView();
					} else {
						freeView.setVisibility(View.GONE);
					}
				} else {
					freeView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 获取用户免费夺宝次数(免费去抽奖)
	 */
	private void queryFreeNum(final IndianaVo info) {
		// Fetches the count only for free items. The reply sets mFreeNum, shows the panel when at
		// least one chance exists and hides it otherwise, then calls refreshView so the switch,
		// button and cost match the new count.
		if (info.isFree) {
			mClient.getMyFreeChance(new AustriaAsynchResponseHandler(mClient) {
				@Override
				public void onSuccess(int status, Header[] headers, byte[] body) {
					super.onSuccess(status, headers, body);
					// An empty body changes nothing and skips refreshView.
					if (body != null && body.length > 0) {
						String json = new String(body);
						// 解析返回的json
						FreeNumResp resp = mGson.fromJson(json,
								FreeNumResp.class);
						if (resp != null && resp.getErrorCode() == 200
								&& resp.getData() != null) {
							FreeNumVo info = resp.getData();
							if (info == null || info.counts < 1) {
								freeView.setVisibility(View.GONE);
							} else {
								freeView.setVisibility(View.VISIBLE);
								mFreeNum = info.counts;
								String str = getString(
										R.string.indiana_free_chance, mFreeNum);
								CommonUtil.setViewPartWordColor(freeNumTxt,
										str, "#E2403A", 4, str.length() - 8);
							}

						} else {
							freeView.setVisibility(View.GONE);
						}
						refreshView();
					}
				}
			});
		} else {
			freeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits the chosen count into gold entries and free chances before submitting; e.g. a count
	 * of 5 with 3 free chances and the switch on sends 2 entries and 3 free. When free chances
	 * cover the whole count, 0 entries are sent with the mUseFreeNum last set by refeshTxt. With
	 * the switch off, 0 free chances are sent.
	 */
	public void onSureIndiana(View view) {
		int count = Integer.valueOf(numTxt.getText().toString());
		if ( count >0 ) {
			
			if (mIndianaVo.isFree && mIsOn) {
				if ( mFreeNum >= count) {
					count = 0;
				} else {
					mUseFreeNum = mFreeNum;
					count -= mUseFreeNum;
				}
			} else {
				mUseFreeNum = 0;
			}
			mClient.sureIndiana(mIndianaVo.id, count, mUseFreeNum,
			    new FaithAsynchRspHandler(SureIndianaActivity.this, true) {
						@Override
						public void onResult(String jsonStr) {
							super.onResult(jsonStr);
							CommonBooleanResp resp = mGson.fromJson(jsonStr,
									CommonBooleanResp.class);
							if (resp != null && resp.getErrorCode() == 200
									&& resp.getData() != null) {
								boolean result = resp.getData();
								// A true result opens the pay screen with the same item and origin
								// flag; a false result or a failed reply shows GetIndianaDialog.
								if (result) {
									Intent intent = new Intent(
											getBaseContext(),
											IndianaPayActivity.class);
									intent.putExtra("is_from_detail", mIsFromDetail);
									intent.putExtra("indiana_obj", mIndianaVo);
									startActivity(intent);
								} else {
									new GetIndianaDialog(SureIndianaActivity.this).show();
								}
							} else {
								new GetIndianaDialog(SureIndianaActivity.this).show();
							}
						}
					});
		}
	}
	
}
