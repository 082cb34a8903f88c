/*
 * Computes MD5 digests, turning the checked NoSuchAlgorithmException into an unchecked
 * IllegalStateException so callers need no try block.
 */
package com.solvinia.weal.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/** The MD5 digest of the bytes. */
	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
