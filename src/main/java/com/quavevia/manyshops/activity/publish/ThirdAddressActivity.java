/*
 * Third step of the publish flow. The user types a detailed address, then picks a district and a
 * landmark inside it from a two-level list in a right-hand drawer. The inner AreaAdapter shows
 * districts or landmarks depending on curAreaLevel. A district tap writes tempPreData, and only a
 * landmark tap copies it into preData together with preSubData. The next-step button builds a
 * ThirdAddressBean from these fields, stores it through SharedPref.saveThirdAddress and opens
 * LastDetailActivity; onStart refills the form from the stored bean, and onDestroy clears it.
 */
package com.quavevia.manyshops.activity.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.Areas1;
import com.quavevia.manyshops.model.Areas2;
import com.quavevia.manyshops.model.bean.ThirdAddressBean;
import com.quavevia.manyshops.util.SharedPref;

import java.util.List;

/**
 * 发布第三步，选择商铺位置
 */
public class ThirdAddressActivity extends BaseActivity {

    private EditText third_address_detail_address_et;
    private TextView third_address_next_step;
    /**
     * Values for curAreaLevel. The adapter reads the field on every count and bind, so changing it
     * and calling notifyDataSetChanged swaps the list between districts and landmarks.
     */
    public static final int AREA_LEVEL_ONE = 1;
    public static final int AREA_LEVEL_TWO = 2;

    private BroadcastReceiver publishColseActivityReceiver;
    public int curAreaLevel = AREA_LEVEL_ONE;

    private DrawerLayout mDrawerLayout;
    private ImageView iv_area_state;
    private RecyclerView rv_select;
    private AreaAdapter mAreaAdapter;
    private TextView tv_area_title;
    private TextView tv_area;
    /**
     * The committed district and landmark that tv_area shows and the next-step guard checks. Both
     * are replaced together, and only when a landmark row is tapped.
     */
    private Areas1 preData;
    private Areas2 preSubData;
    /**
     * Holds the district tapped last, so opening a district and backing out without choosing a
     * landmark leaves preData unchanged.
     */
    private Areas1 tempPreData;

