/*
 * Starts a WeChat payment for an order prepared by the server. myWxPay ignores a null model,
 * checks that the installed WeChat supports payment, then copies the order fields into a PayReq
 * and sends it through APPAplication.api. If payment is not supported it shows a toast instead.
 */
package com.ixsario.zhaopin.wxapi;

import android.content.Context;

import com.ixsario.zhaopin.command.APPAplication;
import com.ixsario.zhaopin.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXPay {

    public  void myWxPay(Context context, WxPayModel model){
        if(model==null){
            return;
        }
        if(isWxPay()){
            PayReq request = new PayReq();
            request.appId = model.appid;
            request.partnerId = model.partnerid;
            request.prepayId= model.prepayid;
            request.nonceStr= model.noncestr;
            request.timeStamp= model.timestamp;
            request.packageValue = "Sign=WXPay";
            request.sign= model.paySign;
            request.extData = "app data";
            APPAplication.api.sendReq(request);
        }else{
            ToastUtil.showShortToast(context, "您的微信版本过低或未安装微信客户端");
        }
    }

    /**
     * 判断微信是否可支付
     *
     */
    private boolean isWxPay() {
        // True when the installed WeChat's supported API level is at least the payment minimum;
        // anything lower leads to the toast path.
        return APPAplication.api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
