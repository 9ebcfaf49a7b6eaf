/*
 * Robolectric tests that drive MainActivity, a WebView shell, through the JavaScriptClass bridge
 * its page calls. Each test builds a shell, calls bridge methods as the page would, and runs
 * idle() so work posted to the main looper takes effect. It then checks the outcome: the last URL
 * loaded into the WebView (the javascript: answers), activities started for a result, dialogs,
 * toasts, shared preferences or the push alias. Some state outlives a test: the static
 * JPushInterface.alias, the latest shadow dialog, the shadow LocationManager's last known position
 * and, while goBack runs, a replaced SecurityManager.
 */
package com.ixsario.zhaopin;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.weight.utils.StringUtils;
import com.google.zxing.activity.CaptureActivity;
import com.ixsario.zhaopin.http.OkHttpUtils;
import com.ixsario.zhaopin.js.JavaScriptClass;
import com.ixsario.zhaopin.ui.MainActivity;
import com.ixsario.zhaopin.ui.MainTabActy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Permission;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebShellTest extends AppTestCase {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * setup() runs create, start and resume, so the page load done while the shell starts has
     * already happened when this returns.
     */
    private MainActivity shell(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Bridge calls that post to the main thread change nothing until this runs the looper's queued
     * work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a blank 40×30 JPEG at quality 90 and closes the stream, so callers hand over a fresh
     * stream each time. Any picker, camera or crop output filled this way decodes as a real image.
     */
    private static void writeJpeg(OutputStream out) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void shellLoadsItsPageAndBackAsksThePageOrCloses() {
        // With no extras the shell loads the app's home page.
        MainActivity home = shell(new Intent());
        assertEquals("http://www.jobportal.example/app/#/", shadowOf(web(home)).getLastLoadedUrl());
        // Back is passed to the page as javascript:backPage() instead of finishing the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:backPage()", shadowOf(web(home)).getLastLoadedUrl());
        assertFalse(home.isFinishing());

        // With strUrl and isReturn set, that URL is loaded instead and back finishes the shell
        // directly.
        MainActivity resume = shell(new Intent().putExtra("strUrl", "http://www.jobportal.example/app/#/resumeSingle?id=7").putExtra("isReturn", true));
        assertEquals("http://www.jobportal.example/app/#/resumeSingle?id=7", shadowOf(web(resume)).getLastLoadedUrl());
        resume.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(resume.isFinishing());
    }

    @Test
    public void goBackClosesTheAppWhileReturnActionAndSwitchTabCloseTheShell() {
        MainActivity returning = shell(new Intent());
        // returnAction and switchTab(2) finish only the shell. goBack, further down, also finishes
        // the MainTabActy and exits the process.
        page(returning).returnAction();
        idle();
        assertTrue(returning.isFinishing());
        MainActivity switching = shell(new Intent());
        page(switching).switchTab(2);
        idle();
        assertTrue(switching.isFinishing());

        MainTabActy main = startMainTab("co-open");
        MainActivity shell = shell(new Intent());
        // One-element array so the anonymous SecurityManager can record the exit status; -1
        // remains if exit is never called.
        final int[] exitStatus = {-1};
        // Every permission check passes, including the later setSecurityManager(null). Only exit
        // is refused: it records its status and throws, so the System.exit reached from goBack
        // leaves the test JVM running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("the test keeps the JVM");
            }
        });
        try {
            page(shell).goBack();
            idle();
        } finally {
            // Removed in finally so the rest of the run goes without this manager whatever goBack
            // throws.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        assertTrue(shell.isFinishing());
        // Status 0 shows goBack called System.exit(0).
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void uploadImagePicksOrShootsCropsAndUploads() throws Exception {
        MainActivity shell = shell(new Intent());
        ShadowActivity shadow = shadowOf(shell);
        // The first dialog item picks from the gallery (request 16) and the second shoots with the
        // camera (17). Either leads to a crop (18) whose output is uploaded, and the page receives
        // the URL through getUploadImgUrl.
        page(shell).uploadImage();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(16, pick.requestCode);
        File picture = new File(shell.getCacheDir(), "gallery.jpg");
        writeJpeg(new FileOutputStream(picture));
        // The picked file's Uri becomes the crop's input data.
        shadow.receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(18, crop.requestCode);
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        // The crop writes to the Uri the shell put in EXTRA_OUTPUT, so the test fills that Uri
        // through the content resolver.
        writeJpeg(shell.getContentResolver().openOutputStream((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadow.receiveResult(crop.intent, MainActivity.RESULT_OK, new Intent());
        // The page's answer should start with an address under the test site's /pics/upload- path.
        waitForPage(web(shell), "javascript:getUploadImgUrl('" + site.url() + "/pics/upload-");

        page(shell).uploadImage();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(17, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writeJpeg(shell.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The camera result carries no intent, so the shell must go on from the output Uri it
        // chose itself.
        shadow.receiveResult(camera.intent, MainActivity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(18, crop.requestCode);
        // Remembered so the check after the cancelled crop can show no new answer reached the
        // page.
        String uploaded = shadowOf(web(shell)).getLastLoadedUrl();
        shadow.receiveResult(crop.intent, MainActivity.RESULT_CANCELED, null);
        settle();
        assertEquals(uploaded, shadowOf(web(shell)).getLastLoadedUrl());

        page(shell).uploadImage();
        idle();
        // The negative button closes the dialog without starting any activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadow.getNextStartedActivityForResult());

        File notAPicture = new File(shell.getCacheDir(), "note.txt");
        new FileOutputStream(notAPicture).write("hello".getBytes("UTF-8"));
        // A text file that is no picture, handed straight to loadImage, must end in the
        // upload-failure toast.
        new OkHttpUtils(shell, shell).loadImage(0, notAPicture.getPath());
        waitForToast("图片上传失败");
    }

    @Test
    public void withoutPermissionsTheShellAsksAndGoesOnOnceGranted() {
        // While camera and storage are denied, the shell asks for them as it starts and
        // uploadImage shows no dialog. The dialog appears only once both are granted and the
        // result reports both granted.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity shell = shell(new Intent());
        assertTrue(Arrays.asList(shadowOf(shell).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        page(shell).uploadImage();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowActivity.PermissionsRequest asked = shadowOf(shell).getLastRequestedPermission();
        // One denied entry in the result is enough to keep the dialog away.
        shell.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Granted in the shadow app as well as in the result array, so the shell's own permission
        // checks pass too.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shell.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{GRANTED, GRANTED});
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine location, startLocation asks for it and the page still shows only its first
        // load.
        page(shell).startLocation();
        idle();
        asked = shadowOf(shell).getLastRequestedPermission();
        assertEquals("http://www.jobportal.example/app/#/", shadowOf(web(shell)).getLastLoadedUrl());
        // Latitude and longitude are left unset, so both are 0 in the expected realLocation
        // answer.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shell.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{GRANTED});
        // No idle() before this check, so the answer reaches the page within
        // onRequestPermissionsResult itself.
        assertEquals("javascript:realLocation('{\"lng\":0,\"lat\":0}')", shadowOf(web(shell)).getLastLoadedUrl());
    }

    @Test
    public void scanQrCodeHandsTheTextToThePage() throws Exception {
        MainActivity shell = shell(new Intent());
        page(shell).scanQRCode();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(shell).getNextStartedActivityForResult();
        // The scanner is started for a result under request code 11002.
        assertEquals(11002, scan.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(android.R.id.edit)).setText("他说\"好\"");
        scanner.findViewById(android.R.id.button1).performClick();
        // The scanner's own result code and intent are fed back to the shell as if it had
        // returned.
        shadowOf(shell).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The text reaches the page as a double-quoted string with its inner quotes
        // backslash-escaped.
        assertEquals("javascript:onScanQrCode(\"他说\\\"好\\\"\")", shadowOf(web(shell)).getLastLoadedUrl());
    }

    @Test
    public void startLocationHandsTheDevicePositionToThePage() {
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        ActivityController<MainActivity> waiting = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        page(waiting.get()).startLocation();
        idle();
        page(waiting.get()).startLocation();
        idle();
        assertEquals(1, device.getLocationUpdateListeners().size());
        waiting.destroy();
        assertEquals(0, device.getLocationUpdateListeners().size());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.5);
        location.setTime(System.currentTimeMillis());
        // simulateLocation makes this fix the last known position, which the next shell's
        // startLocation hands on without waiting.
        device.simulateLocation(location);
        MainActivity shell = shell(new Intent());
        page(shell).startLocation();
        idle();
        assertEquals("javascript:realLocation('{\"lng\":120.5,\"lat\":30.25}')", shadowOf(web(shell)).getLastLoadedUrl());
    }

    @Test
    public void saveImageStoresThePictureInTheGallery() throws Exception {
        MainActivity shell = shell(new Intent());
        // Saved pictures are expected in a zhaopin folder under the public Pictures directory.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhaopin");
        page(shell).saveImage(site.url() + "/pics/no-such-picture.png");
        page(shell).saveImage(site.url() + "/pics/poster.png");
        waitForToast("图片已保存到相册");
        idle();
        // Only the poster was stored; the missing picture added no file.
        assertEquals(1, gallery.listFiles().length);

        File gif = new File(shell.getCacheDir(), "moving.gif");
        // ImageIO, from desktop Java, is usable because Robolectric runs on the JVM; it writes a
        // plain 8×8 GIF.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // Clears the toasts recorded so far, so the earlier save's toast is no longer among them.
        ShadowToast.reset();
        // A local file path is accepted as well as a web address, and a GIF is stored too.
        page(shell).saveImage(gif.getPath());
        waitForToast("图片已保存到相册");
        assertEquals(2, gallery.listFiles().length);
    }

    @Test
    public void thePageStoresValuesAndGetsTheAppsAnswers() {
        MainActivity shell = shell(new Intent());
        JavaScriptClass page = page(shell);
        // These two calls only write shared preferences, under companyGuID and isHandle.
        page.getCompanyGuID("co-open");
        page.isResumeHandle(true);
        assertEquals("co-open", StringUtils.getStringSharedPreferences(app, "companyGuID"));
        assertTrue(StringUtils.getBooleanSharePrefrences(app, "isHandle"));

        page.getSystemInfo();
        idle();
        assertEquals("javascript:getSystemInfo('1.0')", shadowOf(web(shell)).getLastLoadedUrl());
        // getUUID and getAndroidID are both expected to answer this same ANDROID_ID.
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        page.getUUID();
        idle();
        assertEquals("javascript:getUUID('" + deviceId + "')", shadowOf(web(shell)).getLastLoadedUrl());
        page.getAndroidID();
        idle();
        assertEquals("javascript:getAndroidID('" + deviceId + "')", shadowOf(web(shell)).getLastLoadedUrl());

        // jumpBrowser opens the address outside the shell with an ACTION_VIEW intent.
        page.jumpBrowser("http://www.jobportal.example/about");
        Intent browser = shadowOf(shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.jobportal.example/about", browser.getDataString());
    }

    @Test
    public void setAliasAndLoginOutKeepThePushAliasAndLoginFlag() {
        final int[] refreshes = {0};
        // Counts events posted on the SUBSCRIBERCONFIG_REFRESH_DATE tag; setAlias is expected to
        // post exactly one.
        EventBus.getDefault().register(new Object() {
            @Subscriber(tag = "SUBSCRIBERCONFIG_REFRESH_DATE")
            void refresh(Object event) {
                refreshes[0]++;
            }
        });
        MainActivity shell = shell(new Intent());
        page(shell).setAlias("13812345678");
        idle();
        // The alias lives in a static field, so it keeps its value into later tests unless
        // something clears it.
        assertEquals("13812345678", JPushInterface.alias);
        assertTrue(StringUtils.getBooleanSharePrefrences(app, "isLogin"));
        assertEquals(1, refreshes[0]);

        // Set first so the check below shows loginOut clears alertHandle, rather than it simply
        // never having been set.
        StringUtils.saveBooleanSharePerferences(app, "alertHandle", true);
        page(shell).loginOut("13812345678");
        assertNull(JPushInterface.alias);
        assertFalse(StringUtils.getBooleanSharePrefrences(app, "isLogin"));
        assertFalse(StringUtils.getBooleanSharePrefrences(app, "alertHandle"));
    }
}
