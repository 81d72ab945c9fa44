/*
 * Feeds a RecyclerView grid of EditMapStyle choices and shows each one as a preview picture chosen
 * by its type code and loaded with Glide. onCreateViewHolder inflates the item layout.
 * onBindViewHolder sets the picture and a click listener, and a tap reports the item's position to
 * the listener kept in BaseAdapter.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.EditMapStyle;

import java.util.List;

public class EditMapStyleAdapter extends BaseAdapter<EditMapStyle, EditMapStyleAdapter.ViewHolder> {


    public EditMapStyleAdapter(List<EditMapStyle> list, Context context) {
        super(list, context);
    }


    @NonNull
    @Override
    public EditMapStyleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_map_style_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Type codes 0 through 11 map one to one onto style01 through style12, so type 4 shows
        // style05. Any other code keeps this default and shows style01.
        int iv = R.drawable.style01;
        switch (getList().get(position).getType()) {
            case 0:
                iv = R.drawable.style01;
                break;
            case 1:
                iv = R.drawable.style02;
                break;
            case 2:
                iv = R.drawable.style03;
                break;
            case 3:
                iv = R.drawable.style04;
                break;
            case 4:
                iv = R.drawable.style05;
                break;
            case 5:
                iv = R.drawable.style06;
                break;
            case 6:
                iv = R.drawable.style07;
                break;
            case 7:
                iv = R.drawable.style08;
                break;
            case 8:
                iv = R.drawable.style09;
                break;
            case 9:
                iv = R.drawable.style10;
                break;
            case 10:
                iv = R.drawable.style11;
                break;
            case 11:
                iv = R.drawable.style12;
                break;
        }
        Glide.with(getContext()).load(iv).into(holder.ivImage);
        // The listener uses the position given to this bind call, and each rebind replaces it.
        // With no listener set, a tap is ignored.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClick() != null) {
                    getOnItemClick().onItemClick(position);
                }
            }
        });
    }


    /**
     * Holds the image and name views, which ButterKnife.bind fills through the matching
     * ViewBinding class. It also holds the whole item view, which serves as the tap target.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_edit_map_style_item_image)
        ImageView ivImage;
        @BindView(R.id.tv_edit_map_style_item_name)
        TextView tvName;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
