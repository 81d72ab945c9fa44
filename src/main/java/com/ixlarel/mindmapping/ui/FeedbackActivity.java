/*
 * Collects feedback text and hands it to whichever mail or share app the user picks from a system
 * chooser, with the feedback string as its subject. onCreate finds the text field and wires the
 * back label to finish the screen and the send button to send, which refuses blank input with a
 * toast.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlarel.mindmapping.R;

/**
 * 意见反馈: the typed text goes to the mail or share app the user picks.
 */
public class FeedbackActivity extends MindMapBaseActivity {
    /**
     * Set in onCreate and read by send, so send can only run after onCreate.
     */
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etContent = findViewById(R.id.et_feedback_content);
        findViewById(R.id.tv_feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = etContent.getText().toString();
        // Trimmed only for this check, so "   " counts as empty and shows the toast; the text that
        // is sent keeps its spaces.
        if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A chooser asks the user each time instead of sending straight to one default app.
        startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
    }
}
