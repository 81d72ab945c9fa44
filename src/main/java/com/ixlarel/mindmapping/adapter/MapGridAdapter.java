/*
 * Shows each MapModel from the inherited list as a card with the model's name. The picture is
 * looked up by the map's identifier under ManagerMaps in external storage, with a placeholder when
 * the file is absent. Taps on the card and on its more icon both go to one optional callback with
 * the holder's current position. The callee therefore reads the map from the list itself.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.io.File;
import java.util.List;

/**
 * The grid page: a tile a map with its picture and name; tapping it opens the map, its more icon
 * opens the map's menu.
 */
public class MapGridAdapter extends BaseAdapter<MapModel, MapGridAdapter.ViewHolder> {
    private MapGridAdapterCallBack mapGridAdapterCallBack;

    public MapGridAdapter(List<MapModel> list, Context context) {
        super(list, context);
    }

    public void setMapGridAdapterCallBack(MapGridAdapterCallBack mapGridAdapterCallBack) {
        this.mapGridAdapterCallBack = mapGridAdapterCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, since RecyclerView adds the
        // view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MapModel map = getList().get(position);
        holder.tvName.setText(map.getName());
        // An identifier of abc gives <external storage>/ManagerMaps/abc.png; the shown name plays
        // no part in the path.
        File picture = new File(Environment.getExternalStorageDirectory(), "ManagerMaps/" + map.getIdentifier() + ".png");
        if (picture.exists()) {
            Glide.with(getContext()).load(picture).into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(R.drawable.map_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapGridAdapterCallBack != null) {
                    // Positions are read on click, not at bind time, so they follow inserts and
                    // removals; during a removal they can be NO_POSITION (-1), which is passed on
                    // unchecked.
                    mapGridAdapterCallBack.onItem(holder.getAdapterPosition());
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapGridAdapterCallBack != null) {
                    mapGridAdapterCallBack.onMore(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        ImageView ivMore;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_map_grid_item_image);
            tvName = itemView.findViewById(R.id.tv_map_grid_item_name);
            ivMore = itemView.findViewById(R.id.iv_map_grid_item_more);
        }
    }

    /**
     * Both methods take the adapter position: onItem is for the card, and onMore is for its more
     * icon.
     */
    public interface MapGridAdapterCallBack {
        void onItem(int position);

        void onMore(int position);
    }
}
