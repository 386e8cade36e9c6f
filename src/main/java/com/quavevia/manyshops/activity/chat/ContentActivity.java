/*
 * Shows one chat conversation with a single contact: a header with avatar, name and phone, a list
 * of messages, and an input box with a send button. initView must run before initData, because it
 * reads the conversation bean from the intent and creates the adapter that initData attaches. The
 * chat SDK conversation is looked up by contact id, and refreshData copies all of its messages
 * into mList, which the adapter reads by position. Sending a message or receiving one through
 * onReceiveMsg adds to that conversation and then calls refreshData, so the list always shows the
 * SDK's stored history.
 */
package com.quavevia.manyshops.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseListAdapter;
import com.quavevia.manyshops.listener.OnMessageListener;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.bean.ConversationLocBean;
import com.quavevia.manyshops.util.BitmapUtil;
import com.quavevia.manyshops.util.ComUtil;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.List;

/**
 * 消息内容界面
 */
public class ContentActivity extends BaseActivity implements OnMessageListener {
	private static final String TAG = "ContentActivity";
	
	private ImageView iv_head;// 头像
	private TextView tv_name;// 姓名
	private TextView tv_phone;// 电话
	private TextView tv_call;// 拨打电话
	private ListView lv_chat;// 对话
	private EditText et_input;// 输入内容
	private TextView tv_send;// 发送
	
	/**
	 * Read from the intent extra in initView. Its contactId, name, mobile and avatar feed the
	 * header, the conversation lookup, the message attributes and the dial action.
	 */
	private ConversationLocBean mConversationLocBean = null;//会话信息
	
	/**
	 * Looked up in initData by contactId turned into a string, which is the same id used as the
	 * receipt of sent messages.
	 */
	private EMConversation mEmConversation = null;//对话实例
	
	private ContentAdapter mAdapter = null;//聊天内容适配器
	
	/**
	 * Replaced on every refreshData with the conversation's full message list. getView indexes
	 * into it by row position.
	 */
	private List<EMMessage> mList;//聊天记录
	
	
	/**
	 * Packs the bean under the same extra key that initView reads. ctx is cast to BaseActivity for
	 * the slide animation, so the caller must be a BaseActivity or the cast throws.
	 */
	public static void startAction(Context ctx, ConversationLocBean conversationLocBean){
		Intent intent = new Intent(ctx, ContentActivity.class);
		
		intent.putExtra("com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA", conversationLocBean);
		
		ctx.startActivity(intent);
		((BaseActivity)ctx).startSlideRightInAnim();
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_chat_content;
	}

