/*
 * Builds WeChat share requests and sends them through the shared APPAplication.api. wechatShare
 * first stores a share flag in shared preferences so the response activity can tell a share result
 * from a login. It then either hands off to WXMiniShare or builds a web-page message with fallback
 * title, description and thumbnail. WXMiniShare and shareImg encode their thumbnails through
 * bmpToByteArray, which recycles the bitmap it is given when asked to. Each request gets a
 * transaction string built from the current time in milliseconds.
 */
package com.ixsario.zhaopin.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.command.APPAplication;
import com.ixsario.zhaopin.utils.ImgUtils;
import com.example.weight.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */

public class ShareUtils {

    /**
     * Description used when the model's content is empty.
     */
    private String strContent="不给你分享内容，气死你，来打我呀！来打我呀！来打我呀！";

    /*
    * type是标记微信分享类型 0为好友，1为朋友圈，3为小程序
    * context 上下文
    * shareModel 分享内容
    * */
    public void wechatShare(int type,Context context, ShareModel shareModel)
    {
        // Stores 1 under wechatAuthLogin before anything is sent, including mini-program shares,
        // so WXEntryActivity treats the next response as a share result rather than a login.
        StringUtils.saveIntegerShareferences(context,"wechatAuthLogin",1);
        // Type 3 takes the mini-program path and returns before any web-page message is built.
        if (type==3)
        {
            WXMiniShare(shareModel);
            return;
        }
        WXWebpageObject webpageObject =new WXWebpageObject();
        webpageObject.webpageUrl=shareModel.jumpurl;
        WXMediaMessage message =new WXMediaMessage(webpageObject);
        // An empty title or content falls back to a fixed title or strContent, and a null bitmap
        // falls back to the launcher icon decoded from resources.
        message.title=StringUtils.isEmpty(shareModel.title)?"职狐":shareModel.title;
        message.description=StringUtils.isEmpty(shareModel.content)?strContent:shareModel.content;
        Bitmap bitmapImg=shareModel.bitmap==null? BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher):shareModel.bitmap;
        message.setThumbImage(bitmapImg);
        SendMessageToWX.Req req =new SendMessageToWX.Req();
        req.transaction= String.valueOf(System.currentTimeMillis());
        req.message=message;
        // Only type 0 goes to a chat session; any other value that reaches here, such as 1 or 2,
        // shares to the timeline.
        req.scene=type==0? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
        APPAplication.api.sendReq(req);

    }

    /**
     * 微信小程序分享
     */
    public void WXMiniShare(ShareModel shareModel) {
        // Any exception while building or sending is printed and swallowed, so the caller gets no
        // signal of failure.
        try {
            WXMiniProgramObject mp = new WXMiniProgramObject();

            mp.webpageUrl =shareModel.jumpurl;//低版本网页兼容

            mp.miniprogramType = shareModel.modeType;//正式版:0，测试版:1，体验版:2
            mp.userName=shareModel.userName;     //小程序原始id
            mp.path =shareModel.path;            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(mp);
            msg.title =shareModel.title;                    // 小程序消息title
            msg.description = shareModel.content;               // 小程序消息desc
            // The thumbnail is made from shareModel.bitmap with size argument 700 and then encoded
            // with recycling on, so it can't be drawn again afterwards.
            Bitmap imgBitmap = ImgUtils.centerSquareScaleBitmap(shareModel.bitmap, 700);
            // 小程序消息封面图片
            msg.thumbData = bmpToByteArray(imgBitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            /*分享到会话*/
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;
            APPAplication.api.sendReq(req);
            // Drops the model's bitmap reference once the request has been handed off.
            shareModel.bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 微信图片分享
     */
    public void shareImg(Bitmap bitmap) {
        try {
            //图片
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;


            //设置缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            // The 120x120 copy is recycled after encoding; the full bitmap passed in is not
            // recycled here.
            msg.thumbData = bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives "img" followed by the current millis, e.g. img1234567890123.
            req.transaction = buildTransaction("img");
            req.message = msg;
            /*分享到朋友圈*/
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            APPAplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the current time in milliseconds with type; a null type yields the time alone.
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling here is fine because the bytes are already in output, but the bitmap must
            // not be used again afterwards.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only guards the declared
            // exception.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
