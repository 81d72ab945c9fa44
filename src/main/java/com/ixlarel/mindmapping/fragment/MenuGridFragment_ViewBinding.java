/*
 * Connects MenuGridFragment to its layout with ButterKnife. The constructor assigns rvGridMaps
 * from the view tree, and unbind clears it.
 */
package com.ixlarel.mindmapping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class MenuGridFragment_ViewBinding implements Unbinder {
  private MenuGridFragment target;

  @UiThread
  public MenuGridFragment_ViewBinding(MenuGridFragment target, View source) {
    this.target = target;

    // Fails immediately if the layout has no view with this id, or if that view is not a
    // RecyclerView.
    target.rvGridMaps = Utils.findRequiredViewAsType(source, R.id.rv_menu_grid_maps, "field 'rvGridMaps'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuGridFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGridMaps = null;
  }
}
