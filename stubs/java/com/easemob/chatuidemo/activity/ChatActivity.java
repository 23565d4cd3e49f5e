// Stand-in for the Easemob chat demo's ChatActivity: the one-to-one chat of the logged-in chat account
// with a teacher (extras userId, mAvatur, mSchool, nickname); lists the messages, marks them read, sends
// typed text through EMChatManager and shows messages as they arrive.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tanqin.utils.BuildChatAccountUtils;
import com.bratanix.parents.R;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.adapter.NotificationAdapter;

public class ChatActivity extends Activity implements EMEventListener, View.OnClickListener {
    private String toChatUsername;
    private NotificationAdapter adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        toChatUsername = BuildChatAccountUtils.buildAccount("teacher", getIntent().getStringExtra("userId"));
        String nickname = getIntent().getStringExtra("nickname");
        if (nickname != null) {
            EMChatManager.getInstance().getConversation(toChatUsername).setExtField(nickname);
        }
        ((TextView) findViewById(R.id.chat_title)).setText(nickname);
        ((TextView) findViewById(R.id.chat_school)).setText(getIntent().getStringExtra("mSchool"));
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        adapter = new NotificationAdapter(this, toChatUsername, 1);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this);
        adapter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            Toast.makeText(this, R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
        } else if (text.length() > 0) {
            // This stub's sendMessage takes the sender, the peer and the text as plain strings and
            // no callback. The Easemob SDK's sendMessage instead takes an EMMessage that the
            // caller builds.
            EMChatManager.getInstance().sendMessage(me, toChatUsername, text);
            input.setText("");
            adapter.refresh();
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                adapter.refresh();
            }
        });
    }
}
