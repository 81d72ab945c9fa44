/*
 * Robolectric tests for each entry of SettingActivity, each on a freshly built activity. The back
 * icon finishes the screen. Feedback opens FeedbackActivity: an empty text gives a toast and
 * starts nothing, while other text goes out through a chooser. Survey opens WenjuanActivity with a
 * questionnaire URL picked by the language qualifier. Score shows a rating popup: rate opens the
 * store page and closes it, cancel only closes it.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixlarel.mindmapping.R;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    /**
     * Builds a new activity on every call, so a test can relaunch it after changing the
     * configuration.
     */
    private void launch() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** A click through the ButterKnife binding, which takes clicks again once the looper has run. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backFinishes() {
        launch();
        click(R.id.iv_setting_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackSendsTheTextThroughAChooser() {
        launch();
        click(R.id.ll_setting_feedback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Feeding the intent the settings screen started into FeedbackActivity runs the feedback
        // screen with exactly the extras it was given.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        feedback.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Nice app");
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and that intent holds the
        // typed text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Nice app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void surveyOpensTheQuestionnaireForTheLanguage() {
        launch();
        click(R.id.ll_setting_survey);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.wenjuan.in/s/nER3Qr/", intent.getStringExtra(WenjuanActivity.EXTRA_URL));

        // The qualifier only affects activities built afterwards, so the second launch is what
        // picks up the "zh" resources and their other survey URL.
        RuntimeEnvironment.setQualifiers("zh");
        launch();
        click(R.id.ll_setting_survey);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WenjuanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.wenjuan.in/s/7rIjU3/", intent.getStringExtra(WenjuanActivity.EXTRA_URL));
    }

    @Test
    public void scoreShowsTheRatingPopup() {
        launch();
        click(R.id.ll_setting_score);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_feedback_rate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertFalse(popup.isShowing());

        click(R.id.ll_setting_score);
        // Reads the newest popup again so the cancel check applies to the window this second click
        // showed.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_feedback_cancel).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
