/*
 * Generic envelope for server answers: respCode decides the outcome and respDetail carries the
 * typed body, which callers should read only after isSuccess. The timestamp and signature fields
 * are only held here, not checked.
 */
package com.alberix.huilaidian.nagent.httploader;

/**
 * 公共应答报文：应答码、应答信息与业务数据
 */
public class PublicRsp<T> {
    /**
     * The is... checks call constant.equals(respCode), so a missing respCode makes all three false
     * instead of throwing. The three codes are distinct, so at most one check is true.
     */
    public static final String SUCCESS = "0000";
    public static final String SIGN_ERROR = "1101";
    public static final String GOTO_CHANGE_PWD = "1005";

    private String respCode;
    private String respMsg;
    private T respDetail;
    private String timestamp;
    private String signType;
    private String signValue;

    public String getRespCode() { return respCode; }

    public void setRespCode(String respCode) { this.respCode = respCode; }

    public String getRespMsg() { return respMsg; }

    public void setRespMsg(String respMsg) { this.respMsg = respMsg; }

    public T getRespDetail() { return respDetail; }

    public void setRespDetail(T respDetail) { this.respDetail = respDetail; }

    public String getTimestamp() { return timestamp; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getSignType() { return signType; }

    public void setSignType(String signType) { this.signType = signType; }

    public String getSignValue() { return signValue; }

    public void setSignValue(String signValue) { this.signValue = signValue; }

    public boolean isSuccess() { return SUCCESS.equals(respCode); }

    /** 需先修改登录密码 */
    public boolean isGotoChangePwd() { return GOTO_CHANGE_PWD.equals(respCode); }

    /** 签名错误：会话失效（帐号在别处登录） */
    public boolean isSignError() { return SIGN_ERROR.equals(respCode); }
}
