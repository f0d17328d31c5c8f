/*
 * Computes MD5 digests as lowercase hex strings, either from a string or from an entire input
 * stream.
 */
package com.wellavan.tools;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 *
 */
public class MD5Util {
    private static final String TAG = MD5Util.class.getSimpleName();

    /**
     * Shared by every md5 call; each call resets the digest and clears the builder before use.
     */
    private static MessageDigest sMd5MessageDigest;
    private static StringBuilder sStringBuilder;

    static {
        try {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }
        sStringBuilder = new StringBuilder();
    }

    private MD5Util(){
        super();
    }

    public static String md5(String string) {
        // reset clears state left over from any earlier call.
        sMd5MessageDigest.reset();
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        sMd5MessageDigest.update(string.getBytes());
        byte messageDigest[] = sMd5MessageDigest.digest();
        sStringBuilder.setLength(0);
        for (byte b : messageDigest) {
            int i = b & 0xFF;
            // Pads single-digit bytes so that each byte yields exactly two characters: 0x0A
            // becomes "0a".
            if (i < 0x10) sStringBuilder.append('0');
            sStringBuilder.append(Integer.toHexString(i));
        }
        return sStringBuilder.toString();
    }
    /**
     * get string value of a file's md5,return empty string if happen exception
     */

    public static String getMD5(InputStream fis) {
        BigInteger bi = null;
        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            MessageDigest md = MessageDigest.getInstance("MD5");
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            // The stream is read to its end and closed here, so callers must not reuse it.
            fis.close();
            byte[] b = md.digest();
            // 参数一为1表示正数
            bi = new BigInteger(1, b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bi != null)
            return String.format("%032x", bi);
        return "";
    }
}
