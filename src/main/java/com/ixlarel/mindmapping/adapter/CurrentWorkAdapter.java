/*
 * Binds each WorkspaceModel to a card whose image size comes from the height and width passed in
 * at construction. It loads the saved picture file through Glide when the path is set and the file
 * exists. Both listeners are optional and are read at click time, so they may be set before or
 * after binding. The list is held as given, so callers must notify the adapter after changing it.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.listener.RecycleItemClickListener;
import com.ixlarel.mindmapping.listener.RecycleItemLongClickListener;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.io.File;
import java.util.List;

/**
 * The earlier home's grid of workspaces: picture, name and time. A tap reports the workspace's
 * identifier, a long press its position.
 */
public class CurrentWorkAdapter extends RecyclerView.Adapter<CurrentWorkAdapter.ViewHolder> {
    private final Context context;
    private final List<WorkspaceModel> list;
    private final int height;
    private final int width;
    private RecycleItemClickListener recycleItemClickListener;
    private RecycleItemLongClickListener recycleItemLongClickListener;

    public CurrentWorkAdapter(Context context, List<WorkspaceModel> list, int height, int width) {
        this.context = context;
        this.list = list;
        this.height = height;
        this.width = width;
    }

    public void setRecycleItemClickListener(RecycleItemClickListener recycleItemClickListener) {
        this.recycleItemClickListener = recycleItemClickListener;
    }

    public void setRecycleItemLongClickListener(RecycleItemLongClickListener recycleItemLongClickListener) {
        this.recycleItemLongClickListener = recycleItemLongClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_current_work, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final WorkspaceModel workspace = list.get(position);
        holder.tvName.setText(workspace.getName());
        holder.tvTime.setText(workspace.getTime());
        // A tile is half the screen wide and a quarter of it high.
        holder.ivImage.getLayoutParams().width = width / 2;
        // Width 1080 and height 1920 give a 540 by 480 image; integer division drops the
        // remainder, so a width of 1081 also gives 540.
        holder.ivImage.getLayoutParams().height = height / 4;
        // isEmpty covers both null and empty paths before a File is built, and the existence check
        // shows the placeholder for a picture that was deleted.
        if (!TextUtils.isEmpty(workspace.getFileUrl()) && new File(workspace.getFileUrl()).exists()) {
            Glide.with(context).load(new File(workspace.getFileUrl())).into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(R.drawable.map_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recycleItemClickListener != null) {
                    // The tap reports the identifier captured when this row was bound, not a
                    // position.
                    recycleItemClickListener.onItemClick(v, workspace.getIdentifier());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (recycleItemLongClickListener != null) {
                    // The long press reads the live adapter position instead, which is NO_POSITION
                    // (-1) while the item is being removed, and that value is passed on unchanged.
                    recycleItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set, so the tap
                // listener does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per inflated card, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_current_work_image);
            tvName = itemView.findViewById(R.id.tv_current_work_name);
            tvTime = itemView.findViewById(R.id.tv_current_work_time);
        }
    }
}
