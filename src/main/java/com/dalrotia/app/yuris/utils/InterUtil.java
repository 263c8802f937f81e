/*
 * Singleton helper that sends requests through the application's NetworkClient and acts on the
 * replies. It refreshes the server address constants, shows the user's numbers for an activity,
 * builds share entries and opens the share sheet, shows an activity dialog, and logs
 * message-status updates. Each request method passes an anonymous handler to the client and
 * returns nothing; the reply is parsed and used inside that handler, using the one
 * JsonResponseParser held in mGson. State is reached through getInstance, which binds the instance
 * to the application and its client.
 */
package com.dalrotia.app.yuris.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.QueryServerAddrResp;
import com.dalrotia.app.yuris.domain.resp.UserActivaEncourageResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.IndianaNumResp;
import com.dalrotia.app.yuris.domain.vo.QueryServerAddr;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ShareIndianaVo;
import com.dalrotia.app.yuris.extra.ShareClient;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;
import com.dalrotia.app.yuris.ui.dialog.LookNumDialog;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 与公共后台交互类
 */
public class InterUtil {
    /**
     * Assigned only inside getInstance.
     */
    private static InterUtil instance;
    private YurisApplication mApplication;
    private NetworkClient mClient;
    /**
     * A single parser instance is reused by all reply handlers of this object.
     */
    private IResponseParser mGson = new JsonResponseParser();

    /**
     * Synchronized so that concurrent first calls build only one instance, with both fields set
     * before it is returned.
     */
    public static synchronized InterUtil getInstance() {
        if (instance == null) {
            instance = new InterUtil();
            instance.mApplication = YurisApplication.getInstance();
            // The client is captured once; if the application's mClient is replaced later, this
            // instance keeps using the old one.
            instance.mClient = instance.mApplication.mClient;
        }
        return instance;
    }

