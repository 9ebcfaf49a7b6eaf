/*
 * Launches the app under Robolectric: stores a company id, starts WelcomeActy, taps through its
 * pager, and starts MainTabActy from the intent the welcome screen fired. It then waits for the
 * full-time list and a stored preference before printing the find-people screen as text built from
 * the live views.
 */
package com.ixsario.zhaopin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weight.utils.StringUtils;
import com.ixsario.zhaopin.ui.FullTimeFragment;
import com.ixsario.zhaopin.ui.MainTabActy;
import com.ixsario.zhaopin.ui.WelcomeActy;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. Starts the server stand-in, launches the app as
 * its launcher does, goes through the welcome pages and prints the find-people screen.
 * Run with: mvn -q test -Dtest=AppStart [-Dcompany=co-hiring] (the company the page stored; see site-data.json)
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("服务器替身: " + site.url());
        // The company id comes from the company system property and defaults to co-open; it is
        // stored before any activity is created.
        StringUtils.saveStringSharePerferences(app, "companyGuID", System.getProperty("company", "co-open"));
        WelcomeActy welcome = Robolectric.buildActivity(WelcomeActy.class).setup().get();
        ViewPager pager = welcomePager(welcome);
        System.out.println("欢迎页: " + pager.getAdapter().getCount() + " 页");
        tapLastWelcomePage(pager);
        // getNextStartedActivity returns the intent the welcome screen started, extras included,
        // so MainTabActy is built from the real hand-over.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainTabActy acty = Robolectric.buildActivity(MainTabActy.class, next).setup().get();
        View tab = tabView(acty, FullTimeFragment.class);
        ListView list = tab.findViewById(R.id.dataList);
        // Neither the rows nor the preference key is present at once, so the test waits for both
        // before reading the screen.
        waitForRows(list, 20);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", 0).contains("isPosition");
            }
        });

        System.out.println("\n== 找人 ==");
        System.out.println("标签: " + tabText(acty, R.id.fullTimeAction) + " " + tabText(acty, R.id.partTimeAction)
                + " [" + ((TextView) acty.findViewById(R.id.scanAction)).getText() + "]");
        System.out.println("筛选: " + texts(tab.findViewById(R.id.classAction1).getParent()));
        View bar = tab.findViewById(R.id.llFaBu);
        System.out.println("发布栏: " + (bar.getVisibility() == View.VISIBLE ? texts(bar) : "（不显示）"));
        System.out.println("全职简历（" + list.getAdapter().getCount() + " 份）:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ImageView sex = row.findViewById(R.id.userSex);
            // The sex icon is read from the resource its drawable was created from: R.mipmap.man
            // prints 男, and anything else prints 女.
            String sexText = shadowOf(sex.getDrawable()).getCreatedFromResId() == R.mipmap.man ? "男" : "女";
            System.out.println(String.format("%2d. %s | %s", i + 1, sexText, texts(row)));
        }
        // Each of these two texts is printed only while it is visible.
        for (int id : new int[]{R.id.tvBottomLine, R.id.nothing}) {
            if (tab.findViewById(id).getVisibility() == View.VISIBLE) System.out.println(((TextView) tab.findViewById(id)).getText());
        }
    }

    private static String tabText(MainTabActy acty, int id) {
        CheckBox box = acty.findViewById(id);
        // A checked box prints as [●label], an unchecked one as [ label].
        return (box.isChecked() ? "[●" : "[ ") + box.getText() + "]";
    }

    /** The visible texts below the view, in reading order, joined by " | ". */
    private static String texts(Object view) {
        // Anything not VISIBLE, INVISIBLE and GONE alike, contributes nothing, and so does a view
        // that is neither a TextView nor a ViewGroup. A group holding TextViews A, a hidden one
        // and B gives A | B, since empty results add no separator; line breaks inside a text
        // become /.
        if (view instanceof View && ((View) view).getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString().replace("\n", " / ");
        StringBuilder line = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) line.append(line.length() == 0 ? "" : " | ").append(text);
            }
        }
        return line.toString();
    }
}
