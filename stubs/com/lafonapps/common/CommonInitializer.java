package com.lafonapps.common;

import android.app.Application;

/**
 * Stand-in for the maker's ad/common library initializer (not served by any registry): keeps the
 * application it was started with; there are no ad or analytics services to start.
 */
public class CommonInitializer {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
