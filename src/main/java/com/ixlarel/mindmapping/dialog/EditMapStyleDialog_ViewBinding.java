/*
 * Fills the tab bar and view pager fields of an EditMapStyleDialog from the dialog's view. It
 * fails if either id is missing or its view has another type, and it clears both fields on unbind.
 */
package com.ixlarel.mindmapping.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditMapStyleDialog_ViewBinding implements Unbinder {
  private EditMapStyleDialog target;

  @UiThread
  public EditMapStyleDialog_ViewBinding(EditMapStyleDialog target, View source) {
    this.target = target;

    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_edit_map_style_tab, "field 'tlTab'", TabLayout.class);
    target.vpVp = Utils.findRequiredViewAsType(source, R.id.vp_edit_map_style_vp, "field 'vpVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMapStyleDialog target = this.target;
    // Nulling target before the fields makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTab = null;
    target.vpVp = null;
  }
}