    public static void startAction(Context ctx){
        Intent intent = new Intent(ctx,ThirdAddressActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_third_address;
    }

    @Override
    protected void initView() {
        setTitle("位置",R.drawable.back_btn,null);

        iv_area_state = (ImageView)findViewById(R.id.iv_area_state);
        tv_area_title = (TextView)findViewById(R.id.tv_area_title);
        third_address_detail_address_et = (EditText)findViewById(R.id.third_address_detail_address_et);
        third_address_next_step = (TextView)findViewById(R.id.third_address_next_step);

        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped by the user. It moves only through toggle and
        // the closeDrawer calls in the adapter.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//不能拖着滑动
        tv_area = (TextView)findViewById(R.id.tv_area);
        rv_select = (RecyclerView)findViewById(R.id.rv_select);
        rv_select.setHasFixedSize(true);
        rv_select.setLayoutManager(new LinearLayoutManager(ctx));
        rv_select.setItemAnimator(new DefaultItemAnimator());

        // Each tap restarts the picker at level one with the district list from app.mAreas.data,
        // so a drawer left on landmarks reopens on districts. setData comes before the drawer
        // opens because getItemCount reads mData.
        findViewById(R.id.third_address_li).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curAreaLevel =  AREA_LEVEL_ONE;
                rv_select.setAdapter(mAreaAdapter);
                mAreaAdapter.setData(app.mAreas.data);
                toggle();
            }
        });

    }

    @Override
    protected void initListener() {
        third_address_next_step.setOnClickListener(this);

        third_address_detail_address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The button is enabled and orange only while the text is non-empty. Clearing the
                // field disables it again and switches it to light_orange.
                if(arg0 != null && !"".equals(arg0.toString())){
                    third_address_next_step.setEnabled(true);
                    third_address_next_step.setBackgroundColor(getColors(R.color.orange));
                }else{
                    third_address_next_step.setEnabled(false);
                    third_address_next_step.setBackgroundColor(getColors(R.color.light_orange));
                }
            }

        });
    }

    @Override
    protected void initData() {
        // Fresh holders before any choice, so the guard and the landmark handler read objects
        // rather than null fields.
        preData = new Areas1();
        preSubData = new Areas2();
        tempPreData = new Areas1();
        mAreaAdapter = new AreaAdapter();
        publishColseActivityReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        //注册广播
        registerReceiver(publishColseActivityReceiver, new IntentFilter("action_publish_close_activity"));
    }

    @Override
    protected void refreshData(int type) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.third_address_next_step:
                // Returns without leaving the step when the address text is empty or the chosen
                // district or landmark name equals "".
                if(third_address_detail_address_et.getText().toString() == null
                        || "".equals(third_address_detail_address_et.getText().toString())
                        || "".equals(preData.cantonName)
                        || "".equals(preSubData.markName)
                        ){
                    return;
                }
                ThirdAddressBean thirdAddressBean = new ThirdAddressBean();
                thirdAddressBean.address = third_address_detail_address_et.getText().toString();
                // City name and code are fixed here; only the district, landmark and address come
                // from the user's input.
                thirdAddressBean.cityName = "成都";
                thirdAddressBean.cityCode = "028";
                thirdAddressBean.areaName =preData.cantonName;
                thirdAddressBean.areaCode = preData.cantonCode;
                thirdAddressBean.landMarkName = preSubData.markName;
                thirdAddressBean.landMarkCode = preSubData.markId;
                // Stored before LastDetailActivity starts, so onStart can restore the form when
                // the user comes back from it.
                SharedPref.saveThirdAddress(ctx,thirdAddressBean);
                LastDetailActivity.startAction(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publishColseActivityReceiver != null) {
            unregisterReceiver(publishColseActivityReceiver);
        }
        // Storing null clears the saved address, so the next visit to this step has no bean for
        // onStart to restore.
        SharedPref.saveThirdAddress(ctx, null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Only the address field and the tv_area label are refilled from the bean; when no bean is
        // stored, the views are left as they are.
        ThirdAddressBean thirdAddressBean = SharedPref.getThirdAddress(ctx);
        if(thirdAddressBean != null){
            third_address_detail_address_et.setText(thirdAddressBean.address);
            tv_area.setText(thirdAddressBean.areaName+"  "+thirdAddressBean.landMarkName);
        }
    }

    /**
     * Opens the right-hand drawer if it is closed and closes it if it is open.
     */
    private void toggle() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }

    }

    public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

        /**
         * mData holds the districts passed to setData. mSubData is the landmark list of the
         * district last opened, set from a row tap.
         */
        private List<Areas1> mData;
        private List<Areas2> mSubData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
            }
        }

        public void setData(List<Areas1> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            // Counts whichever list curAreaLevel selects. mData must have been set first, and
            // mSubData is always set before the level switches to two.
            return curAreaLevel == AREA_LEVEL_ONE ? mData.size() : mSubData.size();

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (curAreaLevel == AREA_LEVEL_ONE) {
                final Areas1 curItem = mData.get(position);
                // The header icon and title sit outside the list but are rewritten on each bind,
                // so they follow the level shown: a close button on districts and a back button on
                // landmarks.
                iv_area_state.setImageResource(R.drawable.btn_close);
                iv_area_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                });
                tv_area_title.setText("选择区域");
                holder.pb.setText(curItem.cantonName);
                holder.pb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Remembered even if the district has no landmarks, but it is not
                        // committed until a landmark row is tapped.
                        tempPreData = curItem;
                        // A district with a null or empty landMark list leaves the level
                        // unchanged, so the list stays on districts.
                        if (curItem.landMark != null && curItem.landMark.size() > 0) {
                            mSubData = curItem.landMark;
                            curAreaLevel = AREA_LEVEL_TWO;
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                iv_area_state.setImageResource(R.drawable.btn_goback);
                iv_area_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Going back only flips the level. mData is kept, so the district list
                        // reappears without a new setData.
                        curAreaLevel = AREA_LEVEL_ONE;
                        notifyDataSetChanged();
                    }
                });
                tv_area_title.setText("选择商圈");
                final Areas2 curItem = mSubData.get(position);
                holder.pb.setText(curItem.markName);
                holder.pb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Commits the landmark and its district together, then sets tv_area to the
                        // district name, two spaces and the landmark name, and closes the drawer.
                        preSubData = curItem;
                        preData = tempPreData;
                        tv_area.setText(preData.cantonName+"  "+preSubData.markName);
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; each row's text and listener are set later in
            // onBindViewHolder.
            View v = View.inflate(ctx, R.layout.item_finish_info_area , null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

    }
}
