/*
 * Builds one QueryPerson request with two parameters, sends it through getDataFromInnerESB and
 * then through getDataFromOuterESB, and prints each reply. The arguments are the endpoint URL, a
 * key directory, the user id and the password. The key directory must hold USERID_PrivateKey.dat
 * for signing and ESB_PublicKey.dat for the outer request.
 */
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.client.Service;

import com.soldanix.esb.entity.GenerateReqMsg;
import com.soldanix.esb.entity.MessageRequest;
import com.soldanix.esb.entity.Parameter;
import com.soldanix.event.ESBServiceSoapStub;
import com.soldanix.util.StringUtil;

/**
 * Sends one request signed, then signed and encrypted, to the ESB and prints
 * both answers. Usage: ESB_URL KEYDIR USERID USERPWD
 */
public class SendRequest {
	public static void main(String[] args) throws Exception {
		String userId = args[2];
		String userPwd = args[3];
		String privateKeyPath = new File(args[1], userId + "_PrivateKey.dat")
				.getPath();
		String esbPublicKeyPath = new File(args[1], "ESB_PublicKey.dat")
				.getPath();

		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("CertNo", "110101199003070011"));
		// Parameter values go into the XML verbatim, so markup characters are Base64-encoded
		// first.
		list.add(new Parameter("Remark", StringUtil.GetBase64Code("a&b<c>")));

		ESBServiceSoapStub esb = new ESBServiceSoapStub(new URL(args[0]),
				new Service());

		String signed = GenerateReqMsg.generate("QueryPerson", userId,
				userPwd, list, privateKeyPath);
		System.out.println(esb.getDataFromInnerESB(signed));

		MessageRequest msgReq = new MessageRequest("QueryPerson", userId,
				userPwd, list);
		String encrypted = GenerateReqMsg.generate(msgReq, privateKeyPath,
				esbPublicKeyPath);
		System.out.println(esb.getDataFromOuterESB(encrypted));
	}
}
