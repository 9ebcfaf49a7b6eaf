/*
 * Hosts a web page in a WebView and acts as its native bridge: EventBus subscribers, keyed by
 * string tags, receive requests and answer by running JavaScript functions through
 * loadUrl("javascript:..."). Actions that need runtime permissions (QR scan, image upload,
 * location) first record what is pending in permissionType or in the request code. They then run a
 * permission check and resume from onRequestPermissionsResult once every requested permission is
 * granted. Image upload runs from the action sheet through takePhotoUtils and the onActivityResult
 * codes 16, 17 and 18 to okHttpUtils.loadImage, whose success or error callback reports back to
 * the page. Location starts a LocationClient whose listener sends longitude and latitude to the
 * page.
 */
package com.ixsario.zhaopin.ui;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.baidu.NotificationUtils;
import com.ixsario.zhaopin.command.APPAplication;
import com.ixsario.zhaopin.http.OkHttpUtils;
import com.ixsario.zhaopin.utils.ImgUtils;
import com.ixsario.zhaopin.utils.ToastUtil;
import com.ixsario.zhaopin.utils.Utils;
import com.ixsario.zhaopin.wxapi.ShareModel;
import com.ixsario.zhaopin.wxapi.WxUserInfoModel;
import com.example.weight.alertview.AlertView;
import com.example.weight.alertview.OnItemClickListener;
import com.example.weight.utils.StringUtils;
import com.google.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseActivity implements OnItemClickListener, OkHttpUtils.OkHttpListener {

    /**
     * REQUEST_CODE marks the general permission request and LOCATION_REQUEST_CODE the location
     * one; onRequestPermissionsResult uses the code to pick which action to resume.
     */
    private static final int REQUEST_CODE = 0;
    private static final int LOCATION_REQUEST_CODE = 1;
    /**
     * -1 until a subscriber sets 0 (QR scan) or 1 (image upload) just before calling
     * inintPermission; with -1 the switch in actionPermission matches no case.
     */
    private int permissionType = -1;
    private String strUrl;
    /**
     * Index chosen in the image action sheet, 0 for gallery and 1 for camera, read later by
     * choicePhoto.
     */
    private int alertPosition;
    private OkHttpUtils okHttpUtils;
    /**
     * Kept in a field because the asynchronous Glide callback in share reads it after the
     * subscriber has returned.
     */
    private ShareModel model;

    private Notification notification;
    private NotificationUtils mNotificationUtils;
    /**
     * 返回键是否直接关闭当前页面
     */
    private boolean isReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so back presses go to the page unless the launching intent asks
        // otherwise.
        isReturn = getIntent().getBooleanExtra("isReturn", false);
        strUrl = getIntent().getStringExtra("strUrl");
        // A missing or empty extra falls back to the default home page.
        strUrl = (StringUtils.isEmpty(strUrl) ? "http://www.jobportal.example/app/#/" : strUrl);
        myWebView.loadUrl(strUrl);
        okHttpUtils = new OkHttpUtils(this, this);
        // Runs with permissionType still -1, so at startup it only asks for missing permissions;
        // if all are held, actionPermission does nothing.
        inintPermission();
    }

    private void actionPermission() {
        // There is no default branch, so any type other than 0 or 1 does nothing.
        switch (permissionType) {
            case 0: //扫描二维码
                Intent intent2 = new Intent(this, CaptureActivity.class);
                // 11002 is matched in onActivityResult to read the scanned text.
                startActivityForResult(intent2, 11002);
                break;

            case 1: //上传图片
                //打开dialog
                openAlertView();
                break;
        }
    }

    /**
     * 初始化权限
     */
    private void inintPermission() {
        // Below API 23, permissions are granted at install time, so the action runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //用户动态判断权限
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Only the missing permissions are requested; the answer arrives in
            // onRequestPermissionsResult with REQUEST_CODE, which then calls actionPermission.
            if (permissionList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE);
            } else {
                actionPermission();
            }
        } else {
            actionPermission();
        }
    }

    /**
     * Same pattern as inintPermission but for the storage and location subset, tagged
     * LOCATION_REQUEST_CODE so the result resumes locationAction.
     */
    private void inintLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //用户动态判断权限
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), LOCATION_REQUEST_CODE);
            } else {
                locationAction();
            }
        } else {
            locationAction();
        }
    }

    /**
     * 权限全部授予后继续执行发起请求的操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result array, as with an interrupted request, and any single
        // denial keeps it false; for {GRANTED, DENIED} nothing resumes and the page must ask
        // again.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            return;
        }
        if (requestCode == LOCATION_REQUEST_CODE) {
            locationAction();
        } else {
            actionPermission();
        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_APP_INFO")
    void getSystemInfo(Object content) {
        // The app version name is passed to the page as a single-quoted string argument.
        myWebView.loadUrl("javascript:getSystemInfo('" + Utils.getAppVersionName(MainActivity.this) + "')");
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_SAVE_IMAGE")
    void saveImg(final String strContent) {
        try {
            // Glide loads asynchronously, so the catch only covers errors raised while starting
            // the load; the success or failure toast for the save itself comes from
            // onResourceReady.
            Glide.with(this).asBitmap().load(strContent).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (ImgUtils.saveImageToGallery(MainActivity.this, bitmap)) {
                        ToastUtil.showShortToast(MainActivity.this, "图片已保存到相册");
                    } else {
                        ToastUtil.showShortToast(MainActivity.this, "图片保存失败了");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(MainActivity.this, "图片保存失败了");
        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_OPEN_SCANQRCODE")
    void openQr(Object content) {
        permissionType = 0;
        inintPermission();
    }

    @Subscriber(tag = "SUBSCRIBER_WECHAT_LOGIN")
    void weiXinLogin(WxUserInfoModel infoModel) {
        if (infoModel != null) {
            // Only the openid is forwarded; a null model sends nothing to the page.
            myWebView.loadUrl("javascript:onWxLogin('" + infoModel.openid + "')");
        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_IMAGEACTY")
    void uploadImg(Object content) {
        permissionType = 1;
        inintPermission();
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_PAY_RESULT")
    void payResult(boolean isSuccess) {
        // The boolean is mapped to 1 or 0 for the JavaScript call.
        myWebView.loadUrl("javascript:payResult(" + (isSuccess ? 1 : 0) + ")");
    }

    /**
     * 分享服务
     *
     * @param mShareModel 分享对象
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_SHARE")
    void share(ShareModel mShareModel) {
        model = mShareModel;
        try {
            if (model == null) {
                ToastUtil.showShortToast(this, "未获取到分享内容");
                return;
            }
            // With no image URL and a type other than 3, the share goes out at once; type 1 maps
            // to scene 0 and every other type to 1. Type 3 always goes through image loading, even
            // with an empty URL.
            if (StringUtils.isEmpty(model.imgurl) && model.type != 3) {
                shareUtils.wechatShare(model.type == 1 ? 0 : 1, this, model);
                return;
            }
            Glide.with(this).asBitmap().load(model.imgurl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The bitmap is attached to the model before wechatShare so the share can
                    // carry it.
                    model.bitmap = resource;
                    if (model.type == 3) {
                        shareUtils.wechatShare(3, MainActivity.this, model);
                    } else {
                        shareUtils.wechatShare(model.type == 1 ? 0 : 1, MainActivity.this, model);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 分享服务
     *
     * @param strImgUrl 图片参数
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_SHARE_IMG")
    void shareImg(final String strImgUrl) {
        // Stores 1 under the wechatAuthLogin preference before the image is loaded and shared.
        StringUtils.saveIntegerShareferences(this, "wechatAuthLogin", 1);
        try {
            // shareImg runs only once Glide has delivered the bitmap; a failing load produces no
            // share and no message.
            Glide.with(this).asBitmap().load(strImgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            shareUtils.shareImg(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 关闭当前页面
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_RETURNACTION")
    void returnAction(Object object) {
        finish();
    }

    /**
     * 向页面回传设备标识
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_GET_UUID")
    void getUUID(Object object) {
        // The value from Utils.getAppConfig is inserted as a single-quoted string argument for the
        // page's getUUID function.
        myWebView.loadUrl("javascript:getUUID('" + Utils.getAppConfig(this) + "')");
    }

    /**
     * 向页面回传设备标识
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_GET_ANDROIDID")
    void getAndroiId(Object object) {
        myWebView.loadUrl("javascript:getAndroidID('" + Utils.getAppConfig(this) + "')");
    }

    /**
     * 完全退出APP
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_EXIT")
    void exit(Object object) {
        // APPAplication.finishAllActivity runs first, then this activity finishes and
        // System.exit(0) ends the process.
        APPAplication.finishAllActivity();
        finish();
        System.exit(0);
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_LOCATION")
    void getAddresss(Object object) {
        // Location goes through the permission check; locationAction starts either directly or
        // from onRequestPermissionsResult.
        inintLocationPermission();
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_SWITCH_TAB")
    void switchTab(int switchTarget) {
        // The target value is not used; the page is simply closed.
        finish();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // A position of -1 is ignored; any other index is stored for choicePhoto.
        if (position == -1) {
            return;
        }
        alertPosition = position;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //用户动态判断权限
            choicePhoto();

        } else {
            choicePhoto();
        }
    }

    //打开dialog
    private void openAlertView() {
        // Items are listed gallery first (index 0) then camera (index 1), matching the cases in
        // choicePhoto; this activity receives the clicks through onItemClick.
        alerView = new AlertView(null, null, "取消", null, new String[]{"从相册中选择", "拍照"}, this, AlertView.Style.ActionSheet, this);
        alerView.show();
    }

    //选择照片 0选择本地照片 1照相
    private void choicePhoto() {
        switch (alertPosition) {
            case 0:
                takePhotoUtils.fromLocalGetImage();
                break;
            case 1:
                takePhotoUtils.takePhoto();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // JSONObject.quote wraps the scanned text in double quotes and escapes it, so it reaches
        // the page as one JavaScript string literal.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            //显示扫描到的内容
            final String result = bundle.getString("qr_scan_result");
            myWebView.loadUrl("javascript:onScanQrCode(" + JSONObject.quote(result) + ")");
        }

        // 16 is the gallery pick, passed on to crop and compress; 17 the camera shot; 18 the
        // compressed result that gets uploaded. A cancelled gallery pick gives null data and is
        // skipped.
        if (requestCode == 16) {//选择本地照片回调
            if (data != null) {
                takePhotoUtils.startPhotoCropCompress(data.getData());
            }
        } else if (requestCode == 17) {//从摄像头拍摄回调
            takePhotoUtils.startActivityForResultCameraCompress();
        } else if (requestCode == 18) {//压缩结果回调
            // Upload starts only if the compressed file exists; the loading indicator stays until
            // success or error dismisses it.
            File file = takePhotoUtils.startActivityForCompressResult();

            // 上传压缩后的图片
            if (file.exists()) {
                showLoading();
                // Request code 0 comes back to success or error, which parse the response and
                // report to the page.
                okHttpUtils.loadImage(0, file.getPath());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any location client started by locationAction before the activity goes away.
        if (mClient != null) {
            mClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the system never handles it by default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isReturn) {
                finish();
            } else {
                // The page's backPage function decides what going back means inside the web app.
                myWebView.loadUrl("javascript:backPage()");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void success(int requesCode, String result) {
        try {
            dismissLoading();
            JSONObject jsonObject = new JSONObject(result);
            // state is compared case-insensitively, so "success" passes; missing keys or a
            // non-JSON body throw and reach the catch, which shows the same failure toast.
            if (!jsonObject.getString("state").toUpperCase().equals("SUCCESS")) {
                ToastUtil.showShortToast(MainActivity.this, "图片上传失败");
                return;
            }

            // The uploaded image URL from the response is handed to the page.
            myWebView.loadUrl("javascript:getUploadImgUrl('" + jsonObject.getString("url") + "')");
        } catch (Exception e) {
            ToastUtil.showShortToast(MainActivity.this, "图片上传失败");
        }
    }

    @Override
    public void error(int requesCode, String result) {
        try {
            dismissLoading();
            // The error text from OkHttpUtils is shown as it is.
            ToastUtil.showShortToast(MainActivity.this, result);
        } catch (Exception e) {

        }
    }

    /**
     * Turns each location fix into a JSON object with lng and lat and passes its text to the
     * page's realLocation function; null fixes are dropped.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // Coordinates arrive in bd09ll, the coordinate type set in locationAction.
                jsonObject.put("lng", location.getLongitude());
                jsonObject.put("lat", location.getLatitude());
                Log.d("appTag", jsonObject.toString());
                myWebView.loadUrl("javascript:realLocation('" + jsonObject.toString() + "')");
            } catch (Exception e) {

            }
        }
    }


    private LocationClient mClient;
    /**
     * One listener instance is shared by every LocationClient this activity creates.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();

    private void locationAction() {
        // Any previous client is stopped before being replaced, so repeated location requests do
        // not leave earlier clients running.
        if (mClient != null) {
            mClient.stop();
        }
        mClient = new LocationClient(this);
        mClient.registerLocationListener(myLocationListener);
        LocationClientOption option = new LocationClientOption();
        /*
         * hight_accuracy, 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
         * Device_Sensors, 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位；
         * Battery_Saving, 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的位置信息，此处必须为true
        option.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果
        option.setLocationNotify(false);
        //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);
        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false);
        //可选，设置是否忽略缓存异常
        option.setOpenGps(true);
        //可选，默认false，设置是否开启Gps定位
        option.setIsNeedAltitude(false);
        //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        mClient.setLocOption(option);
        // Started only after setLocOption so the one-shot, high-accuracy settings apply to this
        // request.
        mClient.start();

        // From Android 8 the notification is built through NotificationUtils with a channel; below
        // that, a plain builder is used whose content intent reopens MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(this);
            Notification.Builder builder = mNotificationUtils.getAndroidChannelNotification
                    ("适配android 8限制后台定位功能", "正在后台定位");
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            Intent nfIntent = new Intent(this, MainActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setContentTitle("适配android 8限制后台定位功能") // 设置下拉列表里的标题
                    .setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏内的小图标
                    .setContentText("正在后台定位") // 设置上下文内容
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            notification = builder.build(); // 获取构建好的Notification
        }
        // Assigning defaults replaces any defaults already set on the built notification with the
        // default sound only.
        notification.defaults = Notification.DEFAULT_SOUND;
    }
}
