/*
 * Shows a screen for picking a mind-map template. On creation it makes the status bar transparent
 * or translucent depending on the API level, inflates the layout, looks up the image views and
 * registers this activity as their click listener. Tapping a template image opens EditMapActivity
 * with an integer "treeview" choice and "iscreate" set to "0", then finishes this screen, while
 * the back image only finishes. The banner container is looked up lazily for the base class.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlarel.mindmapping.R;
import com.lafonapps.common.base.BaseActivity;

public class TemplateActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "TemplateActivity";
    ImageView igback;
    ImageView igblank;
    ImageView igcenter;
    ImageView igtop;
    ImageView igleft;
    ImageView igtopRight;
    ImageView igfishBone;
    LinearLayout banner;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Lollipop and up the layout extends under a transparent status bar; on KitKat only the
		// translucent flag is OR-ed in, keeping the existing window flags; older versions leave
		// the window unchanged.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	         View decorView = getWindow().getDecorView();
	         int option =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	         decorView.setSystemUiVisibility(option);
	         getWindow().setStatusBarColor(Color.TRANSPARENT);
	     }else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
	         WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
	         localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	     }
		// Must come before init, because findViewById finds views only in the inflated layout;
		// setListener in turn needs init to have filled the fields first.
		setContentView(R.layout.activity_template);
		init();
		setListener();
	}
    private void setListener() {
		igback.setOnClickListener(this);
		igblank.setOnClickListener(this);
		igcenter.setOnClickListener(this);
		igtop.setOnClickListener(this);
		igleft.setOnClickListener(this);
		igtopRight.setOnClickListener(this);
		igfishBone.setOnClickListener(this);
	}
	private void init() {
		igback = findViewById(R.id.ig_back);
		igblank = findViewById(R.id.ig_blank);
		// igcenter is bound to the ig_left_right view, so its taps arrive at the ig_left_right
		// case.
		igcenter = findViewById(R.id.ig_left_right);
		igtop = findViewById(R.id.ig_top);
		igleft = findViewById(R.id.ig_left);
		igtopRight = findViewById(R.id.ig_top_right);
		igfishBone = findViewById(R.id.ig_fish_bone);
        
	}
	@Override
	public void onClick(View v) {
		// The cases differ only in treeview: ig_left sends 1, ig_left_right sends 2, and blank,
		// top, top-right and fish-bone all send 0.
		switch (v.getId()) {
		case R.id.ig_back:
			finish();
			break;
		case R.id.ig_blank:
			Intent intent=new Intent(this,EditMapActivity.class);
			intent.putExtra("treeview", 0);
			intent.putExtra("iscreate", "0");
			startActivity(intent);
			// Finishing after starting the editor takes this screen off the back stack.
			finish();
			break;
		case R.id.ig_top:
			Intent intent1=new Intent(this,EditMapActivity.class);
			intent1.putExtra("treeview", 0);
			intent1.putExtra("iscreate", "0");
			startActivity(intent1);
			finish();
			break;
		case R.id.ig_left:
			Intent intent2=new Intent(this,EditMapActivity.class);
			intent2.putExtra("treeview", 1);
			intent2.putExtra("iscreate", "0");
			startActivity(intent2);
			finish();
			break;
		case R.id.ig_left_right:
			Intent intent3=new Intent(this,EditMapActivity.class);
			intent3.putExtra("treeview", 2);
			intent3.putExtra("iscreate", "0");
			startActivity(intent3);
			finish();
			break;
		case R.id.ig_top_right:
			Intent intent4=new Intent(this,EditMapActivity.class);
			intent4.putExtra("treeview", 0);
			intent4.putExtra("iscreate", "0");
			startActivity(intent4);
			finish();
			break;
		case R.id.ig_fish_bone:
			Intent intent5=new Intent(this,EditMapActivity.class);
			intent5.putExtra("treeview", 0);
			intent5.putExtra("iscreate", "0");
			startActivity(intent5);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks the banner up on the first call and caches it in the field; later calls return the
	 * cached view.
	 */
	@Override
	protected ViewGroup getBannerViewContainer() {
		if (banner == null) {
			banner = findViewById(R.id.banner);
		}
		return banner;
	}
	/**
	 * Sets or clears only the translucent-status bit, leaving other window flags as they are, and
	 * applies the change through setAttributes.
	 */
	private void setTranslucentStatus(boolean on) {
	       Window win = getWindow();
	       WindowManager.LayoutParams winParams = win.getAttributes();
	       final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	       if (on) {
	           winParams.flags |= bits;
	       } else {
	           winParams.flags &= ~bits;
	       }
	       win.setAttributes(winParams);
	}
}
