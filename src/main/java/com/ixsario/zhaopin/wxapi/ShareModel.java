/*
 * Holds the data a WeChat share needs: text, link, thumbnail bitmap and mini-program target
 * fields.
 */
package com.ixsario.zhaopin.wxapi;

import android.graphics.Bitmap;

/**
 * 微信分享实体类
 */
public class ShareModel {

    public int type;
    public String title;//标题
    public String content;//内容
    public String jumpurl;//跳转链接
    public String imgurl;//图片路径
    public Bitmap bitmap;
    public String path;
    public int modeType;
    public String userName;

}
