/*
 * Abstract base for the app's screens. onCreate sets the layout from getLayoutResource, records
 * the UI thread id, adds the activity to app.activities, and then runs initView, initListener and
 * initData in that order. After that it sets up two receivers. The chat new-message receiver is
 * registered only between onStart and onStop. The close receiver lives from onCreate to onDestroy,
 * so one ACTION_CLOSE_ACTIVITY broadcast finishes every BaseActivity that has been created and not
 * yet destroyed. It also provides a full-screen progress dialog, toasts that may be called from
 * any thread through mHandler, title bar setup, slide transitions, and forwarding of activity
 * results to the share service's SSO handler.
 */
package com.quavevia.manyshops.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.listener.OnMessageListener;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.util.ViewUtils;
import com.quavevia.manyshops.volley.VolleyManager;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected static final String TAG = "BaseActivity";

	/**
	 * Receiving a broadcast with this action makes every registered screen call finishWithAnim.
	 */
	public static final String ACTION_CLOSE_ACTIVITY = "com.quavevia.manyshops.base.BaseActivity.CloseActivity";

	protected Context ctx;

	public BaseActivity baseActivity = this;
	/**
	 * The thread id from onCreate, refreshed in onNewIntent; showToastSafe compares the calling
	 * thread against it to decide whether it must post.
	 */
	private long mUIThreadId;

	public MyApplication app;
	protected InputMethodManager imm;

	private IntentFilter intentFilter;
	private NewMessageReceiver mNewMessageReceiver;
	public OnMessageListener mOnMessageListener;
	private BroadcastReceiver colseActivityReceiver;

	protected Intent mIntent;
	private LayoutInflater mInflater;

	/**
	 * Built when the activity is constructed, so it is bound to the main thread's looper; every
	 * message goes to onHandleMessage, which subclasses override.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			onHandleMessage(msg);
		};
	};

	protected NotificationManager notificationManager;

	/**
	 * Serves both as the notification id and as the PendingIntent request code in
	 * notifyNewMessage.
	 */
	private static final int notifiId = 11;

	private EMMessage mEmMessage;

	/**
	 * Created at field initialisation so that onActivityResult can look up SSO handlers from it.
	 */
	protected UMSocialService umShareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView so subclasses can find their views there.
		setContentView(getLayoutResource());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mUIThreadId = android.os.Process.myTid();

		this.ctx = this;
		app = (MyApplication) getApplication();
		// Added here and removed in onDestroy, so the list holds the activities that are alive.
		app.activities.add(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mIntent = getIntent();

		// findById
		initView();
		// 初始化监听
		initListener();

		initData();

		mNewMessageReceiver = new NewMessageReceiver();
		// Listens for the chat SDK's new-message broadcast action; the priority only matters for
		// ordered broadcasts.
		intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);

		colseActivityReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finishWithAnim();
			}
		};
		// Stays registered until onDestroy, so even stopped screens close when the action is
		// broadcast.
		registerReceiver(colseActivityReceiver, new IntentFilter(ACTION_CLOSE_ACTIVITY));
	}

	@Override
	protected void onStart() {
		// Registered in onStart and removed in onStop, so only started screens handle new chat
		// messages.
		registerReceiver(mNewMessageReceiver, intentFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (mNewMessageReceiver != null)
			unregisterReceiver(mNewMessageReceiver);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		if (colseActivityReceiver != null)
			unregisterReceiver(colseActivityReceiver);
		// Cancels every pending Volley request tagged with this activity, so requests must carry
		// the activity as their tag to be cancelled here.
		VolleyManager.getInstance(ctx).getRequestQueue().cancelAll(ctx);
		app.activities.remove(this);
		super.onDestroy();
	};

	protected abstract int getLayoutResource();

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	/**
	 * Not called from this class; subclasses define when it runs.
	 */
	protected abstract void refreshData(int info_id);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finishWithAnim();
			break;
		}
	}

	/**
	 * A null resource leaves that button untouched; both buttons send clicks to this activity's
	 * onClick, and the layout must contain the title view.
	 */
	protected void setTitle(String titleValue, Integer leftlayout, Integer rightLayout) {
		if (leftlayout != null) {
			ImageButton button = (ImageButton) findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		if (rightLayout != null) {
			ImageButton button = (ImageButton) findViewById(R.id.right_btn);
			button.setImageResource(rightLayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titleValue);
	}

	/**
	 * With a null icon the default back button is still shown, but it calls plain finish without
	 * the slide transition. right_btn is treated as a TextView here and shown only for non-blank
	 * text.
	 */
	protected void setTitleText(String titleValue, Integer leftlayout, String text) {
		if (leftlayout != null) {
			ImageButton button = (ImageButton) findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}else {
			ImageButton button = (ImageButton) findViewById(R.id.back_btn);
			button.setImageResource(R.drawable.title_back_btn);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (text != null && !"".equals(text.trim())) {
			TextView button = (TextView) findViewById(R.id.right_btn);
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titleValue);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		mUIThreadId = android.os.Process.myTid();
		super.onNewIntent(intent);
	};

	/**
	 * 进入新的activity
	 */
	public static void startAction(Context ctx, Class<?> cls) {
		Intent intent = new Intent(ctx, cls);
		ctx.startActivity(intent);
	}

	private ProgressDialog progressDialog;

	/**
	 * Does nothing while finishing; the dialog is created once and reused, and a new content view
	 * is inflated and set after show() on each call.
	 */
	public void showDialog() {
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(ctx, R.style.My_Process_Dialog);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
			View view = LayoutInflater.from(ctx).inflate(R.layout.common_progressdialog, null);
			progressDialog.setContentView(view);
			setDialogSize(progressDialog);
		}
	}
	
	/*设置滚筒dialog的大小*/
	 private void setDialogSize(Dialog dg) {  
		   
	        WindowManager m = getWindowManager();  
	        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用  
	  
	        android.view.WindowManager.LayoutParams lp = dg.getWindow()  
	                .getAttributes(); // 获取对话框当前的参数值  
	  
	        Window dialogWindow = dg.getWindow();  
	  
	        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	  
	        lp.width = d.getWidth(); 
	        lp.height = d.getHeight(); 
	  
	        dialogWindow.setAttributes(lp);  
	  
	    }  

	public void showDialog(String msg) {
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(ctx, R.style.My_Process_Dialog);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
			View view = LayoutInflater.from(ctx).inflate(R.layout.common_progressdialog, null);
			// A null or empty message leaves the layout's default text.
			if (!TextUtils.isEmpty(msg)) {
				TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
				tvContent.setText(msg);
			}
			progressDialog.setContentView(view);
			setDialogSize(progressDialog);
		}
	}

	public void dismissDialog() {
		// Setting the field to null makes the next showDialog build a fresh dialog; nothing
		// happens once the activity is finishing.
		if (!isFinishing() && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void exitApplication() {

		// Confirming finishes only this activity, not the others in app.activities.
		ViewUtils.showDialog(ctx, "提示", "您确定要退出么？", R.drawable.icon_logo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	public void showToastSafe(final int resId, final int duration) {
		// On the UI thread the toast is shown at once; from any other thread it is posted to
		// mHandler so it is shown on the main looper.
		if (android.os.Process.myTid() == mUIThreadId)
			Toast.makeText(getBaseContext(), resId, duration).show();
		else
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getBaseContext(), resId, duration).show();
				}
			});
	}

	public void showToastSafe(final CharSequence text, final int duration) {
		if (android.os.Process.myTid() == mUIThreadId)
			Toast.makeText(getBaseContext(), text, duration).show();
		else
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getBaseContext(), text, duration).show();
				}
			});
	}

	/**
	 * 显示 提示语 一般短暂显示
	 */
	public void showToast(String msg) {
		// Appending "" turns a null message into the text "null" instead of passing null.
		Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
	}

	public boolean post(Runnable run) {
		return mHandler.post(run);
	}

	public boolean postDelayed(Runnable run, long delay) {
		return mHandler.postDelayed(run, delay);
	}

	public void removeCallbacks(Runnable run) {
		mHandler.removeCallbacks(run);
	}

	public View inflate(int resId) {
		// The inflater is created on first use; layouts are inflated with no parent.
		if (mInflater == null)
			mInflater = LayoutInflater.from(ctx);
		return mInflater.inflate(resId, null);
	}

	public String[] getStringArray(int resId) {
		return ctx.getResources().getStringArray(resId);
	}

	public int getDimen(int resId) {
		return ctx.getResources().getDimensionPixelSize(resId);
	};

	public int getColors(int resId) {
		return ctx.getResources().getColor(resId);
	}

	public ColorStateList getColorStateLists(int resId) {
		return ctx.getResources().getColorStateList(resId);
	}

	/**
	 * Empty by default; subclasses override it to handle messages sent to mHandler.
	 */
	protected void onHandleMessage(Message msg) {
	};

	protected Response.ErrorListener errorListener() {
		// Every Volley error gets the same long toast; showToastSafe lets this run from any
		// thread.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showToastSafe("服务器异常！", Toast.LENGTH_LONG);
			}
		};
	}

	public void setOnMessageListener(OnMessageListener l) {
		mOnMessageListener = l;
	}

	/**
	 * 以通知的形式显示新消息
	 */
	protected void notifyNewMessage(EMMessage message) {
		// Only acts when EasyUtils reports the app in the foreground. It builds an auto-cancelling
		// notification whose one-shot PendingIntent opens MainActivity in a new task, posts it
		// under notifiId and then cancels that id.
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);

			String ticker = getMessageDigest(message, this);
			String st = "[表情]";
			if (message.getType() == EMMessage.Type.TXT) {
				ticker.replaceAll("\\[.{2,3}\\]", st);
			}
			mBuilder.setTicker("有新消息！");

			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent,
					PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentIntent(pendingIntent);

			Notification notification = mBuilder.build();
			notificationManager.notify(notifiId, notification);
			notificationManager.cancel(notifiId);
		}
	}

	/**
	 * 获取消息摘要，只有文本消息有内容
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case TXT:
			// The attribute defaults to false when absent, so ordinary text messages take the else
			// branch.
			if (message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = "[语音通话]" + txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			}
			break;
		case IMAGE:
		case VIDEO:
		case LOCATION:
		case VOICE:
		case FILE:
			break;
		default:
			System.err.println("error, unknow type");
			digest = "";
			break;
		}

		return digest;
	}

	public void startSlideRightInAnim() {
		((Activity) ctx).overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
	}

	public void startSlideLeftInAnim() {
		((Activity) ctx).overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
	}

	protected void finishWithAnim() {
		// overridePendingTransition must follow finish to apply to this close.
		finish();
		startSlideLeftInAnim();
	}

	@Override
	public void onBackPressed() {
		finishWithAnim();
	}

	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message id comes from the broadcast's "msgid" extra and is looked up in the chat
			// manager before the listener and the notification get it.
			String msgId = intent.getStringExtra("msgid");

			// 通过id获取message对象
			mEmMessage = EMChatManager.getInstance().getMessage(msgId);
			mEmMessage.getBody();
			mEmMessage.getFrom();
			mEmMessage.getTo();
			// The listener is optional; the notification is attempted either way.
			if (mOnMessageListener != null)
				mOnMessageListener.onReceiveMsg(mEmMessage);

			notifyNewMessage(mEmMessage);

		}
	}

	public MyApplication getApp() {
		return (MyApplication) getApplication();
	}

	public String getUMmessage() {
		return getApp().UMmessage();
	}

	public boolean isLogin() {
		// Logged in means a non-empty "token" is stored in shared preferences.
		return !AppUtil.isEmpty(SharedPreUtil.getStringData(this, "token"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SSO handler is looked up by request code; null means this result did not come from a
		// share-service login.
		UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(requestCode);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
