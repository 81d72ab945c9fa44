/*
 * Shows twelve map styles as a tappable grid and hands the chosen EditMapStyle to a listener.
 * onCreateView inflates the view and binds rvStyles. It sets 2 or 3 columns by orientation, adds a
 * divider and installs an EditMapStyleAdapter whose clicks return to onItemClick. A listener set
 * with setChooseEditMapStyleListener receives each choice; without one, taps are ignored.
 * onDestroyView releases the bindings.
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
import com.ixlarel.mindmapping.adapter.EditMapStyleAdapter;
import com.ixlarel.mindmapping.entity.EditMapStyle;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EditMapStyleFragment extends Fragment implements BaseAdapter.OnItemClick {
    @BindView(R.id.rv_edit_map_styles)
    RecyclerView rvStyles;
    Unbinder unbinder;
    private EditMapStyleAdapter adapter;

    public void setChooseEditMapStyleListener(ChooseEditMapStyleListener chooseEditMapStyleListener) {
        this.chooseEditMapStyleListener = chooseEditMapStyleListener;
    }

    /**
     * This field is public and is also set through the setter. While it is null, clicks are
     * dropped.
     */
    public ChooseEditMapStyleListener chooseEditMapStyleListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_map_style, container, false);
        unbinder = ButterKnife.bind(this, view);
        // At 2 columns in portrait the 12 styles take 6 rows; at 3 columns otherwise they take 4
        // rows.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvStyles.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            rvStyles.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        //添加分割线
        Paint dividingLine = new Paint();
        dividingLine.setStrokeWidth(0);
        dividingLine.setColor(ContextCompat.getColor(getContext(), R.color.windowBackground));
        rvStyles.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).paint(dividingLine).build());
        // Types 0 to 11 are added in order, so each position equals its type code and the adapter
        // shows it as style01 through style12. Position 4 is type 4 and appears as style05.
        List<EditMapStyle> styles = new ArrayList<>();
        styles.add(new EditMapStyle(0));
        styles.add(new EditMapStyle(1));
        styles.add(new EditMapStyle(2));
        styles.add(new EditMapStyle(3));
        styles.add(new EditMapStyle(4));
        styles.add(new EditMapStyle(5));
        styles.add(new EditMapStyle(6));
        styles.add(new EditMapStyle(7));
        styles.add(new EditMapStyle(8));
        styles.add(new EditMapStyle(9));
        styles.add(new EditMapStyle(10));
        styles.add(new EditMapStyle(11));
        adapter = new EditMapStyleAdapter(styles, getContext());
        adapter.setOnItemClick(this);
        rvStyles.setAdapter(adapter);
        return view;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onItemClick(int position) {
        if (chooseEditMapStyleListener != null) {
            // adapter.getList() is the list built in onCreateView, so tapping position 11 hands
            // over the style with type 11.
            chooseEditMapStyleListener.chooseEditMapStyle(adapter.getList().get(position));
        }
    }


    public interface ChooseEditMapStyleListener {
        public void chooseEditMapStyle(EditMapStyle style);
    }


}
