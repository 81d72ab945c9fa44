package com.ixlarel.mindmapping.listener;

import android.view.View;

public interface RecycleItemClickListener {
    /** position is the identifier of the tapped item. */
    void onItemClick(View view, String position);
}
