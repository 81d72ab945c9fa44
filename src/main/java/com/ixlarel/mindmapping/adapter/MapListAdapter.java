/*
 * Binds a flat list of MapModel rows into list items, each indented by its layer, tinted when
 * selected, and showing a map or folder icon plus an arrow that points down or right according to
 * the expanded flag. The adapter only draws rows and reports taps. Row taps, arrow taps and
 * more-icon taps all go as adapter positions to one MapListAdapterCallBack. The owner that
 * flattens the tree into this list decides what selecting, expanding or collapsing means, and must
 * refresh the adapter afterward.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.util.List;

/**
 * The list page: folders and maps as an indented tree. A folder with children has an arrow that
 * expands or collapses it; the selected folder is marked.
 */
public class MapListAdapter extends BaseAdapter<MapModel, MapListAdapter.ViewHolder> {
    /**
     * Single receiver for all three kinds of tap; while it is null, taps are ignored.
     */
    private MapListAdapterCallBack mapListAdapterCallBack;

    public MapListAdapter(List<MapModel> list, Context context) {
        super(list, context);
    }

    public void setMapListAdapterCallBack(MapListAdapterCallBack mapListAdapterCallBack) {
        this.mapListAdapterCallBack = mapListAdapterCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MapModel map = getList().get(position);
        // Left padding grows with depth: if list_indent resolves to 16 px, a layer 2 row starts 32
        // px in and a layer 0 row gets none.
        int indent = getContext().getResources().getDimensionPixelSize(R.dimen.list_indent);
        holder.itemView.setPadding(indent * map.getLayer(), 0, 0, 0);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                map.isSelect() ? R.color.selected : R.color.white));
        holder.tvName.setText(map.getName());
        // Only type 1 gets the map icon; every other type, 0 included, shows the folder icon.
        holder.ivIcon.setImageResource(map.getType() == 1 ? R.drawable.icon_map : R.drawable.icon_folder);
        // INVISIBLE rather than GONE, so a row without children still keeps the arrow's space.
        holder.ivArrow.setVisibility(map.getMapModels().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.ivArrow.setImageResource(map.isExpanded() ? R.drawable.arrow_down : R.drawable.arrow_right);
        // Listeners are set anew on each bind, replacing those from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapListAdapterCallBack != null) {
                    // getAdapterPosition is read at tap time rather than captured at bind time, so
                    // it reports the row's current place; it is RecyclerView.NO_POSITION (-1)
                    // while the adapter is mid-update.
                    mapListAdapterCallBack.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // Arrow taps are reported apart from row taps, so the owner can expand or collapse without
        // treating it as a selection.
        holder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapListAdapterCallBack != null) {
                    mapListAdapterCallBack.openHide(holder.getAdapterPosition());
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapListAdapterCallBack != null) {
                    mapListAdapterCallBack.more(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivArrow;
        ImageView ivIcon;
        TextView tvName;
        ImageView ivMore;

        ViewHolder(View itemView) {
            super(itemView);
            ivArrow = itemView.findViewById(R.id.iv_map_list_item_arrow);
            ivIcon = itemView.findViewById(R.id.iv_map_list_item_icon);
            tvName = itemView.findViewById(R.id.tv_map_list_item_name);
            ivMore = itemView.findViewById(R.id.iv_map_list_item_more);
        }
    }

    /**
     * Positions are places in the flat displayed list, not indexes into any folder's mapModels.
     */
    public interface MapListAdapterCallBack {
        void onItemClick(int position);

        void openHide(int position);

        void more(int position);
    }
}
