package com.ixlarel.mindmapping.update.update2;

import android.content.pm.PackageManager;
import android.os.Build;

public class AndroidUtil {

    /** Whether permissions are asked for at run time (Android 6.0, API 23, and up). */
    public static boolean isMPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** True when there is a result and every permission in it was granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
