/*
 * Connects FullTimeFragment's annotated view fields and its click handler to views found in a
 * layout, and later disconnects them. The constructor looks up each required view by id and stores
 * it into the fragment's field. It also attaches debouncing click listeners, all of which forward
 * to onViewClicked. unbind reverses this by nulling the fields and removing the listeners. It may
 * run only once per binding: a second call throws, because target is already null.
 */
package com.ixsario.zhaopin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.zhaopin.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FullTimeFragment_ViewBinding implements Unbinder {
    private FullTimeFragment target;

    /**
     * Holds the clickable views so that unbind can detach their listeners.
     */
    private View view2131165249;
    private View view2131165250;
    private View view2131165251;
    private View view2131165252;
    private View view2131165279;

    @UiThread
    public FullTimeFragment_ViewBinding(final FullTimeFragment target, View source) {
        this.target = target;

        View view;
        target.class1 = Utils.findRequiredViewAsType(source, R.id.class1, "field 'class1'", TextView.class);
        target.class2 = Utils.findRequiredViewAsType(source, R.id.class2, "field 'class2'", TextView.class);
        target.class3 = Utils.findRequiredViewAsType(source, R.id.class3, "field 'class3'", TextView.class);
        target.class4 = Utils.findRequiredViewAsType(source, R.id.class4, "field 'class4'", TextView.class);
        target.tvBottomLine = Utils.findRequiredViewAsType(source, R.id.tvBottomLine, "field 'tvBottomLine'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
        target.nothing = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothing'", TextView.class);
        target.llFaBu = Utils.findRequiredViewAsType(source, R.id.llFaBu, "field 'llFaBu'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refreshHome, "field 'refresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.classAction1, "method 'onViewClicked'");
        view2131165249 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.classAction2, "method 'onViewClicked'");
        view2131165250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.classAction3, "method 'onViewClicked'");
        view2131165251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.classAction4, "method 'onViewClicked'");
        view2131165252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.faBuAction, "method 'onViewClicked'");
        view2131165279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FullTimeFragment target = this.target;
        // Nulling target before clearing the fields makes any later call fail here instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, which is the case success checks
        // through nothing.
        target.class1 = null;
        target.class2 = null;
        target.class3 = null;
        target.class4 = null;
        target.tvBottomLine = null;
        target.dataList = null;
        target.nothing = null;
        target.llFaBu = null;
        target.refresh = null;

        // Removing each listener drops its reference to the fragment held through target.
        view2131165249.setOnClickListener(null);
        view2131165249 = null;
        view2131165250.setOnClickListener(null);
        view2131165250 = null;
        view2131165251.setOnClickListener(null);
        view2131165251 = null;
        view2131165252.setOnClickListener(null);
        view2131165252 = null;
        view2131165279.setOnClickListener(null);
        view2131165279 = null;
    }
}
