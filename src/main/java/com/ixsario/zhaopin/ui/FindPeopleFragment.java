/*
 * Hosts two checkboxes that act as mutually exclusive tabs for full-time and part-time content,
 * and swaps child fragments inside mFrameLayout through FindPeopleTabFactory. Checking a box
 * unchecks the other, asks the factory to show the matching fragment and hide the current one,
 * then posts a refresh signal. A touch listener swallows touches on the selected box so it cannot
 * be unchecked. A scan button opens CaptureActivity and passes the scanned text to
 * Utils.startMainActy.
 */
package com.ixsario.zhaopin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.utils.Utils;
import com.google.zxing.activity.CaptureActivity;

import org.simple.eventbus.EventBus;

public class FindPeopleFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * The view id of the selected checkbox, which onTouch compares against; it is set on the first
     * onCheckedChanged during view creation.
     */
    int checkedId;
    CheckBox checkedView;
    Unbinder unbinder;

    /**
     * The fragment currently shown, passed back to the factory so that it gets hidden on the next
     * switch.
     */
    BaseFragment currentTab;
    @BindView(R.id.fullTimeAction)
    CheckBox fullTimeAction;
    @BindView(R.id.partTimeAction)
    CheckBox partTimeAction;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    private FindPeopleTabFactory tabFactory;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_find_people, container, false);
        inintView(view);
        return view;
    }

    private void inintView(View view) {
        unbinder = ButterKnife.bind(this, view);
        tabFactory = new FindPeopleTabFactory(R.id.mFrameLayout, this);
        fullTimeAction.setOnCheckedChangeListener(this);
        fullTimeAction.setOnTouchListener(this);
        partTimeAction.setOnCheckedChangeListener(this);
        partTimeAction.setOnTouchListener(this);
        // The listeners must be attached before this call, because the setChecked(true) inside
        // setCheckedView is what fires onCheckedChanged and loads the first tab.
        checkedView = fullTimeAction;
        setCheckedView(fullTimeAction);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.scanAction)
    public void onViewClicked() {
        // 11002 is the request code that onActivityResult checks for.
        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 11002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {
            // data is read only when the result is RESULT_OK; the scanned text comes from the
            // qr_scan_result extra.
            Utils.startMainActy(getActivity(), data.getStringExtra("qr_scan_result"), true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored. setCheckedView clears both boxes before checking one, so
        // each switch produces false events first and then a single true event that does the work.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.fullTimeAction:
                    checkedView = fullTimeAction;
                    setCheckedView(fullTimeAction);
                    break;
                case R.id.partTimeAction:
                    checkedView = partTimeAction;
                    setCheckedView(partTimeAction);
                    break;
            }
            checkedId = checkedView.getId();
            // The previous tab is passed in so the factory can hide it, and the returned fragment
            // becomes the current tab for the next switch.
            currentTab = tabFactory.getInstanceByIndex(checkedId, currentTab);
            EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_ISPOSITION_REFRESH");
        }
    }

    // 已选中的选项拦截触摸，避免被取消选中
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For the unselected box this returns false, so its normal click goes through, checks it
        // and starts onCheckedChanged.
        return v.getId() == checkedId;
    }

    void setCheckedView(CheckBox checkBox) {
        fullTimeAction.setChecked(false);
        partTimeAction.setChecked(false);
        checkBox.setChecked(true);
    }
}
