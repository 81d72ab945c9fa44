/*
 * Main menu screen that lists the stored workspaces in a slide-down panel and shows the maps of
 * the selected workspace in a two-page pager, grid on page 0 and list on page 1. Workspaces are
 * read on an io thread in onResume, and the selected index workPosition feeds setFragmentData,
 * which pushes that workspace's identifier to both fragments or clears them. Rename, delete and
 * the popup menu change the list through Converter and then reload it. On start, unless the
 * "isDBDataUpData" preference is set, a one-time migration chain runs behind a loading dialog,
 * gated by app version code and storage permission.
 */
package com.ixlarel.mindmapping.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlarel.mindmapping.AppPermissions;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MenuWorkAdapter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.fragment.MenuGridFragment;
import com.ixlarel.mindmapping.fragment.MenuListFragment;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.popupwindow.MenuMapPopupWindow;
import com.ixlarel.mindmapping.update.update1.Update_First_Migration;
import com.ixlarel.mindmapping.update.update2.AndroidUtil;
import com.ixlarel.mindmapping.update.update2.FileSize;
import com.ixlarel.mindmapping.update.update2.ModelToDB;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;
import com.gyf.barlibrary.ImmersionBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MenuActivity extends MindMapBaseActivity implements
        MenuWorkAdapter.RightOnItemClickListener
        , MenuGridFragment.MenuGridFragmentCallBack
        , MenuListFragment.MenuListFragmentCallBack
        , MenuMapPopupWindow.MenuMapPopupWindowCallBack {
    @BindView(R.id.tv_menu_title)
    TextView tvMenuTitle;
    @BindView(R.id.vp_menu_viewpager)
    ViewPager vpMenuViewpager;
    @BindView(R.id.rv_menu_works)
    RecyclerView rvMenuWorks;
    @BindView(R.id.iv_menu_grid)
    ImageView ivMenuGrid;
    @BindView(R.id.iv_menu_list)
    ImageView ivMenuList;
    @BindView(R.id.ll_menu_works)
    LinearLayout llMenuWorks;
    @BindView(R.id.iv_menu_title)
    ImageView ivMenuTitle;
    @BindView(R.id.iv_menu_star)
    ImageView ivMenuStar;
    @BindView(R.id.tv_menu_work_count)
    TextView tvMenuWorkCount;
    @BindView(R.id.v_menu_dismiss_background)
    View vMenuDismissBackground;
    @BindView(R.id.iv_menu_new_folder)
    ImageView ivMenuNewFolder;
    private ImmersionBar immersionBar;
    private MenuGridFragment menuGridFragment;
    private MenuListFragment menuListFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private MenuWorkAdapter workAdapter;
    /**
     * True while the workspace panel is hidden above the screen, which matches its start state
     * after the delayed translation in onCreate.
     */
    private boolean workHide = true;
    /**
     * Index into the adapter's list of the selected workspace; -1 means none yet and is turned
     * into 0 by the next reload.
     */
    private int workPosition = -1;
    private MenuMapPopupWindow mapPopupWindow;
    /**
     * Adapter position whose popup menu was opened last; popRename and popDelete act on it.
     */
    private int popPosition = 0;
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);

        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();

        loadDialog = new LoadDialog(this, R.style.dialog_nobackground);


        // Pulses the star icon forever: both axes scale 1.0 to 1.5 and back together over 2200 ms
        // per cycle.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivMenuStar, "scaleX", 1.0f, 1.5f, 1.0f);
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivMenuStar, "scaleY", 1.0f, 1.5f, 1.0f);
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(anim1).with(anim2);
        set.setDuration(2200);
        set.start();

        // The list order sets the page indexes: the grid fragment is page 0 and the list fragment
        // is page 1, which the icon selection and new-folder button logic below rely on.
        fragments.clear();
        menuGridFragment = new MenuGridFragment();
        menuGridFragment.setMenuGridFragmentCallBack(this);
        menuListFragment = new MenuListFragment();
        menuListFragment.setMenuListFragmentCallBack(this);
        fragments.add(menuGridFragment);
        fragments.add(menuListFragment);
        vpMenuViewpager.setAdapter(new InnerPagerAdapter(getSupportFragmentManager()));
        vpMenuViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ivMenuGrid.setSelected(false);
                ivMenuList.setSelected(false);
                if (position == 0) {
                    ivMenuGrid.setSelected(true);
                    // The new-folder button only makes sense on the list page, so it is hidden on
                    // the grid page.
                    ivMenuNewFolder.setVisibility(View.GONE);
                } else {
                    ivMenuList.setSelected(true);
                    ivMenuNewFolder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected is not fired for the first page, so the grid icon is marked selected by
        // hand.
        ivMenuGrid.setSelected(true);

        // Delayed so the panel has been laid out; before the first measure pass getMeasuredHeight
        // returns 0 and the panel would not move off the top before it is made visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llMenuWorks.setTranslationY(-llMenuWorks.getMeasuredHeight());
                llMenuWorks.setVisibility(View.VISIBLE);
            }
        }, 100);


        rvMenuWorks.setLayoutManager(new LinearLayoutManager(this));
        Paint paint = new Paint();
        paint.setStrokeWidth(0);
        paint.setColor(ContextCompat.getColor(this, R.color.white));
        rvMenuWorks.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .paint(paint)
                        .build());
        workAdapter = new MenuWorkAdapter(this, new ArrayList<>());
        workAdapter.setRightOnItemClickListener(this);
        rvMenuWorks.setAdapter(workAdapter);

        // Starts hidden because page 0, the grid, is shown first.
        ivMenuNewFolder.setVisibility(View.GONE);

        mapPopupWindow = new MenuMapPopupWindow(this);
        // Type 1 is passed as is to the popup window; its meaning lies in that class.
        mapPopupWindow.setType(1);
        mapPopupWindow.setMenuMapPopupWindowCallBack(this);


        // Once "isDBDataUpData" is set (by update3), initUpdate is skipped entirely, so update1
        // and update2 also stop running on later starts.
        isDBupdata = getSharedPreferences("update1", MODE_PRIVATE).getBoolean("isDBDataUpData", false);

        if (!isDBupdata) {
            initUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume picks up workspaces added or changed in activities started from
        // here, such as SkinActivity.
        loadWorkSpace();
    }

    /**
     * Reads all workspaces through Converter on an io thread and applies them on the main thread;
     * the source emits a single list and never completes, and errors are ignored so the screen
     * keeps its old data.
     */
    private void loadWorkSpace() {
        Observable.create(new ObservableOnSubscribe<List<WorkspaceModel>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<WorkspaceModel>> e) throws Exception {
                e.onNext(Converter.getSingleton().findAllWorkSpace());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WorkspaceModel>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<WorkspaceModel> workspaceModels) {

                        // A changed count means a workspace was added or removed, so the old index
                        // may point at another item or past the end; the selection falls back to
                        // the first workspace. Example: 3 stored, workPosition 2, one deleted, new
                        // size 2, index becomes 0.
                        if (workAdapter.getList().size()!=workspaceModels.size()){
                            workPosition=0;
                        }

                        if (workPosition == -1) {
                            workPosition = 0;
                        }

                        workAdapter.updateAll(workspaceModels);

                        // The count is prefixed with two spaces to separate it from the label
                        // beside it.
                        tvMenuWorkCount.setText("  " + workAdapter.getList().size());
                        if (workAdapter.getList().size() > 0) {
                            // workPosition is 0 or a kept index here; the count check above makes
                            // a kept index valid for the new list, since the size is unchanged.
                            tvMenuTitle.setText(workAdapter.getList().get(workPosition).getName());
                        } else {
                            tvMenuTitle.setText("");
                        }
                        // With an empty list workPosition stays 0, so setFragmentData falls into
                        // its clear branch because 0 is not below size 0.
                        setFragmentData();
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change may reset the panel's translation, so while hidden it is set
        // GONE; showAllWork makes it VISIBLE again before sliding it in.
        if (workHide)
            llMenuWorks.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.destroy();
        // Dismissing here keeps the loading dialog from outliving the activity if a migration was
        // still running.
        if (loadDialog != null)
            loadDialog.dismiss();
    }

    @OnClick({R.id.iv_menu_grid, R.id.iv_menu_list})
    public void selectFragment(View view) {
        ivMenuGrid.setSelected(false);
        ivMenuList.setSelected(false);
        switch (view.getId()) {
            case R.id.iv_menu_grid:
                ivMenuGrid.setSelected(true);
                vpMenuViewpager.setCurrentItem(0);
                ivMenuNewFolder.setVisibility(View.GONE);
                break;
            case R.id.iv_menu_list:
                ivMenuList.setSelected(true);
                vpMenuViewpager.setCurrentItem(1);
                ivMenuNewFolder.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.tv_menu_title)
    public void showAllWork() {
        if (workHide) {
            llMenuWorks.setVisibility(View.VISIBLE);
            llMenuWorks.animate().translationY(0).setDuration(500);
            ivMenuTitle.animate().rotation(-180).setDuration(500);
            workHide = false;
            vMenuDismissBackground.setVisibility(View.VISIBLE);
        } else {
            worksDismiss();
        }
    }

    @OnClick(R.id.v_menu_dismiss_background)
    public void worksDismiss() {
        // Slides the panel up by its own measured height so it sits just above its normal place,
        // and turns the arrow back.
        llMenuWorks.animate().translationY(-llMenuWorks.getMeasuredHeight()).setDuration(500);
        ivMenuTitle.animate().rotation(0).setDuration(500);
        workHide = true;
        vMenuDismissBackground.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_menu_set)
    public void setting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.ll_menu_star)
    public void vip() {
    }

    @Override
    public void outFile(int position) {

    }

    @Override
    public void rename(int position) {
        // The entered name replaces the workspace's name in the adapter's model, is saved through
        // Converter on the main thread and the list is reloaded; an empty entry leaves everything
        // unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        builder.setTitle(getString(R.string.editmap_more_rename));
        View rootView = getLayoutInflater().inflate(R.layout.dialog_input_content, null);
        final MaterialEditText editText = rootView.findViewById(R.id.met_dialog_input_content);
        // 设置明显的hint内容
        editText.setHint(workAdapter.getList().get(position).getName());
        builder.setView(rootView);
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    workAdapter.getList().get(position).setName(editText.getText().toString());
                    Converter.getSingleton().upWorkSpace(workAdapter.getList().get(position));
                    loadWorkSpace();
                    // The title is set at once for the selected workspace so it does not wait for
                    // the asynchronous reload.
                    if (workPosition == position)
                        tvMenuTitle.setText(editText.getText().toString());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    public void delete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        builder.setTitle(workAdapter.getList().get(position).getName());
        builder.setMessage(getString(R.string.dialog_prompt));

        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The workspace is removed by its identifier, then workPosition -1 makes the
                // reload select the first remaining workspace.
                Converter.getSingleton().deleteWorkSpace(workAdapter.getList().get(position).getIdentifier());
                workPosition = -1;
                loadWorkSpace();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Selecting a workspace updates the title and index, closes the panel and pushes the new
     * identifier to both fragments without a reload.
     */
    @Override
    public void onItemClick(int position) {
        tvMenuTitle.setText(workAdapter.getList().get(position).getName());
        workPosition = position;
        worksDismiss();
        setFragmentData();
    }

    @Override
    public void more(int position) {
        mapPopupWindow.setName(workAdapter.getList().get(position).getName());
        // Only the name is handed to the popup; the position is kept in popPosition for the
        // popup's callbacks.
        mapPopupWindow.showAtLocation(rvMenuWorks, Gravity.BOTTOM, -1, -2);
        popPosition = position;
    }

    /**
     * Single place that keeps both fragments in line with workPosition; an index outside 0 to
     * size-1, such as -1 or one past a shortened list, clears their maps instead of throwing.
     */
    private void setFragmentData() {
        if (workPosition >= 0 && workPosition < workAdapter.getList().size()) {
            // The fragment fields are set in onCreate, so these checks only guard calls made
            // before that.
            if (menuGridFragment != null) {
                menuGridFragment.setMaps(workAdapter.getList().get(workPosition).getIdentifier());
            }
            if (menuListFragment != null) {
                menuListFragment.setMaps(workAdapter.getList().get(workPosition).getIdentifier());
            }
        } else {
            if (menuGridFragment != null) {
                menuGridFragment.clearMaps();
            }
            if (menuListFragment != null) {
                menuListFragment.clearMaps();
            }
        }
    }

    /**
     * Called back by the grid fragment; the current selection is pushed again so it can show data
     * loaded before its view existed.
     */
    @Override
    public void gridOnCreateView() {
        setFragmentData();
    }

    /**
     * Same re-push for the list fragment's callback.
     */
    @Override
    public void listOnCreateView() {
        setFragmentData();
    }

    @Override
    public String getWorkSpaceIdentifier() {
        // Returns null when there is no valid selection, for example with no workspaces stored.
        return workPosition >= 0 && workPosition < workAdapter.getList().size() ? workAdapter.getList().get(workPosition).getIdentifier() : null;
    }

    @OnClick(R.id.iv_menu_new_folder)
    public void newFolder() {
        // Delegates to the list fragment; the button is only visible while that page is shown.
        menuListFragment.newFolder();
    }

    @OnClick(R.id.iv_menu_new_map)
    public void newMap() {
        // A map needs a workspace to live in; with none selected the user is told so and sent to
        // create a workspace instead.
        if (workPosition >= 0 && workPosition < workAdapter.getList().size()) {
            Intent intent = new Intent();
            intent.setClass(this, SkinActivity.class);
            intent.putExtra("workspaceId", workAdapter.getList().get(workPosition).getIdentifier());
            startActivity(intent);
        } else {
            Toasty.error(this, getString(R.string.new_map_change_new_work), Toast.LENGTH_SHORT).show();
            newWorkSpace();
        }
    }

    @OnClick(R.id.btn_menu_new_workspace)
    public void newWorkSpace() {
        Intent intent = new Intent();
        intent.setClass(this, SkinActivity.class);
        // The literal string "workspaceId" is passed in place of a real identifier, such as the
        // UUID strings from update3, so SkinActivity gets this value rather than an existing
        // workspace's id.
        intent.putExtra("workspaceId", "workspaceId");
        startActivity(intent);
    }

    @Override
    public void popNewFolder() {

    }

    @Override
    public void popNewMap() {

    }

    @Override
    public void popOutFile() {

    }

    @Override
    public void popRename() {
        rename(popPosition);
    }

    @Override
    public void popDelete() {
        delete(popPosition);
    }

    private void requestStoragePermission() {
        // The result arrives in onRequestPermissionsResult with request_permission_storage as the
        // request code.
        ActivityCompat.requestPermissions(this, AppPermissions.permission_storage, AppPermissions.request_permission_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass call above.
        if (requestCode == AppPermissions.request_permission_storage) {
            if (AndroidUtil.verifyPermissions(grantResults)) {
                // The flag is read again because it may have been set since onCreate; on grant the
                // whole migration chain is retried from initUpdate.
                isDBupdata = getSharedPreferences("update1", MODE_PRIVATE).getBoolean("isDBDataUpData", false);
                if (!isDBupdata) {
                    initUpdate();
                }
            } else {
                // initUpdate showed the loading dialog before asking.
                loadDialog.dismiss();
                Toast.makeText(this, "You denied the storage permission!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the migration steps on the io thread behind a loading dialog. The dialog is dismissed
     * and the workspaces reloaded when the steps emit or fail.
     */
    private void initUpdate() {
        loadDialog.setName("loading");
        loadDialog.show();

        // The version code decides which migration steps apply to this install.
        PackageManager manager = MenuActivity.this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(MenuActivity.this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersion = info.versionName; // 版本名
        final int currentVersionCode = info.versionCode;

        // On Android M and later both storage permissions are needed; if either is missing the
        // steps are not run now, the loading dialog stays up, and onRequestPermissionsResult
        // restarts initUpdate on grant or dismisses the dialog on denial.
        if (AndroidUtil.isMPermission() &&
                (ContextCompat.checkSelfPermission(getApplicationContext(), AppPermissions.permission_storage[0]) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), AppPermissions.permission_storage[1]) != PackageManager.PERMISSION_GRANTED)) {
            requestStoragePermission();
        } else {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                    // Steps run in order and each also checks its own preference flag, so a step
                    // done on an earlier start is skipped. Example: version code 225 runs update1
                    // then update2 and skips update3.
                    if (currentVersionCode >= 200) {
                        update1(appVersion);
                    }
                    if (currentVersionCode >= 220) {
                        update2();
                    }
                    if (currentVersionCode >= 230) {
                        update3();
                    }

                    // A single emission marks the chain as done; the value itself is unused.
                    e.onNext("");

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull String s) {
                            if (loadDialog != null)
                                loadDialog.dismiss();
                            // Reloading after the steps lets the screen show workspaces the
                            // migration created.
                            loadWorkSpace();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failed step keeps its flag unset and runs again on the next start.
                            e.printStackTrace();
                            onNext("");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Holds the flag read last: onCreate and onRequestPermissionsResult store "isDBDataUpData" in
     * it, while update2 overwrites it with "isDBupdata".
     */
    boolean isDBupdata = false;

    /**
     * Loads map files into the database through ModelToDB once, marked by the "isDBupdata" flag in
     * the "update1" preferences.
     */
    private void update2() {
//        空间升级处理
        SharedPreferences sharedPreferences = getSharedPreferences("update1", MODE_PRIVATE);

        isDBupdata = sharedPreferences.getBoolean("isDBupdata", false);

        if (AndroidUtil.isMPermission()) {

            if (ContextCompat.checkSelfPermission(getApplicationContext(), AppPermissions.permission_storage[0]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), AppPermissions.permission_storage[1]) != PackageManager.PERMISSION_GRANTED) {
                // Runs on the io thread inside initUpdate's chain; with a permission missing the
                // step does nothing now and its flag stays unset.
                requestStoragePermission();
            } else {
                // The flag is committed only after loadMapFilesIntoDB returns, so if it throws, this
                // step runs again on the next start. commit writes synchronously on this io
                // thread.
                if (!isDBupdata) {
                    ModelToDB modelToDB = new ModelToDB();
                    modelToDB.loadMapFilesIntoDB();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isDBupdata", true);
                    editor.commit();
                }
            }
        } else {

            // Before Android M storage permission is granted at install, so the load runs without
            // a check.
            if (!isDBupdata) {
                ModelToDB modelToDB = new ModelToDB();
                modelToDB.loadMapFilesIntoDB();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isDBupdata", true);
                editor.commit();
            }
        }
    }

    /**
     * One-time move of data from the earlier file layout, marked by "isupdata". Files are copied
     * and the serialized item list is migrated only when the first folder has files; otherwise the
     * flag is still set. An exception before the commit skips the flag, so the step runs again on
     * the next start.
     */
    private void update1(String appVersion) {
        SharedPreferences sharedPreferences = getSharedPreferences("update1", MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("isupdata", false);
        if (!isupdata) {
            try {
                String filepath = "/data/user/0/com.ixlaRel.mindMap.mindmanager/files/MindManager";
                String picturepath = "/storage/emulated/0/Android/data/com.ixlarel.mindMap.mindmanager/cache/MindManager";
                // Destination folder for the copied files on external storage.
                String newpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ManagerMaps/";

                boolean isfile = FileSize.folderHasFiles(filepath);
                FileSize.folderHasFiles(picturepath);

                if (isfile) {
                    // Files from picturepath are copied into newpath before the model list is read
                    // and migrated.
                    FileSize.copy(picturepath, newpath);
                    gDataFromFile(filepath);

                    Update_First_Migration update_first_migration = new Update_First_Migration();

                    // An empty list, from a missing or unreadable file, skips the model migration.
                    if (valueList.size() > 0)
                        update_first_migration.updateTreemodel(valueList, appVersion);

                }

                // commit writes synchronously, which is fine since this runs on the io thread.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isupdata", true);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Filled by gDataFromFile and read by update1; it lives on the activity, so a later read
     * replaces its contents.
     */
    private ArrayList<GridItemModel> valueList = new ArrayList<>();

    /**
     * Reads one serialized ArrayList of GridItemModel from "gmodelList.tk" in the given folder
     * into valueList. A missing folder or file, or a read or class error, leaves valueList as it
     * was, and FileNotFoundException is silently ignored.
     */
    private void gDataFromFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            File gfile = new File(file, "gmodelList.tk");
            if (gfile.exists()) {
                try (FileInputStream input = new FileInputStream(gfile);// 再通过这个 文件入流对象来创建对象输入流对象
                     ObjectInputStream inObj = new ObjectInputStream(input)) {
                    // The cast is unchecked; element types are only checked when the items are
                    // used.
                    ArrayList<GridItemModel> gModel = (ArrayList<GridItemModel>) inObj.readObject();
                    // Cleared only after a successful read, so a failed read never leaves a
                    // partial list.
                    valueList.clear();
                    valueList.addAll(gModel);

                } catch (FileNotFoundException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //    导图升级处理
    private void update3() {
        SharedPreferences sharedPreferences = getSharedPreferences("update1", MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("isDBDataUpData", false);
        if (!isupdata) {

            Converter.getSingleton().removeAllWorkSpace();
            WorkspaceModel workspaceModel = new WorkspaceModel();
            workspaceModel.setName(getString(R.string.app_title));
            // A random UUID string gives the new workspace an identifier that will not clash with
            // others.
            workspaceModel.setIdentifier(String.valueOf(UUID.randomUUID()));

            // The timestamp has the form "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String time = formatter.format(curDate);

            workspaceModel.setTime(time);

            // The workspace is saved before update3 is called with its identifier.
            Converter.getSingleton().saveWorkSpace(workspaceModel);

            Converter.getSingleton().update3(workspaceModel.getIdentifier());

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isDBDataUpData", true);
            editor.commit();
        }
    }

    /**
     * Time of the last back press in ms; 0 means none yet, so the first press always only shows
     * the toast.
     */
    long oldTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice within 1000 ms to leave. Example: a press at t shows the
            // toast; a second at t+600 finishes; a second at t+1500 shows the toast again. Each
            // press resets oldTime, and back is always consumed.
            if (System.currentTimeMillis() - oldTime > 1000) {
                Toasty.error(MenuActivity.this, getString(R.string.work_back), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            oldTime = System.currentTimeMillis();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages come straight from the fragments list, so the page count is 2 and page indexes match
     * the list order set in onCreate.
     */
    private class InnerPagerAdapter extends FragmentPagerAdapter {

        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
