/*
 * Stand-in for WeChat's open SDK. The served SDK only talks to the WeChat app, which no device here has,
 * and WeChat's sign-in, payment and sharing are not rebuilt. This API keeps each request it is handed for
 * the run to read, and turns the extras WeChat would send back to an entry activity (errCode, type and,
 * for a sign-in, code) into the answer that it hands to onResp. The device has no WeChat that can pay
 * unless a test's own call sets wxAppSupportAPI.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** The WeChat API level on this device; 0, no WeChat. */
    public static int wxAppSupportAPI = 0;
    /** Every request handed to WeChat, the newest last. */
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId.equals(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                final int type = intent.getIntExtra("type", 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("code");
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra("errCode", 0);
                handler.onResp(resp);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppSupportAPI;
            }
        };
    }
}
