// Stand-in for the Easemob chat SDK's EMChatManager, together with the chat server it talks to, kept in
// memory in this JVM: accounts, login state, each account's conversations, and the listeners the app
// registers. Callbacks and events are delivered on the calling thread. sendMessage is the server side
// a test (or a teacher) uses to deliver a text message from one account to another.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final List<EMEventListener> eventListeners = new ArrayList<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
        if (passwords.containsKey(userName)) {
            throw new EaseMobException(-1015, "user already exists");
        }
        passwords.put(userName, password);
    }

    public void login(String userName, String password, EMCallBack callBack) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            String stored = passwords.get(userName);
            listeners = stored != null && stored.equals(password) ? new ArrayList<>(connectionListeners) : null;
            if (listeners != null) {
                currentUser = userName;
            }
        }
        if (listeners == null) {
            callBack.onError(-1005, "invalid user name or password");
            return;
        }
        callBack.onSuccess();
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        nicks.put(currentUser, nick);
        return true;
    }

    /** Conversations live in memory from the moment they get a message; there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> own = currentUser == null ? null : conversations.get(currentUser);
        return own == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<>(own);
    }

    /** The logged-in account's conversation with username (kept from now on); logged out, an empty one. */
    public synchronized EMConversation getConversation(String username) {
        return currentUser == null ? new EMConversation(username, EMConversation.EMConversationType.Chat)
                : conversation(currentUser, username);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /** Delivers a text message: the sender's conversation keeps it read, the receiver's unread. */
    public void sendMessage(String from, String to, String text) {
        List<EMEventListener> listeners;
        synchronized (this) {
            EMMessage message = new EMMessage(from, text, System.currentTimeMillis());
            conversation(from, to).addMessage(message, false);
            conversation(to, from).addMessage(message, true);
            listeners = to.equals(currentUser) ? new ArrayList<>(eventListeners) : new ArrayList<EMEventListener>();
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage));
        }
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer, EMConversation.EMConversationType.Chat);
            own.put(peer, conversation);
        }
        return conversation;
    }
}
