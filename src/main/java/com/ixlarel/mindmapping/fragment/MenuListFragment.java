/*
 * Shows the maps and folders of one workspace in a vertical list with a popup menu per item.
 * setMaps loads the models on an io thread, starts each at layer 0, runs them through
 * ChangeMapModel, and hands the resulting list to the adapter on the main thread. Tapping a map
 * (type 1) opens EditMapActivity, while tapping a folder marks it selected. The selected folder is
 * kept as both an index and an identifier, and the identifier lets setMaps re-mark it after each
 * reload. newFolder, openHide and the popup actions change data through Converter and then reload
 * or notify the host.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MapListAdapter;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.popupwindow.MenuMapPopupWindow;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.util.ChangeMapModel;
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
import java.util.UUID;

public class MenuListFragment extends Fragment implements MapListAdapter.MapListAdapterCallBack, MenuMapPopupWindow.MenuMapPopupWindowCallBack {


    @BindView(R.id.rv_menu_list_maps)
    RecyclerView rvListMaps;

    Unbinder unbinder;

    /**
     * Supplied by the host and possibly null. onItemClick, openHide and the onNext of newFolder
     * read it without a check.
     */
    private MenuListFragmentCallBack menuListFragmentCallBack;

    private MapListAdapter adapter;

    private MenuMapPopupWindow mapPopupWindow;

    public void setMenuListFragmentCallBack(MenuListFragmentCallBack menuListFragmentCallBack) {
        this.menuListFragmentCallBack = menuListFragmentCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Items are laid out in a single vertical column.
        rvListMaps.setLayoutManager(new LinearLayoutManager(getContext()));
        Paint paint = new Paint();
        // Divider paint is one pixel wide in the window background colour.
        paint.setStrokeWidth(1);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.windowBackground));
        rvListMaps.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(paint)
                .build());
        adapter = new MapListAdapter(new ArrayList<MapModel>(), getContext());
        adapter.setMapListAdapterCallBack(this);
        rvListMaps.setAdapter(adapter);
        // This fires after the adapter exists, so a host calling setMaps from listOnCreateView
        // finds a non-null adapter.
        if (menuListFragmentCallBack != null) {
            menuListFragmentCallBack.listOnCreateView();
        }

        mapPopupWindow = new MenuMapPopupWindow(getContext());
        // popup type used for the list view
        mapPopupWindow.setType(2);
        mapPopupWindow.setMenuMapPopupWindowCallBack(this);
        return view;
    }

    /**
     * Does nothing before onCreateView. The subscribe body runs on an io thread and rebuilds the
     * whole list, while onNext swaps it into the adapter on the main thread.
     */
    public void setMaps(final String workSpaceIdentifier) {
        if (adapter != null) {
            synchronized (MenuListFragment.class){
                Observable.create(new ObservableOnSubscribe<List<MapModel>>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                        // Each loaded model is reset to layer 0. changeMaps then receives the
                        // models and null, and its getChangeMapModels list is what the adapter
                        // receives.
                        List<MapModel> maps = Converter.getSingleton().getMapsByWorkSpace4List(workSpaceIdentifier);
                        ChangeMapModel changeMapModel = new ChangeMapModel();
                        for (MapModel model : maps) {
                            model.setLayer(0);
                        }
                        changeMapModel.changeMaps(maps, null);
                        // Restores the selection by identifier, because indices shift when folders
                        // expand, collapse or are added. If the remembered identifier sits at
                        // index 3, that model is marked selected and selectPosition becomes 3.
                        // With no match, the index stays -1, and with duplicates the last match
                        // wins.
                        selectPosition = -1;
                        for (int i = 0; i < changeMapModel.getChangeMapModels().size(); i++) {
                            MapModel mm = changeMapModel.getChangeMapModels().get(i);
                            if (selectPositionId.equals(mm.getIdentifier())) {
                                mm.setSelect(true);
                                selectPosition = i;
                            }
                        }
                        Log.i("zz", "111---" + selectPosition);
                        e.onNext(changeMapModel.getChangeMapModels());
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<MapModel>>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull List<MapModel> mapModels) {
                                if (adapter != null) {
                                    adapter.updateAll(mapModels);
                                }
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
    }

    /**
     * Empties the list by handing the adapter a new empty list. Before onCreateView it does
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
        // Releases the ButterKnife binding, which nulls rvListMaps.
        unbinder.unbind();
    }


    /**
     * Implemented by the host. It supplies the workspace identifier and is notified at view
     * creation and after a rename or delete.
     */
    public interface MenuListFragmentCallBack {
        String getWorkSpaceIdentifier();

        void listOnCreateView();
    }


    /**
     * Index into the adapter list of the selected folder, or -1 when none is selected. setMaps
     * recomputes it after every reload.
     */
    private int selectPosition = -1;
    /**
     * Identifier of the selected folder. It outlives reloads, where the index alone would point at
     * the wrong row.
     */
    private String selectPositionId = "";

    @Override
    public void onItemClick(int position) {
        // type 1 is a map, anything else is a folder
        if (adapter.getList().get(position).getType() == 1) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EditMapActivity.class);
            // The editor receives the workspace from the host and the tapped map's identifier,
            // with "iscreate" set to "1".
            intent.putExtra("iscreate", "1");
            intent.putExtra("workspaceId",
                    menuListFragmentCallBack.getWorkSpaceIdentifier());
            intent.putExtra("mapId", adapter.getList().get(position).getIdentifier());
            startActivity(intent);
        } else {
            // The range check keeps a stale index from failing after the list has shrunk. For
            // example, with folder 2 selected, tapping folder 5 clears 2, marks 5, and stores 5
            // with its identifier.
            if (selectPosition >= 0 && selectPosition < adapter.getList().size()) {
                adapter.getList().get(selectPosition).setSelect(false);
            }
            adapter.getList().get(position).setSelect(true);
            selectPosition = position;
            selectPositionId = adapter.getList().get(position).getIdentifier();
            // A full refresh redraws both the previously selected row and the newly selected one.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * -1 is also the index selectPosition holds with nothing selected. newFolder given -1 falls
     * outside the list range and so sets no parent.
     */
    private static final int NEW_ROOT_FOLDER = -1;

    @Override
    public void openHide(int position) {
        // Only a model that has entries in getMapModels reacts. It flips its expanded flag, passes
        // the model to upMap, and reloads the whole list.
        MapModel mm = adapter.getList().get(position);
        if (mm.getMapModels().size() > 0) {
            if (mm.isExpanded()) {
                mm.setExpanded(false);
            } else {
                mm.setExpanded(true);
            }
            Converter.getSingleton().upMap(mm);
            setMaps(menuListFragmentCallBack.getWorkSpaceIdentifier());
        }

    }


    /**
     * Creates a folder under the currently selected folder. With nothing selected, selectPosition
     * is -1 and the folder gets no parent.
     */
    public void newFolder() {
        newFolder(selectPosition);
    }

    /**
     * The model is built and saved on an io thread, then the list is reloaded on the main thread.
     * Without a host callback nothing is saved or emitted, so no reload happens.
     */
    private void newFolder(final int position) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                if (menuListFragmentCallBack != null) {
                    MapModel mapModel = new MapModel();
                    // A random UUID gives each new folder its own identifier.
                    mapModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                    mapModel.setWorkSpaceIdentifier(menuListFragmentCallBack.getWorkSpaceIdentifier());
                    mapModel.setName(getString(R.string.new_file));
                    // type 0 marks a folder
                    mapModel.setType(0);
                    mapModel.setExpanded(true);
                    Log.i("zzz", position + "----" + adapter.getList().size());

                    // The parent is set only for an index inside the list. With 10 items, index 4
                    // parents the folder under item 4, while -1 or 10 leaves it without a parent.
                    if (position >= 0 && position < adapter.getList().size()) {
                        mapModel.setParentIdentifier(adapter.getList().get(position).getIdentifier());
                    }

                    Converter.getSingleton().saveMap(mapModel);
                    // The emitted string carries no data; it only triggers the reload in onNext.
                    e.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                        setMaps(menuListFragmentCallBack.getWorkSpaceIdentifier());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void more(int position) {
        // The popup shows the item's name, and popPosition records the index that popNewFolder,
        // popNewMap, popRename and popDelete later act on.
        mapPopupWindow.setName(adapter.getList().get(position).getName());
        mapPopupWindow.showAtLocation(rvListMaps, Gravity.BOTTOM, -1, -2);
        popPosition = position;
    }

    /**
     * Index of the item whose popup was opened last. It is 0 until more sets it.
     */
    private int popPosition = 0;

    @Override
    public void popNewFolder() {
        // Unlike newFolder(), this parents the new folder under the popup item rather than under
        // the selected folder.
        newFolder(popPosition);
    }

    @Override
    public void popNewMap() {
        // SkinActivity receives the popup item's identifier as "parentMapId" along with the
        // workspace identifier. Without a host callback nothing starts.
        if (menuListFragmentCallBack != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SkinActivity.class);
            intent.putExtra("parentMapId", adapter.getList().get(popPosition).getIdentifier());
            intent.putExtra("workspaceId",
                    menuListFragmentCallBack.getWorkSpaceIdentifier());
            startActivity(intent);
        }
    }

    @Override
    public void popOutFile() {

    }

    /**
     * Asks for a new name, hinting the current one. On OK with non-empty text, the model is
     * renamed in place, passed to upMap, and the host is notified.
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
                // Blank input leaves the name as it was and sends no notification.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    adapter.getList().get(popPosition).setName(editText.getText().toString());
                    Converter.getSingleton().upMap(adapter.getList().get(popPosition));
                    if (menuListFragmentCallBack != null) {
                        menuListFragmentCallBack.listOnCreateView();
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
     * Confirms deletion with the item's name as the title. On OK, the identifier goes to
     * Converter.deleteMap and the host is notified.
     */
    @Override
    public void popDelete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(adapter.getList().get(popPosition).getName());
        dialog.setMessage(getString(R.string.map_delete));
        dialog.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter list is not edited here, so the row goes away only through what the
                // host does in listOnCreateView.
                Converter.getSingleton().deleteMap(adapter.getList().get(popPosition).getIdentifier());
                if (menuListFragmentCallBack != null) {
                    menuListFragmentCallBack.listOnCreateView();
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


}
