/*
 * Connects an EditMapStyleAdapter.ViewHolder to its item views. The constructor finds the image
 * and name views by id, casts them and stores them in the holder, and unbind clears them.
 */
package com.ixlarel.mindmapping.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditMapStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditMapStyleAdapter.ViewHolder target;

  @UiThread
  public EditMapStyleAdapter$ViewHolder_ViewBinding(EditMapStyleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_edit_map_style_item_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_style_item_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMapStyleAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws, so the bindings are cleared once per
    // instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
  }
}
