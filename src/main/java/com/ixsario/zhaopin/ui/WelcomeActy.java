/*
 * Depending on StringUtils.isFirstLogin, either forwards straight to MainTabActy, or stores the
 * first-login flag and shows the three welcome images in a ViewPager.
 */
package com.ixsario.zhaopin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.example.weight.utils.StringUtils;
import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.adapter.WelcomeAdapter;

import java.util.Arrays;

/**
 * 启动页：第一次启动显示欢迎页，之后直接进入主页面
 */
public class WelcomeActy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.isFirstLogin(this)) {
            startActivity(new Intent(this, MainTabActy.class));
            finish();
            // Without this return, the finishing activity would still go on to set up the pager.
            return;
        }
        StringUtils.saveFirstLogin(this, true);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new WelcomeAdapter(Arrays.asList(R.mipmap.welcome1, R.mipmap.welcome2, R.mipmap.welcome3), this));
        setContentView(pager);
    }
}
