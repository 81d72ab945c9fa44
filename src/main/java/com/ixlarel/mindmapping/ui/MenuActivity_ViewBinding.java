/*
 * Connects MenuActivity's view fields and click handlers to views found under a root view, and
 * detaches them again on unbind. The constructor looks up each required view by id. Where the
 * activity keeps a typed field, it casts the view into that field. Each clickable view is stored
 * in a field of this class and given a DebouncingOnClickListener that forwards the click to one
 * activity method. unbind() undoes this once: it clears the target and the activity fields, then
 * removes every listener it installed, and a second call throws.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class MenuActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private MenuActivity target;

  /**
   * The View fields below each keep one view that received a click listener, so unbind can detach
   * it later.
   */
  private View view2131558615;

  private View view2131558616;

  private View view2131558614;

  private View view2131558608;

  private View view2131558622;

  private View view2131558605;

  private View view2131558606;

  private View view2131558613;

  private View view2131558621;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set and contain every id looked up below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing or has the wrong type; the quoted text
    // only names the field or method in that error message.
    target.ivMenuStar = Utils.findRequiredViewAsType(source, R.id.iv_menu_star, "field 'ivMenuStar'", ImageView.class);
    target.vpMenuViewpager = Utils.findRequiredViewAsType(source, R.id.vp_menu_viewpager, "field 'vpMenuViewpager'", ViewPager.class);
    // The grid icon is both a field and a click target, so it is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_menu_grid, "field 'ivMenuGrid' and method 'selectFragment'");
    target.ivMenuGrid = Utils.castView(view, R.id.iv_menu_grid, "field 'ivMenuGrid'", ImageView.class);
    view2131558615 = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and the list icon below routes to the same method.
        target.selectFragment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_list, "field 'ivMenuList' and method 'selectFragment'");
    target.ivMenuList = Utils.castView(view, R.id.iv_menu_list, "field 'ivMenuList'", ImageView.class);
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFragment(p0);
      }
    });
    target.llMenuWorks = Utils.findRequiredViewAsType(source, R.id.ll_menu_works, "field 'llMenuWorks'", LinearLayout.class);
    target.rvMenuWorks = Utils.findRequiredViewAsType(source, R.id.rv_menu_works, "field 'rvMenuWorks'", RecyclerView.class);
    // Stored as a plain View because no narrower type is requested.
    target.vMenuDismissBackground = Utils.findRequiredView(source, R.id.v_menu_dismiss_background, "field 'vMenuDismissBackground'");
    target.tvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_menu_title, "field 'tvMenuTitle'", TextView.class);
    target.ivMenuTitle = Utils.findRequiredViewAsType(source, R.id.iv_menu_title, "field 'ivMenuTitle'", ImageView.class);
    target.tvMenuWorkCount = Utils.findRequiredViewAsType(source, R.id.tv_menu_work_count, "field 'tvMenuWorkCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu_new_folder, "field 'ivMenuNewFolder' and method 'newFolder'");
    target.ivMenuNewFolder = Utils.castView(view, R.id.iv_menu_new_folder, "field 'ivMenuNewFolder'", ImageView.class);
    view2131558614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newFolder();
      }
    });
    // From here on the views are only click targets: no activity field receives them, and their
    // handlers take no argument.
    view = Utils.findRequiredView(source, R.id.ll_menu_workname, "method 'showAllWork'");
    view2131558608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_menu_works_dismiss, "method 'worksDismiss'");
    view2131558622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.worksDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_set, "method 'setting'");
    view2131558605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_menu_star, "method 'vip'");
    view2131558606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_new_map, "method 'newMap'");
    view2131558613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu_new_workspace, "method 'newWorkSpace'");
    view2131558621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newWorkSpace();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the activity's fields are reset.
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding views after unbind.
    target.ivMenuStar = null;
    target.vpMenuViewpager = null;
    target.ivMenuGrid = null;
    target.ivMenuList = null;
    target.llMenuWorks = null;
    target.rvMenuWorks = null;
    target.vMenuDismissBackground = null;
    target.tvMenuTitle = null;
    target.ivMenuTitle = null;
    target.tvMenuWorkCount = null;
    target.ivMenuNewFolder = null;

    // Each listener captures the activity, so removing it keeps the views from pointing back at
    // the activity.
    view2131558615.setOnClickListener(null);
    view2131558615 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;
    view2131558614.setOnClickListener(null);
    view2131558614 = null;
    view2131558608.setOnClickListener(null);
    view2131558608 = null;
    view2131558622.setOnClickListener(null);
    view2131558622 = null;
    view2131558605.setOnClickListener(null);
    view2131558605 = null;
    view2131558606.setOnClickListener(null);
    view2131558606 = null;
    view2131558613.setOnClickListener(null);
    view2131558613 = null;
    view2131558621.setOnClickListener(null);
    view2131558621 = null;
  }
}
