package com.ixlaRel.mindMap.mindmanager.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels on this display, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
