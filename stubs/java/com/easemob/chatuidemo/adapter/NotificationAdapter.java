// Stand-in for the Easemob chat demo's message adapter: the messages of the logged-in chat account's
// conversation with one user (sender, text, time); refresh() reloads them and marks them read.
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratanix.parents.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends BaseAdapter {
    private final Context context;
    private final String username;
    private List<EMMessage> messages = new ArrayList<>();
    private String nick;

    public NotificationAdapter(Context context, String username, int chatType) {
        this.context = context;
        this.username = username;
    }

    public void refresh() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
        messages = conversation.getAllMessages();
        nick = conversation.getExtField();
        conversation.markAllMessagesAsRead();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_item, parent, false);
        }
        EMMessage message = messages.get(position);
        // The sender is found by comparing getFrom() with the peer account, and any other sender
        // shows as 我. The demo's adapter instead picks a sent or received row from the message's
        // direct field.
        String from = message.getFrom().equals(username) ? (nick != null ? nick : username) : "我";
        ((TextView) convertView.findViewById(R.id.chat_message_from)).setText(from);
        ((TextView) convertView.findViewById(R.id.chat_message_time)).setText(
                new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));
        ((TextView) convertView.findViewById(R.id.chat_message_text)).setText(message.getText());
        return convertView;
    }
}
