/*
 * Hosts FindPeopleFragment in R.id.mainContent and answers the SUBSCRIBERCONFIG_SELECT_TIME event
 * by asking for two times in a row, then posting the range under SUBSCRIBERCONFIG_SUB_TIME. The
 * activity is registered with EventBus only between onCreate and onDestroy.
 */
package com.ixsario.zhaopin.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TimePicker;

import com.ixsario.zhaopin.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Locale;

/**
 * 主页面：显示找人页面，并为兼职筛选选择时间段
 */
public class MainTabActy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_main_tab);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainContent, new FindPeopleFragment()).commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 先选开始时间，再选结束时间，以 "开始~结束" 发回
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_SELECT_TIME")
    void selectTime(Object object) {
        TimePickerDialog startDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                final String start = formatTime(hourOfDay, minute);
                // The end picker opens only from the start picker's callback, so dismissing the
                // first picker posts nothing; an end earlier than the start is posted as is.
                TimePickerDialog endDialog = new TimePickerDialog(MainTabActy.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        EventBus.getDefault().post(start + "~" + formatTime(hourOfDay, minute), "SUBSCRIBERCONFIG_SUB_TIME");
                    }
                }, 18, 0, true);
                endDialog.setTitle("结束时间");
                endDialog.show();
            }
        }, 9, 0, true);
        startDialog.setTitle("开始时间");
        startDialog.show();
    }

    private static String formatTime(int hourOfDay, int minute) {
        // Pads to two digits, so 9 and 5 give 09:05 and the posted range looks like 09:00~18:00;
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
    }
}
