/*
 * Shows one cooperation entry at a time on the square screen and pages through server results with
 * a next button. onResume requests the current page when the user is logged in. success parses the
 * JSON into a SquareList, stores pagecount and the first entry, and swaps llView between the
 * filled cooperation view and an empty view whose button leads to publishing or login. A broadcast
 * receiver for push messages writes MSG text into a label and reloads the page on MATCHING pushes.
 * page, pagecount and square are shared by the click handlers, the HTTP callbacks and the
 * receiver.
 */
package com.quavevia.manyshops.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.activity.square.CooperationDetailActivity;
import com.quavevia.manyshops.adapter.TrumpetAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Square;
import com.quavevia.manyshops.model.SquareList;
import com.quavevia.manyshops.ui.view.SquareCooperationNoView;
import com.quavevia.manyshops.ui.view.SquareCooperationView;
import com.quavevia.manyshops.ui.view.TrumpetView;
import com.quavevia.manyshops.umeng.PushMessage;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ViewInjectUtil;
import com.quavevia.manyshops.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class ConnSquareFragment extends BaseFragment implements HttpUtils.HttpCallBackListener, View.OnClickListener {

    private View mRootView;

    private MessageReceiver mMessageReceiver;
    private TextView tv_call_time;
    /**
     * Total pages from the last successful response; it stays 0 until then, so an early next click
     * wraps to page 1.
     */
    private int pagecount;

    private TrumpetAdapter trumpetAdapter;
    private LinearLayout llTrumpet;
    private SquareCooperationView cooperationView;

    private HttpRequset requset;
    /**
     * Request code passed with each request and echoed back to success and fail, so the callbacks
     * can tell which request returned.
     */
    private static final int HTTP_RESULT_SQUARE = 1004;

    private SquareCooperationNoView cooperationNoView;
    private LinearLayout llView;

    private TrumpetView trumpetView;

    BaseActivity activity;
    /**
     * Entry currently shown, the first of the last loaded page; it stays null until a non-empty
     * page arrives, which leaves the detail button inert.
     */
    private Square square;
    /**
     * One-based page number sent to the server; it wraps back to 1 after the last page.
     */
    private int page = 1;

    // Used when the system re-creates the fragment; mActivity then comes in onAttach.
    public ConnSquareFragment() {
        this(null);
    }

    public ConnSquareFragment(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_conn_square, container, false);
        activity = (BaseActivity) getActivity();
        ViewInjectUtil.inject(getActivity());

        // init must run before anything that touches llView or the two cooperation views.
        init();
        // Registered with the first view and unregistered in onDestroy; the two calls must stay
        // paired, so a view built again after paging away keeps the same receiver.
        if (mMessageReceiver == null) {
            registerMessageReceiver();
        }

        setTitleText(mRootView, "合作广场", R.drawable.hegc_grzx, "发布合作");
        return mRootView;
    }

    /**
     * Texts collected by addView, oldest at index 0.
     */
    private List<String> trumpetStr = new ArrayList<String>();

    private void init() {
        llView = (LinearLayout) mRootView.findViewById(R.id.fra_conn_view);
        llTrumpet = (LinearLayout) mRootView.findViewById(R.id.fra_conn_trumpet);
        tv_call_time = (TextView) mRootView.findViewById(R.id.tv_call_time);
        // Both views are built anew on each onCreateView, so ViewListener sets their listeners
        // again every time.
        cooperationView = new SquareCooperationView(getActivity());
        cooperationNoView = new SquareCooperationNoView(getActivity());
        // The request helper survives view rebuilds and is created only once.
        if (requset == null) {
            requset = new HttpRequset(getActivity());
        }
        // The empty view is shown until a response reports at least one entry.
        llView.removeAllViews();
        llView.addView(cooperationNoView);

        ViewListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logged-in users fetch, and each return to the screen reloads the current page
        // rather than page 1.
        if (activity.isLogin()) {
            httpSquare();
        }
    }

    private void httpSquare() {
        // page goes out as a decimal string, e.g. 3 becomes "3"; the reply arrives in success or
        // fail tagged with HTTP_RESULT_SQUARE.
        requset.httpCquare(HTTP_RESULT_SQUARE, page + "", this);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    private void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(Constants.UM_MESSAGE);
        // Registered against the host activity, which onDestroy also uses to unregister it.
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    // 只保留最近的三条消息
    private void addView(String text) {
        trumpetStr.add(text);
        // For example, a fourth text drops the first, leaving texts two, three and four.
        if (trumpetStr.size() > 3) {
            trumpetStr.remove(0);
        }
        trumpetAdapter.addFirst(trumpetStr);
    }

    private void ViewListener() {
        cooperationView.btnLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The detail button opens CooperationDetailActivity with the shown entry's id as a
                // string under the key "id"; nothing happens before an entry has loaded.
                if (arg0.getId() == R.id.square_detail) {
                    if (square != null) {
                        Intent intent = new Intent(mActivity,
                                CooperationDetailActivity.class);
                        intent.putExtra("id", square.getId() + "");
                        startActivity(intent);
                    }
                } else if (arg0.getId() == R.id.square_next) {
                    // Advances one page or wraps to 1 on the last; with pagecount 3, successive
                    // clicks request pages 2, 3, 1, 2.
                    if (page < pagecount) {
                        page++;
                    } else {
                        page = 1;
                    }
                    // The dialog is closed by dismissDialog in both success and fail.
                    showDialog("加载中...");
                    httpSquare();
                }
            }
        });
        cooperationNoView.btnLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Users who are not logged in are sent to LoginActivity with a toast instead.
                if (activity.isLogin()) {
                    //打开发布合作
                    MainActivity.setCurrentItem();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    activity.showToast("请登录...");
                }
            }
        });
    }

    /**
     * Left empty or null; this screen is built in onCreateView.
     */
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

    @Override
    public void onClick(View arg0) {
        // Title bar buttons; right_btn leads to the same place as the empty view's button when
        // logged in.
        switch (arg0.getId()) {
            case R.id.back_btn: // 打开列表弹窗
                MainActivity.openLeft();
                break;
            case R.id.right_btn:
                MainActivity.setCurrentItem();
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HTTP_RESULT_SQUARE) {
            try {
                // Any parse or access exception is swallowed, leaving the current view as it was;
                // dismissDialog still runs afterwards.
                SquareList squareList = GsonTools.getVo(result,
                        SquareList.class);
                // A positive total shows the entry view with the page's first item, and 0 falls
                // back to the empty view; if the data list is empty despite a positive total, the
                // previously shown entry and square stay.
                if (squareList.getTotalCount() > 0) {
                    pagecount = squareList.getPageCount();
                    llView.removeAllViews();
                    llView.addView(cooperationView);
                    if (!AppUtil.isEmpty(squareList.getData())) {
                        square = squareList.getData().get(0);
                        cooperationView.setInfo(squareList.getData().get(0));
                    }
                } else {
                    llView.removeAllViews();
                    llView.addView(cooperationNoView);
                }
            } catch (Exception e) {
            }
        }
        // Runs whatever the request code, closing the dialog opened by the next button.
        dismissDialog();
    }

    @Override
    public void fail(int httpResultCode, String errMessage) {
        // getActivity() is null once the user has left and the fragment is detached.
        BaseActivity sActivity = (BaseActivity) getActivity();
        if (sActivity != null) {
            // Prefixing "" turns a null message into the text "null" rather than passing null to
            // showToast.
            sActivity.showToast("" + errMessage);
        }
        dismissDialog();
    }

    /**
     * Handles the push broadcasts that registerMessageReceiver subscribes to.
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.UM_MESSAGE)) {
                // The payload is JSON in the PUSH_MESSAGE extra; an empty payload is ignored.
                String message = intent.getExtras().getString(Constants.PUSH_MESSAGE);
                if (!AppUtil.isEmpty(message)) {
                    PushMessage pushMessage = GsonTools.getVo(message, PushMessage.class);
                    if (pushMessage.getExtra() != null) {
                        // MSG pushes write their body text into tv_call_time; MATCHING pushes
                        // reload the current page, not page 1; other types and pushes without an
                        // extra block change nothing.
                        if (pushMessage.getExtra().getPushMessageType().equals("MSG")) {
                            String text = pushMessage.getBody().getText();
                            if (!AppUtil.isEmpty(text))
                                tv_call_time.setText(text);
                        }
                        //刷新动态列表
                        else if (pushMessage.getExtra().getPushMessageType().equals("MATCHING")) {
                            httpSquare();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mMessageReceiver);
    }
}
