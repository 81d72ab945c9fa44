/*
 * Shows a full-width popup with two buttons. Rate opens this application's store page through a
 * market: URI and then closes the popup; cancel only closes it. The activity passed in supplies
 * the package name and starts the intent.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixlarel.mindmapping.R;

/**
 * 评分弹框: rate opens the app's page in the store, the other button closes it.
 */
public class PopupWindowFeedback extends PopupWindow {
    /**
     * Used to read the package name and to start the store intent when rate is tapped.
     */
    private final Activity activity;

    public PopupWindowFeedback(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popupwindow_feedback, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.btn_feedback_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });
        getContentView().findViewById(R.id.btn_feedback_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtBottom(View parent) {
        // Anchored at the bottom of the parent's window, with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void rate() {
        // If no app handles market: URIs, startActivity throws ActivityNotFoundException before
        // dismiss is reached.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // NEW_TASK lets the store open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        dismiss();
    }
}
