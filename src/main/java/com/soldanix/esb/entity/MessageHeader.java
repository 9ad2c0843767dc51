/*
 * Unchangeable, serializable holder for a request header's message type, user id and password. The
 * constructor stores the values as given and checks none of them.
 */
package com.soldanix.esb.entity;

import java.io.Serializable;

public class MessageHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 消息类型
	 */
	private String messageType;
	/**
	 * 用户Id
	 */
	private String userId;
	/**
	 * 用户密码
	 */
	private String userPwd;

	public MessageHeader(String messageType, String userId, String userPwd) {
		this.messageType = messageType;
		this.userId = userId;
		this.userPwd = userPwd;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPwd() {
		return userPwd;
	}
}
