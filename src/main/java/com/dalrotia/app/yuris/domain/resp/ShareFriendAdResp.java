package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ShareFriendAdVO;

/**
 * 分享好友广告bean
 *
 */
public class ShareFriendAdResp extends AbstractCommonResp<ShareFriendAdVO> {

}
