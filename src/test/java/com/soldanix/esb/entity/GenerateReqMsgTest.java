/*
 * Tests building and signing request messages. A class-wide RSA key pair is created once, its
 * private half is written to a temp file for GenerateReqMsg, and signatures are checked with its
 * public half. Signed output is verified by putting the plain password back into UserPwd, because
 * the signature takes its place there.
 */
package com.soldanix.esb.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GenerateReqMsgTest {
	private static KeyPair keys;
	private static String privateKeyPath;
	/**
	 * The non-ASCII value makes verification depend on both sides encoding the text as UTF-8.
	 */
	private static List<Parameter> list = Arrays.asList(
			new Parameter("Name", "张三"), new Parameter("Age", "30"));

	@BeforeClass
	public static void writePrivateKey() throws Exception {
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		File file = File.createTempFile("user", "_PrivateKey.dat");
		file.deleteOnExit();
		// getEncoded gives the private key in PKCS#8 DER form.
		Files.write(file.toPath(), keys.getPrivate().getEncoded());
		privateKeyPath = file.getPath();
	}

	/**
	 * Returns the text between the first <name> and </name>; the +2 skips the angle brackets. For
	 * element("<A>x</A>", "A") the indexes run from 3 to 4, giving "x". Both tags must be present.
	 */
	private static String element(String message, String name) {
		return message.substring(message.indexOf("<" + name + ">")
				+ name.length() + 2, message.indexOf("</" + name + ">"));
	}

	private static void assertSignedWith(String userPwd, String signed)
			throws Exception {
		String signature = element(signed, "UserPwd");
		Signature verifier = Signature.getInstance("MD5withRSA");
		verifier.initVerify(keys.getPublic());
		// The signature covers the message with the plain password in UserPwd, so that text is
		// rebuilt before verifying.
		verifier.update(signed.replace("<UserPwd>" + signature,
				"<UserPwd>" + userPwd).getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(signature)));
	}

	@Test
	public void buildsRequestMessage() {
		String xml = new MessageRequest("Query", "u1", "pwd",
				list.toArray(new Parameter[0])).toString();
		assertTrue(xml.startsWith("<MsgRequest><MsgHeader><MessageID>"));
		assertTrue(xml.contains("<MessageType>Query</MessageType>"
				+ "<UserId>u1</UserId><UserPwd>pwd</UserPwd><ExpireTime>"));
		assertTrue(xml.endsWith("</MsgHeader><Parameter><Name>张三</Name>"
				+ "<Age>30</Age></Parameter></MsgRequest>"));

		xml = new MessageRequest(new MessageHeader("Query", "u1", "pwd"),
				Collections.<Parameter> emptyList()).toString();
		// An empty parameter list yields a self-closed <Parameter/>.
		assertTrue(xml.endsWith("</MsgHeader><Parameter/></MsgRequest>"));
	}

	@Test
	public void generatesAndSignsRequest() throws Exception {
		String signed = GenerateReqMsg.generate("Query", "u1", "pwd", list,
				privateKeyPath);
		assertTrue(signed.contains("<MessageType>Query</MessageType>"
				+ "<UserId>u1</UserId><UserPwd>"));
		assertFalse(signed.contains("<UserPwd>pwd</UserPwd>"));
		assertTrue(signed.endsWith("</Nonce></MsgHeader><Parameter><Name>张三"
				+ "</Name><Age>30</Age></Parameter></MsgRequest>"));
		assertSignedWith("pwd", signed);

		signed = GenerateReqMsg.generate(new MessageRequest("Query", "u1",
				"pwd", list), 43200, privateKeyPath);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(43200 * 60 * 1000L, format.parse(element(signed,
				"ExpireTime")).getTime()
				- format.parse(element(signed, "SendTime")).getTime());
	}

	@Test
	public void rejectsEmptyHeaderField() throws Exception {
		try {
			// A single space counts as empty. fail() throws an AssertionError, which this
			// catch(Exception) does not catch.
			GenerateReqMsg.generate("Query", "u1", " ", list, privateKeyPath);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().endsWith("所有字段都不可以为空"));
		}
	}

	@Test
	public void signsBuiltMessage() throws Exception {
		// This overload signs an XML string that has already been built.
		String signed = GenerateReqMsg.generate(new MessageRequest("Query",
				"u1", "pwd", list).toString(), privateKeyPath);
		assertFalse(signed.contains("<UserPwd>pwd</UserPwd>"));
		assertSignedWith("pwd", signed);
	}
}
