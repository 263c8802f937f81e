/*
 * Record of one draw winner, with name, avatar, participation count and win time. It implements
 * Serializable directly instead of extending BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.io.Serializable;

/**
 * 一元夺宝中奖用户bean
 *
 */
public class IndianaUserVo implements Serializable {
	private static final long serialVersionUID = 1L;

    /** 中奖用户昵称 */
    public String userName;
    /** 中奖用户头像 */
    public String userImage;
    /** 中奖用户参与次数 */
    public int participationCounts;
    /** 中奖用户获奖时间 */
    public String captureTime;
    
    @Override
    public String toString() {
    	
    	// Includes all four fields in declaration order, so a null String prints as "null".
    	return "IndianaUserVo [userName=" + userName + 
    			", userImage=" + userImage + 
    			", participationCounts=" + participationCounts + 
    			", captureTime=" + captureTime + 
    			"]";
    }
}
