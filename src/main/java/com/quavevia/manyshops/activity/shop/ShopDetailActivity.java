/*
 * Shows a shop detail page in a WebView with a favorite toggle and, for the user's own shops, a
 * popup menu to edit the shop or switch it online or offline. initData reads the launch extras,
 * loads the URL and asks the server for the favorite state. isFavorite and doFavorite then share
 * isCollect to keep the star icon in step. The WebViewClient intercepts link taps: a
 * ".../dialog/<id>" link fetches that user and opens a chat, and a ".../detail/<id>" link switches
 * shopId and re-queries the favorite state. changeStatus flips status between "1" and "4" and
 * broadcasts a refresh so other screens can reload.
 */
package com.quavevia.manyshops.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.activity.publish.LastDetailActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.IsFavoriteData;
import com.quavevia.manyshops.model.UserData;
import com.quavevia.manyshops.model.bean.ConversationLocBean;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.ParamBuild;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

@SuppressLint("SetJavaScriptEnabled") public class ShopDetailActivity extends BaseActivity {

    private WebView web_view;
    private String shopId;
    private boolean isCollect;
    private ImageButton ib_collect;
    private String creatorId;
    private PopupWindow sortPopWin;
    private String status;
    private String url;
    private boolean deleteCollect;
    private boolean edit;

