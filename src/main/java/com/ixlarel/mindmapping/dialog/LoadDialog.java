package com.ixlarel.mindmapping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;

/**
 * A loading dialog with a spinner and a line of text.
 */
public class LoadDialog extends Dialog {
    private final TextView tvName;

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_load);
        setCancelable(false);
        tvName = findViewById(R.id.tv_load_name);
    }

    public void setName(String name) {
        tvName.setText(name);
    }
}
