// Stand-in for EaseMob's MessageBody, written from the app's callers: the content of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
