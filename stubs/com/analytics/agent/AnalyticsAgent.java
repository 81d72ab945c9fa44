package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the analytics service (not served by any registry): records nothing.
 */
public class AnalyticsAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
