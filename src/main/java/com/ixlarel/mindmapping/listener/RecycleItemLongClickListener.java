/*
 * Callback for a long press on a list item, given the pressed view and its position.
 */
package com.ixlarel.mindmapping.listener;

import android.view.View;

public interface RecycleItemLongClickListener {
    void onItemLongClick(View view, int position);
}
