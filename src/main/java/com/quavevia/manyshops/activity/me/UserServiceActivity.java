/*
 * Lists four fixed platform services. initData creates a ServiceAdapter, whose constructor
 * attaches itself to the list. Each row shows the icon, title and text at its position in three
 * parallel arrays. The submit text in each row carries its position as a tag and sends clicks to
 * the adapter's onClick, which is empty.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

public class UserServiceActivity extends BaseActivity {

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx,UserServiceActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_service;
    }

    @Override
    protected void initView() {
        setTitleText("平台服务",R.drawable.title_back_btn,"");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ListView listView = (ListView)findViewById(R.id.user_service_listview);
        // No reference is kept, because the adapter sets itself on the list in its constructor.
        new ServiceAdapter(this,listView);
    }

    @Override
    protected void refreshData(int flag) {

    }

    private class ServiceAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Icons, Titles and Contents are read by the same position; getCount uses Icons.length, so
         * the other two arrays need at least that many entries or setData throws.
         */
        private int[] Icons = {
          R.drawable.ptfw_bgdd,R.drawable.ptff_ht,R.drawable.ptff_zjjg,R.drawable.ptff_qz
        };
        private String[] Titles = {
                "办公地点服务","合同服务","资金监管","权证服务"
        };
        private String[] Contents = {
                "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
                "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
                "xxxxxxxxxxxx","xxxxxxxx"
        };
        private Context mContext;
        private ListView mListView;
        public ServiceAdapter(Context context, ListView listView) {
            mContext = context;
            mListView = listView;
            mListView.setAdapter(this);

        }

        @Override
        public int getCount() {
            return Icons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the icon drawable id for the row.
            return Icons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, but a new Holder is still built for it and looks up
            // its child views again.
            if (null == convertView){
                // Inflated without a parent, so the list decides the row's layout parameters.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_service_list,null);
            }
            Holder mHolder = new Holder(convertView);
            mHolder.setData(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
        }
        public class Holder{
            public ImageView ivIcon;
            public TextView tvTitle;
            public TextView tvContent;
            public TextView tvSubmit;
            public Holder(View v){
                ivIcon = (ImageView)v.findViewById(R.id.user_service_item_ic);
                tvTitle = (TextView)v.findViewById(R.id.user_service_item_title);
                tvContent = (TextView)v.findViewById(R.id.user_service_item_content);
                tvSubmit = (TextView)v.findViewById(R.id.user_service_item_submit);
            }
            public void setData(int position){
                ivIcon.setBackgroundResource(Icons[position]);
                tvTitle.setText(Titles[position]);
                tvContent.setText(Contents[position]);
                // The tag records which row was tapped, since every submit view shares the adapter
                // as its listener.
                tvSubmit.setTag(position);
                tvSubmit.setOnClickListener(ServiceAdapter.this);
            }
        }
    }
}
