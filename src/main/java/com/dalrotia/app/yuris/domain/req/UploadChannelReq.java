/*
 * Holds channel, type and muid values for a request. Each setter stores its value for the getter
 * and also adds it as a parameter named after the field.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class UploadChannelReq extends AbstractCommonReq {
    private static final long serialVersionUID = 1L;
    private String channel;
    private String type;
    private String muid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        add("channel", channel);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        add("type", type);
    }

    public String getMuid() {
        return muid;
    }

    /**
     * A muid that is never set is never added as a parameter.
     */
    public void setMuid(String muid) {
        this.muid = muid;
        add("muid", muid);
    }
}
