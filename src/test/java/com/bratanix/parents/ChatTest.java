/*
 * Drives the chat screens under Robolectric. Each sending test first logs a seed parent into both
 * the app and its chat account. Then a teacher or admin sends messages through EMChatManager, and
 * the test checks the lists, the tab badge and the unread totals. chatLogin marks all earlier
 * conversations read, so counts start from zero in every test. Teacher accounts come from
 * teacher(id), built the same way as user accounts, so a chat opened with the bare id "1" is
 * expected to gather messages from teacher("1").
 */
package com.bratanix.parents;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.BuildChatAccountUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 消息 tab, the chat with a teacher, the unread badge, system notifications and the chat lists.
 * The chat stand-in keeps its accounts for the whole run: each test talks to teachers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TestHost {

	/**
	 * Seed phone shared by most tests. messagesTabListsConversationsAndOpensTheChat logs in
	 * another number because it expects the 消息 list to start empty.
	 */
	private static final String PARENT = "13800000001";

	/** Logs the seed parent and its chat account in as the login screen does; earlier messages are read. */
	private static String chatLogin(String phone) throws AppException {
		// The expected account name is built from the uid that login(phone) yields, before the
		// login screen's own login runs.
		String me = BuildChatAccountUtils.buildAccount("user", AppManager.getUID(login(phone)));
		open(LoginActivity.class).login();
		// Continues only once the chat manager reports this account as its current user, the sign
		// that the chat side of the login is done.
		until(() -> me.equals(EMChatManager.getInstance().getCurrentUser()));
		// Accounts and their messages last across tests, so without this, earlier messages would
		// count as unread here.
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			conversation.markAllMessagesAsRead();
		}
		return me;
	}

	/**
	 * Same builder as the user account with type "teacher", so the result is "teacher" + id + "_"
	 * + sixteen hex digits.
	 */
	private static String teacher(String id) {
		return BuildChatAccountUtils.buildAccount("teacher", id);
	}

	/** The chat as 聊天 on a teacher's page opens it. */
	private static ActivityController<com.easemob.chatuidemo.activity.ChatActivity> openChat(String teacherId, String name) {
		// userId carries the bare id such as "1", while messages come from teacher("1"). nickname,
		// avatar and school are what the chat shows for that teacher.
		Intent intent = new Intent(app(), com.easemob.chatuidemo.activity.ChatActivity.class)
				.putExtra("userId", teacherId).putExtra("mAvatur", "").putExtra("mSchool", "中央音乐学院").putExtra("nickname", name);
		// setup() takes the activity through create, start and resume; callers then pause it or
		// get it as each test needs.
		return Robolectric.buildActivity(com.easemob.chatuidemo.activity.ChatActivity.class, intent).setup();
	}

	/** The view at this position of the list's adapter as it is (headers counted). */
	private static View adapterRow(ListView list, int position) {
		// Builds a fresh row with no recycled view. Indices count any header, so in the chat lists
		// test row 0 is the refresh header and row 1 the first chat.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void messagesTabListsConversationsAndOpensTheChat() throws AppException {
		String me = chatLogin("13800000002");
		MainTabHostActivity host = open(MainTabHostActivity.class);
		host.findViewById(R.id.main_tab_chat).performClick();
		Activity tab = host.getLocalActivityManager().getCurrentActivity();
		ListView list = tab.findViewById(R.id.chat_main_list);
		assertEquals(0, list.getAdapter().getCount());
		// The chat is opened with the nickname and then paused before the message arrives. The row
		// is expected to show that nickname and count the message as unread.
		openChat("1", "王老师").pause();
		EMChatManager.getInstance().sendMessage(teacher("1"), me, "今天练琴了吗？");
		assertEquals(1, list.getAdapter().getCount());
		View row = adapterRow(list, 0);
		assertEquals("王老师", text(row, R.id.chat_main_name));
		assertEquals("今天练琴了吗？", text(row, R.id.chat_main_message));
		// Expects two-digit pairs like "03-15 09:30".
		assertTrue(text(row, R.id.chat_main_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("1", text(row, R.id.chat_main_unread));
		// The started intent is read from the tab activity, since that tab handles the item click.
		list.performItemClick(row, 0, 0);
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals("1", started.getStringExtra("userId"));
		assertEquals("王老师", started.getStringExtra("nickname"));
	}

	@Test
	public void chatWithATeacherSendsAndShowsTheTeachersMessages() throws AppException {
		String me = chatLogin(PARENT);
		com.easemob.chatuidemo.activity.ChatActivity chat = openChat("2", "李老师").get();
		assertEquals("李老师", text(chat, R.id.chat_title));
		((EditText) chat.findViewById(R.id.chat_input)).setText("老师好");
		chat.findViewById(R.id.chat_send).performClick();
		EMChatManager.getInstance().sendMessage(teacher("2"), me, "你好，明天见");
		ListView list = chat.findViewById(R.id.chat_list);
		// One sent from the input and one received, in arrival order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("我", text(adapterRow(list, 0), R.id.chat_message_from));
		assertEquals("老师好", text(adapterRow(list, 0), R.id.chat_message_text));
		assertEquals("李老师", text(adapterRow(list, 1), R.id.chat_message_from));
		assertEquals("你好，明天见", text(adapterRow(list, 1), R.id.chat_message_text));
		// Both messages belong to the chat on screen, so nothing is left unread.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Test
	public void aNewMessageRaisesTheTabBadgeAndReadingClearsIt() throws AppException {
		String me = chatLogin(PARENT);
		ActivityController<MainTabHostActivity> host = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		TextView badge = host.get().findViewById(R.id.main_tab_new_tv);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// The host is resumed, so the new message is expected to show on the badge at once.
		EMChatManager.getInstance().sendMessage(teacher("3"), me, "作业收到了");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		host.pause();
		openChat("3", "张老师").pause();
		// On resume the host is expected to count again; the chat was read while the host was
		// paused, so the badge hides.
		host.resume();
		assertEquals(View.INVISIBLE, badge.getVisibility());

		// a closed host hears neither the chat's messages nor its connection
		host.pause().stop().destroy();
		EMChatManager.getInstance().sendMessage(teacher("3"), me, "下周见");
		assertEquals(View.INVISIBLE, badge.getVisibility());
		open(LoginActivity.class).login();
		// 0 is also the default passed in, so an absent preference passes the same as a stored 0.
		assertEquals(0, PreferenceUtils.getPrefInt(app(), BaseApplication.EMError, 0));
	}

	@Test
	public void notificationsListTheAdminMessagesOnResumeAndBackCloses() throws AppException {
		String me = chatLogin(PARENT);
		// Messages from the account "admin" are what the notification list shows.
		EMChatManager.getInstance().sendMessage("admin", me, "系统维护通知");
		ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
		ListView list = screen.get().findViewById(R.id.notificationlist);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("系统维护通知", text(adapterRow(list, 0), R.id.chat_message_text));
		screen.pause();
		EMChatManager.getInstance().sendMessage("admin", me, "新课程上线");
		// Sent while the screen is paused, so the list keeps its one row until resume reloads it.
		assertEquals(1, list.getAdapter().getCount());
		screen.resume();
		assertEquals("新课程上线", text(adapterRow(list, 1), R.id.chat_message_text));
		// Showing the notifications is expected to mark the admin messages read.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		screen.get().findViewById(R.id.myinfoback).performClick();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void chatListsShowTheAssetChatsAndPullToRefreshEnds() {
		// Runs the same checks on both list screens, which are expected to show the same rows.
		for (Class<? extends Activity> type : Arrays.asList(ChatActivity.class, ChatMessageActivity.class)) {
			BrataNixRefreshListView list = Robolectric.buildActivity(type).setup().get().findViewById(R.id.mylistviewchat);
			until(() -> list.getAdapter() != null);
			// The count is of the adapter as it is, so it includes the header row at 0.
			assertEquals(4, list.getAdapter().getCount());
			View row = adapterRow(list, 1);
			assertEquals("王老师", text(row, R.id.teachername));
			assertEquals("中央音乐学院", text(row, R.id.graduateschool));
			assertEquals("09:30", text(row, R.id.msgtime));
			assertEquals("今天的练习完成了吗？", text(row, R.id.msgcontent));
			assertEquals("2", text(row, R.id.msgnumbtn));
			// Row 0 is the pull-to-refresh header; its first child holds the status text.
			TextView header = (TextView) ((ViewGroup) adapterRow(list, 0)).getChildAt(0);
			// A manual refresh shows 正在刷新... at once, and the header is expected to hide once the
			// refresh ends.
			list.onManualRefresh();
			assertEquals("正在刷新...", header.getText().toString());
			until(() -> header.getVisibility() == View.GONE);
		}
	}

	@Test
	public void unreadCountIsTheAccountsUnreadMessagesUntilEachChatIsRead() throws AppException {
		String me = chatLogin(PARENT);
		MainTabHostActivity host = open(MainTabHostActivity.class);
		EMChatManager chat = EMChatManager.getInstance();
		chat.sendMessage(teacher("4"), me, "周六上课");
		chat.sendMessage(teacher("4"), me, "记得带琴谱");
		chat.sendMessage(teacher("5"), me, "课时已确认");
		// Only messages to this account from others count. The parent's own reply and the message
		// to user 99 are left out, giving 2 + 1 = 3.
		chat.sendMessage(me, teacher("5"), "好的");
		chat.sendMessage(teacher("5"), BuildChatAccountUtils.buildAccount("user", "99"), "别的家长");
		assertEquals(3, host.getUnreadMsgCountTotal());
		openChat("4", "赵老师").pause();
		// Reading teacher 4's chat removes its two unread messages: 3 - 2 = 1.
		assertEquals(1, host.getUnreadMsgCountTotal());
		BaseApplication.getInstance().logout(null);
		// After logout the total is 0 even though teacher 5's message was never read.
		assertEquals(0, host.getUnreadMsgCountTotal());
	}
}
