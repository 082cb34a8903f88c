/*
 * Signs and checks request bodies with a key read from app resources: the body is AES-encrypted in
 * ECB mode with PKCS7 padding through the BouncyCastle provider, the ciphertext is digested by
 * Md5Utils, and the digest is hex-encoded. verifySignature compares that hex string with a
 * signature from the server, while encryptWithKey returns it to the caller. hexToBytes turns the
 * stored hex key into key bytes and toHexString encodes the results; the remaining helpers create
 * or wrap raw AES keys.
 */
package com.solvinia.weal.api;

import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;

import java.nio.charset.Charset;
import java.security.Key;
import java.security.MessageDigest;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoUtils {
    // AES算法名
    public static final String AES_ALGORITHM = "AES";

    // AES加解密算法/工作模式/填充模式名
    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS7Padding";

    //加密密钥（十六进制字符串）
    public static String secretKey = AppContext.getContext().getString(R.string.service_aes_key);


    /**
     * 对签名值进签验签证
     *
     * @param signature 服务器返回的返回的签名
     * @param body      需要验签的body
     * @return boolean true 校验成功 否则校验失败
     */
    public static boolean verifySignature(String signature, byte[] body) {

        // Stays null whenever encryption or digesting throws, which makes the method return false
        // below.
        String tmStr = null;
        try {
            tmStr = toHexString(Md5Utils.digest(CryptoUtils.aesEncrypt(body, CryptoUtils.hexToBytes(secretKey))));
            if (!TextUtils.isEmpty(tmStr)) {
                // toHexString emits lowercase, and the received signature is upper-cased too, so
                // letter case alone never causes a mismatch.
                tmStr = tmStr.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("----signature:" + signature + "-----tmStr:" + tmStr);
        if (!TextUtils.isEmpty(signature)) {
            // MessageDigest.isEqual compares the two UTF-8 byte arrays, so a computed "A1B2..."
            // matches a received "a1b2...".
            return tmStr == null ? false : MessageDigest.isEqual(tmStr.getBytes(Charset.forName("UTF-8")),
                    signature.toUpperCase().getBytes(Charset.forName("UTF-8")));
        } else {
            // An empty or null signature fails without any comparison.
            return false;
        }
    }

    /**
     * 使用加密key加密，返回加密结果的MD5
     *
     * @param body 需要加密的内容
     */
    public static String encryptWithKey(byte[] body) {
        String tmStr = null;
        try {
            // Unlike verifySignature, the hex digest is returned in the lowercase form toHexString
            // produces, and null comes back if any step throws.
            byte[] bytePacket = aesEncrypt(body, CryptoUtils.hexToBytes(secretKey));
            tmStr = toHexString(Md5Utils.digest(bytePacket));
            System.out.println("MD5:" + toHexString(bytePacket));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmStr;
    }


    /**
     * 生成key
     */
    public static byte[] generateAesKey() throws Exception {
        // 添加BouncyCastle Provider
        Security.addProvider(new BouncyCastleProvider());

        // 获取AES的KeyGenerator实现类
        KeyGenerator keyGen = KeyGenerator.getInstance(AES_ALGORITHM);

        // 初始化密钥长度
        keyGen.init(128);

        // 随机生成一个密钥，也可以将初始化好的密钥保存，每次用它来加解密
        SecretKey secKey = keyGen.generateKey();
        // The 128-bit initialisation above yields a 16-byte key.
        return secKey.getEncoded();
    }

    /**
     * 生成固定Key
     */
    public static byte[] getFixedKey() throws Exception {
        // 占位密钥，需替换为实际的32字节密钥
        return new byte[32];
    }

    /**
     * 根据密钥字节创建密钥对象
     *
     * @param keyBytes 密钥字节
     */
    public static Key createSecretKey(byte[] keyBytes) throws Exception {
        // 生成密钥
        return new SecretKeySpec(keyBytes, AES_ALGORITHM);
    }

    /**
     * AES加密
     *
     * @param secretKey 密钥
     * @param data      要加密的数据
     * @return 加密后的数据
     */
    public static byte[] aesEncrypt(byte[] data, byte[] secretKey) throws Exception {
        // SecretKeySpec does not check the length; cipher.init below throws unless the key is 16,
        // 24 or 32 bytes, so the hex key text must hold 32, 48 or 64 digits.
        Key key = createSecretKey(secretKey);

        // 添加BouncyCastle Provider
        Security.addProvider(new BouncyCastleProvider());

        // 获取AES的Cipher实现类
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, "BC");

        // 用密钥初始化Cipher对象，并且设置为加密操作
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // 加密数据
        return cipher.doFinal(data);
    }

    /**
     * AES解密
     *
     * @param secretKey 密钥
     * @param data      要解密的数据
     * @return 解密后的数据
     */
    public static byte[] aesDecrypt(byte[] data, byte[] secretKey) throws Exception {
        Key key = createSecretKey(secretKey);

        // 添加BouncyCastle Provider
        Security.addProvider(new BouncyCastleProvider());

        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, "BC"); // 获取AES的Cipher实现类
        cipher.init(Cipher.DECRYPT_MODE, key); // 用密钥初始化Cipher对象，并且设置为解密操作

        // Throws if the input length is not a multiple of 16 or if the padding does not check out,
        // as happens with a wrong key.
        byte[] original = cipher.doFinal(data);// 解密数据
        return original;
    }


    /**
     * 将16进制转换为二进制
     *
     * @param hex 16进制字符串
     */
    public static byte[] hexToBytes(String hex) {
        // Null or empty input gives null, and SecretKeySpec throws on a null key, so the AES
        // helpers fail in that case.
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Upper-casing is needed because hexChar2Byte only looks up uppercase digits.
        hex = hex.toUpperCase();
        // An odd trailing digit is ignored: "ABC" gives one byte.
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left by 4 and OR-ed with the low nibble: "A5" gives 10 <<
            // 4 | 5 = 0xA5.
            d[i] = (byte) (hexChar2Byte(hexChars[pos]) << 4 | hexChar2Byte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexChar2Byte(char c) {
        String ss = "0123456789ABCDEF";
        // Returns the digit's index in the table, or -1 for a character outside it.
        return (byte) ss.indexOf(c);
    }

    /**
     * 将二进制转换成16进制
     *
     * @param buf 二进制数据
     */
    public static String toHexString(byte buf[]) {

        StringBuffer strbuf = new StringBuffer();

        for (int i = 0; i < buf.length; i++) {
            // Integer.toHexString sign-extends a negative byte, giving eight digits.
            String temp = Integer.toHexString(buf[i]);
            if (temp.length() > 3) {
                // For -128 the text is "ffffff80", and substring(6) keeps the last two digits,
                // "80".
                strbuf.append(temp.substring(6));
            } else if (temp.length() < 2) {
                // Values below 16 give one digit, so 5 becomes "05".
                strbuf.append("0" + temp);
            } else {
                strbuf.append(temp);
            }
        }
        return strbuf.toString();
    }

    /**
     * Prints the signing result for the body "test"; it still needs the resource key that the
     * field initializer reads.
     */
    public static void main(String[] args) {
        try {

            String body = "test";
            System.out.println("加密前:---" + body);
            String md5str = CryptoUtils.encryptWithKey(body.getBytes("utf-8"));
            System.out.println("加密MD5后:---" + md5str);


        } catch (Exception e) {
        }

    }

}
