/*
 * Runs the stub against a local Axis server from StandInESB, which writes fresh keys into a temp
 * directory. It checks a signed inner request, an encrypted outer request and a rejected password.
 */
package com.soldanix.event;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.axis.client.Service;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

import com.soldanix.esb.entity.GenerateReqMsg;
import com.soldanix.esb.entity.MessageRequest;
import com.soldanix.esb.entity.Parameter;
import com.soldanix.mobileesb.ESBTransitService;

import esb.StandInESB;

public class ESBServiceSoapStubTest {
	@Test
	public void sendsSignedAndEncryptedRequests() throws Exception {
		File keyDir = Files.createTempDirectory("keys").toFile();
		// Port 0 lets the system choose a free port; start writes u1_PrivateKey.dat and
		// ESB_PublicKey.dat into keyDir.
		SimpleAxisServer server = StandInESB.start(0, keyDir, "u1", "pwd");
		try {
			String privateKeyPath = keyDir + "/u1_PrivateKey.dat";
			List<Parameter> list = Arrays.asList(new Parameter("Id", "7"));
			// The path ends in ESBService, the name the server deploys the service under.
			ESBServiceSoapStub stub = new ESBServiceSoapStub(new URL(
					"http://localhost:" + server.getServerSocket().getLocalPort()
							+ "/axis/services/ESBService"), new Service());

			String answer = stub.getDataFromInnerESB(GenerateReqMsg.generate(
					"Query", "u1", "pwd", list, privateKeyPath));
			assertTrue(answer, answer.contains("<ESB>Inner</ESB>")
					&& answer.contains("<RespCode>0</RespCode>"
							+ "<Parameter><Id>7</Id></Parameter>"));

			// Calling through each interface type checks that the stub implements both.
			ExternalService external = stub;
			answer = external.getDataFromOuterESB(GenerateReqMsg.generate(
					new MessageRequest("Query", "u1", "pwd", list),
					privateKeyPath, keyDir + "/ESB_PublicKey.dat"));
			assertTrue(answer, answer.contains("<ESB>Outer</ESB>")
					&& answer.contains("<RespCode>0</RespCode>"));

			ESBTransitService transit = stub;
			// The signature covers the wrong password, so the server's check against pwd fails and
			// it answers -1.
			answer = transit.getDataFromInnerESB(GenerateReqMsg.generate(
					"Query", "u1", "wrong", list, privateKeyPath));
			assertTrue(answer, answer.contains("<RespCode>-1</RespCode>"));
		} finally {
			server.stop();
		}
	}
}
