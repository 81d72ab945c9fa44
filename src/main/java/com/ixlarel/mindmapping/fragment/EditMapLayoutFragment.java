/*
 * Shows the three map layouts as a tappable grid and passes the chosen EditMapLayout to a
 * listener. onCreateView inflates the view and binds rvLayouts. It picks the column count by
 * orientation, adds a divider and installs an EditMapLayoutAdapter whose clicks come back to
 * onItemClick. A choice reaches a listener only if one was set through
 * setChooseEditMapLayoutListener, and onDestroyView releases the bindings.
 */
package com.ixlarel.mindmapping.fragment;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.BaseAdapter;
import com.ixlarel.mindmapping.adapter.EditMapLayoutAdapter;
import com.ixlarel.mindmapping.entity.EditMapLayout;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EditMapLayoutFragment extends Fragment implements BaseAdapter.OnItemClick {


    @BindView(R.id.rv_edit_map_layouts)
    RecyclerView rvLayouts;
    private Unbinder unbind;
    private EditMapLayoutAdapter adapter;
    private ChooseEditMapLayoutListener chooseEditMapLayoutListener;

    public void setChooseEditMapLayoutListener(ChooseEditMapLayoutListener chooseEditMapLayoutListener) {
        this.chooseEditMapLayoutListener = chooseEditMapLayoutListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_map_layout, container, false);
        unbind = ButterKnife.bind(this, view);
        // Portrait gives 2 columns and any other orientation 3, so the three layouts fill 2 rows
        // in portrait and 1 row in landscape.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvLayouts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            rvLayouts.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        //添加分割线
        Paint dividingLine = new Paint();
        // In Android's Paint, a stroke width of 0 is hairline mode. This paint, in the window
        // background colour, is handed to the divider decoration.
        dividingLine.setStrokeWidth(0);
        dividingLine.setColor(ContextCompat.getColor(getContext(), R.color.windowBackground));
        rvLayouts.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).paint(dividingLine).build());

        // layout types: 0 structure, 1 logic, 2 mind map
        List<EditMapLayout> layouts = new ArrayList<>();
        // Insertion order sets the positions, not the type codes: position 0 is type 1, position 1
        // is type 0 and position 2 is type 2.
        layouts.add(new EditMapLayout(getString(R.string.tx_logic), 1));
        layouts.add(new EditMapLayout(getString(R.string.tx_structure), 0));
        layouts.add(new EditMapLayout(getString(R.string.Abbreviation), 2));

        adapter = new EditMapLayoutAdapter(layouts, getContext());
        adapter.setOnItemClick(this);
        rvLayouts.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbind != null) {
            unbind.unbind();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (chooseEditMapLayoutListener != null) {
            // The position indexes the list built in onCreateView, so tapping position 0 sends the
            // EditMapLayout named by R.string.tx_logic with type 1.
            chooseEditMapLayoutListener.chooseEditMapLayout(adapter.getList().get(position));
        }
    }


    public interface ChooseEditMapLayoutListener {
        public void chooseEditMapLayout(EditMapLayout editMapLayout);
    }
}
