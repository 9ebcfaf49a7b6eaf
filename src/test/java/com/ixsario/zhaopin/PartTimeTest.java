/*
 * Checks the part-time tab: rows that show time slots, paging from 20 rows to 22, and four
 * filters. openPartTime opens the tab and waits for the first page. filterAndReset applies one
 * dialog filter, waits until every row passes allRows, then picks 全部 to restore 20 rows. The time
 * filter uses two time pickers, each set and confirmed by setTime.
 */
package com.ixsario.zhaopin;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.ui.PartTimeFragment;
import com.ixsario.zhaopin.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PartTimeTest extends AppTestCase {

    private View openPartTime(String company) throws Exception {
        View tab = openTab(startMainTab(company), PartTimeFragment.class);
        waitForRows((ListView) tab.findViewById(R.id.dataList), 20);
        return tab;
    }

    @Test
    public void listShowsTimeSlotsPagesAndRefreshes() throws Exception {
        View tab = openPartTime("co-open");
        ListView list = tab.findViewById(R.id.dataList);
        ViewGroup refresh = tab.findViewById(R.id.refreshHome);
        View row = list.getAdapter().getView(3, null, list);
        // Row 3 lists each of its time slots on a separate line, and work2_time shows the work
        // experience.
        assertEquals("08:00-11:00\n13:00-17:00", ((TextView) row.findViewById(R.id.work1_time)).getText().toString());
        assertEquals("服务员", ((TextView) row.findViewById(R.id.work2_time)).getText().toString());

        refresh.getChildAt(0).scrollTo(0, 100000);
        drag(refresh, -300);
        // For co-open the part-time list holds 22 rows, so the second page adds 2 and the bottom
        // line shows.
        waitForRows(list, 22);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvBottomLine).getVisibility());
        refresh.getChildAt(0).scrollTo(0, 0);
        drag(refresh, 300);
        waitForRows(list, 20);
    }

    @Test
    public void sexAgeExperienceAndTimeFilterTheList() throws Exception {
        View tab = openPartTime("co-open");
        final ListView list = tab.findViewById(R.id.dataList);

        filterAndReset(tab, R.id.classAction1, 2, "性别选择", "sex");
        filterAndReset(tab, R.id.classAction2, 2, "年龄选择", "age");
        filterAndReset(tab, R.id.classAction3, 1, "经验选择", "experience");

        tab.findViewById(R.id.classAction4).performClick();
        // The first picker sets the start of the range and the second its end: 19:30 to 20:00.
        // Each call idles first, so the picker it reads is the one opened by the previous step.
        setTime(19, 30);
        setTime(20, 0);
        waitFor(allRows(list, "time"));
    }

    /** Picks item index in the filter behind action, titled title, checks the rows, then picks 全部 again. */
    private static void filterAndReset(View tab, int action, int index, String title, String filter) throws Exception {
        ListView list = tab.findViewById(R.id.dataList);
        tab.findViewById(action).performClick();
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        choose(index);
        waitFor(allRows(list, filter));
        tab.findViewById(action).performClick();
        choose(0);
        waitForRows(list, 20);
    }

    /** Sets the open time picker and confirms it. */
    private static void setTime(int hour, int minute) {
        // Idling first lets the dialog opened by the preceding click or confirm exist before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list has rows and each meets the filter: 女, aged 21 to 25, 服务员, or free between 19:30 and 20:00. */
    private static Callable<Boolean> allRows(final ListView list, final String filter) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Age comes from Utils.dayCompare applied to Birthday. The time check accepts a
                // row whose slots contain 19:00-21:00 or 18:00-22:00, both of which cover 19:30 to
                // 20:00.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    ResumeModel row = (ResumeModel) list.getAdapter().getItem(i);
                    int age = Utils.dayCompare(row.Birthday);
                    boolean meets = filter.equals("sex") ? row.Sex.equals("女")
                            : filter.equals("age") ? age >= 21 && age <= 25
                            : filter.equals("experience") ? row.WorkExperience.equals("服务员")
                            : row.MemberResumeTime.matches(".*(19:00,21:00|18:00,22:00).*");
                    if (!meets) return false;
                }
                // An empty list fails, so the wait cannot pass on a list that was cleared before
                // the filtered reply arrived.
                return list.getAdapter().getCount() > 0;
            }
        };
    }
}
