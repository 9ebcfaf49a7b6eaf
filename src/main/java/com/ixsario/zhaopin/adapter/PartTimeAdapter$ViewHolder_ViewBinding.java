/*
 * Assigns the views of a PartTimeAdapter.ViewHolder by looking each one up by id in the given row
 * view, and clears them again in unbind. The constructor needs every listed id to exist in source
 * with the stated widget type. unbind nulls the same twelve fields and drops its reference to the
 * holder, so each binding can be unbound once only.
 */
package com.ixsario.zhaopin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsario.zhaopin.R;

public class PartTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; set to null by unbind to mark the binding as
   * spent.
   */
  private PartTimeAdapter.ViewHolder target;

  @UiThread
  public PartTimeAdapter$ViewHolder_ViewBinding(PartTimeAdapter.ViewHolder target, View source) {
    this.target = target;

    // A lookup fails with an exception that names the quoted field if its id is missing or the
    // view has another type, so item_part_time must hold all twelve ids.
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'userSex'", ImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.userAge, "field 'userAge'", TextView.class);
    target.userPosition = Utils.findRequiredViewAsType(source, R.id.userPosition, "field 'userPosition'", TextView.class);
    target.userMoney = Utils.findRequiredViewAsType(source, R.id.userMoney, "field 'userMoney'", TextView.class);
    target.works = Utils.findRequiredViewAsType(source, R.id.works, "field 'works'", LinearLayout.class);
    target.work1 = Utils.findRequiredViewAsType(source, R.id.work1, "field 'work1'", TextView.class);
    target.work1Time = Utils.findRequiredViewAsType(source, R.id.work1_time, "field 'work1Time'", TextView.class);
    target.work2 = Utils.findRequiredViewAsType(source, R.id.work2, "field 'work2'", TextView.class);
    target.work2Time = Utils.findRequiredViewAsType(source, R.id.work2_time, "field 'work2Time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartTimeAdapter.ViewHolder target = this.target;
    // A second unbind call lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the holder from keeping the row's views once unbound.
    target.llAction = null;
    target.userIcon = null;
    target.userName = null;
    target.userSex = null;
    target.userAge = null;
    target.userPosition = null;
    target.userMoney = null;
    target.works = null;
    target.work1 = null;
    target.work1Time = null;
    target.work2 = null;
    target.work2Time = null;
  }
}
