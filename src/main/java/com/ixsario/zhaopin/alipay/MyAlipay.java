/*
 * Runs PayTask.payV2 on a new thread so the caller does not wait, then posts the outcome on the
 * EventBus from that same thread.
 */
package com.ixsario.zhaopin.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付：结果以 true（9000）或 false 发到 SUBSCRIBERCONFIG_PAY_RESULT
 */
public class MyAlipay {

    private Activity activity;

    public MyAlipay(Activity activity) {
        this.activity = activity;
    }

    public void payAction(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A missing resultStatus makes equals return false, so it is reported as a failed
                // payment.
                EventBus.getDefault().post("9000".equals(result.get("resultStatus")), "SUBSCRIBERCONFIG_PAY_RESULT");
            }
        }).start();
    }
}
