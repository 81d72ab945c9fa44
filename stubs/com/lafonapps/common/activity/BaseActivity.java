package com.lafonapps.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad/common library activity base (not served by any registry): a plain
 * AppCompatActivity that shows no ads in the banner container its subclass names.
 */
public class BaseActivity extends AppCompatActivity {

    public ViewGroup getBannerContainer() {
        return null;
    }
}
