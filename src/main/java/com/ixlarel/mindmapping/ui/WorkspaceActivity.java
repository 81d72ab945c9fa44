/*
 * Shows the stored workspaces in a two-column grid loaded through the Converter singleton, or an
 * empty-state text when there are none. A tap opens EditMapActivity for that workspace, and a long
 * press opens a menu to rename, delete or share it. While the "isDBupdata" flag in the "update1"
 * preferences is false, a one-time migration runs on an io thread: update1 moves old serialized
 * models and images, update2 converts map files with ModelToDB, and the grid is then refilled on
 * the main thread. workspaceModelList is the shared state; onResume, rename and migration clear
 * and refill it in place from Converter, then notify the adapter. Back must be pressed twice
 * within one second to leave.
 */
package com.ixlarel.mindmapping.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlarel.mindmapping.AppPermissions;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.CurrentWorkAdapter;
import com.ixlarel.mindmapping.listener.RecycleItemClickListener;
import com.ixlarel.mindmapping.listener.RecycleItemLongClickListener;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.update.update1.Update_First_Migration;
import com.ixlarel.mindmapping.update.update2.AndroidUtil;
import com.ixlarel.mindmapping.update.update2.FileSize;
import com.ixlarel.mindmapping.update.update2.ModelToDB;
import com.ixlarel.mindmapping.view.Menuitem;
import com.ixlarel.mindmapping.view.TopLiftMenu;
import com.ixlarel.mindmapping.viewutil.EaseCubicInterpolator;
import com.ixlarel.mindmapping.viewutil.Share;
import com.gyf.barlibrary.ImmersionBar;
import com.lafonapps.common.base.BaseActivity;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkspaceActivity extends BaseActivity {

    private static final String TAG = "WorkspaceActivity";

    /**
     * Created in initData and handed to the adapter; every later refresh clears and refills this
     * same instance rather than replacing it. Long-press positions index straight into it, so it
     * must stay in the order the adapter shows.
     */
    private List<WorkspaceModel> workspaceModelList;
    private RecyclerView mRecyclerView;
    private LinearLayout banner;

    private ImageView iGSet;
    private ImageView iGnNewMap;
    private CurrentWorkAdapter mCurrentWorkAdapter;
    private TopLiftMenu mTopLiftMenu;
    //数据更新提示框
    LoadingDailog loadingDialog;

    /**
     * Screen size in pixels, read once in initData. It is passed to the adapter and sizes the
     * long-press menu to half the width and a quarter of the height, e.g. a 1080 x 1920 screen
     * gives a 540 x 480 menu.
     */
    int wwidth;
    int wheight;

    /**
     * Both mirror flags of the same name in the "update1" preferences file; each is set to true
     * there only after its migration step has finished.
     */
    boolean isupdata = false;
    boolean isDBupdata = false;
    //标题名数据
    private ArrayList<GridItemModel> valueList = new ArrayList<>();
    /**
     * Holds the text last confirmed in the rename dialog; it is only written when that text is
     * non-empty.
     */
    String newName = "";
    private ImmersionBar immersionBar;
    private TextView tvNoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workspace);
        // Status bar and soft-keyboard settings; the instance is kept so onDestroy can release it.
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
        initView();

        //数据库升级
        SharedPreferences sharedPreferences = getSharedPreferences("update1", Context.MODE_PRIVATE);
        // A missing key counts as false, so a fresh install also starts the migration.
        isDBupdata = sharedPreferences.getBoolean("isDBupdata", false);
        if (!isDBupdata) {
            // initUpdate runs before initData creates the adapter. This works because its result
            // is delivered on the main thread, which cannot happen until onCreate has returned.
            // Keep the observeOn(mainThread) step, or the refresh in onNext may find
            // mCurrentWorkAdapter still null.
            initUpdate();
        }
        // Must run after initView, because it configures mRecyclerView and tvNoFile, which are
        // looked up there.
        initData();

        setListener();

    }


    /**
     * Wires the two header buttons; it relies on initView having filled iGnNewMap and iGSet.
     */
    private void setListener() {
        iGnNewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "setOnClickListener,onClick");
                //判断存储是否有储存权限
                if (AndroidUtil.isMPermission()) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(WorkspaceActivity.this, AppPermissions.permission_storage[0]);
                    int permissionCheck2 = ContextCompat.checkSelfPermission(WorkspaceActivity.this, AppPermissions.permission_storage[1]);
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(WorkspaceActivity.this, TemplateActivity.class));
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    startActivity(new Intent(WorkspaceActivity.this, TemplateActivity.class));
                }
            }
        });

        iGSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkspaceActivity.this, SettingActivity.class));
            }
        });
    }


    private void initData() {
        //获取屏幕宽高
        WindowManager wm = this.getWindowManager();
        wwidth = wm.getDefaultDisplay().getWidth();
        wheight = wm.getDefaultDisplay().getHeight();
        workspaceModelList = new ArrayList<>();

        initListViewAnim();
        // Two items per row; the adapter is given the screen size to lay them out.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        workspaceModelList.clear();
        workspaceModelList.addAll(Converter.getSingleton().findAllWorkSpace());
        // The grid and the empty-state text are never visible together; this same check is
        // repeated after every reload.
        if (workspaceModelList.size()<=0){
            tvNoFile.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            tvNoFile.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "initData,workspaceModelList.size=" + workspaceModelList.size() + ";workspaceModelList=" + workspaceModelList);
        mCurrentWorkAdapter = new CurrentWorkAdapter(this, workspaceModelList, wheight, wwidth);
        mCurrentWorkAdapter.setRecycleItemClickListener(new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, String identifier) {
                // The listener passes the workspace id, not an adapter index. It is forwarded
                // unchanged as the "workspaceId" extra.
                intentToEditMap(view, identifier);
            }
        });

        mCurrentWorkAdapter.setRecycleItemLongClickListener(new RecycleItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // The menu is placed 50 px right of and 100 px below the item's top-left corner on
                // screen, e.g. an item at (540, 300) puts it at (590, 400), as an offset from the
                // decor view.
                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                int viewx = location[0] + 50;
                int viewy = location[1] + 100;
                // A new menu is built on every long press, so the position captured below always
                // belongs to the item just pressed.
                mTopLiftMenu = new TopLiftMenu(WorkspaceActivity.this);
                List<Menuitem> menuItems = new ArrayList<>();
                menuItems.add(new Menuitem(R.drawable.biaoti_icon, getString(R.string.pw_w_edit)));
                menuItems.add(new Menuitem(R.drawable.shanchu_icon, getString(R.string.pw_w_delete)));
                menuItems.add(new Menuitem(R.drawable.fenxiang_icon, getString(R.string.pw_w_share)));
                mTopLiftMenu.setHeight(wheight / 4)
                        .setWidth(wwidth / 2)
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(
                                new TopLiftMenu.OnMenuItemClickListener() {
                                    @Override
                                    public void onMenuItemClick(int ps) {
                                        Log.d(TAG, "menuItems,position=" + ps);
                                        // Menu indexes follow the order the items were added: 0
                                        // rename, 1 delete, 2 share; any other value does nothing.
                                        switch (ps) {
                                            case 0:
                                                showPopupwindow(position);
                                                break;
                                            case 1:
                                                delete(position);
                                                break;
                                            case 2:
                                                share(position);
                                                break;
                                        }
                                    }
                                }
                        )
                        .setAnimationStyle(R.style.MORE_ANIM_STYLE)
                        .showAsDropDown(getWindow().getDecorView(), viewx, viewy);


            }
        });
        mRecyclerView.setAdapter(mCurrentWorkAdapter);
    }

    private void initView() {
        iGSet = findViewById(R.id.ig_set);
        iGnNewMap = findViewById(R.id.ig_newmapp);
        mRecyclerView = findViewById(R.id.rcv_current_files);
        tvNoFile = findViewById(R.id.tv_work_space_empty_view);
    }

    /**
     * Hands the stored file URL of the workspace at this position to the shared sharing helper.
     */
    private void share(int position) {
        Share.Share(WorkspaceActivity.this, workspaceModelList.get(position).getFileUrl());
    }


    /**
     * 删除单个地图
     *
     * @param position
     */
    private void delete(final int position) {
        // Nothing is removed until the positive button is pressed. Storage is updated first, then
        // the same index is removed from the list so that list and adapter stay aligned before the
        // grid is redrawn.
        new AlertDialog.Builder(WorkspaceActivity.this).setTitle(getString(R.string.dialog_Delete_prompt)).setMessage(getString(R.string.dialog_prompt)).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Converter.getSingleton().deleteWorkSpace(workspaceModelList.get(position));
                workspaceModelList.remove(position);
                mCurrentWorkAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(getString(R.string.dialog_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Requests the storage permissions
     */
    private void requestStoragePermission() {
        // The answer comes back in onRequestPermissionsResult under the same request code.
        ActivityCompat.requestPermissions(this, AppPermissions.permission_storage, AppPermissions.request_permission_storage);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled. If permission is granted while the migration flag
        // is still false, the migration is started again; this is how a conversion skipped for
        // lack of permission gets finished.
        if (requestCode == AppPermissions.request_permission_storage) {
            if (AndroidUtil.verifyPermissions(grantResults)) {
                SharedPreferences sharedPreferences = getSharedPreferences("update1", Context.MODE_PRIVATE);
                isDBupdata = sharedPreferences.getBoolean("isDBupdata", false);
                if (!isDBupdata) {
                    initUpdate();
                }
            } else {
                // A refusal only shows a message; the migration flag stays false, so it is tried
                // again on the next launch.
                Toast.makeText(this, "You denied the storage permission!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void initListViewAnim() {
        // Items slide in with the right_in animation when the grid is first laid out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        //控制项之间出现的延迟
        controller.setDelay(0.3f);
        //控制各个项的出现顺序: 这里是正序
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Cubic Bezier control points for an ease-in-out curve, applied to each item's animation.
        controller.setInterpolator(new EaseCubicInterpolator(0.47f, 0.01f, 0.44f, 0.99f));
        mRecyclerView.setLayoutAnimation(controller);
    }


    /**
     * 进入编辑界面
     *
     * @param view
     */
    public void intentToEditMap(View view, String id) {
        // Opens the editor for one workspace; the id comes unchanged from the adapter's click
        // listener.
        Intent transIntent = new Intent(WorkspaceActivity.this, EditMapActivity.class);
        ActivityOptions transitionActivityOptions = null;
        // only works in android 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The clicked view is the shared element, matched in the next screen by the transition
            // name held in R.string.trans_item.
            transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(view, getString(R.string.trans_item)));//这里VIEW就是需要过渡的View
        }
        transIntent.putExtra("workspaceId", id);
        // "iscreate" is always "1" from this screen; EditMapActivity reads it together with
        // "workspaceId".
        transIntent.putExtra("iscreate", "1");
        // The transition bundle is used only when it was built, which happens on Lollipop and
        // later; on older devices the plain start is used.
        if (transitionActivityOptions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(transIntent, transitionActivityOptions.toBundle());
        } else {
            startActivity(transIntent);
        }
    }


    /**
     * Builds a rename dialog from a custom layout whose own confirm and cancel views close it,
     * instead of the builder's buttons.
     */
    private void showPopupwindow(final int position) {
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_edit_filename, null);
        final EditText editText = popupView.findViewById(R.id.et_edit_name);
        TextView tv_confirm = popupView.findViewById(R.id.tv_confirm);
        Button bt_cancel = popupView.findViewById(R.id.btn_cancel);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final AlertDialog tempDialog = alertDialog.create();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newName = editText.getText().toString();
                // Empty text only shows a message and leaves the dialog open for another try.
                if (!TextUtils.isEmpty(newName)) {
                    // Renames the workspace and then the first map stored under its identifier,
                    // persisting both through Converter. findAllMap must return at least one map,
                    // since index 0 is read directly.
                    workspaceModelList.get(position).setName(newName);
                    Converter.getSingleton().upWorkSpace(workspaceModelList.get(position));
                    MapModel mapModel = Converter.getSingleton().findAllMap(workspaceModelList.get(position).getIdentifier()).get(0);
                    mapModel.setName(newName);
                    tempDialog.dismiss();
                    Converter.getSingleton().upMap(mapModel);
                    // The list is reloaded from storage instead of patched, so any order the
                    // stored data now has is what the grid shows.
                    workspaceModelList.clear();
                    workspaceModelList.addAll(Converter.getSingleton().findAllWorkSpace());
                    mCurrentWorkAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(WorkspaceActivity.this, getString(R.string.ts_name_empty), Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Zero spacing lets the custom layout fill the dialog with no builder padding.
        tempDialog.setView(popupView, 0, 0, 0, 0);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempDialog.dismiss();
            }
        });

        // The keyboard is requested once the dialog is showing, so the EditText can take focus
        // inside an attached window.
        tempDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showSoftInputFromWindow(WorkspaceActivity.this, editText);
            }
        });
        tempDialog.show();
    }

    /**
     * 弹出键盘
     *
     * @param activity
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        Log.d(TAG, "showSoftIntInputFromWindow");
        // The field is made focusable and focused before the keyboard is asked for, so typed input
        // goes to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it shows the keyboard here only because
        // it is hidden when the dialog opens.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    //数据库版本更新
    private void initUpdate() {
        // The dialog can be dismissed by the user, but the background work continues and onNext
        // still calls dismiss.
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("系统升级,数据加载中...")
                .setCancelable(true)
                .setCancelOutside(true);
        loadingDialog = loadBuilder.create();
        loadingDialog.show();

        // The version code read here decides which migration steps run below.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String appVersion = info.versionName; // 版本名
        final int currentVersionCode = info.versionCode; // 版本号
        Log.d(TAG, "initUpdate，appVersion = " + appVersion + ";currnetVersionCode=" + currentVersionCode);

        // Runs on an io thread: versionCode 200 or higher runs update1, 220 or higher runs update1
        // then update2. For example, 210 runs only update1 and 150 runs neither, yet the refresh
        // still happens.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                if (currentVersionCode >= 200) {
                    //数据库字段信息更新
                    update1(appVersion);
                }
                if (currentVersionCode >= 220) {
                    //数据更新
                    update2();
                }
                // A single empty string is the only signal; onComplete is never called, so all
                // finishing work lives in onNext.
                e.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                        // Runs on the main thread: closes the dialog, reloads the list in place
                        // and reapplies the empty-state rule.
                        loadingDialog.dismiss();
                        workspaceModelList.clear();
                        workspaceModelList.addAll(Converter.getSingleton().findAllWorkSpace());
                        mCurrentWorkAdapter.notifyDataSetChanged();
                        if (workspaceModelList.size()<=0){
                            tvNoFile.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }else {
                            tvNoFile.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // A failed step still closes the dialog and shows what is stored.
                        e.printStackTrace();
                        onNext("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Converts map files into the database once and records that in the "isDBupdata" flag.
     */
    private void update2() {
        SharedPreferences sharedPreferences = getSharedPreferences("update1", Context.MODE_PRIVATE);
        // The flag is read again because a permission-triggered run may already have finished the
        // conversion.
        isDBupdata = sharedPreferences.getBoolean("isDBupdata", false);
        // With runtime permissions, both storage permissions must already be granted. Otherwise a
        // request is made, nothing is converted and the flag stays false, so the conversion can
        // run after permission is granted.
        if (AndroidUtil.isMPermission()) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), AppPermissions.permission_storage[0]);
            int permissionCheck2 = ContextCompat.checkSelfPermission(getApplicationContext(), AppPermissions.permission_storage[1]);
            if (permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                // The "isDBupdata" flag is written only after loadMapFilesIntoDB returns. If that
                // call throws, the flag stays false and the whole conversion is tried again on the
                // next launch.
                if (!isDBupdata) {
                    ModelToDB modelToDB = new ModelToDB();
                    modelToDB.loadMapFilesIntoDB();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isDBupdata", true);
                    editor.commit();
                }
            } else {
                requestStoragePermission();
            }
        } else {
            // Without runtime permissions, the conversion runs at once when the flag is still
            // false.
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
     * One-time move of the old model and image data, guarded by the "isupdata" flag.
     */
    private void update1(String appVersion) {
        SharedPreferences sharedPreferences = getSharedPreferences("update1", Context.MODE_PRIVATE);
        isupdata = sharedPreferences.getBoolean("isupdata", false);

        if (!isupdata) {
            try {
                // Fixed locations of the old serialized models and map images; newpath is a folder
                // under the external storage root that receives the copied images.
                String filepath = "/data/user/0/com.ixlaRel.mindMap.mindmanager/files/MindManager"; //存放实体类文件地址
                String picturepath = "/storage/emulated/0/Android/data/com.ixlarel.mindMap.mindmanager/cache/MindManager"; //存放地图图片地址
                String newpath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/ManagerMaps/"; //存放新的图片地址
                Log.d(TAG, "initUpdate,url=" + Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/ManagerMaps/");

                // ispicture is only logged; whether to migrate depends only on isfile.
                boolean isfile = FileSize.folderHasFiles(filepath);
                boolean ispicture = FileSize.folderHasFiles(picturepath);
                Log.d(TAG, "initUpdate,ispicture=" + ispicture + "；isfile=" + isfile);


                // Only when the model folder has files are the images copied and the serialized
                // list read. The list is then passed to Update_First_Migration with the app
                // version, if it is not empty.
                if (isfile) {
                    FileSize.copy(picturepath, newpath);
                    gDataFromFile(filepath);
                    Update_First_Migration update_first_migration = new Update_First_Migration();
                    if (valueList.size() > 0) {
                        update_first_migration.updateTreemodel(valueList, appVersion);
                    }
                }
                // Reached whether or not old files existed, so a device with no old data is marked
                // done at once. An exception skips this step and leaves the flag false.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isupdata", true);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the serialized list from "gmodelList.tk" inside the given folder with Java
     * serialization. A missing folder or file leaves valueList untouched.
     */
    private void gDataFromFile(String path) {   //path 存放实体类的文件夹路径
        File file = new File(path);
        Log.d(TAG, "gDataFromFile,path=" + path);
        if (file.exists()) {
            File gfile = new File(file, "gmodelList.tk");
            if (gfile.exists()) {
                //定义文件流
                ArrayList<GridItemModel> gList = null;
                // Both streams close automatically; valueList is cleared only after readObject
                // succeeds, so a failed read keeps its earlier contents.
                try (FileInputStream input = new FileInputStream(gfile);
                     ObjectInputStream inObj = new ObjectInputStream(input)) {
                    gList = (ArrayList<GridItemModel>) inObj.readObject();
                    valueList.clear();
                    valueList.addAll(gList);
                } catch (FileNotFoundException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "gDataFromFile,valueList.size=" + valueList.size() + ";valueList = " + valueList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from Converter every time the activity comes to the foreground, including
        // straight after onCreate, which is why the adapter must already exist by then.
        workspaceModelList.clear();
        workspaceModelList.addAll(Converter.getSingleton().findAllWorkSpace());
        mCurrentWorkAdapter.notifyDataSetChanged();
        if (workspaceModelList.size()<=0){
            tvNoFile.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            tvNoFile.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The status bar helper is released first; System.exit(0) then ends the whole process, not
        // just this activity.
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        System.exit(0);
    }

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    long oldTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 1000 ms after the previous one only warns. For example, presses at
            // t and t + 800 ms finish the activity, while a second press at t + 1500 ms warns
            // again.
            if ((System.currentTimeMillis() - oldTime) > 1000) {

                Toasty.error(WorkspaceActivity.this,getString(R.string.work_back), Toast.LENGTH_SHORT).show();

            } else {
                finish();

            }

            // Updated on every back press, so each warning starts a new one-second window.
            oldTime = System.currentTimeMillis();

            // The back key is always consumed here, so the default back handling never runs;
            // leaving happens only through finish.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
