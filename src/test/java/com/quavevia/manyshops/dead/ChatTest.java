package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.model.bean.ConversationLocBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Chatting with a user on ContentActivity (easemob replacement, message also posted to the server). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Logs the agent in and opens the chat with the contact, as the order and shop screens do. */
	private static Activity chat(String phone, String contactId) throws Exception {
		AppDriver.loggedIn(phone);
		ConversationLocBean bean = new ConversationLocBean();
		bean.contactId = contactId;
		bean.name = "王女士";
		// This mobile is the number the call button dials, checked at the end of
		// blankIncomingAndCall.
		bean.mobile = "13700000007";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA", bean);
		return DeadDriver.start(intent);
	}

	/** Row i of the chat: its text and whether it is drawn as sent (right) rather than received (left). */
	private static TextView body(Activity chat, int i) {
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
		return (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_body);
	}

	private static boolean sent(TextView body) {
		return ((LinearLayout.LayoutParams) body.getLayoutParams()).gravity == Gravity.RIGHT;
	}

	/** A typed message shows in the chat as sent and reaches the server for the contact. */
	@Test
	public void sendsMessage() throws Exception {
		Activity chat = chat("13800000014", "user_42");
		assertEquals("与王女士聊天", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		((TextView) chat.findViewById(R.id.et_input)).setText("  铺子还在吗？ ");
		chat.findViewById(R.id.tv_send).performClick();
		// Sending posts to the server off the main thread, so the test polls for up to 5 s before
		// reading the stored message.
		assertTrue(AppDriver.waitFor(() -> !BackendServer.messages().isEmpty(), 5000));
		Map<String, Object> stored = BackendServer.messages().get(0);
		assertEquals("user_42", stored.get("receivesID"));
		// The input had two leading spaces and one trailing space; the server receives the text
		// trimmed.
		assertEquals("铺子还在吗？", stored.get("message"));
		assertEquals(MyApplication.getInstance().getLoginInfo().id, stored.get("senderId"));
		assertEquals(1, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
		assertEquals("铺子还在吗？", body(chat, 0).getText().toString());
		assertTrue(sent(body(chat, 0)));
		// The input box is emptied once the message is sent.
		assertEquals("", ((TextView) chat.findViewById(R.id.et_input)).getText().toString());
	}

	/** A picture among the received texts neither stops the chat nor takes a text row's place while scrolling. */
	@Test
	public void pictureAmongTexts() throws Exception {
		for (int i = 0; i < 30; i++) {
			// Row 1 is an image message with no text body; every other row is a text reading 第i条
			// with its own index.
			EMMessage in = EMMessage.createSendMessage(i == 1 ? EMMessage.Type.IMAGE : EMMessage.Type.TXT);
			in.direct = EMMessage.Direct.RECEIVE;
			if (i != 1) in.addBody(new TextMessageBody("第" + i + "条"));
			EMChatManager.getInstance().getConversation("user_44").addMessage(in);
		}
		Activity chat = chat("13800000016", "user_44");
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
		// Jumps forward, onto the picture, to the end and back to the top, so each row is also
		// drawn in a view first used for another position.
		for (int to : new int[] {2, 1, 29, 0}) {
			lv.setSelection(to);
			AppDriver.run(200);
			// More than one child must be on screen, or the row check below would cover almost
			// nothing.
			assertTrue(lv.getChildCount() > 1);
			for (int i = 0; i < lv.getChildCount(); i++) {
				int at = lv.getFirstVisiblePosition() + i;
				TextView row = (TextView) lv.getChildAt(i).findViewById(R.id.tv_body);
				// The picture row has no tv_body view at all, so null is expected there; any other
				// row must show its own index, never a neighbour's text.
				assertEquals(at == 1 ? null : "第" + at + "条", row == null ? null : row.getText().toString());
			}
		}
	}

	/** Blank input is refused on screen; a message arriving while open joins the list as received; call dials. */
	@Test
	public void blankIncomingAndCall() throws Exception {
		Activity chat = chat("13800000015", "user_43");
		((TextView) chat.findViewById(R.id.et_input)).setText("   ");
		// Whitespace-only input counts as blank: the app shows its warning and nothing reaches the
		// server.
		chat.findViewById(R.id.tv_send).performClick();
		AppDriver.run(500);
		assertNotNull(AppDriver.findByText(chat.getWindow().getDecorView(), "发送内容不能未空"));
		assertTrue(BackendServer.messages().isEmpty());

		EMMessage in = EMMessage.createSendMessage(EMMessage.Type.TXT);
		in.direct = EMMessage.Direct.RECEIVE;
		in.addBody(new TextMessageBody("在的，欢迎来看"));
		in.setReceipt("13800000015");
		EMChatManager.getInstance().getConversation("user_43").addMessage(in);
		// The open chat learns of the new message only through this broadcast carrying its msgid.
		chat.sendBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction()).putExtra("msgid", in.getMsgId()));
		AppDriver.run(300);
		assertEquals(1, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
		assertEquals("在的，欢迎来看", body(chat, 0).getText().toString());
		assertTrue(!sent(body(chat, 0)));

		// Drains the last started intent so the next call returns only what the call button
		// starts.
		AppDriver.nextStarted();
		chat.findViewById(R.id.tv_call).performClick();
		Intent dial = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13700000007", dial.getDataString());
	}
}
