package com.ixsario.zhaopin.wxapi;

/**
 * 微信用户信息
 */
public class WxUserInfoModel {
    public String openid;//用户的唯一标识
    public String nickname;//用户昵称
    public int sex;//用户的性别
    public String province;//用户个人资料填写的省份
    public String city;//普通用户个人资料填写的城市
    public String country;//国家
    public String headimgurl;//用户头像
    public String language;//语言
    public String unionid;//用户统一标识
}
