/*
 * Holds the list, the context and an optional click listener for subclasses, which read them
 * through the getters and supply their own view holders. The item count always follows the current
 * list.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list, with an item click listener.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> list;
    private Context context;
    private OnItemClick onItemClick;

    public BaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    public Context getContext() {
        return context;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** Shows these items in place of the old ones. */
    public void updateAll(List<T> items) {
        // The new list is a copy, so later changes to items do not reach the adapter, while the
        // constructor's list is held as given; notifyDataSetChanged rebinds every row.
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
