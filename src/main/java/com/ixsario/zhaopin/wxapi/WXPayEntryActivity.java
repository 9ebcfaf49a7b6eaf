/*
 * Receives WeChat's payment result and rebroadcasts it as a Boolean on the EventBus tag
 * SUBSCRIBERCONFIG_PAY_RESULT. When the activity is created it replaces the shared
 * APPAplication.api with a new instance before passing the launch intent to it, so later users of
 * that field get this instance. Only ERR_OK posts true; cancel and every other error code post
 * false.
 */
package com.ixsario.zhaopin.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixsario.zhaopin.command.APPAplication;
import com.ixsario.zhaopin.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inintView();

    }

    private void inintView() {
        // 通过应用AppKey获取IWXAPI指针
        APPAplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 调用handleIntent
        APPAplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        APPAplication.api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored and the activity stays open.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            // Responses of any other type are not posted and do not close the activity.
            if (baseResp.getType() == 5) {//支付通知
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        EventBus.getDefault().post(true, "SUBSCRIBERCONFIG_PAY_RESULT");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:

                        EventBus.getDefault().post(false, "SUBSCRIBERCONFIG_PAY_RESULT");
                        finish();
                        break;
                    default:

                        EventBus.getDefault().post(false, "SUBSCRIBERCONFIG_PAY_RESULT");
                        finish();
                        break;
                }
            }
        } catch (Exception e) {
            // On an exception the activity closes without posting any result.
            finish();
        }
    }
}
