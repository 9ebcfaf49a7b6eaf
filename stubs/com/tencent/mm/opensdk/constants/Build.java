/* Stand-in for WeChat's open SDK (see openapi/WXAPIFactory.java): sign-in, payment and sharing go to a WeChat app that no device here has. */
package com.tencent.mm.opensdk.constants;

public final class Build {
    /** The lowest WeChat API level that can pay. */
    public static final int PAY_SUPPORTED_SDK_INT = 1;
}
