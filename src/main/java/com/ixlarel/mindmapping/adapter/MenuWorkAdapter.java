/*
 * Shows each WorkspaceModel by name and reports row taps and more-icon taps, as adapter positions,
 * to one RightOnItemClickListener. It keeps no selection state of its own, so the owner maps
 * positions back to its list and acts on them.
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

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.List;

/**
 * The workspaces panel: a row a workspace with its name; tapping it selects it, its more icon opens
 * the workspace's menu.
 */
public class MenuWorkAdapter extends BaseAdapter<WorkspaceModel, MenuWorkAdapter.ViewHolder> {
    /**
     * Optional; while it is null, taps do nothing.
     */
    private RightOnItemClickListener rightOnItemClickListener;

    public MenuWorkAdapter(Context context, List<WorkspaceModel> list) {
        super(list, context);
    }

    public void setRightOnItemClickListener(RightOnItemClickListener rightOnItemClickListener) {
        this.rightOnItemClickListener = rightOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_work, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvName.setText(getList().get(position).getName());
        // Both listeners read getAdapterPosition when tapped, so a recycled holder reports the row
        // it shows now rather than the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightOnItemClickListener != null) {
                    rightOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightOnItemClickListener != null) {
                    rightOnItemClickListener.more(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivMore;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_menu_work_item_name);
            ivMore = itemView.findViewById(R.id.iv_menu_work_item_more);
        }
    }

    /**
     * This adapter calls only onItemClick and more, each with an adapter position.
     */
    public interface RightOnItemClickListener {
        void onItemClick(int position);

        void more(int position);

        void rename(int position);

        void delete(int position);

        void outFile(int position);
    }
}
