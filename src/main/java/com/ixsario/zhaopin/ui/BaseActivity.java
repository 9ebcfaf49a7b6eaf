/*
 * Builds a JavaScript-enabled WebView as the whole screen and exposes a JavaScriptClass bound to
 * this activity to page scripts as the object named android. Subclasses get shared share, dialog
 * and photo helpers, a lazily created loading dialog, and EventBus registration that lasts from
 * onCreate to onDestroy.
 */
package com.ixsario.zhaopin.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.weight.alertview.AlertView;
import com.example.weight.loadimage.LoadingDialog;
import com.ixsario.zhaopin.js.JavaScriptClass;
import com.ixsario.zhaopin.utils.TakePhotoUtils;
import com.ixsario.zhaopin.wxapi.ShareUtils;

import org.simple.eventbus.EventBus;

/**
 * 网页页面的基类：页面在 myWebView 中打开，并通过 JavaScriptClass 调用 App
 */
public class BaseActivity extends FragmentActivity {

    protected WebView myWebView;
    protected ShareUtils shareUtils = new ShareUtils();
    protected AlertView alerView;
    protected TakePhotoUtils takePhotoUtils;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myWebView = new WebView(this);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes followed links load inside this view instead of being handed
        // to another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.addJavascriptInterface(new JavaScriptClass(this), "android");
        setContentView(myWebView);
        takePhotoUtils = new TakePhotoUtils(this);
        EventBus.getDefault().register(this);
    }

    protected void showLoading() {
        // One dialog is reused, so repeated calls show the same instance.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.createDialog(this);
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closing the dialog before super.onDestroy keeps it from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.allDismiss();
        }
        super.onDestroy();
    }
}
