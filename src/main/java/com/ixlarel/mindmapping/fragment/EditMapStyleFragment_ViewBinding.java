/*
 * Fills the rvStyles field of an EditMapStyleFragment from its view, failing if the id is missing
 * or the view is not a RecyclerView, and nulls the field on unbind.
 */
package com.ixlarel.mindmapping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditMapStyleFragment_ViewBinding implements Unbinder {
  private EditMapStyleFragment target;

  @UiThread
  public EditMapStyleFragment_ViewBinding(EditMapStyleFragment target, View source) {
    this.target = target;

    target.rvStyles = Utils.findRequiredViewAsType(source, R.id.rv_edit_map_styles, "field 'rvStyles'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMapStyleFragment target = this.target;
    // Because target is cleared first, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStyles = null;
  }
}
