package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad/common library base activity (not served by any registry): a plain
 * AppCompatActivity that shows no ads. Subclasses name their banner containers; nothing fills them.
 */
public class BaseActivity extends AppCompatActivity {

    public ViewGroup getBannerContainer() {
        return null;
    }

    protected ViewGroup getBannerViewContainer() {
        return getBannerContainer();
    }

    protected boolean isBannerEnabled() {
        return false;
    }

    protected void onAdRefresh() {
    }
}
