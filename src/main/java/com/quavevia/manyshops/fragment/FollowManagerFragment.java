/*
 * Hosts two FollowListFragment tabs, type 0 and type 1, in a ViewPager under a sliding tab strip.
 * The child fragments are created once and kept in fields. Each view rebuild hands the pager a new
 * TabPageAdpater over the same two instances through the child fragment manager.
 */
package com.quavevia.manyshops.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.adapter.TabPageAdpater;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.view.LoadingPage;
import com.quavevia.manyshops.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FollowManagerFragment extends BaseFragment {

    private View view;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;
    /**
     * Kept across view rebuilds, so the tabs and their loaded lists are not recreated with each
     * new view.
     */
    private FollowListFragment initiateFragment;
    private FollowListFragment participationFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TabPageAdpater pageAdpater;

    // Used when the system re-creates the fragment; mActivity then comes in onAttach.
    public FollowManagerFragment() {
        this(null);
    }

    public FollowManagerFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_follow_manager, container, false);

        init();
        setTitleText(view, "跟进管理", R.drawable.hegc_grzx, null);
        return view;
    }

    private void init() {
        mViewPager = (ViewPager) view.findViewById(R.id.follow_viewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.follow_tab);
        // Titles follow the order of fragments: index 0 is the type 0 list, index 1 the type 1
        // list.
        String[] channels = new String[]{"我发起的合作", "我参与的合作"};

        if (initiateFragment == null) {
            initiateFragment = new FollowListFragment(0);
        }
        if (participationFragment == null) {
            participationFragment = new FollowListFragment(1);
        }

        // init runs again when the view is built again, so the list is refilled, not appended to.
        fragments.clear();
        fragments.add(initiateFragment);
        fragments.add(participationFragment);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        pageAdpater = new TabPageAdpater(getChildFragmentManager(), channels, fragments);
        mViewPager.setAdapter(pageAdpater);

        // 16 dp converted to pixels by AppUtil.dip2px.
        tabStrip.setTextSize(AppUtil.dip2px(getActivity(), 16));
        tabStrip.setTabPaddingLeftRight(10);
        tabStrip.setViewPager(mViewPager);
    }


    @Override
    public void onClick(View v) {
        // Only back_btn does anything; every other id falls through to default.
        switch (v.getId()) {
            case R.id.back_btn: // 打开列表弹窗
                MainActivity.openLeft();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadMain() {

    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        return null;
    }
}
