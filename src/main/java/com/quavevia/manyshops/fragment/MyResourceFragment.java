/*
 * Hosts a two-tab pager and a pop-up menu on the title bar. onCreateView inflates the layout and
 * calls init, which sets the title, keeps one instance of each child fragment across view
 * rebuilds, and wires them to the ViewPager and tab strip through TabPageAdpater. onClick sends
 * the back button to MainActivity.openLeft and the right button to getPopupWindow. getPopupWindow
 * toggles a menu built by initPopuptWindow, whose first two entries open AddHouseActivity and
 * AddCustomerActivity.
 */
package com.quavevia.manyshops.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.AddCustomerActivity;
import com.quavevia.manyshops.activity.myresource.AddHouseActivity;
import com.quavevia.manyshops.adapter.TabPageAdpater;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.view.LoadingPage;
import com.quavevia.manyshops.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资源库
 */
public class  MyResourceFragment extends BaseFragment {

    /**
     * Created lazily in init and kept for the fragment's lifetime, so a rebuilt view reuses the
     * same child instances.
     */
    private MySourceListFragment HouseFragment;
    private PersonResourceFragment CustomerFragment;
    /**
     * Page order of the pager is index 0 for the house list and index 1 for the customer list,
     * matching channels by position.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private TabPageAdpater pageAdpater;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Null until the menu first opens. A touch on the menu view sets it back to null, but a button
     * dismissal leaves it set, so getPopupWindow checks isShowing as well as null.
     */
    private PopupWindow popupWindow;
    private View mTitle;
    private View view;

    /**
     * The system re-creates the fragment with this constructor; onAttach supplies the activity.
     */
    public MyResourceFragment() {
    }

    public MyResourceFragment(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_resource, container, false);

        init();
        return view;
    }

    /**
     * Can run again whenever the view is recreated; the child fragments are reused and the list
     * is filled anew each time.
     */
    private void init() {
        //设置标题
        setTitle(view,"我的资源库",R.drawable.hegc_grzx,R.drawable.wdzyk_tj);
        //加载布局
        mTitle = view.findViewById(R.id.head);
        mViewPager = (ViewPager) view.findViewById(R.id.follow_viewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.follow_tab);
        String[] channels = new String[]{"我的房源", "我的客户"};


        if(HouseFragment==null){
            HouseFragment = new MySourceListFragment(MySourceListFragment.MY_HOUSE);
        }

        if(CustomerFragment==null){
            CustomerFragment = new PersonResourceFragment();
        }

        // Cleared first so that a second init after a view rebuild leaves two pages, not four.
        fragments.clear();
        fragments.add(HouseFragment);
        fragments.add(CustomerFragment);
        // Uses the child fragment manager because the pages live inside this fragment.
        pageAdpater = new TabPageAdpater(getChildFragmentManager(), channels, fragments);
        mViewPager.setAdapter(pageAdpater);
        tabStrip.setTextSize(AppUtil.dip2px(getActivity(), 16));
        // Bound only after setAdapter, so the pager already holds both pages when the strip
        // attaches.
        tabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                MainActivity.openLeft();
                break;
            case R.id.right_btn:
                getPopupWindow();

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


    protected void initPopuptWindow() {
        // Builds a fresh menu view and PopupWindow on every call; any earlier window object is not
        // reused.
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.menu_my_resource, null);
        popupWindow_view.findViewById(R.id.menu_my_resource_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Each add entry closes the menu first, then starts its screen with the host
                // activity as context.
                Intent intent = new Intent(mActivity, AddHouseActivity.class);
                startActivity(intent);
            }
        });

        popupWindow_view.findViewById(R.id.menu_my_resource_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(mActivity, AddCustomerActivity.class);
                startActivity(intent);
            }
        });

        popupWindow_view.findViewById(R.id.menu_my_resource_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"3",Toast.LENGTH_SHORT).show();
            }
        });

        // The 140 by 120 size and the 64 offset below pass through AppUtil.dip2px before reaching
        // PopupWindow. The final true makes the window focusable.
        popupWindow = new PopupWindow(popupWindow_view, AppUtil.dip2px(getActivity(),140),AppUtil.dip2px(getActivity(),120), true);

        // mTitle only serves as the anchor view; the menu goes to the window's top-right corner,
        // pushed down by the converted 64.
        popupWindow.showAtLocation(mTitle, Gravity.TOP|Gravity.RIGHT,0,AppUtil.dip2px(getActivity(), 64));
        // 触摸菜单时关闭弹窗
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nulling the field after dismissing makes the next right-button tap build a new
                // menu. Returning false leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

                return false;
            }
        });

    }
    private void getPopupWindow() {
        // A tap while the menu is visible only closes it; otherwise a new menu is built and shown.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }


}
