/*
 * Backs a grid whose first tile is fixed and whose later tiles mirror the items list, shifted by
 * one position. getView reuses a recycled tile view when one is given. It loads each map's PNG
 * straight from disk on the calling thread, and shows a placeholder when no picture file exists
 * yet. The list is held as given, so changes the caller makes to it show after the grid refreshes.
 */
package com.ixlaRel.mindMap.mindmanager.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.util.PathUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The workspace grid: position 0 is the add tile, then one tile per saved map with its name and,
 * once saved, its picture.
 */
public class GridItemAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<GridItemModel> items;

    public GridItemAdapter(Context context, ArrayList<GridItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // One more than the list because of the leading add tile, so an empty list still yields a
        // count of 1.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no model and gives null; position n maps to items index n-1, so position
        // 3 reads items.get(2).
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_grid_map, parent, false);
        ImageView image = view.findViewById(R.id.iv_grid_item_image);
        TextView name = view.findViewById(R.id.tv_grid_item_name);
        if (position == 0) {
            image.setImageResource(R.drawable.add_map);
            name.setText(R.string.new_map);
            return view;
        }
        String mapName = items.get(position - 1).getName();
        name.setText(mapName);
        // This path must match the one DrawingSaver.saveImage writes, root path plus
        // /MindManager/<name>/<name>.png, or a saved map keeps the placeholder.
        File picture = new File(PathUtil.getRootPath(context) + "/MindManager/" + mapName, mapName + ".png");
        if (picture.exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath()));
        } else {
            image.setImageResource(R.drawable.map_placeholder);
        }
        return view;
    }
}