    /**
     * 刷新服务器地址
     */
    public void queryServerAddr() {
        mClient.queryServerAddr(new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                // The superclass handling runs first, before the body is parsed.
                super.onSuccess(status, headers, body);
                // An empty body or a reply without data leaves every address constant as it was.
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    QueryServerAddrResp resp = mGson.fromJson(json, QueryServerAddrResp.class);
                    if (resp != null && resp.getData() != null) {
                        QueryServerAddr info = resp.getData();
                        AConstants.HOST = (info.ssl ? "https://" : "http://") + info.url;
                        AConstants.HTML_HOST = info.h5addr;
                        AConstants.API_PORT = String.valueOf(info.port);
                        AConstants.ADDR_HOST = AConstants.HOST + ":" + AConstants.API_PORT + "/";
                    }
                }
            }
        });
    }

    /**
     * 我的夺宝号码查询
     *
     * @param activId
     */
    public void queryNum(final Context context, final String activId) {
        mClient.myNumbers(activId, new FaithAsynchRspHandler(context, true) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    IndianaNumResp resp = mGson.fromJson(json, IndianaNumResp.class);
                    // Only a reply with error code 200 and a data array is acted on; any other
                    // reply produces nothing here.
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null) {
                        String[] str = resp.getData();
                        if (str.length > 0) {
                            // Each number is followed by a newline, so ["3","7"] gives "3\n7\n",
                            // and the dialog also receives the count 2.
                            StringBuffer sBuffer = new StringBuffer();
                            for (int i = 0; i < str.length; i++) {
                                sBuffer.append(str[i]);
                                sBuffer.append("\n");
                            }
                            new LookNumDialog(context, str.length, sBuffer).show();
                        } else {
                            // An empty array is shown as a toast instead of the dialog.
                            CommonUtil.toast(context, "尚未参与此夺宝活动");
                        }
                    }
                }
            }
        });
    }

    /**
     * 夺宝活动分享渠道设置
     *
     * @param info
     * @return
     */
    public List<ShareTaskContentInfoVO> indianaChannel(ShareIndianaVo info) {
        // Builds five entries in the fixed order Wechat, WechatMoments, SinaWeibo, QZone, QQ, each
        // with the same title, image and link taken from info, so info must not be null.
        List<ShareTaskContentInfoVO> list = new ArrayList<ShareTaskContentInfoVO>();
        ShareTaskContentInfoVO wechat = new ShareTaskContentInfoVO();
        wechat.setSharePlatform(AConstants.SHARE_PLATFORM.Wechat.name());
        wechat.setTitle(info.title);
        wechat.setImag(info.imgUrl);
        wechat.setUrl(info.link);
        list.add(wechat);

        ShareTaskContentInfoVO wechatMoments = new ShareTaskContentInfoVO();
        wechatMoments.setSharePlatform(AConstants.SHARE_PLATFORM.WechatMoments.name());
        wechatMoments.setTitle(info.title);
        wechatMoments.setImag(info.imgUrl);
        wechatMoments.setUrl(info.link);
        list.add(wechatMoments);

        ShareTaskContentInfoVO sinaWeibo = new ShareTaskContentInfoVO();
        sinaWeibo.setSharePlatform(AConstants.SHARE_PLATFORM.SinaWeibo.name());
        sinaWeibo.setTitle(info.title);
        sinaWeibo.setImag(info.imgUrl);
        sinaWeibo.setUrl(info.link);
        list.add(sinaWeibo);

        ShareTaskContentInfoVO qZone = new ShareTaskContentInfoVO();
        qZone.setSharePlatform(AConstants.SHARE_PLATFORM.QZone.name());
        qZone.setTitle(info.title);
        qZone.setImag(info.imgUrl);
        qZone.setUrl(info.link);
        list.add(qZone);

        ShareTaskContentInfoVO qq = new ShareTaskContentInfoVO();
        qq.setSharePlatform(AConstants.SHARE_PLATFORM.QQ.name());
        qq.setTitle(info.title);
        qq.setImag(info.imgUrl);
        qq.setUrl(info.link);
        list.add(qq);

        return list;
    }


    /**
     * 夺宝活动分享
     *
     * @param context
     * @param info
     */
    public void shareIndiana(final Context context, ShareIndianaVo info) {
        List<ShareTaskContentInfoVO> list = indianaChannel(info);
        // The list from indianaChannel is handed on as built, with null as the third argument.
        ShareClient.showShare(context, list, null);
    }


    /**
     * 用户活跃度查询
     */
    public void getUserActiEncour(final Context context) {
        // When not logged in, no request is sent and only a console message is printed.
        if (!mApplication.isLogin()) {
            System.out.println("未登录...不执行活跃度查询");
        } else {
            mClient.userActivaEncourage(new FaithAsynchRspHandler(context, false) {
                @Override
                public void onResult(String jsonStr) {
                    super.onResult(jsonStr);
                    UserActivaEncourageResp resp = mGson.fromJson(jsonStr, UserActivaEncourageResp.class);
                    if (resp != null) {
                        UserActivaEncourageResp.UserActivaEncourageVO info = resp.getData();
                        // The dialog is shown only when the reply has data with a non-empty title,
                        // which is passed to the dialog as its parameter.
                        if (info != null && !TextUtils.isEmpty(info.title)) {
                            YurisDialog dialog = new YurisDialog(context, YurisDialog.DlgAction.userActivaEncour.name());
                            dialog.setParam(info.title);
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 用户消息状态更新
     *
     * @param type 消息类型
     */
    public void msgUpdateStatus(final Context context, String type){
        // The reply is not parsed; success and failure are only printed to the console.
        mClient.messageUpdateStatus(type, new FaithAsynchRspHandler(context,false) {
            @Override
            public void onResult(String jsonStr) {
                super.onResult(jsonStr);
                System.out.println(jsonStr);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                // Prints the HTTP status received on failure.
                System.out.println("状态码："+status);
            }
        });
    }




}
