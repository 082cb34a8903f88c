/*
 * Signs a string's UTF-8 bytes with SHA-1 with RSA, using a Base64-encoded PKCS#8 RSA private key,
 * and returns the signature as Base64 text without line breaks.
 */
package com.solvinia.boji.park.payment.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	
	private static final String ALGORITHM_RSA = "RSA";

	private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
	
	private static final String CHARSET_NAME = "UTF-8";
	
	public static String sign(String data, String privateKey) {
		String signedContent = null;
		// Any exception on the way, such as a key that does not parse or a null argument, is
		// printed and the method returns null, so callers must check for null.
		try {
			// Decode the Base64 private key and generate the key
			PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			PrivateKey priKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
			
			// Initialize signature and update signature.
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initSign(priKey);
			signature.update(data.getBytes(CHARSET_NAME));
			
			// Signed data encode to Base64.
			byte[] signedData = signature.sign();
			signedContent = Base64.encode(signedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signedContent;
	}

}
