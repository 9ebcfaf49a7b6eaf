/*
 * Exercises the JavaScriptClass behind a MainActivity web shell for WeChat login, WeChat and
 * Alipay payment, and sharing. Each request sent to WeChat is collected in
 * WXAPIFactory.sentRequests, and lastRequest waits for and pops the newest one. WeChat's answer is
 * imitated by launching an entry activity with type, errCode and code extras. Results are read as
 * javascript: URLs loaded into the web view or as toasts. AppTestCase clears the requests, sets
 * the WeChat support level to 0 and the Alipay result status to 6001 before each test.
 */
package com.ixsario.zhaopin;

import android.content.Intent;
import android.webkit.WebView;

import com.ixsario.zhaopin.js.JavaScriptClass;
import com.ixsario.zhaopin.ui.MainActivity;
import com.ixsario.zhaopin.wxapi.WXEntryActivity;
import com.ixsario.zhaopin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WeChatAndPayTest extends AppTestCase {

    /**
     * These fields are set only by openShell, which each test calls first.
     */
    private MainActivity shell;
    private WebView web;
    private JavaScriptClass page;

    private void openShell() {
        shell = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        web = web(shell);
        page = page(shell);
    }

    /** WeChat answers at an entry activity with the extras its SDK stand-in reads. */
    private static <T extends android.app.Activity> T answer(Class<T> entry, int type, int errCode, String code) {
        Intent intent = new Intent().putExtra("type", type).putExtra("errCode", errCode).putExtra("code", code);
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private static BaseReq lastRequest() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !WXAPIFactory.sentRequests.isEmpty();
            }
        });
        // Removing the request means the next call waits for a new one instead of returning this
        // one again.
        return WXAPIFactory.sentRequests.remove(WXAPIFactory.sentRequests.size() - 1);
    }

    @Test
    public void wxloginTradesTheCodeForTheUsersOpenid() throws Exception {
        openShell();
        page.wxlogin();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) lastRequest()).scope);
        // The server trades code-lin for openid-lin, which is handed to the page through
        // onWxLogin. An unknown code makes that exchange fail and ends in a toast.
        WXEntryActivity entry = answer(WXEntryActivity.class, 1, 0, "code-lin");
        waitForPage(web, "javascript:onWxLogin('openid-lin')");
        assertTrue(entry.isFinishing());

        assertTrue(answer(WXEntryActivity.class, 1, -2, null).isFinishing());
        assertEquals("取消授权！", ShadowToast.getTextOfLatestToast());
        answer(WXEntryActivity.class, 1, -4, null);
        assertEquals("授权登录失败！！", ShadowToast.getTextOfLatestToast());
        answer(WXEntryActivity.class, 1, 0, "code-unknown");
        waitForToast("微信授权出错咯");
    }

    @Test
    public void payActionPaysWithWeChatOrAlipay() throws Exception {
        openShell();
        page.payAction(0, "{\"appid\":\"YOUR_WECHAT_APP_ID\",\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"paySign\":\"s1\"}");
        // The support level starts at 0, so WeChat payment is refused with a toast and nothing is
        // sent.
        assertEquals("您的微信版本过低或未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.wxAppSupportAPI = Build.PAY_SUPPORTED_SDK_INT;
        page.payAction(0, "{\"appid\":\"YOUR_WECHAT_APP_ID\",\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"paySign\":\"s1\"}");
        PayReq pay = (PayReq) lastRequest();
        // The order's JSON fields map to the PayReq one by one, and packageValue is fixed to
        // Sign=WXPay.
        assertEquals("p1|wx1|n1|1700000000|s1|Sign=WXPay", pay.partnerId + "|" + pay.prepayId + "|" + pay.nonceStr
                + "|" + pay.timeStamp + "|" + pay.sign + "|" + pay.packageValue);
        assertTrue(answer(WXPayEntryActivity.class, 5, 0, null).isFinishing());
        // A WeChat pay answer of 0 gives payResult(1) and -2 gives payResult(0).
        waitForPage(web, "javascript:payResult(1)");
        answer(WXPayEntryActivity.class, 5, -2, null);
        waitForPage(web, "javascript:payResult(0)");

        // Loading a blank page first stops the wait below from matching the earlier payResult(0).
        // Type 1 pays through Alipay, and the 6001 status set before each test gives payResult(0).
        web.loadUrl("about:blank");
        page.payAction(1, "app_id=2021&biz_content=order-7");
        waitForPage(web, "javascript:payResult(0)");
    }

    @Test
    public void sharesGoToAChatMomentsOrAMiniProgram() throws Exception {
        openShell();
        page.shareAction(1, "{\"imgurl\":\"\",\"title\":\"招聘会\",\"content\":\"周六见\",\"jumpurl\":\"http://www.jobportal.example/fair\"}");
        SendMessageToWX.Req chat = (SendMessageToWX.Req) lastRequest();
        // Share type 1 goes to a chat and type 2 to moments. Even an empty imgurl still yields
        // thumbnail data.
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("http://www.jobportal.example/fair", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertEquals("招聘会", chat.message.title);
        assertNotNull(chat.message.thumbData);

        page.shareAction(2, "{\"imgurl\":\"" + site.url() + "/pics/share.png\",\"title\":\"\",\"content\":\"周六见\",\"jumpurl\":\"http://www.jobportal.example/fair\"}");
        SendMessageToWX.Req moments = (SendMessageToWX.Req) lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        // An empty title is replaced by a fixed default title.
        assertEquals("职狐", moments.message.title);

        page.shareApplets("{\"thumbImage\":\"" + site.url() + "/pics/share.png\",\"title\":\"职位\",\"description\":\"急招\","
                + "\"webpageUrl\":\"http://www.jobportal.example/job\",\"userName\":\"gh_7\",\"path\":\"pages/job?id=3\",\"type\":2}");
        SendMessageToWX.Req applet = (SendMessageToWX.Req) lastRequest();
        WXMiniProgramObject program = (WXMiniProgramObject) applet.message.mediaObject;
        // The mini-program's userName, path and type are copied from the JSON.
        assertEquals("gh_7 pages/job?id=3 2", program.userName + " " + program.path + " " + program.miniprogramType);
        assertNotNull(applet.message.thumbData);

        // A login request is sent and drained first, so the next lastRequest must be the image
        // share.
        page.wxlogin();
        lastRequest();
        page.wxShareImage(site.url() + "/pics/poster.png");
        SendMessageToWX.Req poster = (SendMessageToWX.Req) lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, poster.scene);
        assertNotNull(((WXImageObject) poster.message.mediaObject).bitmap);
        assertTrue(answer(WXEntryActivity.class, 2, 0, null).isFinishing());

        File gif = new File(shell.getCacheDir(), "moving.gif");
        // A small GIF written to the cache directory checks that sharing a local file path also
        // yields a bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        page.wxShareImage(gif.getPath());
        assertNotNull(((WXImageObject) ((SendMessageToWX.Req) lastRequest()).message.mediaObject).bitmap);

        answer(WXEntryActivity.class, 2, -2, null);
        // Share answers of -2 and -4 end in their own toasts.
        assertEquals("取消分享！", ShadowToast.getTextOfLatestToast());
        answer(WXEntryActivity.class, 2, -4, null);
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }
}
