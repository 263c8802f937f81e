/*
 * A single confirmation dialog whose texts, outside-touch behaviour and button actions are chosen
 * by the action string given at construction, compared against DlgAction names. Callers pass the
 * action, then call setParam with the values that action needs. initViews fills the title, two
 * text lines and the button from those fields, and onClick and onLongClick dismiss the dialog and
 * report back through OnRefeshListener. An action string that matches no constant leaves the texts
 * as the layout has them, and clicking only dismisses.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.utils.CommonUtil;

public class YurisDialog extends BaseDialog implements View.OnClickListener,View.OnLongClickListener{
	private Context mContext;
	private TextView title,item1,item2;
	private Button btn1;
	/**
	 * mAction is compared by value to DlgAction.name(), so it must be spelled exactly like a
	 * constant, e.g. "uploadSucc"; any other string matches no branch.
	 */
	private String mAction;
	private String invateCode,uActivaEStr,mFlowSize,mYlScore,mPhone,mDesc;
	/**
	 * isSuc stays false until setParam for uploadSucc or submisUploadSucc sets it, and for those
	 * two actions both the texts and whether the listener is called depend on it.
	 */
	private boolean isSuc;
	private String mPercent,mTitle,mCompany,mUrl,mOrderId;

	public enum DlgAction{
		copyInvateCode,uploadSucc,submisUploadSucc,
		userActivaEncour,flowCzSucc,flowCzAlready,uploadBusArticleResult
	}
	
	public void setListener(OnRefeshListener listener) {
		this.mListener = listener;
	}

	/**
	 * Public and assignable directly or through setListener; every callback is skipped while it is
	 * null.
	 */
	public OnRefeshListener mListener;
	public interface OnRefeshListener{
		/** 点击事件 **/
		public void onClk();
		/** 带回参数回调 **/
		public void onClose(Object ... objs);
		/** 帖子投放长按事件 **/
		public void onLongClk();
	}

	public YurisDialog(Context context,String dAction) {
		super(context,R.style.MyDialogStyle);
		mContext = context;
		mAction=dAction;
	}
	/**
	 * Argument count, order and types depend on mAction, and a mismatch throws on the cast or the
	 * index. initViews reads the fields set here, so this has to run before it; on a dialog
	 * shown before, this runs it again.
	 */
	public void setParam(Object ... obj){
		if(DlgAction.copyInvateCode.name().equals(mAction)){
			//复制邀请码成功
			this.setCanceledOnTouchOutside(false);
			invateCode=(String) obj[0];
		}else if(DlgAction.uploadSucc.name().equals(mAction)){
			//上传成功
			isSuc=(Boolean)obj[0];
			// A successful result can then only be closed with the button, so a tap outside cannot
			// close it without onClick's callback running; a failure can be tapped away.
			this.setCanceledOnTouchOutside(!isSuc);
			System.out.println("上传状态："+isSuc);
		}else if(DlgAction.submisUploadSucc.name().equals(mAction)){
			//提交审核结果
			isSuc=(Boolean)obj[0];
			this.setCanceledOnTouchOutside(!isSuc);
			// Elements 1 to 5 are only stored to be handed back unchanged, in the same order, to
			// onClose after a successful submission.
			mPercent=(String) obj[1];
			mTitle=(String) obj[2];
			mCompany=(String) obj[3];
			mUrl=(String) obj[4];
			mOrderId=(String) obj[5];
		}else if(DlgAction.userActivaEncour.name().equals(mAction)){
			this.setCanceledOnTouchOutside(false);
			uActivaEStr=(String) obj[0];
		}else if(DlgAction.flowCzSucc.name().equals(mAction)){
			mFlowSize=(String) obj[0];
			mYlScore=(String) obj[1];
			mPhone=(String) obj[2];
			this.setCanceledOnTouchOutside(false);
		}else if(DlgAction.flowCzAlready.name().equals(mAction)){
			this.setCanceledOnTouchOutside(false);
			mDesc=(String) obj[0];
		}else if(DlgAction.uploadBusArticleResult.name().equals(mAction)){
			//文章投放说明
			this.setCanceledOnTouchOutside(false);
		}
		// A dialog already shown once takes its texts from the new values too.
		if (btn1 != null)
			initViews();
	}
	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_yuris);
		Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer arithmetic multiplies before dividing: a 1080-pixel screen width gives 1080*2/3
        // = 720, and 1000 gives 666.
        lp.width = mApplication.mScreenW * 2/3;
        window.setAttributes(lp);
	}

	@Override
	public void initViews() {
		// Views are looked up and listeners set again on each call, so the re-run from setParam
		// rebinds the same views instead of adding listeners.
		btn1= (Button)this.findViewById(R.id.id_sure);
		btn1.setOnClickListener(this);
		btn1.setOnLongClickListener(this);
		title = (TextView)this.findViewById(R.id.id_title);
		item1= (TextView)this.findViewById(R.id.id_item1);
		item2= (TextView)this.findViewById(R.id.id_item2);
		if(DlgAction.copyInvateCode.name().equals(mAction)){
			btn1.setText(R.string.common_ok);
			title.setText(invateCode);
			item1.setText("成功复制邀请码");
			item2.setVisibility(View.GONE);
		}else if(DlgAction.uploadSucc.name().equals(mAction)){
			//帖子上传成功
			btn1.setText(R.string.common_back);
			title.setText(isSuc?mContext.getString(R.string.str_congratulations):mContext.getString(R.string.str_fuck));
			item1.setText(isSuc?mContext.getString(R.string.str_upload_suc):mContext.getString(R.string.str_upload_fail));
			item2.setText(isSuc?mContext.getString(R.string.str_wait_shenh):mContext.getString(R.string.str_re_upload));
		}else if(DlgAction.submisUploadSucc.name().equals(mAction)){
			//交易成功
			btn1.setText(R.string.common_sure);
			title.setText(isSuc?mContext.getString(R.string.str_congratulations):mContext.getString(R.string.str_fuck));
			item1.setText(isSuc?mContext.getString(R.string.str_submis_suc):mContext.getString(R.string.str_submis_fail));
			item2.setText(isSuc?mContext.getString(R.string.str_pay_once):mContext.getString(R.string.str_re_upload));
		}else if(DlgAction.userActivaEncour.name().equals(mAction)){
			btn1.setText(R.string.str_goon_read);
			title.setText(R.string.str_congratulations);
			item2.setVisibility(View.GONE);
			// uActivaEStr is parsed as HTML, so its markup styles the line rather than showing as
			// text.
			item1.setText(Html.fromHtml(uActivaEStr));
		}else if(DlgAction.flowCzSucc.name().equals(mAction)){
			btn1.setText("明白");
			title.setText(R.string.str_congratulations);
			// The sentence uses the setParam values in the order phone, flow size, score, while
			// they arrive as size, score, phone.
			item1.setText("亲，您往"+mPhone+"充值了"+mFlowSize+"M流量的订单有礼官方已受理,您因此消耗了"+mYlScore+"金");
			item2.setText("我们将在您提交信息后，7个工作日内充值，操作失败金币将自动返还。");
		}else if(DlgAction.flowCzAlready.name().equals(mAction)){
			btn1.setText("索嘛");
			title.setText("提示");
			item2.setVisibility(View.GONE);
			item1.setText(mDesc);
		}else if(DlgAction.uploadBusArticleResult.name().equals(mAction)){
			//文章投放说明
			title.setText("支付成功");
			btn1.setText("确定");
			item2.setVisibility(View.GONE);
			item1.setText("单机“确定”按钮进入投放记录页\n\n长按“确定”按钮进入更多页");
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before any action, so every callback finds it already closed;
		// userActivaEncour and unmatched actions do nothing more.
		this.dismiss();
		if(DlgAction.copyInvateCode.name().equals(mAction)){
			// The code copied to the clipboard is the same string shown as the title, and it is
			// copied only when the button is pressed.
			CommonUtil.copyTxtToBoard(mContext, invateCode);
		}else if(DlgAction.uploadSucc.name().equals(mAction)){
			// On failure the button only closes the dialog; the listener hears about successful
			// uploads only.
			if(mListener!=null && isSuc)mListener.onClk();
		}else if(DlgAction.submisUploadSucc.name().equals(mAction)){
			if(mListener!=null && isSuc)mListener.onClose(mPercent,mTitle,mCompany,mUrl,mOrderId);
		}else if(DlgAction.flowCzSucc.name().equals(mAction) || DlgAction.flowCzAlready.name().equals(mAction)){
			if(mListener!=null)mListener.onClk();
		}else if(DlgAction.uploadBusArticleResult.name().equals(mAction)){
			if(mListener!=null)mListener.onClk();
		}
	}
	@Override
	public boolean onLongClick(View v) {
		// Only this action consumes the long press, dismissing and calling onLongClk; returning
		// true keeps the click from also firing on release.
		if(DlgAction.uploadBusArticleResult.name().equals(mAction)){
			this.dismiss();
			if(mListener!=null)mListener.onLongClk();
			return true;
		}
		// For the other actions, returning false leaves the long press unconsumed. On release the
		// click still fires, so onClick handles it.
		return false;
	}
}
