/*
 * Hosts two pages in a ViewPager with matching tabs: a style page and a layout page, both created
 * fresh in onCreateView. Each page reports its choice straight to the hosting activity, which is
 * cast to both listener interfaces. The dialog must therefore be shown from an activity
 * implementing both, or the cast throws ClassCastException when the view is created. ButterKnife
 * binds the tab bar and pager on create, and they are unbound on destroy.
 */
package com.ixlarel.mindmapping.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.fragment.EditMapLayoutFragment;
import com.ixlarel.mindmapping.fragment.EditMapStyleFragment;

/**
 * The editor's style dialog: a style tab and a layout tab; each choice goes to the activity, which
 * implements both choose listeners.
 */
public class EditMapStyleDialog extends DialogFragment {
    @BindView(R.id.tl_edit_map_style_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_edit_map_style_vp)
    ViewPager vpVp;
    /**
     * Kept so that onDestroyView can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_map_style, container, false);
        unbinder = ButterKnife.bind(this, view);
        final EditMapStyleFragment styleFragment = new EditMapStyleFragment();
        styleFragment.setChooseEditMapStyleListener((EditMapStyleFragment.ChooseEditMapStyleListener) getActivity());
        final EditMapLayoutFragment layoutFragment = new EditMapLayoutFragment();
        layoutFragment.setChooseEditMapLayoutListener((EditMapLayoutFragment.ChooseEditMapLayoutListener) getActivity());
        final String[] titles = {getString(R.string.tab_style), getString(R.string.tab_layout)};
        // The child fragment manager is used because the pages live inside this dialog fragment;
        // getItem hands back the two instances made above, the style page for 0 and the layout
        // page for any other position.
        vpVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? styleFragment : layoutFragment;
            }

            @Override
            public int getCount() {
                // Must match the length of titles, since getPageTitle indexes that array directly.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter, so the tabs take their text from getPageTitle.
        tlTab.setupWithViewPager(vpVp);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this assumes the view was created.
        unbinder.unbind();
    }
}
