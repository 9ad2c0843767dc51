/*
 * Stand-in for the enterprise service bus (ESB), which can't be had here: the
 * real ESB routes requests on to business systems. This one serves the two SOAP
 * operations of ExternalService over Axis's SimpleAxisServer, issues the RSA
 * keys as the ESB's operators do, decrypts encrypted requests, checks the user
 * and the MD5withRSA signature and answers with the request's own MessageID and
 * parameters. Used by the tests and the README's example.
 */
package esb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.axis.configuration.DefaultEngineConfigurationFactory;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class StandInESB {
	/** Axis makes a new instance for each request, so the state is shared. */
	private static KeyPair userKeys;
	private static KeyPair esbKeys;
	private static String userId;
	private static String userPwd;

	public static SimpleAxisServer start(int port, File keyDir, String userId,
			String userPwd) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		userKeys = generator.generateKeyPair();
		esbKeys = generator.generateKeyPair();
		Files.write(new File(keyDir, userId + "_PrivateKey.dat").toPath(),
				userKeys.getPrivate().getEncoded());
		Files.write(new File(keyDir, "ESB_PublicKey.dat").toPath(),
				esbKeys.getPublic().getEncoded());
		StandInESB.userId = userId;
		StandInESB.userPwd = userPwd;

		SOAPService service = new SOAPService(new RPCProvider());
		service.setOption("className", StandInESB.class.getName());
		service.setOption("allowedMethods", "*");
		SimpleProvider config = new SimpleProvider(
				new DefaultEngineConfigurationFactory().getServerEngineConfig());
		config.deployService("ESBService", service);

		SimpleAxisServer server = new SimpleAxisServer();
		server.setMyConfig(config);
		server.setServerSocket(new ServerSocket(port, 50,
				InetAddress.getLoopbackAddress()));
		server.start(false);
		return server;
	}

	/** Usage: PORT KEYDIR USERID USERPWD */
	public static void main(String[] args) throws Exception {
		SimpleAxisServer server = start(Integer.parseInt(args[0]),
				new File(args[1]), args[2], args[3]);
		System.out.println("http://localhost:"
				+ server.getServerSocket().getLocalPort()
				+ "/axis/services/ESBService");
	}

	public String getDataFromInnerESB(String message) throws Exception {
		return answer("Inner", message);
	}

	public String getDataFromOuterESB(String message) throws Exception {
		return answer("Outer", message);
	}

	private static String answer(String esb, String message) throws Exception {
		if (!message.startsWith("<")) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, esbKeys.getPrivate());
			byte[] data = Base64.getDecoder().decode(message);
			int blockSize = ((RSAPrivateKey) esbKeys.getPrivate()).getModulus()
					.bitLength() / 8;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += blockSize)
				out.write(cipher.doFinal(data, i, blockSize));
			message = new String(out.toByteArray(), "UTF-8");
		}
		String signature = element(message, "UserPwd");
		Signature verifier = Signature.getInstance("MD5withRSA");
		verifier.initVerify(userKeys.getPublic());
		verifier.update(message.replace("<UserPwd>" + signature + "</UserPwd>",
				"<UserPwd>" + userPwd + "</UserPwd>").getBytes("UTF-8"));
		boolean accepted = userId.equals(element(message, "UserId"))
				&& verifier.verify(Base64.getDecoder().decode(signature));

		return "<MsgResponse><ESB>" + esb + "</ESB><MessageID>"
				+ element(message, "MessageID") + "</MessageID><RespCode>"
				+ (accepted ? "0</RespCode>" + message.substring(
						message.indexOf("<Parameter"),
						message.indexOf("</MsgRequest>")) : "-1</RespCode>")
				+ "</MsgResponse>";
	}

	private static String element(String message, String name) {
		return message.substring(message.indexOf("<" + name + ">")
				+ name.length() + 2, message.indexOf("</" + name + ">"));
	}
}
