/*
 * Connects MenuListFragment to its layout with ButterKnife. The constructor assigns rvListMaps,
 * and unbind clears it.
 */
package com.ixlarel.mindmapping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class MenuListFragment_ViewBinding implements Unbinder {
  private MenuListFragment target;

  @UiThread
  public MenuListFragment_ViewBinding(MenuListFragment target, View source) {
    this.target = target;

    // Fails immediately if the layout lacks this id, or if the view found is not a RecyclerView.
    target.rvListMaps = Utils.findRequiredViewAsType(source, R.id.rv_menu_list_maps, "field 'rvListMaps'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuListFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListMaps = null;
  }
}
