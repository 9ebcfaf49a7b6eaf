/*
 * Bridge object for page JavaScript in a WebView, where each public method can be called from
 * script through @JavascriptInterface. Most methods only post an event on the default EventBus
 * under a SUBSCRIBERCONFIG_ tag. When there is no data they post a throwaway Object, and the real
 * work is left to whichever subscriber matches the tag. The other methods act directly: they write
 * preference values through StringUtils, start a WeChat login or payment, or change the JPush
 * alias. No method returns a value to the page.
 */
package com.ixsario.zhaopin.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixsario.zhaopin.alipay.MyAlipay;
import com.ixsario.zhaopin.command.APPAplication;
import com.ixsario.zhaopin.jpush.ExampleUtil;
import com.ixsario.zhaopin.utils.UtilJSONHelper;
import com.ixsario.zhaopin.wxapi.ShareModel;
import com.ixsario.zhaopin.wxapi.WXPay;
import com.ixsario.zhaopin.wxapi.WxPayModel;
import com.example.weight.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * H5交互类
 */
public class JavaScriptClass {

    /**
     * The Activity is used as the Context for preference writes, payments, JPush calls and opening
     * the browser, and it is held for as long as this bridge object lives.
     */
    private Activity mContext;

    public JavaScriptClass(Activity context) {

        this.mContext = context;

    }

    /**
     * 返回App
     */
    @JavascriptInterface
    public void goBack() {
        // Subscribers match on the tag string alone, so the tag here and the tag in the subscriber
        // must be identical, or the action is dropped with no error.
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_EXIT");
    }

    /**
     * H5返回前一个界面。此接口用于H5在原生Navigation上没有返回按钮时使用
     */
    @JavascriptInterface
    public void returnAction() {
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_RETURNACTION");
    }

    /**
     * 调取图片上传
     */
    @JavascriptInterface
    public void uploadImage() {
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_IMAGEACTY");
    }

    /**
     * 微信授权登录
     */
    @JavascriptInterface
    public void wxlogin() {
        // The wechatAuthLogin preference is set to -1 before the auth request is sent, so the
        // value is already stored when any response comes back.
        StringUtils.saveIntegerShareferences(mContext, "wechatAuthLogin", -1);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // This depends on APPAplication.api having been set up already; the request asks for the
        // snsapi_userinfo scope.
        APPAplication.api.sendReq(req);
    }

