/*
 * Gathers unrelated static helpers: the app version name, the device ANDROID_ID, opening a url in
 * MainActivity, age from a birthday string, and sizing a ListView to its children.
 */
package com.ixsario.zhaopin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixsario.zhaopin.ui.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * 应用版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getAppConfig(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 在网页页面中打开 url；isReturn 为 true 时返回键直接关闭该页面
     */
    public static void startMainActy(Activity activity, String url, boolean isReturn) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("strUrl", url);
        intent.putExtra("isReturn", isReturn);
        activity.startActivity(intent);
    }

    /**
     * 按生日（yyyy-MM-dd）算今天的周岁，生日无法识别时为 0
     */
    public static int dayCompare(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            // A null birthday makes parse throw NullPointerException and, like unparsable text,
            // yields 0.
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The year difference drops by one while this year's birthday is still ahead. Born on day
        // 15 of month 6 and checked on day 14 of month 6 thirty years later gives 30 − 1 = 29. A
        // birthday in the future gives a negative result.
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 让 ListView 的高度容下全部子项（用在 ScrollView 中）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Items are measured at most as wide as the list currently is, which is 0 until the list
        // has been laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items: three items of 100 px with a 2 px divider give 300 + 2
        // × 2 = 304, and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
