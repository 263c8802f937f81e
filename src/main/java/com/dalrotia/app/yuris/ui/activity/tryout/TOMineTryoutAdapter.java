/*
 * Renders the signed-in user's tryout applications as list rows, and sends taps on a row's first
 * tip to the address form or the report form. getView reuses each row's views through a holder
 * kept in the view tag. It clears the image, tips and state label, then picks which tip and state
 * to show by comparing the status with string resources. A final check may replace the first tip
 * once 48 hours have passed since the update time. The first tip's tag holds the row position,
 * which onClick reads back to find the bean whose activity and product ids it passes on.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.tryout.TryoutProductContentVO;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.ArrayList;

public class TOMineTryoutAdapter extends XListAdapter<TryoutProductContentVO>
        implements View.OnClickListener {

    public TOMineTryoutAdapter(Context context, ArrayList<TryoutProductContentVO> beans) {
        super(context, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and stored in the tag only when a new row is inflated; recycled
        // rows get it back from the tag, which skips the findViewById calls.
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = mInflater.inflate(
                    R.layout.activity_tryout_procuct_item_included_layout, parent, false);
            holder.mDeadLine = (TextView) convertView.findViewById(R.id.trial_deadline);
            holder.mImg = (ImageView) convertView.findViewById(R.id.trial_product_img);
            holder.mState = (TextView) convertView.findViewById(R.id.trial_state);
            holder.mTrialCount = (TextView) convertView.findViewById(R.id.trial_count);
            holder.mTrialProductName = (TextView) convertView.findViewById(R.id.trial_product_name);

            holder.mTipOne = (TextView) convertView.findViewById(R.id.tip_one);
            holder.mTipTwo = (TextView) convertView.findViewById(R.id.tip_two);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        TryoutProductContentVO content = mBeans.get(position);

        // The old bitmap is cleared first, so a recycled row never shows the previous item's
        // picture, even when this item has no image URL.
        holder.mImg.setImageBitmap(null);
        if (StringUtil.isNotEmpty(content.getActivityImg())) {
            mImageLoader.displayImage(content.getActivityImg(), holder.mImg, options);
        }

        //申请截止时间
        holder.mDeadLine.setText(TimeFmtUtil.getInstance().getTimeYMDByCld(Long.valueOf(content.getEndTime())));
        //申请份数
        holder.mTrialCount.setText(String.valueOf(content.getProductNum() + "份"));
        //品牌标题
        holder.mTrialProductName.setText(content.getTitle());

        // The status must not be null, because equals is called on it in every branch below.
        String status = content.getStatus();

        //申请状态
        holder.mState.setVisibility(View.GONE);

        // Both tips and the state label start hidden on every bind, so a recycled row keeps
        // nothing from its previous item; a status that matches none of the six strings leaves all
        // three hidden.
        holder.mTipOne.setVisibility(View.GONE);
        holder.mTipTwo.setVisibility(View.GONE);

        if (status.equals(mContext.getString(R.string.trial_product_prized))) {
            Log.i("getView", "prized");
            holder.mTipOne.setText(R.string.trial_product_receiver_address_tip);
            // The position stored here lets onClick find the bean for this row without keeping a
            // reference to it.
            holder.mTipOne.setTag(position);
            holder.mTipOne.setVisibility(View.VISIBLE);
        } else if (status.equals(mContext.getString(R.string.trial_product_addressWriten))) {
            Log.i("getView", "addressWriten");
            holder.mTipTwo.setVisibility(View.VISIBLE);
            holder.mTipTwo.setText(R.string.trial_product_delivery_Added__tip);

            // For an address-written status, the second tip is shown together with a red
            // "application succeeded" state label.
            holder.mState.setVisibility(View.VISIBLE);
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.font_bar_title_red));
            holder.mState.setText(R.string.trial_product_application_successed);
        } else if (status.equals(mContext.getString(R.string.trial_product_deliveryProduct))) {
            Log.i("getView", "deliveryProduct");
            holder.mTipTwo.setText(R.string.trial_product_deliveried_product);
            holder.mTipTwo.setTextColor(mContext.getResources().getColor(R.color.common_orange));
            holder.mTipTwo.setVisibility(View.VISIBLE);
        } else if (status.equals(mContext.getString(R.string.trial_product_reported))) {
            Log.i("getView", "reported");
            holder.mTipTwo.setText(R.string.trial_product__report_submitted);
            holder.mTipTwo.setVisibility(View.VISIBLE);

            holder.mState.setTextColor(mContext.getResources().getColor(R.color.font_bar_title_red));
            holder.mState.setText(R.string.trial_product_application_successed);
            holder.mState.setVisibility(View.VISIBLE);
        } else if (status.equals(mContext.getString(R.string.trial_product_auditFail))) {
            // For a failed audit, only the state label is shown, in gray, with the activity-ended
            // text.
            Log.i("getView", "unprized");
            holder.mState.setText(R.string.trial_product_activity_ended);
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.common_darkgray));
            holder.mState.setVisibility(View.VISIBLE);
        } else if (status.equals(mContext.getString(R.string.trial_product_auditing))) {
            Log.i("getView", "verify");
            holder.mState.setText(R.string.trial_product_verify_tip);
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.font_bar_title_red));
            holder.mState.setVisibility(View.VISIBLE);
        }

        // The update time is parsed as epoch milliseconds; when it is present, it is taken to mean
        // the item has already shipped.
        String deliveryDate = content.getUpdatedAt(); //送达时间 & 说明该商品已经发生物流
        // The end time must be a numeric string, because Long.valueOf throws NumberFormatException
        // on null or non-numeric text.
        long EndTime = Long.valueOf(content.getEndTime());
        if (deliveryDate != null && deliveryDate.length() > 0 && EndTime > 0) {
            long deliveryTime = Long.valueOf(deliveryDate);
            long currentTime = System.currentTimeMillis();
            // 48 hours since the last update
            if (currentTime - deliveryTime >= 172800000L
                    && !status.equals(mContext.getString(R.string.trial_product_reported))) {
                // With a 48-hour gap (48 × 3600 × 1000 = 172800000 ms), an item updated at T and
                // viewed at T + 49 h has an elapsed time of 176400000 ≥ 172800000. So unless the
                // status is "reported", this tip replaces whatever the status branch put in the
                // first tip and hides the second.
                holder.mTipOne.setText(R.string.trial_product_trial_product_tip);
                holder.mTipOne.setTag(position);
                holder.mTipOne.setVisibility(View.VISIBLE);
                holder.mTipTwo.setVisibility(View.GONE);
            }
        }

        // The listener is set on every bind, but onClick acts only when the tip text matches one
        // of its two strings.
        holder.mTipOne.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String tip = (String) tv.getText();
            // The target screen is chosen from the visible text alone, compared without regard to
            // case against the localized strings.
            if (tip.equalsIgnoreCase(mContext.getString(R.string.trial_product_receiver_address_tip))) {
                Intent intent = new Intent(mContext, TOAddressFillActivity.class);
                // The tag was stored as a boxed Integer position, so this cast unboxes it to index
                // mBeans.
                intent.putExtra("activityId", mBeans.get((int) tv.getTag()).getActivityId());
                intent.putExtra("productId", mBeans.get((int) tv.getTag()).getProductId());
                mContext.startActivity(intent);
            } else if (tip.equalsIgnoreCase(mContext.getString(R.string.trial_product_fill_trial_report))) {
                Intent intent = new Intent(mContext, TOTryoutReportFillActivity.class);
                intent.putExtra("activityId", mBeans.get((int) tv.getTag()).getActivityId());
                intent.putExtra("productId", mBeans.get((int) tv.getTag()).getProductId());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches the seven child views of one row so that getView can reuse them.
     */
    static class ViewHodler {
        public TextView mTrialProductName;
        public TextView mTipOne;
        public TextView mTipTwo;
        public ImageView mImg;
        public TextView mState;
        public TextView mDeadLine;
        public TextView mTrialCount;
    }
}
