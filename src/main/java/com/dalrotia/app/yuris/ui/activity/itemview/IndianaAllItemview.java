/*
 * Renders one row in a list of the user's own entries. The row has a header image, a name and
 * counts, and then one of two states: an in-progress state with a progress circle and a join-again
 * button, or an ended state showing win or loss plus the delivery address. onFinishInflate looks
 * up the child views once into a holder, and bind fills them for each row, so bind must only run
 * after inflation. bind stores the row's item and the first fragment it receives. onClick later
 * reads both to query numbers, open the address editor for a result, or open the join screen.
 */
package com.dalrotia.app.yuris.ui.activity.itemview;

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
import com.dalrotia.app.yuris.ui.activity.oneyuan.SureIndianaActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.obtaren.cstlib.view.CircleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndianaAllItemview extends LinearLayout implements View.OnClickListener {

    /**
     * Caches every child view found once after inflation, so binding a row never repeats the
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView topM;// 顶部留白
        ImageView btmM;// 底部留白
        ImageView headImg;// 头像
        TextView statue;// 状态(进行中,已结束)
        TextView name;// 名称
        TextView visitNum;// 参与次数
        TextView lookNum;// 查看号码
        TextView winner;// 中奖
        TextView bccy;// 包次参与
        CircleView pro;// 进度
        TextView txt;// 下方文字

        Button zj;// 再战一次
        LinearLayout recvierView;// 收货人view
        TextView recvier;// 收货人
        TextView phone;// 手机号
        TextView address;// 地址
        Button writeAddress;// 填写地址
        ImageView line;// 底部分隔线
    }

    private ViewHolder mHolder;

    /**
     * Height-to-width factor for the header image: if dip2px returns 180 for 90dp, the height is
     * (int)(180 * 0.76923F) = 138.
     */
    private static final float mRatio = 0.76923F;
    private Context mContext;
    private MyIndianaVo mInfo;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private int mImgW;
    private int mImgH;

    /**
     * Set by the first bind only and kept afterwards; the address editor's result comes back to it
     * through startActivityForResult.
     */
    private IndianaFragment mFragment;

    /**
     * This two-argument form is the constructor used when the view is inflated from XML. It only
     * computes sizes and gets loader objects, because the child views do not exist yet.
     */
    public IndianaAllItemview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mOptions = ImageLoaderOption.getInstance().getCommnOption();
        mImgW = CommonUtil.dip2px(mContext, 90);
        mImgH = (int) (mImgW * mRatio);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guards against building the holder and adding listeners a second time.
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.topM = (ImageView) findViewById(R.id.id_topM);
            mHolder.btmM = (ImageView) findViewById(R.id.id_btmM);
            mHolder.headImg = (ImageView) findViewById(R.id.id_headImg);
            mHolder.statue = (TextView) findViewById(R.id.id_statue);
            mHolder.name = (TextView) findViewById(R.id.id_name);
            mHolder.visitNum = (TextView) findViewById(R.id.id_visitNum);
            mHolder.lookNum = (TextView) findViewById(R.id.id_lookNum);
            mHolder.winner = (TextView) findViewById(R.id.id_winner);
            mHolder.bccy = (TextView) findViewById(R.id.id_bccy);
            mHolder.pro = (CircleView) findViewById(R.id.id_pro);
            mHolder.txt = (TextView) findViewById(R.id.id_txt);
            mHolder.zj = (Button) findViewById(R.id.id_zj);
            mHolder.recvierView = (LinearLayout) findViewById(R.id.id_recvierView);
            mHolder.recvier = (TextView) findViewById(R.id.id_recvier);
            mHolder.phone = (TextView) findViewById(R.id.id_phone);
            mHolder.address = (TextView) findViewById(R.id.id_address);
            mHolder.writeAddress = (Button) findViewById(R.id.id_writeAddress);
            mHolder.line = (ImageView) findViewById(R.id.id_line);

            // Replaces the XML size of the header image with the computed pixel size, so every
            // row's image gets the same box.
            ViewGroup.LayoutParams params = mHolder.headImg.getLayoutParams();
            params.width = mImgW;
            params.height = mImgH;
            mHolder.headImg.setLayoutParams(params);

            // All three clickable children share this view's onClick, which branches on the
            // clicked view's id.
            mHolder.lookNum.setOnClickListener(this);
            mHolder.writeAddress.setOnClickListener(this);
            mHolder.zj.setOnClickListener(this);
        }
    }

    /**
     * info supplies all shown data and becomes the item that onClick acts on. position and list
     * only decide the spacers and divider, and list must be non-null.
     */
    public void bind(IndianaFragment fragment, List<MyIndianaVo> list, MyIndianaVo info, int position) {
        mInfo = info;
        if (mFragment == null) {
            mFragment = fragment;
        }

        // Visibility is reset before each check, so a view reused for another row keeps nothing
        // from its previous item. The first row shows the top spacer, and the last row hides the
        // divider and shows the bottom spacer. In a one-item list, both happen.
        mHolder.topM.setVisibility(View.GONE);
        if (position == 0) {
            mHolder.topM.setVisibility(View.VISIBLE);
        }
        mHolder.btmM.setVisibility(View.GONE);
        mHolder.line.setVisibility(View.VISIBLE);
        if (position == list.size() - 1) {
            mHolder.btmM.setVisibility(View.VISIBLE);
            mHolder.line.setVisibility(View.GONE);
        }

        // An empty or null url shows the launcher icon instead of starting a load.
        if (TextUtils.isEmpty(mInfo.imgUrl)) {
            mHolder.headImg.setImageResource(R.drawable.ic_launcher);
        } else {
            mImageLoader.displayImage(mInfo.imgUrl, mHolder.headImg, mOptions);
        }

        mHolder.name.setText(mInfo.name);
        mHolder.visitNum.setText(mInfo.participationCounts + "");

        // Highlighting starts at offset 5 and stops before the last character of the formatted
        // text. These offsets are tied to the wording of indiana_bc_visit_num, so a change to that
        // resource needs new offsets.
        mHolder.bccy.setText(mContext.getString(R.string.indiana_bc_visit_num, mInfo.myparticipationCounts));
        String str = mHolder.bccy.getText().toString();
        CommonUtil.setViewPartWordColor(mHolder.bccy, str, "#E2403A", 5, str.length() - 1);

        // These are the defaults for an ended item; the status branches below only switch on what
        // they need.
        mHolder.pro.setVisibility(View.GONE);
        mHolder.zj.setVisibility(View.GONE);
        mHolder.winner.setVisibility(View.VISIBLE);
        mHolder.txt.setText(R.string.to_phase_out_adapter_item_in_people);

        // 收货地址
        mHolder.recvierView.setVisibility(View.GONE);
        mHolder.writeAddress.setVisibility(View.GONE);

        // Only status 1 counts as in progress; any other value takes the ended branch.
        if (mInfo.status == 1) {// 进行中
            mHolder.statue.setBackgroundResource(R.drawable.button_sharp_blue);
            mHolder.statue.setText("进行中");

            mHolder.pro.setVisibility(View.VISIBLE);
            mHolder.zj.setVisibility(View.VISIBLE);
            mHolder.winner.setVisibility(View.GONE);

            mHolder.pro.setProgress(mInfo.totalCounts, mInfo.participationCounts);

            mHolder.txt.setText(R.string.freegrob_left_tip);
            // While in progress, visitNum shows the remaining count instead of the joined count: a
            // total of 100 with 60 joined shows 40.
            mHolder.visitNum.setText((mInfo.totalCounts - mInfo.participationCounts) + "");

            // When nothing remains, the count is pinned to 0, which also covers a joined count
            // above the total (a total of 100 with 105 joined would give -5). The join-again
            // button hides, and the winner line shows the expected draw time.
            if (mInfo.totalCounts - mInfo.participationCounts <= 0) {
                mHolder.visitNum.setText("0");
                mHolder.winner.setVisibility(View.VISIBLE);
                mHolder.zj.setVisibility(View.GONE);

                String openTimeStr = mContext.getString(R.string.indiana_open_jiang_time,
                        TimeFmtUtil.getHMTime(mInfo.probableOpenTime));
                mHolder.winner.setText(openTimeStr);
                // Offsets 3 and length - 2 depend on the wording of indiana_open_jiang_time in the
                // same way.
                CommonUtil.setViewPartWordColor(mHolder.winner, openTimeStr, "#E2403A", 3, openTimeStr.length() - 2);
            }
        } else {// 已结束
            mHolder.statue.setBackgroundResource(R.drawable.button_sharp_gray);
            mHolder.statue.setText("已结束");

            // Only the exact string "1" marks a win; any other value shows the not-won text in
            // gray.
            if (mInfo.isWinner.equals("1")) {
                mHolder.winner.setTextColor(Color.parseColor("#E1413C"));
                mHolder.winner.setText("已中奖");

                // A won item shows its stored address if it has one; otherwise the fill-address
                // button appears.
                if (mInfo.adress != null) {
                    mHolder.recvierView.setVisibility(View.VISIBLE);
                    mHolder.recvier.setText(mInfo.adress.contactName);
                    mHolder.phone.setText(mInfo.adress.phone);
                    mHolder.address.setText(mInfo.adress.detailAddr);

                } else {
                    mHolder.writeAddress.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.winner.setTextColor(Color.parseColor("#C2C2C2"));
                mHolder.winner.setText("未中奖");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_lookNum:
                // The number query is keyed only by the item's id.
                InterUtil.getInstance().queryNum(mContext, mInfo.id);
                break;

            case R.id.id_writeAddress:
                // Passes the item id as activityId and starts the editor through the fragment with
                // request code 1, so the result goes to that fragment's onActivityResult.
                Intent aIntent = new Intent(mContext, EditAddressActivity.class);
                aIntent.putExtra("activityId", mInfo.id);
                mFragment.startActivityForResult(aIntent, 1);
                break;
            case R.id.id_zj:
                Intent intent = new Intent(mContext, SureIndianaActivity.class);
                // Copies only the fields the join screen receives into a new IndianaVo; every
                // other field keeps its default.
                IndianaVo bean = new IndianaVo();
                bean.id = mInfo.id;
                bean.status = mInfo.status;
                bean.name = mInfo.name;
                bean.totalCounts = mInfo.totalCounts;
                bean.participationCounts = mInfo.participationCounts;
                bean.imgUrl = mInfo.imgUrl;
                bean.onlyForFreeUser = mInfo.onlyForFreeUser;

                // The copied item travels as an Intent extra under indiana_obj, which requires
                // IndianaVo to be Serializable or Parcelable.
                intent.putExtra("is_from_detail", false);
                intent.putExtra("indiana_obj", bean);
                mContext.startActivity(intent);
                break;
        }
    }
}
