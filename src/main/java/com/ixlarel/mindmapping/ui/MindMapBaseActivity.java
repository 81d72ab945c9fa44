package com.ixlarel.mindmapping.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the current generation's screens.
 */
public class MindMapBaseActivity extends AppCompatActivity {
}
