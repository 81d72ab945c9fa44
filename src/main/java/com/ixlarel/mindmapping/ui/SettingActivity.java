/*
 * Settings screen that shows its layout, styles the status bar, and routes four clickable rows to
 * go back, open feedback, show a survey or show a rating popup. onCreate sets the content view
 * before ButterKnife.bind, because binding looks the views up in that layout. The ImmersionBar
 * built there is kept in a field so onDestroy can release it.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.popupwindow.PopupWindowFeedback;
import com.gyf.barlibrary.ImmersionBar;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import java.util.Locale;

public class SettingActivity extends MindMapBaseActivity {

    /**
     * 状态栏沉浸
     */
    private ImmersionBar immersionBar;

    /**
     * 重写onCreate方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding connects the @OnClick methods below to their views.
        ButterKnife.bind(this);

        /* 初始化状态栏沉浸 */
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(false)//状态栏字体为亮色
                .flymeOSStatusBarFontColor(R.color.white)
                .fitsSystemWindows(false)
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题,默认为false
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 单独指定软键盘模式;
        immersionBar.init();
    }

    /**
     * 重写onDestroy方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against an onDestroy that runs without onCreate having assigned the bar.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @OnClick(R.id.iv_setting_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.ll_setting_feedback)
    public void feedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.ll_setting_survey)
    public void survey() {
        // Chooses the survey by the configuration locale's language code. A code ending in "zh",
        // such as "zh", opens the Chinese survey; any other code, such as "en", opens the English
        // one.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            //中文问卷地址
            WenjuanActivity.present(SettingActivity.this,"https://www.wenjuan.in/s/7rIjU3/");
        else
            //英文问卷地址
            WenjuanActivity.present(SettingActivity.this,"https://www.wenjuan.in/s/nER3Qr/");

        // The success callback is registered only after present has been called.
        WenjuanActivity.setOnSuccessPresent(new WenjuanActivity.WenjuanSuccessPresent() {
            @Override
            public void onSuccessfulPresent(WenjuanActivity wenjuanActivity) {
                //问卷展示成功事件，抑或第一次打开问卷
            }
        });
        WenjuanActivity.isCurrentVersionQuestionnaire(SettingActivity.this);
    }

    @OnClick(R.id.ll_setting_score)
    public void score() {
        // A new popup is built on each click and anchored to the window's decor view.
        PopupWindowFeedback popupWindowFeedback = new PopupWindowFeedback(this);
        popupWindowFeedback.showAtBottom(getWindow().getDecorView());
    }

}
