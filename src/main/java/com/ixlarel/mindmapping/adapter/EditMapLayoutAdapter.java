/*
 * Feeds a RecyclerView grid of EditMapLayout choices. onCreateViewHolder inflates one item view
 * per holder. onBindViewHolder fills it with the item's name and a picture picked by its type
 * code, loaded through Glide. A tap reports the item's position to the listener kept in
 * BaseAdapter.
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
import com.ixlarel.mindmapping.entity.EditMapLayout;

import java.util.List;

public class EditMapLayoutAdapter extends BaseAdapter<EditMapLayout, EditMapLayoutAdapter.ViewHolder> {


    public EditMapLayoutAdapter(List<EditMapLayout> list, Context context) {
        super(list, context);
    }


    @NonNull
    @Override
    public EditMapLayoutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_map_layout_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tvName.setText(getList().get(position).getName());
        // Types other than 0, 1 and 2 keep this default, so they look like type 1: type 1 and type
        // 5 both show R.drawable.luojitu.
        int iv = R.drawable.luojitu;
        switch (getList().get(position).getType()) {
            case 0:
                iv = R.drawable.jiegoutu;
                break;
            case 1:
                iv = R.drawable.luojitu;
                break;
            case 2:
                iv = R.drawable.siweidaotu;
                break;
        }
        Glide.with(getContext()).load(iv).into(holder.ivImage);
        // The listener captures the position passed to this bind call, and each rebind of the
        // holder replaces it. If no listener is registered, the tap does nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClick() != null) {
                    getOnItemClick().onItemClick(position);
                }
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_edit_map_layout_item_image)
        ImageView ivImage;
        @BindView(R.id.tv_edit_map_layout_item_name)
        TextView tvName;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
