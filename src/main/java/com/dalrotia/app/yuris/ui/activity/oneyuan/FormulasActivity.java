/*
 * Loads the calculation details for the activity id passed in the intent and fills four text views
 * from the server's FormulasVO. A list of CaptureInfo rows stays hidden until the user taps the
 * expand label. initViews creates the views and the adapter that the initDatas response callback
 * later writes into, so those fields must exist before the response arrives. The isChecked flag
 * drives the expand toggle, and the right nav button opens a popup anchored under the nav text.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.oneyuan.FormulasResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.CaptureInfo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.FormulasVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.FormulasListAdapter;
import com.dalrotia.app.yuris.ui.dialog.PopupDialog;
import com.dalrotia.app.yuris.ui.view.SelfAdaptionXListView;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.ArrayList;

/**
 * 计算公式
 */
public class FormulasActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener {
	private String mActivityId;
	private TextView mValueA;
	private TextView mValueB;
	private TextView mTotalCount;
	private TextView mResult;
	private SelfAdaptionXListView mlistView;
	private FormulasListAdapter mAdapter;
	private TextView mStatusTip;
	private ImageView mRotate;
	private LinearLayout mTitle;

	/**
	 * True while the list is expanded; it starts false to match the GONE list and image level 1
	 * set in initViews.
	 */
	private boolean isChecked = false;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.indiana_cacl_detail);
		enableRightNav(true, R.string.formulas_activity_right_title);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_formulas);
	}

	@Override
	protected void initViews() {
		// May be null if the extra is missing; it is passed to getFormulas unchanged.
		mActivityId = getIntent().getStringExtra("activityId");

		mValueA = (TextView) findViewById(R.id.valueA);
		mValueB = (TextView) findViewById(R.id.valueB);
		mTotalCount = (TextView) findViewById(R.id.totalCount);
		mResult = (TextView) findViewById(R.id.result);

		mlistView = (SelfAdaptionXListView) findViewById(R.id.id_userLv);
		// The adapter starts with an empty list so the list view has an adapter before data
		// arrives; updateData fills it later.
		mAdapter = new FormulasListAdapter(this, new ArrayList<CaptureInfo>());
		mlistView.setAdapter(mAdapter);
		mlistView.setVisibility(View.GONE);

		mStatusTip = (TextView) findViewById(R.id.isExpand);
		mStatusTip.setOnClickListener(this);
		mRotate = (ImageView) findViewById(R.id.isRotate);

		// Level 1 is the collapsed arrow and level 0 the expanded one, matching the two branches
		// in onClick.
		mRotate.setImageLevel(1);

		// Shown and hidden together with the list in onClick; its starting visibility comes from
		// the layout.
		mTitle = (LinearLayout) findViewById(R.id.formulas_activity_lucky_title);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		mClient.getFormulas(mActivityId, new FaithAsynchRspHandler(this, true) {
			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				FormulasResp formulasResp = mGson.fromJson(jsonStr, FormulasResp.class);
				// Each missing field falls back to the placeholder text instead of leaving old
				// text, and total count falls back to an empty string.
				if (formulasResp != null) {
					FormulasVO formulasVO = formulasResp.getData();
					if (formulasVO != null) {
						// The same format string serves both A and B, and each result is colored
						// so its first character differs from the rest.
						String formatStr = getString(R.string.formulas_activity_lucky_equ_value);
						String value = formulasVO.getSumTime();
						if (value != null) {
							mValueA.setText(getColoredSpannableString(String.format(formatStr, value)));
						} else {
							mValueA.setText(getColoredSpannableString(String.format(formatStr, "待定")));
						}

						value = formulasVO.getLotteryCode();
						if (value != null) {
							mValueB.setText(getColoredSpannableString(String.format(formatStr, value)));
						} else {
							mValueB.setText(getColoredSpannableString(String.format(formatStr, "待定")));
						}

						value = formulasVO.getTotalCounts();
						if (value != null) {
							// The total count is shown raw, without any format string.
							mTotalCount.setText(value);
						} else {
							mTotalCount.setText("");
						}

						formatStr = getString(R.string.formulas_activity_lucky_result);
						value = formulasVO.getResult();
						if (value != null) {
							mResult.setText(String.format(formatStr, value));
						} else {
							mResult.setText(String.format(formatStr, "待定"));
						}

						ArrayList<CaptureInfo> list = formulasVO.getUserCaptureInfo();
						// A null or empty list leaves the adapter's initial empty list in place.
						if (!ListUtil.isEmpty(list)) {
							mAdapter.updateData(list, true);
						}
					}
				}
			}
		});
	}

	/**
	 * The first character gets the dark color and characters 1 to length-1 get the red one. For a
	 * 4-character string, span [0,1) is dark and [1,4) is red. A 1-character string gets only the
	 * dark span. The value must not be empty, because setSpan(0,1) past the end throws
	 * IndexOutOfBoundsException.
	 */
	private SpannableString getColoredSpannableString(String value) {
		SpannableString span = SpannableString.valueOf(value);
		ForegroundColorSpan equColor = new ForegroundColorSpan(
				Color.parseColor("#ff333333"));
		span.setSpan(equColor, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		int length = value.length();
		if (length > 1) {
			ForegroundColorSpan equValueColor = new ForegroundColorSpan(
					Color.parseColor("#E2403A"));
			span.setSpan(equValueColor, 1, length,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.isExpand:
			// Each tap flips isChecked and switches the list, its title, the label text and the
			// arrow level together, so they stay in step.
			if (!isChecked) {
				isChecked = true;
				mlistView.setVisibility(View.VISIBLE);
				mTitle.setVisibility(View.VISIBLE);
				mStatusTip.setText(getResources().getString(
						R.string.formulas_activity_lucky_packup));
				mRotate.setImageLevel(0);

			} else {
				isChecked = false;
				mStatusTip.setText(getResources().getString(
						R.string.formulas_activity_lucky_expand));
				mlistView.setVisibility(View.GONE);
				mTitle.setVisibility(View.GONE);
				mRotate.setImageLevel(1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNavRight() {
		// mTxtRightNav is the right nav text view, used as the anchor so the popup drops down
		// beneath it.
		PopupDialog dialog = new PopupDialog(FormulasActivity.this,R.layout.formulas_dialog);
		dialog.showAsDropDown(mTxtRightNav);
	}
}
