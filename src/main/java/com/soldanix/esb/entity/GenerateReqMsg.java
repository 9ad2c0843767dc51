/*
 * Builds signed XML request messages: a header with a fresh message ID, send time, expiry time and
 * nonce, then the parameters. Every path that builds from a MessageRequest goes through
 * generate(MessageRequest, int, String), which signs the finished XML with the private key file
 * and puts the signature in place of the UserPwd element's contents. The four-argument
 * MessageRequest overload then also encrypts the signed text with a public key file. Overloads
 * without a minute count use 5.
 */
package com.soldanix.esb.entity;

import com.soldanix.eai.security.RSAEncrypt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import java.util.Base64;

public class GenerateReqMsg {
	/**
	 * Uses the 5-minute overload for already built text, where the minute count does not affect
	 * the result.
	 */
	public static String generate(String messageRequest,
			String privateKeyPath) throws Exception {
		return GenerateReqMsg.generate(messageRequest, 5, privateKeyPath);
	}

	/**
	 * Signs an already built request message and puts the signature in
	 * place of the password in the UserPwd element.
	 */
	@SuppressWarnings("deprecation")
	public static String generate(String messageRequest, int expireMinute,
			String privateKeyPath) throws Exception {
		// Adding 9 (the length of "<UserPwd>") skips past the opening tag; if the tag is missing,
		// startIndex is 8 and endIndex is -1, so substring throws.
		int startIndex = messageRequest.indexOf("<UserPwd>") + 9;
		int endIndex = messageRequest.indexOf("</UserPwd>");
		
		String pwd = messageRequest.substring(startIndex, endIndex);

		RSAEncrypt rsa = new RSAEncrypt();

		try {
			// The signature covers the message as it stands, with the plaintext password still
			// inside; only afterwards is that element's contents swapped for the signature.
			String encryptPwd = rsa.signMD5WithRSA(messageRequest,
					privateKeyPath);
			messageRequest = messageRequest.replace("<UserPwd>" + pwd
					+ "</UserPwd>", "<UserPwd>" + encryptPwd + "</UserPwd>");
 
			return messageRequest;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A null or empty list leaves the request's parameter array null, which the builder renders as
	 * <Parameter/>.
	 */
	public static String generate(String messageType, String userId,
			String userPwd, List<Parameter> parameter, String privateKeyPath)
			throws Exception {
		MessageRequest msgReq = new MessageRequest(messageType, userId,
				userPwd, parameter);

		return generate(msgReq, privateKeyPath);
	}

	@SuppressWarnings("deprecation")
	public static String generate(MessageRequest msgReq, int expireMinute,
			String privateKeyPath) throws Exception {
		MessageHeader msgHeader = msgReq.getMessageHeader();
		Parameter[] parameter = msgReq.getParameter();

		String uuid = UUID.randomUUID().toString();
		String sendTime = getStandardDateTimeFormat(
				new Date(System.currentTimeMillis()));
		// The multiplication by 1000L makes the offset a long; for example, 5 minutes gives 5 * 60
		// = 300, then 300000 ms.
		String expireTime = getStandardDateTimeFormat(new Date(System
				.currentTimeMillis() + (expireMinute * 60 * 1000L)));

		String messageType = msgHeader.getMessageType();
		String userId = msgHeader.getUserId();
		String userPwd = msgHeader.getUserPwd();

		Random r = new Random();
		String rndnum = String.valueOf(r.nextLong());
		// Nonce is the Base64 of the decimal text of a random long; for example, 12 becomes
		// "MTI=".
		String nonce = Base64.getEncoder().encodeToString(rndnum.getBytes("UTF-8"));

		// Blank or whitespace-only fields throw here; null fields throw NullPointerException from
		// trim.
		if (messageType.trim().equals("") || userId.trim().equals("")
				|| userPwd.trim().equals("")) {
			throw new Exception(
					"消息请求对象MessageRequest的消息头MessageHeader"
					+ "所有字段都不可以为空");
		}

		StringBuffer bfMessage = new StringBuffer();
		bfMessage.append("<MsgRequest><MsgHeader><MessageID>" + uuid
				+ "</MessageID>");
		bfMessage.append("<SendTime>" + sendTime + "</SendTime>");
		bfMessage.append("<MessageType>" + messageType + "</MessageType>");
		bfMessage.append("<UserId>" + userId + "</UserId>");
		bfMessage.append("<UserPwd>" + userPwd + "</UserPwd>");
		bfMessage.append("<ExpireTime>" + expireTime + "</ExpireTime>");
		bfMessage.append("<Nonce>" + nonce + "</Nonce>");
		bfMessage.append("</MsgHeader>");
		 
		// Each Parameter adds its own toString text, in array order.
		if (parameter != null && parameter.length > 0) {
			bfMessage.append("<Parameter>");

			for (int i = 0; i < parameter.length; i++)
				bfMessage.append(parameter[i].toString());

			bfMessage.append("</Parameter>");
		} else {
			bfMessage.append("<Parameter/>");
		}

		bfMessage.append("</MsgRequest>");

		RSAEncrypt rsa = new RSAEncrypt();

		String messageRequest = bfMessage.toString();

		try {
			String encryptPwd = rsa.signMD5WithRSA(messageRequest,
					privateKeyPath);
			// Replaces the exact element text built above, so the password is no longer in the
			// returned message.
			messageRequest = messageRequest.replace(
					"<UserPwd>" + userPwd + "</UserPwd>",
					"<UserPwd>" + encryptPwd + "</UserPwd>");

			return messageRequest;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Signs first, then encrypts the whole signed XML with the public key read from
	 * esbPublicKeyPath.
	 */
	public static String generate(MessageRequest msgReq, int expireMinute,
			String privateKeyPath, String esbPublicKeyPath) throws Exception {
		String messageRequest = generate(msgReq, expireMinute, privateKeyPath);

		RSAEncrypt rsa = new RSAEncrypt();

		try {
			messageRequest = rsa
					.encryptPublicKey(messageRequest, esbPublicKeyPath);

			return messageRequest;
		} catch (Exception e) {
			throw e;
		}
	}

	public static String generate(MessageRequest msgReq, String privateKeyPath)
			throws Exception {
		int expireMinute = 5;

		String messageRequest = generate(msgReq, expireMinute, privateKeyPath);

		return messageRequest;
	}

	public static String generate(MessageRequest msgReq, String privateKeyPath,
			String esbPublicKeyPath) throws Exception {
		int expireMinute = 5;

		String messageRequest = generate(msgReq, expireMinute, privateKeyPath,
				esbPublicKeyPath);

		return messageRequest;
	}

	/**
	 * @Description: 日期时间规范化格式
	 */
	private static String getStandardDateTimeFormat(Date date) {
		// A new formatter per call, 24-hour clock, in the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
