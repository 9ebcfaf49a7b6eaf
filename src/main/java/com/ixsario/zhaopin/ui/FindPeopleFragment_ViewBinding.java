/*
 * Binds FindPeopleFragment's two checkbox fields and its frame-layout field to views found by id
 * in the given source view, and sends clicks on the scan view to onViewClicked. unbind sets those
 * fields to null and removes the click listener, and it can run only once per binding.
 */
package com.ixsario.zhaopin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.zhaopin.R;

public class FindPeopleFragment_ViewBinding implements Unbinder {
  private FindPeopleFragment target;

  /**
   * Kept so that unbind can remove the listener that the constructor attached.
   */
  private View scanActionView;

  @UiThread
  public FindPeopleFragment_ViewBinding(final FindPeopleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted string names the field in that error.
    target.fullTimeAction = Utils.findRequiredViewAsType(source, R.id.fullTimeAction, "field 'fullTimeAction'", CheckBox.class);
    target.partTimeAction = Utils.findRequiredViewAsType(source, R.id.partTimeAction, "field 'partTimeAction'", CheckBox.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.scanAction, "method 'onViewClicked'");
    scanActionView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap opens the scanner
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPeopleFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullTimeAction = null;
    target.partTimeAction = null;
    target.mFrameLayout = null;

    scanActionView.setOnClickListener(null);
    scanActionView = null;
  }
}
