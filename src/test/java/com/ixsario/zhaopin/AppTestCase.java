package com.ixsario.zhaopin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.weight.utils.StringUtils;
import com.ixsario.zhaopin.js.JavaScriptClass;
import com.ixsario.zhaopin.ui.MainActivity;
import com.ixsario.zhaopin.ui.MainTabActy;
import com.ixsario.zhaopin.ui.PartTimeFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import site.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, with the permissions a user grants.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static SiteServer site;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        if (site == null) site = SiteServer.start();
        System.setProperty("zhaopin.server", site.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        EventBus.getDefault().clear();
        WXAPIFactory.sentRequests.clear();
        WXAPIFactory.wxAppSupportAPI = 0;
        PayTask.resultStatus = "6001";
        JPushInterface.alias = null;
    }

    /** Lets the main thread, the network and the server work until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(15);
        }
        throw new AssertionError("timed out waiting");
    }

    public static void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the last page or script loaded into the web view starts with url. */
    public static void waitForPage(final WebView webView, final String url) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(url);
            }
        });
    }

    public static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The main screen, opened for the company that the page stored. */
    protected MainTabActy startMainTab(String companyGuID) {
        StringUtils.saveStringSharePerferences(app, "companyGuID", companyGuID);
        return Robolectric.buildActivity(MainTabActy.class).setup().get();
    }

    /** The view of the tab fragment of the given type that FindPeopleFragment shows. */
    protected static View tabView(MainTabActy acty, Class<? extends Fragment> type) {
        Fragment findPeople = acty.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        for (Fragment child : findPeople.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return child.getView();
        }
        return null;
    }

    /** Lets the main thread and the server run a while, for what should not happen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(15);
        }
    }

    /** Taps a tab of the find-people screen, unless it is checked, and waits until its fragment shows. */
    protected static View openTab(final MainTabActy acty, final Class<? extends Fragment> type) throws Exception {
        CheckBox tab = acty.findViewById(type == PartTimeFragment.class ? R.id.partTimeAction : R.id.fullTimeAction);
        if (!tab.isChecked()) tab.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = tabView(acty, type);
                return view != null && view.getVisibility() == View.VISIBLE;
            }
        });
        return tabView(acty, type);
    }

    /** The launcher's welcome pages. */
    protected static ViewPager welcomePager(Activity welcome) {
        return (ViewPager) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Goes to the last welcome page and taps it, as the user leaving the welcome pages. */
    protected static void tapLastWelcomePage(final ViewPager pager) throws Exception {
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View image = pager.getChildAt(i).findViewById(R.id.imgIcon);
                    if (image.hasOnClickListeners()) return image.performClick();
                }
                return false;
            }
        });
    }

    /** The web view of a web shell. */
    protected static WebView web(MainActivity shell) {
        return (WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The JavaScriptClass that the shell's page calls. */
    protected static JavaScriptClass page(MainActivity shell) {
        return (JavaScriptClass) shadowOf(web(shell)).getJavascriptInterface("android");
    }

    /** Picks item index in the latest choice dialog and confirms it. */
    protected static void choose(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the view by distance pixels, downwards when positive. */
    protected static void drag(ViewGroup view, float distance) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + distance * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y + distance, 0));
    }
}
