/*
 * Receives WeChat's callbacks for both shares and login authorization, and turns a successful
 * login into a user-info event. WeChat launches it with an intent that handleIntent passes to
 * APPAplication.api, which calls back onReq or onResp. onResp reads the wechatAuthLogin
 * preference: a value of 1 marks a share result, which just closes the activity, and any other
 * value treats the response as an authorization code. That code drives two chained GET requests
 * through OkHttpUtils, tag 0 for the token and tag 1 for user info, and both replies come back in
 * success. Results close the activity, with toasts on cancel, denial or request errors.
 */
package com.ixsario.zhaopin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixsario.zhaopin.command.APPAplication;
import com.ixsario.zhaopin.http.OkHttpUtils;
import com.ixsario.zhaopin.utils.UtilJSONHelper;
import com.example.weight.utils.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, OkHttpUtils.OkHttpListener {

    /**
     * Created on first use and reused for both the token and user-info calls, with this activity
     * as its listener.
     */
    private OkHttpUtils httpClientPost;
    /**
     * Authorization code from the latest successful login response.
     */
    private String strCode;



    private void handleIntent(Intent intent) {

        // Dispatches the intent's WeChat payload to onReq or onResp on this activity.
        APPAplication.api.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest launch when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }



    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A value of 1 means the last outgoing action was a share, so the response is
                // closed without reading a login code.
                if (StringUtils.getIntSharedPreferences(this,"wechatAuthLogin")==1)
                {
                    finish();
                }
                else
                {
                    // With any other stored value the response is read as a login, and its code is
                    // exchanged for an access token and openid.
                    strCode=((SendAuth.Resp) resp).code;
                    getToken(strCode);//通过code获取access_token,openid
                }
                /*获得的code可通过SendAuth.Resp.code来获取。*/
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // The same flag picks share or authorization wording for the toast.
                if (StringUtils.getIntSharedPreferences(this,"wechatAuthLogin")==1)
                {
                    Toast.makeText(this,"取消分享！",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(this,"取消授权！",Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (StringUtils.getIntSharedPreferences(this,"wechatAuthLogin")==1)
                {
                    Toast.makeText(this,"分享失败！",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(this,"授权登录失败！！",Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            default:
                // Other error codes close the activity without a message.
                finish();
                break;
        }

    }

    /*请求Token
    * */

    private void getToken(String code)
    {
        if (httpClientPost == null) {
            httpClientPost = new OkHttpUtils(this, this);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
        stringBuilder.append("appid=YOUR_WECHAT_APP_ID&");
        stringBuilder.append("secret=YOUR_WECHAT_APP_SECRET&");
        stringBuilder.append("code="+code+"&");
        stringBuilder.append("grant_type=authorization_code");
         /*网络请求*/
        RequestParams requestParams = new RequestParams(stringBuilder.toString());
        // Tag 0 routes the reply to the token branch of success.
        httpClientPost.okHttpGetAction1(0, requestParams);
    }

    private  void getUserInfo(String token,String openId)
    {
        if (httpClientPost == null) {
            httpClientPost = new OkHttpUtils(this, this);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://api.weixin.qq.com/sns/userinfo?");
        stringBuilder.append("access_token="+token+"&");
        stringBuilder.append("openid="+openId);
         /*网络请求*/
        RequestParams requestParams = new RequestParams(stringBuilder.toString());
        // Tag 1 routes the reply to the user-info branch of success.
        httpClientPost.okHttpGetAction1(1, requestParams);
    }

    @Override
    public void success(int tag, String str) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // A reply with success set to false is shown through its message field and ends the
            // flow; replies without that key go on to the tag switch.
            if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                showToast(jsonObject.getString("message"));
                finish();
                return;
            }
            switch (tag) {
                // The token reply must hold access_token and openid; a missing key throws
                // JSONException, which is caught below as an authorization error.
                case 0:
                     /*获取用户信息*/
                    getUserInfo(jsonObject.getString("access_token"), jsonObject.getString("openid"));
                    break;
                case 1:
                    WxUserInfoModel item = UtilJSONHelper.getSingleBean(str, WxUserInfoModel.class);
                    // Subscribers registered under this EventBus tag receive the parsed user info.
                    EventBus.getDefault().post(item, "SUBSCRIBER_WECHAT_LOGIN");
                    finish();
                    break;
            }
        } catch (Exception e) {
            // Covers unparseable JSON, missing keys and failures while parsing or posting.
            showToast("微信授权出错咯");
            finish();

        }
    }

    @Override
    public void error(int tag, String ex) {
        // The finally block closes the activity even if showing the toast throws.
        try {
            showToast(ex);
        } catch (Exception e) {
        } finally {
            finish();
        }
    }
}
