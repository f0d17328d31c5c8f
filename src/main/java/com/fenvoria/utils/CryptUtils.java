/*
 * Computes MD5 digests as hex text. md5(String) hashes a string's bytes into uppercase hex, while
 * signature hashes the app package's first signing certificate through the private md5(byte[]),
 * which gives lowercase hex. Both return an empty string when the digest or package lookup fails.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptUtils {
    //md5加密
    public static String md5(String s) {
        // Each byte becomes two characters from this table, high nibble first, giving 32
        // characters for the 16-byte digest.
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // Uses the platform default charset for the string's bytes.
            byte[] btInput = s.getBytes();

            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            mdInst.update(btInput);

            byte[] md = mdInst.digest();

            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The shift first widens the byte to a sign-extended int, and & 0xf keeps only the
                // high nibble. For example, 0xA3 (-93) becomes 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA,
                // and masking leaves 0xA, so the pair is 'A' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    //获取签名
    public static String signature(Context context)  {
        try {
            // GET_SIGNATURES fills packageInfo.signatures; only the first entry is hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];

            return CryptUtils.md5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String md5(byte[] signature) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] result = md.digest();

            for (int i = 0; i < result.length; i++) {
                // Bytes below 0x10 get a leading zero so every byte takes two digits; for example,
                // 0x0A becomes "0a", not "a".
                if (Integer.toHexString(0xFF & result[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & result[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & result[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public static String aesDecrypt(String data, String key) {
        return "";
    }
}
