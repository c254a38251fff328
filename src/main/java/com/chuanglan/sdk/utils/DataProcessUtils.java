/*
 * Turns parameter maps into form, JSON or JSON-array bodies, optionally gzipped, and encrypts
 * bytes with AES or with an RSA key loaded from Base64 text. The gzip, AES, key-loading and RSA
 * methods catch their failures and return an empty array, an empty string or null instead of
 * throwing, so callers must check for those values.
 */
package com.chuanglan.sdk.utils;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Request body encodings: gzip, AES, form and JSON bodies, and RSA with the service's public key. */
public class DataProcessUtils {

    public static byte[] compressForGzip(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            // Null data still yields a valid gzip stream with an empty payload.
            if (data != null) {
                gzip.write(data);
            }
            // close() finishes the stream and writes the gzip trailer; reading bos before it would
            // give truncated output.
            gzip.close();
            return bos.toByteArray();
        } catch (Exception e) {
            // An empty array, which is not a valid gzip stream, marks failure.
            return new byte[0];
        }
    }

    /** AES/CBC/PKCS5Padding with the key and iv given as 16-character strings. */
    public static byte[] aesEncrypt(byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // In UTF-8 the key must be 16, 24 or 32 bytes and the iv 16 bytes; otherwise init
            // throws and an empty array is returned, and non-ASCII characters take more than one
            // byte each.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static byte[] gzipPostParams(Map<String, Object> params) {
        // JSON first, then gzip, e.g. a map with a=1 is compressed as the bytes of {"a":1}.
        return compressForGzip(encodePostParamsJson(params));
    }

    /** application/x-www-form-urlencoded. */
    public static byte[] encodePostParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                // Pairs follow the map's iteration order, e.g. a=1 and b="x y" give a=1&b=x+y, and
                // a null value is written as the text null.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A JSON object; nested lists and maps become JSON arrays and objects. */
    public static byte[] encodePostParamsJson(Map<String, Object> params) {
        return jsonObject(params).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A JSON array holding the params object. */
    public static byte[] encodePostParamsJsonArray(Map<String, Object> params) {
        // e.g. a map with a=1 gives [{"a":1}].
        return new JSONArray().put(jsonObject(params)).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject jsonObject(Map<String, Object> params) {
        // A null map gives an empty object {}, not null.
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    public static PublicKey loadPublicKey(String publicKey) {
        try {
            // Expects Base64 of an X.509 SubjectPublicKeyInfo; bad Base64 or bad key data gives
            // null.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } catch (Exception e) {
            return null;
        }
    }

    /** RSA/ECB/PKCS1Padding, Base64 without line breaks (it goes into a header). */
    public static String encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // A null key from loadPublicKey makes init throw, which yields an empty string. PKCS#1
            // v1.5 takes at most the key size in bytes minus 11, e.g. 245 bytes for a 2048-bit
            // key, and longer data also yields an empty string.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
