/*
 * Fills the rvLayouts field of an EditMapLayoutFragment from its view, failing if the id is
 * missing or the view is not a RecyclerView, and nulls the field on unbind.
 */
package com.ixlarel.mindmapping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditMapLayoutFragment_ViewBinding implements Unbinder {
  private EditMapLayoutFragment target;

  @UiThread
  public EditMapLayoutFragment_ViewBinding(EditMapLayoutFragment target, View source) {
    this.target = target;

    target.rvLayouts = Utils.findRequiredViewAsType(source, R.id.rv_edit_map_layouts, "field 'rvLayouts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMapLayoutFragment target = this.target;
    // Because target is cleared first, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayouts = null;
  }
}
