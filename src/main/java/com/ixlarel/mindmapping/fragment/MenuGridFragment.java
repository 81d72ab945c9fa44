/*
 * Shows the maps of one workspace as a two-column grid. Tapping a map opens it in EditMapActivity,
 * and a MenuMapPopupWindow offers rename and delete. The host registers through
 * setMenuGridFragmentCallBack. Once onCreateView has built the adapter, it fires gridOnCreateView,
 * and setMaps then loads the maps on an io thread and hands them to the adapter on the main
 * thread. onMore stores the tapped index in popPosition, and popRename and popDelete read it
 * later, so a popup action targets the index whose menu was opened last.
 */
package com.ixlarel.mindmapping.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MapGridAdapter;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.popupwindow.MenuMapPopupWindow;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on grid cells arrive from the adapter as onItem and onMore. Choices made in the popup menu
 * arrive as the pop* callbacks.
 */
public class MenuGridFragment extends Fragment implements MapGridAdapter.MapGridAdapterCallBack, MenuMapPopupWindow.MenuMapPopupWindowCallBack {
    @BindView(R.id.rv_menu_grid_maps)
    RecyclerView rvGridMaps;

    /**
     * Stays null until onCreateView runs, which is why setMaps and clearMaps check it and do
     * nothing before the view exists.
     */
    private MapGridAdapter adapter;


    Unbinder unbinder;

    /**
     * Package-visible and possibly null. onItem reads it without a check, so it must be set before
     * any item is tapped.
     */
    MenuGridFragmentCallBack menuGridFragmentCallBack;

    private MenuMapPopupWindow mapPopupWindow;


    /**
     * Call this before the view is created; otherwise the gridOnCreateView notification sent from
     * onCreateView is skipped.
     */
    public void setMenuGridFragmentCallBack(MenuGridFragmentCallBack menuGridFragmentCallBack) {
        this.menuGridFragmentCallBack = menuGridFragmentCallBack;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_grid, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The second argument is the column count, so items flow two per row.
        rvGridMaps.setLayoutManager(new GridLayoutManager(getContext(), 2));
        Paint paint = new Paint();
        paint.setStrokeWidth(0);
        // The divider paint takes its colour from the window background resource.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.windowBackground));
        rvGridMaps.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(paint)
                .build());
        // The adapter starts empty and is filled only by setMaps.
        adapter = new MapGridAdapter(new ArrayList<MapModel>(), getContext());
        adapter.setMapGridAdapterCallBack(this);
        rvGridMaps.setAdapter(adapter);
        // This fires after the adapter is assigned, so a host that calls setMaps from inside
        // gridOnCreateView finds a non-null adapter and the load goes ahead.
        if (menuGridFragmentCallBack != null) {
            menuGridFragmentCallBack.gridOnCreateView();
        }

        mapPopupWindow = new MenuMapPopupWindow(getContext());
        // popup type used for the grid view
        mapPopupWindow.setType(1);
        // The popup reports the user's choice back to this fragment's pop* methods.
        mapPopupWindow.setMenuMapPopupWindowCallBack(this);
        return view;
    }

    /**
     * Builds an Observable whose subscribe body queries Converter on the io scheduler and emits
     * one list. The Observer then receives that list on the main thread, where the adapter
     * contents can be replaced.
     */
    public void setMaps(final String workSpaceIdentifier) {
        if (adapter != null) {
            Observable.create(new ObservableOnSubscribe<List<MapModel>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                    // Runs on an io thread because of subscribeOn below, keeping the query off the
                    // main thread.
                    List<MapModel> maps = Converter.getSingleton().getMapsByWorkSpace4Grid(workSpaceIdentifier);
                    e.onNext(maps);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<MapModel>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull List<MapModel> mapModels) {
                            // Replaces every item the adapter holds with the freshly loaded list.
                            adapter.updateAll(mapModels);

                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Empties the grid by giving the adapter a new empty list. Before onCreateView it does
     * nothing.
     */
    public void clearMaps() {
        if (adapter != null) {
            adapter.updateAll(new ArrayList<MapModel>());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, which nulls rvGridMaps. The adapter and popup fields
        // keep their objects.
        unbinder.unbind();
    }


    /**
     * Implemented by the host. It supplies the current workspace identifier and is notified when
     * the view is created and after a rename or delete.
     */
    public interface MenuGridFragmentCallBack {
        String getWorkSpaceIdentifier();

        void gridOnCreateView();
    }

    /**
     * The position indexes the adapter's list. The editor receives the workspace from the host and
     * the map's identifier, with "iscreate" set to "1".
     */
    @Override
    public void onItem(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), EditMapActivity.class);
        intent.putExtra("iscreate", "1");
        intent.putExtra("workspaceId",
                menuGridFragmentCallBack.getWorkSpaceIdentifier());
        intent.putExtra("mapId", adapter.getList().get(position).getIdentifier());
        startActivity(intent);
    }

    @Override
    public void onMore(int position) {
        // The popup shows the tapped map's name. popPosition is saved after showing, so popRename
        // and popDelete act on this same index.
        mapPopupWindow.setName(adapter.getList().get(position).getName());
        mapPopupWindow.showAtLocation(rvGridMaps, Gravity.BOTTOM, -1, -2);
        popPosition = position;
    }

    /**
     * Index into the adapter list of the item whose popup was opened last. It is 0 until onMore
     * sets it.
     */
    private int popPosition = 0;

    @Override
    public void popNewFolder() {

    }

    @Override
    public void popNewMap() {

    }

    @Override
    public void popOutFile() {

    }

    /**
     * Asks for a new name in a dialog whose hint is the current name. The model is changed in
     * place in the adapter's list before upMap is called with it.
     */
    @Override
    public void popRename() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.editmap_more_rename));
        View layout = getLayoutInflater().inflate(R.layout.dialog_input_content, null);
        final MaterialEditText editText = layout.findViewById(R.id.met_dialog_input_content);
        editText.setHint(adapter.getList().get(popPosition).getName());
        dialog.setView(layout);
        dialog.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank input is ignored, so pressing OK with an empty field leaves the name
                // unchanged and sends no notification.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    adapter.getList().get(popPosition).setName(editText.getText().toString());
                    Converter.getSingleton().upMap(adapter.getList().get(popPosition));
                    if (menuGridFragmentCallBack != null) {
                        // The host is notified through the same hook used at view creation, with
                        // no separate rename event.
                        menuGridFragmentCallBack.gridOnCreateView();
                    }
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    /**
     * Confirms deletion with the map's name as the dialog title. Only the positive button acts.
     */
    @Override
    public void popDelete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(adapter.getList().get(popPosition).getName());
        dialog.setMessage(getString(R.string.map_delete));
        dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion goes through Converter by identifier. The adapter's list is not edited
                // here, so the grid changes only through what the host does in gridOnCreateView.
                Converter.getSingleton().deleteMap(adapter.getList().get(popPosition).getIdentifier());
                if (menuGridFragmentCallBack != null) {
                    menuGridFragmentCallBack.gridOnCreateView();
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.dialog_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }


}
