/*
 * Signs text with MD5withRSA using a PKCS#8 DER private key file, and encrypts text with an X.509
 * DER public key file; both return Base64. The two methods share no state.
 */
package com.soldanix.eai.security;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAEncrypt {
	/**
	 * @Description: MD5withRSA签名, 私钥文件为PKCS#8 DER编码, 返回Base64
	 */
	public String signMD5WithRSA(String content, String privateKeyPath)
			throws Exception {
		Signature signature = Signature.getInstance("MD5withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Files.readAllBytes(Paths
						.get(privateKeyPath)))));
		signature.update(content.getBytes("UTF-8"));

		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/**
	 * @Description: 公钥分段加密, 公钥文件为X.509 DER编码, 返回Base64
	 */
	public String encryptPublicKey(String content, String publicKeyPath)
			throws Exception {
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(Paths
						.get(publicKeyPath))));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		byte[] data = content.getBytes("UTF-8");
		// PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key carries 256 - 11 = 245 plaintext
		// bytes per block.
		int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each chunk becomes one modulus-sized block, so 500 bytes split 245+245+10 give 768
		// output bytes. doFinal leaves the cipher ready for the next chunk, and empty content
		// yields an empty string.
		for (int i = 0; i < data.length; i += blockSize)
			out.write(cipher.doFinal(data, i,
					Math.min(blockSize, data.length - i)));

		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
