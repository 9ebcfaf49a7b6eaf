/*
 * Drives the find-people screen's full-time tab, and the part-time tab where switching and
 * publishing are checked, against the SiteServer that AppTestCase starts. Each test picks a
 * company by storing companyGuID before the screen opens, and that company decides what the server
 * replies. Replies arrive asynchronously, so each assertion waits first through waitFor or one of
 * its wrappers before it reads rows, filter labels, toasts, dialogs or started activities. publish
 * reduces every possible outcome of the publish button to a single string, so one loop can compare
 * several companies on both tabs.
 */
package com.ixsario.zhaopin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weight.utils.StringUtils;
import com.google.zxing.activity.CaptureActivity;
import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.ui.FullTimeFragment;
import com.ixsario.zhaopin.ui.MainActivity;
import com.ixsario.zhaopin.ui.MainTabActy;
import com.ixsario.zhaopin.ui.PartTimeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullTimeTest extends AppTestCase {

    @Test
    public void tabsSwitchAndTheCheckedTabStaysChecked() throws Exception {
        // The full-time tab is expected to be the checked one when the screen opens.
        MainTabActy acty = startMainTab("co-open");
        CheckBox fullTime = acty.findViewById(R.id.fullTimeAction);
        CheckBox partTime = acty.findViewById(R.id.partTimeAction);
        assertTrue(fullTime.isChecked());
        openTab(acty, PartTimeFragment.class);
        assertFalse(fullTime.isChecked());
        assertEquals(View.GONE, tabView(acty, FullTimeFragment.class).getVisibility());

        // A raw down/up pair is dispatched instead of performClick, which would simply toggle the
        // CheckBox. The tap therefore goes through the box's own touch handling, and the assertion
        // requires that tapping the tab that is already checked leaves it checked.
        long now = android.os.SystemClock.uptimeMillis();
        partTime.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        partTime.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(partTime.isChecked());
        openTab(acty, FullTimeFragment.class);
        assertEquals(View.GONE, tabView(acty, PartTimeFragment.class).getVisibility());
    }

    /**
     * For co-open the server holds 23 full-time rows. The first page shows 20 and keeps the bottom
     * line hidden. Loading more adds the last 3 and shows the bottom line as the end marker. A
     * downward refresh then drops back to page one.
     */
    @Test
    public void listPagesByTwentyAndRefreshes() throws Exception {
        MainTabActy acty = startMainTab("co-open");
        View tab = tabView(acty, FullTimeFragment.class);
        ListView list = tab.findViewById(R.id.dataList);
        ViewGroup refresh = tab.findViewById(R.id.refreshHome);
        waitForRows(list, 20);
        assertEquals(View.GONE, tab.findViewById(R.id.tvBottomLine).getVisibility());

        // The large offset pushes the refresh layout's inner child to its end before the upward
        // drag; drag moves upwards when its distance is negative. The next page is expected to
        // load from that position.
        refresh.getChildAt(0).scrollTo(0, 100000);
        drag(refresh, -300);
        waitForRows(list, 23);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvBottomLine).getVisibility());
        // The row at index 22 is the 23rd, so its ID is the index plus one: 22 + 1 gives ft-23.
        assertEquals("ft-23", ((ResumeModel) list.getAdapter().getItem(22)).ID);

        refresh.getChildAt(0).scrollTo(0, 0);
        drag(refresh, 300);
        waitForRows(list, 20);
        assertEquals(View.GONE, tab.findViewById(R.id.nothing).getVisibility());
    }

    /**
     * Each filter dialog reloads the list from page one with every filter's current pick combined.
     * Picking item 0 labels a filter 全部 and lifts that condition again, taking the list back from
     * 4 rows to 8.
     */
    @Test
    public void filtersReloadFromPageOneWithTheirCondition() throws Exception {
        MainTabActy acty = startMainTab("co-open");
        View tab = tabView(acty, FullTimeFragment.class);
        ListView list = tab.findViewById(R.id.dataList);
        waitForRows(list, 20);

        tab.findViewById(R.id.classAction1).performClick();
        choose(2);
        assertEquals("技术", ((TextView) tab.findViewById(R.id.class1)).getText().toString());
        waitForRows(list, 8);
        tab.findViewById(R.id.classAction2).performClick();
        choose(2);
        waitForRows(list, 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("测试工程师", ((ResumeModel) list.getAdapter().getItem(i)).YXJobs);
        }
        tab.findViewById(R.id.classAction2).performClick();
        choose(0);
        assertEquals("全部", ((TextView) tab.findViewById(R.id.class2)).getText().toString());
        waitForRows(list, 8);

        tab.findViewById(R.id.classAction3).performClick();
        choose(1);
        waitForRows(list, 4);
        tab.findViewById(R.id.classAction4).performClick();
        choose(2);
        // This waits on the empty marker rather than on a count of zero, so the count check below
        // only runs once the filtered reply has been shown.
        waitFor(visible(tab.findViewById(R.id.nothing)));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("1-3年", ((TextView) tab.findViewById(R.id.class4)).getText().toString());

        tab.findViewById(R.id.classAction4).performClick();
        choose(3);
        // Both remaining rows are 男 and 3-5年, which shows that the third filter's pick still
        // applies together with the fourth.
        waitForRows(list, 2);
        for (int i = 0; i < 2; i++) {
            ResumeModel row = (ResumeModel) list.getAdapter().getItem(i);
            assertEquals("男", row.Sex);
            assertEquals("3-5年", row.WorkingYear);
        }
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        // The server refuses this company, and its message is expected to appear as a toast.
        startMainTab("no-such-company");
        waitForToast("未找到该公司");
    }

    /**
     * Both lists are made to have requests in flight when the screen is destroyed. The test only
     * requires that their late replies, run by the final settle, do not throw.
     */
    @Test
    public void leavingTheScreenWhileBothListsLoadDropsTheirReplies() throws Exception {
        StringUtils.saveStringSharePerferences(app, "companyGuID", "co-open");
        ActivityController<MainTabActy> screen = Robolectric.buildActivity(MainTabActy.class).setup();
        MainTabActy acty = screen.get();
        // settle lets the first page finish loading, so the drag below starts a fresh refresh
        // request.
        settle();
        drag((ViewGroup) tabView(acty, FullTimeFragment.class).findViewById(R.id.refreshHome), 300);
        ((CheckBox) acty.findViewById(R.id.partTimeAction)).performClick();
        // Running the pending transactions attaches the part-time fragment right away, so its
        // first load starts before destroy.
        acty.getSupportFragmentManager().findFragmentById(R.id.mainContent).getChildFragmentManager().executePendingTransactions();
        screen.destroy();
        settle();
    }

    /**
     * Each company's state maps to one outcome of the publish button on both tabs: co-open opens
     * jobPublish, co-new opens profile, co-spent opens meal, and co-review is refused with a
     * toast.
     */
    @Test
    public void publishFollowsTheCompanyOnBothTabs() throws Exception {
        for (Class<? extends Fragment> type : Arrays.asList(FullTimeFragment.class, PartTimeFragment.class)) {
            assertEquals("jobPublish?from=1", publish("co-open", type));
            assertEquals("profile?from=1", publish("co-new", type));
            assertEquals("meal?from=1", publish("co-spent", type));
            assertEquals("只有审核通过的公司才能发布职位！", publish("co-review", type));

            // isPosition is cleared first, so the wait below only passes once the screen has
            // stored true for co-hiring. Only then is the hidden publish block checked.
            StringUtils.saveBooleanSharePerferences(app, "isPosition", false);
            View hiring = openTab(startMainTab("co-hiring"), type);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return StringUtils.getBooleanSharePrefrences(app, "isPosition");
                }
            });
            assertEquals(View.GONE, hiring.findViewById(R.id.llFaBu).getVisibility());
        }
    }

    /** Taps the publish button; what it opened (the page's last path part) or the toast. */
    private String publish(String company, Class<? extends Fragment> type) throws Exception {
        // Clearing the recorded dialogs and toasts makes the checks below see only what this call
        // produced.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        final MainTabActy acty = startMainTab(company);
        final View tab = openTab(acty, type);
        waitFor(visible(tab.findViewById(R.id.llFaBu)));
        // The click is repeated on every poll, because a tap made before the company's reply
        // arrives may do nothing. peekNextStartedActivity leaves the started intent in place for
        // getNextStartedActivity below.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tab.findViewById(R.id.faBuAction).performClick();
                return shadowOf(acty).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null
                        || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // A toast takes priority over a dialog. When a dialog came up, its positive button is
        // pressed, and after the idle an activity is expected to have started.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent page = shadowOf(acty).getNextStartedActivity();
        assertTrue(page.getBooleanExtra("isReturn", false));
        // Only the part after the last '/' is returned. For example, a strUrl ending in
        // /jobPublish?from=1 yields jobPublish?from=1.
        return page.getStringExtra("strUrl").substring(page.getStringExtra("strUrl").lastIndexOf('/') + 1);
    }

    /**
     * The fifth row, at index 4, is expected to open the web shell on its resume, ft-05. The scan
     * button starts the scanner, and the test builds it from that same intent. Whatever text the
     * scanner returns is then opened unchanged as the shell's strUrl.
     */
    @Test
    public void aRowOpensItsResumeAndTheScannerOpensWhatItReads() throws Exception {
        MainTabActy acty = startMainTab("co-open");
        ListView list = tabView(acty, FullTimeFragment.class).findViewById(R.id.dataList);
        waitForRows(list, 20);
        list.getAdapter().getView(4, null, list).performClick();
        Intent resume = shadowOf(acty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(resume.getStringExtra("strUrl").contains("resumeSingle?id=ft-05&"));
        assertTrue(resume.getBooleanExtra("isReturn", false));

        acty.findViewById(R.id.scanAction).performClick();
        Intent scan = shadowOf(acty).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(android.R.id.edit)).setText("http://www.jobportal.example/app/#/company?id=7");
        scanner.findViewById(android.R.id.button1).performClick();
        // receiveResult hands the scanner's result to the screen as if it were the answer to the
        // scan request.
        shadowOf(acty).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent page = shadowOf(acty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.jobportal.example/app/#/company?id=7", page.getStringExtra("strUrl"));
    }

    /**
     * Builds a waitFor condition that becomes true once the view is shown.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }
}
