package com.lafonapps.common;

import android.app.Application;

/**
 * Stand-in for the maker's ad/common library initializer (not served by any registry): there are
 * no ad or analytics services to start.
 */
public class CommonInitializer {

    public static void init(Application app) {
    }
}