    /**
     * isMy is stored under the "edit" key and controls the title bar's right button. ctx must be a
     * BaseActivity, or the cast for the animation throws.
     */
    public static void startAction(Context ctx, String shopId, String creatorId, String status, String url, boolean deleteCollect, boolean isMy) {
        Intent intent = new Intent(ctx, ShopDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("status", status);
        intent.putExtra("url", url);
        intent.putExtra("deleteCollect", deleteCollect);
        intent.putExtra("edit", isMy);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initView() {
        web_view = (WebView) findViewById(R.id.web_view);
        ib_collect = (ImageButton) findViewById(R.id.ib_collect);
    }

    @Override
    protected void initListener() {
        ib_collect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shopId = getIntent().getStringExtra("shopId");
        creatorId = getIntent().getStringExtra("creatorId");
        deleteCollect = getIntent().getBooleanExtra("deleteCollect", false);
        edit = getIntent().getBooleanExtra("edit", false);
        // When deleteCollect is set, the favorite button is hidden, but isFavorite still runs
        // below.
        if (deleteCollect) {
            ib_collect.setVisibility(View.GONE);
        } else {
            ib_collect.setVisibility(View.VISIBLE);
        }
        // A creatorId of "-1" sets no right icon. The right button's visibility is then decided by
        // edit alone.
        if ("-1".equals(creatorId)) {
            setTitle("详情", R.drawable.back_btn, null);
        } else {
            setTitle("详情", R.drawable.back_btn, R.drawable.icon_more);
        }
        if (edit) {
            findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.right_btn).setVisibility(View.GONE);
        }
        status = getIntent().getStringExtra("status");
        url = getIntent().getStringExtra("url");
        // The page loads only for a non-empty URL. setWebView runs first so that the clients that
        // intercept links are installed before the first page loads.
        if (null != url && !"".equals(url)) {
            setWebView();
            web_view.getSettings().setJavaScriptEnabled(true);
            web_view.loadUrl(url);
        }
        isFavorite();
    }

    @Override
    protected void refreshData(int what) {

    }

    /**
     * The server's data.deleted flag is inverted into isCollect: deleted true means not favorited.
     * The dialog is dismissed on success, on a result error and on a network error.
     */
    private void isFavorite() {
        showDialog();
        VolleyManager.getInstance(ctx).addToRequestQueue(
                new RequestC(ctx, Request.Method.POST, "https://api.shop-service.example/app/agent/shop/getFavorite", IsFavoriteData.class, new OnResultListener<IsFavoriteData>() {

                    @Override
                    public void onResult(IsFavoriteData response) {
                        if (response.data.deleted) {
                            isCollect = false;
                            ib_collect.setImageResource(R.drawable.icon_favorite_no);
                        } else {
                            isCollect = true;
                            ib_collect.setImageResource(R.drawable.icon_favorite_yes);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onResultError(String errorStr, int errorCode) {
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                    }
                }, ApiData.IsFavorite.setParams(shopId)));
    }

    /**
     * The same endpoint serves both adding and removing. On success the local isCollect and icon
     * are inverted, and the toast is chosen from the old state, for example true shows the cancel
     * message and ends false. No response fields are read.
     */
    private void doFavorite() {
        showDialog();
        VolleyManager.getInstance(ctx).addToRequestQueue(
                new RequestC(ctx, Request.Method.POST, "https://api.shop-service.example/app/agent/shop/addFavorite", BaseData.class, new OnResultListener<BaseData>() {

                    @Override
                    public void onResult(BaseData response) {
                        if (isCollect) {
                            Toast.makeText(ctx, "取消收藏", Toast.LENGTH_SHORT).show();
                            isCollect = false;
                            ib_collect.setImageResource(R.drawable.icon_favorite_no);
                        } else {
                            Toast.makeText(ctx, "收藏成功", Toast.LENGTH_SHORT).show();
                            isCollect = true;
                            ib_collect.setImageResource(R.drawable.icon_favorite_yes);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onResultError(String errorStr, int errorCode) {
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                    }
                }, ApiData.DoFavorite.setParams(shopId)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // right_btn opens the popup. edit and down are popup rows that use this activity as their
        // listener and close the popup after acting. The share row has no case here.
        switch (v.getId()) {
            case R.id.right_btn:
                displaySortPopWin();
                break;
            case R.id.ib_collect:
                doFavorite();
                break;
            case R.id.edit:
                LastDetailActivity.startAction(ctx, true, shopId);
                closeZoomPopWin();
                break;
            case R.id.down:
                changeStatus();
                closeZoomPopWin();
                break;
        }
    }

    /**
     * The popup is inflated again on each call. status "1" offers going offline, "4" offers going
     * online, and any other value hides the down row. The width is a fixed 300 pixels, and
     * focusable is true.
     */
    private void displaySortPopWin() {
        LinearLayout pw = (LinearLayout) View.inflate(ctx, R.layout.popwin_shop_detail, null);
        LinearLayout share = (LinearLayout) pw.findViewById(R.id.share);
        LinearLayout edit = (LinearLayout) pw.findViewById(R.id.edit);
        LinearLayout down = (LinearLayout) pw.findViewById(R.id.down);
        TextView tv_three = (TextView) pw.findViewById(R.id.tv_three);
        share.setOnClickListener(this);
        edit.setOnClickListener(this);
        down.setOnClickListener(this);
        findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
        down.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        if (status.equals("1")) {
            tv_three.setText("下线");
            tv_three.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_offline), null, null, null);
        } else if (status.equals("4")) {
            tv_three.setText("上线");
            tv_three.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_online), null, null, null);
        } else {
            down.setVisibility(View.GONE);
        }
        sortPopWin = new PopupWindow(pw, 300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopWin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        sortPopWin.showAsDropDown(findViewById(R.id.right_btn));
    }

    /**
     * Returns true only if a showing popup was dismissed. The field is cleared so the next tap
     * builds a new one.
     */
    private boolean closeZoomPopWin() {
        boolean closed = false;
        if (sortPopWin != null && sortPopWin.isShowing()) {
            sortPopWin.dismiss();
            sortPopWin = null;
            closed = true;
        }
        return closed;
    }

    public void setWebView() {
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("test", url);
                // Takes the six characters before the last slash. For ".../dialog/42" this yields
                // "dialog" and a contactId of "42". Math.max keeps both indexes at 0 or more when
                // there is no slash or the slash sits within the first six characters, which gives
                // a short or empty segment that matches nothing.
                String pathSegment = url.substring(Math.max(url.lastIndexOf("/") - 6, 0), Math.max(url.lastIndexOf("/"), 0));
                if (pathSegment.equals("dialog")) {
                    final String contactId = url.substring(url.lastIndexOf("/") + 1, url.length());
                    // A user who is not logged in is sent to login. Tapping your own id only shows
                    // a toast instead of opening a chat.
                    if (app.getLoginInfo() == null) {
                        LoginActivity.startAction(ctx, LoginActivity.class);
                    } else {
                        if (app.getLoginInfo().id.equals(contactId)) {
                            Toast.makeText(ctx, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {
                            showDialog();
                            VolleyManager.getInstance(ctx).addToRequestQueue(
                                    new RequestC(ctx, Request.Method.GET, "https://api.shop-service.example/app/agent/auth/user/getUser" + ParamBuild.getParam(
                                            ApiData.GetUser.setParams(contactId)), UserData.class, new OnResultListener<UserData>() {
                                        @Override
                                        public void onResult(UserData response) {
                                            dismissDialog();
                                            ConversationLocBean conversationLocBean = new ConversationLocBean();
                                            conversationLocBean.avatar = response.data.avatar;
                                            conversationLocBean.name = response.data.nickName;
                                            conversationLocBean.mobile = response.data.mobile;
                                            conversationLocBean.contactId = contactId;
                                            ContentActivity.startAction(ctx, conversationLocBean);
                                        }

                                        @Override
                                        public void onResultError(String errorStr, int errorCode) {
                                            dismissDialog();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            dismissDialog();
                                        }
                                    }, null));
                        }
                    }
                } else {
                    // For ".../detail/17" this sets shopId to "17", re-queries the favorite state
                    // and hides the right button, since the edit menu applies to the shop opened
                    // at launch. The new URL is also saved.
                    String detailSegment = url.substring(Math.max(url.lastIndexOf("/") - 6, 0), Math.max(url.lastIndexOf("/"), 0));
                    if (detailSegment.equals("detail")) {
                        shopId = url.substring(url.lastIndexOf("/") + 1, url.length());
                        isFavorite();
                        findViewById(R.id.right_btn).setVisibility(View.GONE);
                        ShopDetailActivity.this.url = url;
                    }
                    // Every link that is not a dialog link is loaded in this same WebView.
                    // Returning true tells the WebView that the navigation has been handled here.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page that has a certificate error.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the legacy error callback. The toast shows the WebView's error
                // description.
                Toast.makeText(ctx, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void changeStatus() {
        final String subStatus;
        // Status "1" goes to "4", and any other value goes to "1".
        if (status.equals("1")) {
            subStatus = "4";
        } else {
            subStatus = "1";
        }
        showDialog();
        VolleyManager.getInstance(ctx).addToRequestQueue(
                new RequestC(ctx, Request.Method.POST, "https://api.shop-service.example/app/agent/shop/changStatus", BaseData.class, new OnResultListener<BaseData>() {

                    @Override
                    public void onResult(BaseData response) {
                        sendBroadcast(new Intent("action_refresh_publish"));
                        // status changes only after the server succeeds, so a failed request
                        // leaves the popup's online/offline label as it was. The broadcast lets
                        // listeners for "action_refresh_publish" reload their lists.
                        status = subStatus;
                        dismissDialog();
                    }

                    @Override
                    public void onResultError(String errorStr, int errorCode) {
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                    }
                }, ApiData.ShopChangeStatus.setParams(subStatus, shopId)));
    }

}
