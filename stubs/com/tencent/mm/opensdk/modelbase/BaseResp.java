/* Stand-in for WeChat's open SDK (see openapi/WXAPIFactory.java): sign-in, payment and sharing go to a WeChat app that no device here has. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    /** What the answer is to: 1 sign-in, 2 a share, 5 a payment. */
    public abstract int getType();

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }
}
