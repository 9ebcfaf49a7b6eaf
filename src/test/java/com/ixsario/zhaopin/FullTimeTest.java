package com.ixsario.zhaopin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.ui.FullTimeFragment;
import com.ixsario.zhaopin.ui.MainActivity;
import com.ixsario.zhaopin.ui.MainTabActy;
import com.ixsario.zhaopin.ui.PartTimeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FullTimeTest extends AppTestCase {

    @Test
    public void tabsSwitchAndTheCheckedTabStaysChecked() throws Exception {
        MainTabActy acty = startMainTab("co-open");
        CheckBox fullTime = acty.findViewById(R.id.fullTimeAction);
        CheckBox partTime = acty.findViewById(R.id.partTimeAction);
        assertTrue(fullTime.isChecked());
        partTime.performClick();
        waitFor(shown(acty, PartTimeFragment.class));
        assertFalse(fullTime.isChecked());
        assertEquals(View.GONE, tabView(acty, FullTimeFragment.class).getVisibility());

        long now = android.os.SystemClock.uptimeMillis();
        partTime.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        partTime.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(partTime.isChecked());
        fullTime.performClick();
        waitFor(shown(acty, FullTimeFragment.class));
        assertEquals(View.GONE, tabView(acty, PartTimeFragment.class).getVisibility());
    }

    @Test
    public void listPagesByTwentyAndRefreshes() throws Exception {
        MainTabActy acty = startMainTab("co-open");
        View tab = tabView(acty, FullTimeFragment.class);
        ListView list = tab.findViewById(R.id.dataList);
        ViewGroup refresh = tab.findViewById(R.id.refreshHome);
        waitForRows(list, 20);
        assertEquals(View.GONE, tab.findViewById(R.id.tvBottomLine).getVisibility());

        refresh.getChildAt(0).scrollTo(0, 100000);
        drag(refresh, -300);
        waitForRows(list, 23);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvBottomLine).getVisibility());
        assertEquals("ft-23", ((ResumeModel) list.getAdapter().getItem(22)).ID);

        refresh.getChildAt(0).scrollTo(0, 0);
        drag(refresh, 300);
        waitForRows(list, 20);
        assertEquals(View.GONE, tab.findViewById(R.id.nothing).getVisibility());
    }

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
        waitFor(visible(tab.findViewById(R.id.nothing)));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("1-3年", ((TextView) tab.findViewById(R.id.class4)).getText().toString());

        tab.findViewById(R.id.classAction4).performClick();
        choose(3);
        waitForRows(list, 2);
        for (int i = 0; i < 2; i++) {
            ResumeModel row = (ResumeModel) list.getAdapter().getItem(i);
            assertEquals("男", row.Sex);
            assertEquals("3-5年", row.WorkingYear);
        }
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        startMainTab("no-such-company");
        waitForToast("未找到该公司");
    }

    private static java.util.concurrent.Callable<Boolean> visible(final View view) {
        return new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static java.util.concurrent.Callable<Boolean> shown(final MainTabActy acty, final Class<? extends android.support.v4.app.Fragment> type) {
        return new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = tabView(acty, type);
                return view != null && view.getVisibility() == View.VISIBLE;
            }
        };
    }
}
