package com.ixlarel.mindmapping;

import android.Manifest;

public class AppPermissions {
    /** Reading and writing external storage, where the maps are kept. */
    public static final String[] permission_storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int request_permission_storage = 1;
}
