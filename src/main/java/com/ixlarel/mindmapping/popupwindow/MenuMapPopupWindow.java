/*
 * Builds a full-width, focusable popup from one layout. setType shows or hides its new-folder and
 * new-map entries, and each entry's tap is routed to one callback. Callers set the type, the name
 * and the callback before showing it. Every tap, cancel included, first closes the window; with no
 * callback set, nothing further happens.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;

/**
 * The bottom menu of a workspace, folder or map, titled with its name. Type 1: rename, delete;
 * type 2: new folder, new map, rename, delete. Each choice closes the menu and goes to the callback.
 */
public class MenuMapPopupWindow extends PopupWindow implements View.OnClickListener {
    private final TextView tvName;
    private final View newFolder;
    private final View newMap;
    private MenuMapPopupWindowCallBack menuMapPopupWindowCallBack;

    public MenuMapPopupWindow(Context context) {
        // The trailing true makes the window focusable, so it takes key and touch input while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_menu_map, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable (transparent color 0) is set because PopupWindow needs one for
        // outside touches to dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        tvName = view.findViewById(R.id.tv_pop_map_name);
        newFolder = view.findViewById(R.id.tv_pop_map_new_folder);
        newMap = view.findViewById(R.id.tv_pop_map_new_map);
        newFolder.setOnClickListener(this);
        newMap.setOnClickListener(this);
        view.findViewById(R.id.tv_pop_map_rename).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_map_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_map_cancel).setOnClickListener(this);
    }

    public void setType(int type) {
        // Only type 2 shows the two new entries; every other value, 1 included, hides them with
        // GONE so the menu shrinks.
        int visibility = type == 2 ? View.VISIBLE : View.GONE;
        newFolder.setVisibility(visibility);
        newMap.setVisibility(visibility);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setMenuMapPopupWindowCallBack(MenuMapPopupWindowCallBack menuMapPopupWindowCallBack) {
        this.menuMapPopupWindowCallBack = menuMapPopupWindowCallBack;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before dispatch, so the menu closes even when no callback is set or cancel was
        // tapped.
        dismiss();
        if (menuMapPopupWindowCallBack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_pop_map_new_folder:
                menuMapPopupWindowCallBack.popNewFolder();
                break;
            case R.id.tv_pop_map_new_map:
                menuMapPopupWindowCallBack.popNewMap();
                break;
            case R.id.tv_pop_map_rename:
                menuMapPopupWindowCallBack.popRename();
                break;
            case R.id.tv_pop_map_delete:
                menuMapPopupWindowCallBack.popDelete();
                break;
            // Cancel lands here and only closes the menu.
            default:
                break;
        }
    }

    /**
     * The methods take no arguments, so the implementer must remember which workspace, folder or
     * map the menu was opened for.
     */
    public interface MenuMapPopupWindowCallBack {
        void popNewFolder();

        void popNewMap();

        void popOutFile();

        void popRename();

        void popDelete();
    }
}
