// Stand-in for the Easemob chat demo's ChatMainActivity (the 消息 tab): the logged-in chat account's
// conversations with the peer's name, the last message, its time and the unread count; a tap opens the chat.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tanqin.utils.BuildChatAccountUtils;
import com.bratanix.parents.NotificationActivity;
import com.bratanix.parents.R;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatMainActivity extends Activity implements EMEventListener, AdapterView.OnItemClickListener {
    private final List<EMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main_activity);
        ListView listView = (ListView) findViewById(R.id.chat_main_list);
        listView.setEmptyView(findViewById(R.id.chat_main_empty));
        adapter = new BaseAdapter() {
            public int getCount() {
                return conversations.size();
            }

            public Object getItem(int position) {
                return conversations.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.chat_main_item, parent, false);
                }
                EMConversation conversation = conversations.get(position);
                List<EMMessage> messages = conversation.getAllMessages();
                EMMessage last = messages.get(messages.size() - 1);
                int unread = conversation.getUnreadMsgCount();
                ((TextView) convertView.findViewById(R.id.chat_main_name)).setText(nameOf(conversation));
                ((TextView) convertView.findViewById(R.id.chat_main_message)).setText(last.getText());
                ((TextView) convertView.findViewById(R.id.chat_main_time)).setText(
                        new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
                TextView unreadView = (TextView) convertView.findViewById(R.id.chat_main_unread);
                unreadView.setText(String.valueOf(unread));
                unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /** The nick the conversation keeps, else the teacher id its account carries; "admin" is 系统消息. */
    static String nameOf(EMConversation conversation) {
        String userName = conversation.getUserName();
        if (conversation.getExtField() != null) {
            return conversation.getExtField();
        }
        if ("admin".equals(userName)) {
            return "系统消息";
        }
        return userName.startsWith("teacher") ? BuildChatAccountUtils.getTeacherID(userName) : userName;
    }

    private void refresh() {
        conversations.clear();
        // Conversations keep whatever order getAllConversations() gives them in and are never
        // sorted. The demo's conversation list sorts them by the time of their last message,
        // newest first.
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (!conversation.getAllMessages().isEmpty()) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = conversations.get(position);
        String userName = conversation.getUserName();
        Intent intent;
        if ("admin".equals(userName)) {
            intent = new Intent(this, NotificationActivity.class);
        } else {
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", BuildChatAccountUtils.getTeacherID(userName));
            intent.putExtra("nickname", nameOf(conversation));
        }
        startActivity(intent);
    }
}
