/*
 * Collects address and contact details for an upload request built on RequestParamsN rather than
 * AbstractCommonReq. Each setter does two things: it stores the value in its field for the
 * matching getter, and it puts the value as a parameter under the field's own name. A field whose
 * setter is never called is never put as a parameter. The getters read only the fields, never the
 * parameter set.
 */
package com.dalrotia.app.yuris.domain.req;

import com.loopj.android.http.RequestParamsN;

public class UploadAddressReq extends RequestParamsN {
    private static final long serialVersionUID = 1L;
    private String zoneId;
    private String userId;
    private String activityId;
    private String productId;
    private String contactName;
    private String phone;
    private String detailAddr;


    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
        // This uses put from RequestParamsN, where the other request classes here use add from
        // AbstractCommonReq.
        put("zoneId", zoneId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        put("userId", userId);
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
        put("activityId", activityId);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        put("productId", productId);
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
        put("contactName", contactName);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        put("phone", phone);
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
        put("detailAddr", detailAddr);
    }
}