    /**
     * 支付
     *
     * @param payType 支付方式
     * @param param   支付参数
     */
    @JavascriptInterface
    public void payAction(int payType, String param) {
        // A payType of 0 parses param as JSON into WxPayModel and starts WeChat Pay. A payType of
        // 1 passes the raw param string to Alipay. Any other value does nothing. Exceptions in
        // either branch are caught and discarded, so the page receives no failure signal.
        switch (payType) {
            case 0:
                try {
                    WxPayModel wxPayModel = UtilJSONHelper.getSingleBean(param, WxPayModel.class);
                    new WXPay().myWxPay(mContext, wxPayModel);
                } catch (Exception e) {
                }

                break;
            case 1:
                try {
                   new MyAlipay(mContext).payAction(param);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * 微信分享
     *
     * @param sharaTo 分享方式
     * @param param   分享参数
     */
    @JavascriptInterface
    public void shareAction(int sharaTo, String param) {
        try {
            // param must be a JSON object with imgurl, title, content and jumpurl. getString
            // throws if any key is missing; the catch swallows the exception and nothing is
            // posted. sharaTo is copied into type without any check.
            JSONObject obj = new JSONObject(param);
            ShareModel mShareModel = new ShareModel();
            mShareModel.type = sharaTo;
            mShareModel.imgurl = obj.getString("imgurl");
            mShareModel.title = obj.getString("title");
            mShareModel.content = obj.getString("content");
            mShareModel.jumpurl = obj.getString("jumpurl");
            EventBus.getDefault().post(mShareModel, "SUBSCRIBERCONFIG_SHARE");
        } catch (Exception e) {
        }
    }

    /**
     * 微信分享小程序
     *
     * @param param 分享参数
     */
    @JavascriptInterface
    public void shareApplets(String param) {
        try {
            JSONObject obj = new JSONObject(param);
            ShareModel mShareModel = new ShareModel();
            // The keys differ from those in shareAction. thumbImage, description and webpageUrl
            // fill the same fields, and userName, path and an int type (stored as modeType) are
            // read as well.
            mShareModel.imgurl = obj.getString("thumbImage");
            mShareModel.title = obj.getString("title");
            mShareModel.content = obj.getString("description");
            mShareModel.jumpurl = obj.getString("webpageUrl");
            mShareModel.userName = obj.getString("userName");
            mShareModel.path = obj.getString("path");
            mShareModel.modeType = obj.getInt("type");
            // type is fixed at 3 instead of coming from the caller. Both share methods post on the
            // same tag, so the subscriber can tell them apart only by the model's fields.
            mShareModel.type = 3;
            EventBus.getDefault().post(mShareModel, "SUBSCRIBERCONFIG_SHARE");
        } catch (Exception e) {
        }
    }

    /**
     * 微信分享海报
     *
     * @param imgUrl 海报url
     */
    @JavascriptInterface
    public void wxShareImage(String imgUrl) {
        // A URL that is empty, or only whitespace such as "  ", returns here without posting
        // anything.
        if (StringUtils.isEmpty(imgUrl.trim()))
            return;
        EventBus.getDefault().post(imgUrl, "SUBSCRIBERCONFIG_SHARE_IMG");
    }

    /**
     * 设置极光别名
     */
    @JavascriptInterface
    public void setAlias(String phone) {
        // Passes 2 and the phone to setJpush, whereas loginOut passes 3. It then sets isLogin to
        // true and posts a data-refresh signal.
        ExampleUtil.setJpush(mContext, 2, true, phone);
        StringUtils.saveBooleanSharePerferences(mContext, "isLogin", true);
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_REFRESH_DATE");
    }

    /**
     * 打开扫码
     */
    @JavascriptInterface
    public void scanQRCode() {
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_OPEN_SCANQRCODE");
    }

    /**
     * 退出登录，移除极光别名
     */
    @JavascriptInterface
    public void loginOut(String phone) {
        // The counterpart of setAlias: it sets isLogin to false and also resets alertHandle, but
        // posts no refresh event.
        ExampleUtil.setJpush(mContext, 3, true, phone);
        StringUtils.saveBooleanSharePerferences(mContext, "isLogin", false);
        StringUtils.saveBooleanSharePerferences(mContext, "alertHandle", false);
    }

    /**
     * 开启获取定位
     */
    @JavascriptInterface
    public void startLocation() {
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_LOCATION");
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImage(String imgUrl) {
        // Unlike wxShareImage, this posts the URL without checking whether it is blank.
        EventBus.getDefault().post(imgUrl, "SUBSCRIBERCONFIG_SAVE_IMAGE");
    }

    /**
     * 获取用户的companyGuID
     */
    @JavascriptInterface
    public void getCompanyGuID(String companyGuID) {
        // Despite the get prefix, this stores the value that the page supplies under companyGuID
        // and returns nothing.
        StringUtils.saveStringSharePerferences(mContext, "companyGuID", companyGuID);
    }

    /**
     * 底部Tab的切换
     */
    @JavascriptInterface
    public void switchTab(int switchTarget) {
        // switchTarget is boxed to an Integer and posted unchanged; the subscriber decides which
        // tab it means.
        EventBus.getDefault().post(switchTarget, "SUBSCRIBERCONFIG_SWITCH_TAB");
    }

    /**
     * 设置是否在简历处理界面
     */
    @JavascriptInterface
    public void isResumeHandle(boolean isResumeHandle) {
        StringUtils.saveBooleanSharePerferences(mContext, "isHandle", isResumeHandle);
    }

    /**
     * 获取应用信息
     */
    @JavascriptInterface
    public void getSystemInfo() {
        // Like getUUID and getAndroidID, this only posts a request tag, so any answer comes from
        // that tag's subscriber and not from this method.
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_APP_INFO");
    }

    /**
     * 获取设备唯一标识
     */
    @JavascriptInterface
    public void getUUID() {
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_GET_UUID");
    }

    /**
     * 获取设备AndroidID
     */
    @JavascriptInterface
    public void getAndroidID() {
        EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_GET_ANDROIDID");
    }

    /**
     * 跳转浏览器
     */
    @JavascriptInterface
    public void jumpBrowser(String url) {
        StringUtils.openBrowser(mContext, url);
    }


}
