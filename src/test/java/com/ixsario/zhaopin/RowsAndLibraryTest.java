/*
 * Tests row binding in ResumeAdapter and PartTimeAdapter, the helpers in StringUtils, and
 * SimpleBaseAdapter, with no server involved. resume builds a model whose birthday is 30 years ago
 * plus one day, with a chosen number of works. Rows are rebound into recycled views, so every
 * check also proves that no value from the previous row stays behind.
 */
package com.ixsario.zhaopin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weight.utils.StringUtils;
import com.ixsario.zhaopin.adapter.PartTimeAdapter;
import com.ixsario.zhaopin.adapter.ResumeAdapter;
import com.ixsario.zhaopin.adapter.SimpleBaseAdapter;
import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.model.WorkModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RowsAndLibraryTest extends AppTestCase {

    /**
     * Gives the date a number of years back, shifted by days. With (30, 1) the 30th birthday is
     * tomorrow, so the age is 29; with (30, 0) it is today, so the age is 30.
     */
    private static String birthdayYearsAgo(int years, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    private static ResumeModel resume(String name, String salary, String sex, int works) {
        ResumeModel model = new ResumeModel();
        model.ID = "r1";
        model.Name = name;
        model.Salary = salary;
        model.Sex = sex;
        model.Birthday = birthdayYearsAgo(30, 1);
        model.Schooling = "本科";
        model.WorkingYear = "3-5年";
        model.Works = new ArrayList<>();
        for (int i = 0; i < works; i++) {
            WorkModel work = new WorkModel();
            work.CompanyName = "公司" + i;
            work.Department = "部门" + i;
            work.StartTime = "2018.0" + (i + 1);
            work.EndTime = "至今";
            model.Works.add(work);
        }
        return model;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void resumeRowsShowFallbacksAgeSexAndAtMostTwoWorks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        // The three models cover a full row, empty strings and nulls.
        ResumeAdapter adapter = new ResumeAdapter(activity, activity, new ArrayList<>(Arrays.asList(
                resume("王伟", "5000-8000", "男", 3), resume("", "", "女", 1), resume(null, null, null, 0))));

        View row = adapter.getView(0, null, parent);
        assertEquals("王伟", text(row, R.id.userName));
        assertEquals("5000-8000", text(row, R.id.userMoney));
        // The birthday is one day short of 30 years, so the age reads 29.
        assertEquals("29岁 | 本科 | 3-5年", text(row, R.id.userAge));
        assertEquals(R.mipmap.man, shadowOf(((ImageView) row.findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId());
        // With 3 works only two appear: the second work, 公司1/部门1, fills work2, and the first
        // work's dates, 2018.01 to 至今, fill work1_time.
        assertEquals("公司1/部门1", text(row, R.id.work2));
        assertEquals("2018.01-至今", text(row, R.id.work1_time));

        row = adapter.getView(1, row, parent);
        // An empty name falls back to 匿名 and an empty salary to 面谈. One work shows work1 and hides
        // work2.
        assertEquals("匿名", text(row, R.id.userName));
        assertEquals("面谈", text(row, R.id.userMoney));
        assertEquals(R.mipmap.woman, shadowOf(((ImageView) row.findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.work1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.work2).getVisibility());

        // Binding the full row 0 before row 2 makes row 2 prove that a null sex still gives the
        // woman icon and that zero works hide the whole works block.
        row = adapter.getView(0, row, parent);
        row = adapter.getView(2, row, parent);
        assertEquals("匿名", text(row, R.id.userName));
        assertEquals(R.mipmap.woman, shadowOf(((ImageView) row.findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row.findViewById(R.id.works).getVisibility());

        ResumeModel birthdayToday = resume("李娜", "", "女", 0);
        birthdayToday.Birthday = birthdayYearsAgo(30, 0);
        birthdayToday.Schooling = "";
        birthdayToday.WorkingYear = null;
        // addAll replaces the list, so position 0 is now birthdayToday. With an empty Schooling
        // and a null WorkingYear, the age label keeps no separators.
        adapter.addAll(new ArrayList<>(Arrays.asList(birthdayToday)));
        assertEquals("30岁", text(adapter.getView(0, row, parent), R.id.userAge));
    }

    @Test
    public void partTimeRowsShowEachSlotOnItsOwnLineAndClearOnRecycle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ResumeModel slots = resume("张敏", "60元/时", "男", 0);
        // Slots are split on both '|' and '&', and each start,end pair becomes start-end on its
        // own line: three slots give three lines.
        slots.MemberResumeTime = "09:00,12:00|14:00,18:00&19:00,21:00";
        ResumeModel none = resume("刘洋", "", null, 0);
        // "|" holds no slot, so the recycled time text must come out empty rather than keep the
        // previous row's three lines.
        none.MemberResumeTime = "|";
        PartTimeAdapter adapter = new PartTimeAdapter(activity, activity, new ArrayList<>(Arrays.asList(slots, none)));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("09:00-12:00\n14:00-18:00\n19:00-21:00", text(row, R.id.work1_time));
        row = adapter.getView(1, row, new FrameLayout(activity));
        assertEquals("", text(row, R.id.work1_time));
        assertEquals("刘洋", text(row, R.id.userName));
        assertEquals(R.mipmap.woman, shadowOf(((ImageView) row.findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void isEmptyCountsBlankAndNullText() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(" \t"));
        // "Null" counts as empty whatever its case, but a longer word that starts with null does
        // not.
        assertTrue(StringUtils.isEmpty("Null"));
        assertFalse(StringUtils.isEmpty("nullable"));
        // The middle four digits are masked: 13812345678 becomes 138****5678.
        assertEquals("138****5678", StringUtils.telSecret("13812345678"));
    }

    @Test
    public void phoneNumbersNeedAKnownPrefixAndElevenDigits() {
        // Accepted numbers have 11 digits and one of the listed prefixes. Rejected ones include
        // prefixes 154, 184 and 160, a comma in the third place, and a 10-digit number.
        for (String good : new String[]{"13012345678", "14512345678", "15012345678", "17712345678", "18312345678", "18512345678"}) {
            assertTrue(good, StringUtils.isValidPhoneNum(good));
        }
        for (String bad : new String[]{"15412345678", "18412345678", "15,12345678", "18,12345678", "1381234567", "16012345678"}) {
            assertFalse(bad, StringUtils.isValidPhoneNum(bad));
        }
    }

    @Test
    public void preferencesKeepEachTypeAndLoginFollowsTheMemberId() {
        // Fresh preferences mean logged out and not a first login, and the text "null" as
        // member_id still counts as logged out.
        assertFalse(StringUtils.isLogin(app));
        assertFalse(StringUtils.isFirstLogin(app));
        StringUtils.saveStringSharePerferences(app, "member_id", "null");
        assertFalse(StringUtils.isLogin(app));
        StringUtils.saveStringSharePerferences(app, "member_id", "m-42");
        assertTrue(StringUtils.isLogin(app));
        assertEquals("m-42", StringUtils.getMembreId(app));
        StringUtils.saveLongSharePerfrences(app, "t", 7L);
        StringUtils.saveIntegerShareferences(app, "n", 3);
        StringUtils.saveFirstLogin(app, true);
        assertEquals(7L, StringUtils.getLongSharePrefrences(app, "t"));
        assertEquals(3, StringUtils.getIntSharedPreferences(app, "n"));
        assertTrue(StringUtils.isFirstLogin(app));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // openBrowser is expected to start an ACTION_VIEW intent whose data is the given address.
        StringUtils.openBrowser(activity, "http://www.jobportal.example/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.jobportal.example/", view.getDataString());
    }

    @Test
    public void simpleAdapterReplacesAppendsAndDeletes() {
        List<String> first = new ArrayList<>(Arrays.asList("a", "b"));
        SimpleBaseAdapter<String> adapter = new SimpleBaseAdapter<>(app, first);
        // addAll replaces the list, addList appends, and deletItem(1) removes index 1: [c, d, e]
        // becomes [c, e].
        adapter.addAll(new ArrayList<>(Arrays.asList("c")));
        assertEquals(Arrays.asList("c"), adapter.getAllList());
        adapter.addList(Arrays.asList("d", "e"));
        adapter.deletItem(1);
        assertEquals(Arrays.asList("c", "e"), adapter.getAllList());
        assertEquals(2, adapter.getCount());
        assertEquals("e", adapter.getItem(1));
    }
}
