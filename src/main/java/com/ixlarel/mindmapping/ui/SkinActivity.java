/*
 * Shows the style picker fragment in fl_skin_content and registers itself as its listener. When a
 * style is chosen, it starts the map editor with that style's type and the workspace and parent
 * identifiers from its own intent, then closes itself.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.EditMapStyle;
import com.ixlarel.mindmapping.fragment.EditMapStyleFragment;

/**
 * 选择风格: the chosen style opens a new map in the editor, in the workspace and folder this screen
 * was given.
 */
public class SkinActivity extends MindMapBaseActivity implements EditMapStyleFragment.ChooseEditMapStyleListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        findViewById(R.id.tv_skin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added only on first creation; after a recreation the fragment manager restores the
        // earlier fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            EditMapStyleFragment fragment = new EditMapStyleFragment();
            fragment.setChooseEditMapStyleListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_skin_content, fragment).commit();
        }
    }

    @Override
    public void chooseEditMapStyle(EditMapStyle style) {
        Intent intent = new Intent(this, EditMapActivity.class);
        intent.putExtra("iscreate", "0");
        intent.putExtra("style", style.getType());
        // Forwarded unchanged from the intent that opened this screen, so the value is null here
        // if the caller left it out.
        intent.putExtra("workspaceId", getIntent().getStringExtra("workspaceId"));
        intent.putExtra("parentMapId", getIntent().getStringExtra("parentMapId"));
        startActivity(intent);
        // Finished so that back from the editor skips the style picker.
        finish();
    }
}
