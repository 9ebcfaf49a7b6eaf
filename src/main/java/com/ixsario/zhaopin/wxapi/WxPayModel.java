/*
 * Holds payment order fields from the server, copied one-to-one into a WeChat PayReq.
 */
package com.ixsario.zhaopin.wxapi;

public class WxPayModel {
    public String timestamp;
    public String prepayid;//微信官方返回的微信预支核预交易唯一标识，也就是微信流水号
    public String paySign;//服务器签名完成的数据
    public String partnerid;//商家id
    public String appid;
    public String noncestr;//随机字符串
}
