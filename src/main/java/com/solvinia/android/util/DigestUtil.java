/*
 * Computes the MD5 of a file's bytes and the SHA-1 of a string's UTF-8 bytes. toHex renders both
 * as two lower-case hex digits per byte.
 */
package com.solvinia.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex.
 */
public class DigestUtil {

    /** MD5 of the file's content. */
    public static String md5(File file) throws NoSuchAlgorithmException, FileNotFoundException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read failure becomes an unchecked IllegalStateException naming the file, while a
            // failure on close is ignored; the stream is closed in finally whether or not reading
            // succeeded.
            throw new IllegalStateException("cannot read " + file, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return toHex(md.digest());
    }

    /** SHA-1 of the text's UTF-8 bytes. */
    public static String digest(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Throws NullPointerException for a null text; an empty string is digested as zero bytes.
        return toHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first, and the mask clears the sign bits that the shift copies
            // in. For the byte 0xAB (-85), b >> 4 is -6, and masking gives 10, which is 'a'; b &
            // 0xF is 11, which is 'b'; the result is "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
