/*
 * Shows the stored mind maps as a grid and lets the user open, create or delete them. The list of
 * maps is a serialized ArrayList of GridItemModel in gmodelList.tk under the app's MindManager
 * folder, and each map's data sits in a subfolder named after the item. loadItems fills the shared
 * items list from that file, and the grid adapter is built on the same list object. Grid position
 * 0 is the add tile, so a stored item at index i shows at position i + 1. Opening or creating a
 * map starts DrawActivity with extras, and the grid is reloaded on each resume.
 */
package com.ixlaRel.mindMap.mindmanager.ui.workspace;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.session.SessionTracker;
import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.adapter.GridItemAdapter;
import com.ixlaRel.mindMap.mindmanager.config.settings.AppSettings;
import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.ui.treespace.DrawActivity;
import com.lafonapps.common.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WorkSpaceActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    private static boolean sInitialized = false;
    private static final String TAG = WorkSpaceActivity.class.getCanonicalName();
    /**
     * Set in initViews; every read of the list file and each item folder path is built from it.
     */
    private String workspacePath;
    private LinearLayout bannerLayout;
    private DrawerLayout drawerLayout;
    private ImageView addButton;
    private Timer refreshTimer;
    private TimerTask refreshTimerTask;
    private GridView gridView;
    private GridItemAdapter adapter;
    private AppSettings settings = new AppSettings();
    /**
     * The one list handed to the adapter. loadItems clears and refills it in place rather than
     * replacing it, so the list the adapter was given stays the list being updated.
     */
    private ArrayList<GridItemModel> items = new ArrayList<>();
    /**
     * Reset to 1 by stopRefreshTimers.
     */
    private int refreshState = 1;
    private int unusedState = 2;
    private void setupAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewNameDialog();
            }
        });
    }
    /**
     * Each timer and task is null-checked, cancelled and cleared, so repeat calls do nothing extra
     * beyond resetting refreshState.
     */
    private void stopRefreshTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }

        refreshState = 1;
    }
    /**
     * Children are deleted before their directory because File.delete cannot remove a directory
     * that still has entries. A path that is neither a file nor a directory is left alone.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
            } else {
                for (File child : files) {
                    deleteRecursive(child);
                }
                fileOrDirectory.delete();
            }
        }
    }
    /**
     * Builds a new adapter over dataList and attaches it, replacing any adapter already on the
     * grid.
     */
    private void bindAdapter(ArrayList<GridItemModel> dataList) {
        adapter = new GridItemAdapter(WorkSpaceActivity.this,
                dataList);
        gridView.setAdapter(adapter);
    }
    private void setupGridListeners() {
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position 0 is the "add" tile, not a stored item
                if (position == 0) {
                    return false;
                }
                // Captured as final so the dialog's button listener can use it when the user
                // confirms later.
                final File workDir = new File(workspacePath);
                final AlertDialog alertDialog = new AlertDialog.Builder(WorkSpaceActivity.this)
                        .setMessage("是否删除该项?")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (workDir.exists()) {
                                    File list = new File(workDir, "gmodelList.tk");
                                    if (list.exists()) {
                                        // The grid position is shifted by one for the add tile;
                                        // long-pressing position 3 removes items.get(2). The item
                                        // leaves memory only when the list file exists.
                                        String name = items.remove(position - 1).getName();
                                        // The shortened list is written back over
                                        // gmodelList.tk before the item's folder is removed. A
                                        // write failure is only printed, and the folder stays.
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(list);
                                             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                                            objectOutputStream.writeObject(items);
                                            objectOutputStream.flush();
                                            deleteRecursive(new File(workspacePath + "/" + name));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // Rereads the list file so the grid shows what was saved. If the
                                // file is missing, loadItems leaves items as it is.
                                loadItems();
                                adapter.notifyDataSetChanged();
                            }
                        }).create();
                alertDialog.show();
                // The message view and buttons exist only after show(), so this restyling has to
                // come after that call.
                TextView tvMsg = alertDialog.findViewById(android.R.id.message);
                tvMsg.setTextSize(16);
                tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
                Field mAlert;
                Field mTitle;
                // Reaches into the dialog's private controller through reflection to restyle its
                // title view. If a field is missing, the exception is printed and only the title
                // keeps its default style.
                try {
                    mAlert = AlertDialog.class.getDeclaredField("mAlert"); // controller holding the title view
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(alertDialog);
                    mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                    mTitle.setAccessible(true);
                    TextView mTitleView = (TextView) mTitle.get(mAlertController);
                    // The title view may be null because this dialog sets a message but no title.
                    if (mTitleView != null) {
                        mTitleView.setTextSize(16);
                        mTitleView.setTextColor(Color.parseColor("#000000"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so a normal click does not also fire for
                // it.
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile opens the name dialog. Any other tile opens its map by passing the
                // item's name as the "new" extra, so position 2 opens items.get(1).
                if (position == 0) {
                    showNewNameDialog();

                } else {
                    Intent drawIntent = new Intent();
                    drawIntent.putExtra("new", items.get(position - 1).getName());
                    drawIntent.setClass(WorkSpaceActivity.this, DrawActivity.class);
                    startActivity(drawIntent);
                }
            }
        });
    }
    /**
     * Not cancelable, so only OK or Cancel closes it.
     */
    private void showNewNameDialog() {
        final EditText input = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.sendphoto_please_input_name)
                .setIcon(android.R.drawable.ic_dialog_info).setView(input).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed on as typed; an empty name is not rejected here.
                        String name = input.getText().toString();
                        Intent drawIntent = new Intent();
                        // A new map is marked by the fixed "default" value in "new", with the
                        // typed name sent separately as "root". Opening an existing map sends its
                        // name in "new" instead.
                        drawIntent.putExtra("new", "default");
                        drawIntent.putExtra("root", name);
                        drawIntent.setClass(WorkSpaceActivity.this, DrawActivity.class);
                        startActivity(drawIntent);

                    }
                }).setNegativeButton(R.string.cancel, null);
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Does nothing when the folder or list file is missing.
     */
    private void loadItems() {
        File workspace = new File(workspacePath);
        if (workspace.exists()) {
            File list = new File(workspace, "gmodelList.tk");
            if (list.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(list);
                     ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                    // This cast is unchecked. A file that holds anything other than a list of
                    // GridItemModel fails here or later when an element is read.
                    ArrayList<GridItemModel> models = (ArrayList<GridItemModel>) objectInputStream
                            .readObject();
                    // The clear comes after readObject succeeds, so a failed read leaves the
                    // previous items in place.
                    items.clear();
                    items.addAll(models);
                } catch (FileNotFoundException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    public void initViews() {
        getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);

        // Lives in the app's private internal files directory, so no storage permission is needed.
        workspacePath = getFilesDir().getAbsolutePath() + "/MindManager";
        Log.i("MSG", "----" + workspacePath);
        drawerLayout = findViewById(R.id.workspace_drawlayout);
        addButton = findViewById(R.id.add_bar);
        gridView = findViewById(R.id.homepage_gridview);
        // Items are loaded before the adapter is bound, so the first layout already shows the
        // stored maps.
        loadItems();
        bindAdapter(items);
        setupGridListeners();
    }
    @Override
    public ViewGroup getBannerContainer() {
        return getBannerLayout();
    }

    @Override
    protected void onAdRefresh() {
        super.onAdRefresh();
    }
    /**
     * Looks up the banner container on first use and caches it.
     */
    public LinearLayout getBannerLayout() {
        if (bannerLayout == null) {
            bannerLayout = findViewById(R.id.workspace_bannerad);
        }
        return bannerLayout;
    }
    @Override
    protected boolean isBannerEnabled() {
        return true;
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 closes the drawer on the start side, and code 2 stops the refresh timers. Any
            // other code is ignored.
            switch (msg.what) {
                case 1:
                    drawerLayout.closeDrawer(Gravity.START);
                    break;
                case 2:
                    stopRefreshTimers();
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls return null
        // without it.
        setContentView(R.layout.activity_work_space);
        initViews();
        // Must come after initViews, which assigns addButton.
        setupAddButton();
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the activity returns to the front, so maps added or removed
        // while another screen was open show up in the grid.
        loadItems();
        adapter.notifyDataSetChanged();
        SessionTracker.onResume(this);

    }

}