	@Override
	protected void initData() {
		//获取此会话
		mEmConversation = EMChatManager.getInstance().getConversation(mConversationLocBean.contactId+"");
		//显示信息
		tv_name.setText(mConversationLocBean.name);
		tv_phone.setText(mConversationLocBean.mobile);
		//加载圆角头像
		ImageLoadUtil.getInstance().load(mConversationLocBean.avatar, iv_head, R.drawable.default_avatar, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null bitmap falls back to the default avatar. Otherwise the loaded image is
				// cropped to rounded corners before display.
				if(loadedImage != null){
					((ImageView)view).setImageBitmap(BitmapUtil.makeRoundCorner(loadedImage));
				}else{
					((ImageView)view).setImageResource(R.drawable.default_avatar);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
		// The adapter is attached first so that refreshData(0) can push the message list into it.
		// refreshData ignores its flag.
		lv_chat.setAdapter(mAdapter);
		
		refreshData(0);
	}

	@Override
	protected void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_input = (EditText) findViewById(R.id.et_input);
		tv_send = (TextView) findViewById(R.id.tv_send);
		
		// The title on the next line dereferences this bean, so starting the activity without the
		// extra fails here.
		mConversationLocBean = (ConversationLocBean) mIntent.getSerializableExtra("com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA");
		
		//设置标题
		setTitle("与"+mConversationLocBean.name+"聊天", R.drawable.back_btn, null);
		
		// Created here rather than in initData because initData needs it to already exist.
		mAdapter = new ContentAdapter(ctx);
	}

	@Override
	protected void initListener() {
		tv_call.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		// Routes incoming chat messages to onReceiveMsg.
		setOnMessageListener(this);
	}
	
	class ContentAdapter extends BaseListAdapter<EMMessage>{

		public ContentAdapter(Context context) {
			super(context);
		}
		
		// The list recycles a row only for a message of the same type; other types (-1) are never recycled.
		@Override
		public int getItemViewType(int position) {
			return ContentActivity.this.getItemViewType(position);
		}
		
		@Override
		public int getViewTypeCount() {
			// Matches the two constants, 0 for received text and 1 for sent text.
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			EMMessage message = mList.get(position);
			int viewType = getItemViewType(position);
			// A recycled row is reused only when the direction stored in its holder matches the
			// message's direction. For example, a row inflated for a received message is rebuilt
			// when it is offered for a sent message, because the two layouts differ.
			if(convertView == null || (convertView != null && ((ViewHolder)convertView.getTag()).direct != message.direct)){
				holder = new ViewHolder();
				convertView = createViewByMessage(message, position);
				holder.direct = message.direct;
				switch (viewType) {
				case MESSAGE_TYPE_RECV_TXT:
				case MESSAGE_TYPE_SENT_TXT:
					// Only text messages look up tv_body and tv_time. Other types get a bare View
					// with an empty holder.
					if(message.getType() == EMMessage.Type.TXT){
						holder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
						holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					}
					break;
				default:
					break;
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			switch (viewType) {
			case MESSAGE_TYPE_RECV_TXT:
			case MESSAGE_TYPE_SENT_TXT:
				// The message time in milliseconds is formatted with the DateUtils.FORMAT_SHORT
				// pattern.
				holder.tv_time.setText(DateFormat.format(DateUtils.FORMAT_SHORT, message.getMsgTime()));
				handleTextMessage(message, holder, position);
				break;
			default:
				break;
			}
			
			return convertView;
		}
	}
	
	/**
	 * Stored as the row's tag. direct records which layout, received or sent, the row was inflated
	 * from.
	 */
	public static class ViewHolder {
		EMMessage.Direct direct;
		TextView tv_time;
		TextView tv_body;
	}
	
	@Override
	protected void refreshData(int flag) {
		// Reloads the whole history from the SDK conversation each time, rather than appending to
		// the list.
		mList = mEmConversation.getAllMessages();
		mAdapter.setList(mList);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send:
			// Input that is empty after trimming only shows a warning inside ll_chat, and nothing
			// is sent.
			if(ComUtil.isEmpty(et_input.getText().toString().trim())){
				Crouton.showText(this, "发送内容不能未空", app.TOAST_ORANGE, R.id.ll_chat);
				return;
			}
			//初始化消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			//设置消息内容
			TextMessageBody txtBody = new TextMessageBody(et_input.getText().toString().trim());
			message.addBody(txtBody);
			message.setReceipt(mConversationLocBean.contactId+"");
			//设置扩展信息
			message.setAttribute("senderAvatar", app.getLoginInfo().avatar);
			message.setAttribute("senderNickname", app.getLoginInfo().nickName);
			message.setAttribute("senderMobile", app.getLoginInfo().mobile);
			message.setAttribute("receiverAvatar", mConversationLocBean.avatar);
			message.setAttribute("receiverNickname", mConversationLocBean.name);
			message.setAttribute("receiverMobile", mConversationLocBean.mobile);
			
			// The message is added to the local conversation before the send, so the refreshData
			// below shows it at once, whatever the send result.
			mEmConversation.addMessage(message);
			//发送消息
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					LogUtil.d(TAG, "onSuccess");
				}
				
				@Override
				public void onProgress(int progress, String status) {
					LogUtil.d(TAG, "onProgress");
				}
				
				@Override
				public void onError(int code, String error) {
					LogUtil.d(TAG, "onError");
					// The send callback runs off the UI thread, and Crouton touches views, so the
					// warning is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Crouton.showText(ContentActivity.this, "消息发送失败", app.TOAST_ORANGE, R.id.ll_chat);
						}
					});
				}
			});
			
			//请求服务器
			VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC(ctx, RequestC.Method.POST, "https://api.shop-service.example/app/common/chat/sendMessage", BaseData.class, new OnResultListener<BaseData>() {

				@Override
				public void onResult(BaseData response) {
					
				}

				@Override
				public void onResultError(String msg, int errorType) {
					
				}
				
			}, errorListener(), ApiData.ChatSendMsg.setParams(mConversationLocBean.contactId, et_input.getText().toString().trim())));
			
			// Tells any registered receiver of action_refresh_msg to reload its message data.
			sendBroadcast(new Intent("action_refresh_msg"));
			
			refreshData(0);
			
			// The input is cleared only after the server request has read its text as a parameter.
			et_input.setText("");
			break;
		case R.id.tv_call:
			// ACTION_DIAL opens the dialer with the contact's number filled in. It does not place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"+mConversationLocBean.mobile));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * View types must lie between 0 and getViewTypeCount() - 1, which here is 0 to 1.
	 */
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	private static final int MESSAGE_TYPE_SENT_TXT = 1;

	/**
	 * Maps a message to its row type. For example, a received text message gives 0, a sent text
	 * message gives 1, and any non-text message gives -1.
	 */
	public int getItemViewType(int position) {
		EMMessage message = mEmConversation.getMessage(position);
		return (message.getType() == EMMessage.Type.TXT ? message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT
				: MESSAGE_TYPE_SENT_TXT
				: -1);
	}
	
	/**
	 * Received text messages use chat_from_item and sent ones use chat_send_item. Other types get
	 * an empty View, so they take no space and show nothing.
	 */
	private View createViewByMessage(EMMessage message, int position) {
		View view = null;
			switch (message.getType()) {
			case TXT:
				view = message.direct == EMMessage.Direct.RECEIVE ? View.inflate(ctx, R.layout.chat_from_item, null)
									: View.inflate(ctx, R.layout.chat_send_item, null);
				break;
	
			default:
				view = new View(ctx);// 非文本消息不显示内容
				break;
			}
		return view;
	}
	
	private void handleTextMessage(EMMessage message, ViewHolder holder, int position) {
		// The cast assumes a text message. getView calls this only for the two text view types.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.tv_body.setText(txtBody.getMessage());
	}

	@Override
	public void onReceiveMsg(EMMessage message) {
		// The user is looking at this conversation, so its unread count is cleared before the list
		// reloads.
		mEmConversation.resetUnreadMsgCount();
		refreshData(0);
	}
}
