/*
 * Holds a message header and parameter array, and renders them as the same XML layout
 * GenerateReqMsg builds, without a signature. Each toString call produces a new message ID, send
 * time and nonce, and an expiry 5 minutes after the send time. The header must be set before
 * toString, or it throws NullPointerException.
 */
package com.soldanix.esb.entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import java.util.Base64;

public class MessageRequest implements Serializable {
	private static final long serialVersionUID = -5059992037583875715L;

	/**
	 * 消息头
	 */
	private MessageHeader messageHeader;
	/**
	 * 消息主体参数
	 */
	private Parameter[] parameter;

	public MessageRequest() {
		this.messageHeader = null;
		this.parameter = null;
	}

	public MessageRequest(MessageHeader messageHeader, Parameter[] parameter) {
		this.messageHeader = messageHeader;
		this.parameter = parameter;
	}

	/**
	 * A null or empty list leaves parameter null; otherwise the list is copied into a new array of
	 * equal size.
	 */
	public MessageRequest(MessageHeader messageHeader, List<Parameter> parameter) {
		this.messageHeader = messageHeader;
		if (parameter != null && parameter.size() > 0) {
			this.parameter = new Parameter[parameter.size()];
			parameter.toArray(this.parameter);
		}
	}

	/**
	 * @param messageType 消息类型
	 * 
	 * @param userId 用户Id
	 * 
	 * @param userPwd 用户密码
	 * 
	 * @param parameter 消息参数
	 */
	public MessageRequest(String messageType, String userId, String userPwd,
			Parameter[] parameter) {
		MessageHeader header = new MessageHeader(messageType, userId, userPwd);
		this.messageHeader = header;
		this.parameter = parameter;
	}

	/**
	 * @param messageType 消息类型
	 * 
	 * @param userId 用户Id
	 * 
	 * @param userPwd 用户密码
	 * 
	 * @param parameter 消息参数
	 */
	public MessageRequest(String messageType, String userId, String userPwd,
			List<Parameter> parameter) {
		MessageHeader header = new MessageHeader(messageType, userId, userPwd);
		this.messageHeader = header;
		
		if (parameter != null && parameter.size() > 0) {
			this.parameter = new Parameter[parameter.size()];
			parameter.toArray(this.parameter);
		}
	}

	public MessageHeader getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(MessageHeader messageHeader) {
		this.messageHeader = messageHeader;
	}

	/**
	 * Returns the stored array itself, so changes to its elements show up in this request.
	 */
	public Parameter[] getParameter() {
		return this.parameter;
	}

	public void setParameter(Parameter[] parameter) {
		this.parameter = parameter;
	}

	@Override
	public String toString() {
		String messageID = UUID.randomUUID().toString();
		String sendTime = getStandardDateTimeFormat(
				new Date(System.currentTimeMillis()));
		String expireTime = getStandardDateTimeFormat(new Date(System
				.currentTimeMillis() + (5 * 60 * 1000)));
		String messageType = this.messageHeader.getMessageType();
		String userId = this.messageHeader.getUserId();
		String userPwd = this.messageHeader.getUserPwd(); 
		
		Random r = new Random();
		String rndnum = String.valueOf(r.nextLong());
		// Stays empty if UTF-8 encoding fails, in which case the message carries an empty Nonce
		// element.
		String nonce = "";
		
		try {
			nonce = Base64.getEncoder().encodeToString(rndnum.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		StringBuffer bfMessage = new StringBuffer();
		bfMessage.append("<MsgRequest><MsgHeader><MessageID>" + messageID
				+ "</MessageID>");
		bfMessage.append("<SendTime>" + sendTime + "</SendTime>");
		bfMessage.append("<MessageType>" + messageType + "</MessageType>");
		bfMessage.append("<UserId>" + userId + "</UserId>");
		// The password goes into the output as plain text; nothing here signs or replaces it.
		bfMessage.append("<UserPwd>" + userPwd + "</UserPwd>");
		bfMessage.append("<ExpireTime>" + expireTime + "</ExpireTime>");
		bfMessage.append("<Nonce>" + nonce + "</Nonce>");
		bfMessage.append("</MsgHeader>");
		
		// A null or zero-length array yields <Parameter/>; otherwise each element's toString is
		// wrapped in one Parameter element.
		if (this.parameter != null && this.parameter.length > 0) {
			bfMessage.append("<Parameter>");

			for (int i = 0; i < this.parameter.length; i++)
				bfMessage.append(this.parameter[i].toString());

			bfMessage.append("</Parameter>");
		} else {
			bfMessage.append("<Parameter/>");
		}

		bfMessage.append("</MsgRequest>");

		return bfMessage.toString();
	}

	/**
	 * @Description: 日期时间规范化格式
	 */
	private String getStandardDateTimeFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
