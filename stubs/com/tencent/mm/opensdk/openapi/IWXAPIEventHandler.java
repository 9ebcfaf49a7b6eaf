/* Stand-in for WeChat's open SDK (see openapi/WXAPIFactory.java): sign-in, payment and sharing go to a WeChat app that no device here has. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
