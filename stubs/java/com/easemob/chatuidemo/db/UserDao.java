// Stand-in for the Easemob chat demo's UserDao (the chat contacts table); the app only declares a field of
// this type and calls nothing on it.
package com.easemob.chatuidemo.db;

public class UserDao {
}
