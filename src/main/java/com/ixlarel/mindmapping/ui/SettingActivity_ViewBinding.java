/*
 * Wires four clickable views of SettingActivity to its back, feedback, survey and score methods
 * and removes those listeners on unbind. The constructor finds each view under the given root,
 * remembers it in a field and installs a debouncing listener. unbind clears the target first, so a
 * second call throws, and then detaches every listener.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private SettingActivity target;

  private View view2131558634;

  private View view2131558637;

  private View view2131558638;

  private View view2131558639;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // No activity field receives these views; they are looked up only to attach listeners, and a
    // missing id throws with the quoted method name in the message.
    view = Utils.findRequiredView(source, R.id.iv_setting_back, "method 'back'");
    view2131558634 = view;
    // Drops a click that arrives while the previous one is still being handled, so a double tap on
    // back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_feedback, "method 'feedback'");
    view2131558637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_survey, "method 'survey'");
    view2131558638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.survey();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_score, "method 'score'");
    view2131558639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.score();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Throws on a second unbind instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its captured reference to the activity, and nulling the field
    // releases the view.
    view2131558634.setOnClickListener(null);
    view2131558634 = null;
    view2131558637.setOnClickListener(null);
    view2131558637 = null;
    view2131558638.setOnClickListener(null);
    view2131558638 = null;
    view2131558639.setOnClickListener(null);
    view2131558639 = null;
  }
}
