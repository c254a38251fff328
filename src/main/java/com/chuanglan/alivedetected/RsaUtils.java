/*
 * Wraps RSA with PKCS#1 padding around a public key embedded as a Base64 X.509 string. The two
 * convenience methods build that key, then call the block-wise rsaEncrypt or rsaDecrypt, and
 * return an empty string when anything fails. Encryption takes the text's bytes and emits Base64
 * without line breaks. Decryption takes Base64 in and returns UTF-8 text.
 */
package com.chuanglan.alivedetected;

import android.util.Base64;

import com.chuanglan.sdk.tools.LogTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 加密解密
 *
 */
public class RsaUtils {

    /**
     * 公钥解密
     */
    public static String decryptWithPublicKey(String data) {
        String publicKeyBase64;
        // Any failure in key building or decryption is printed and leaves this empty string, so an
        // empty result means either empty plaintext or a failure.
        String deData = "";

        try {
            publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuQue3tJHQi+wm0vDThx/YUgSE+IVlJ7K2aHtmzbflmZDP1ruVZlRxBvxzT2aw0savKRNOCc/brHqv2xEoMRRM39NFLuDvtshM0gA8pCfUypukml1dye6sDrUbMprndaAEgsPaSBQOOkzpHvLq3wsTr3jyDUUYn9oyokXmuCUT5wIDAQAB";

            KeyFactory keyFactory = KeyFactory.getInstance("RSA"); // 密钥工厂，设置RSA密钥形式
            // X509EncodedKeySpec X.509 编码的公钥的 ASN.1 表示形式
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBase64.getBytes(), Base64.DEFAULT));
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec); // 公钥
            deData = rsaDecrypt(data, publicKey);

            LogTool.d("RsaUtils<TAG->", "decryption:" + deData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deData;
    }

    /**
     * RSA解密
     */
    public static String rsaDecrypt(String data, PublicKey publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        // DEFAULT decoding also accepts the NO_WRAP Base64 produced by rsaEncrypt.
        byte[] dataArray = Base64.decode(data, Base64.DEFAULT);
        int inputLen = dataArray.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // Ciphertext is decrypted in blocks of up to 128 bytes. For example, 256 bytes take two
        // doFinal calls, at offsets 0 and 128.
        int MAX_DECRYPT_BLOCK = 128;

        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(dataArray, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(dataArray, offSet, inputLen - offSet);
            }

            out.write(cache, 0, cache.length);

            i = i + 1;
            // The offset is recomputed from the block count instead of being added to, giving 0,
            // 128, 256 and so on.
            offSet = i * MAX_DECRYPT_BLOCK;
        }

        byte[] decryptedData = out.toByteArray();
        out.close();

        // The concatenated plaintext blocks are read as UTF-8.
        return new String(decryptedData, "UTF-8");
    }

    /**
     * 公钥加密
     */
    public static String encryptWithPublicKey(String data) {
        // As with decryption, an empty result covers both empty input and any failure.
        String encryptedData = "";

        try {
            String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuQue3tJHQi+wm0vDThx/YUgSE+IVlJ7K2aHtmzbflmZDP1ruVZlRxBvxzT2aw0savKRNOCc/brHqv2xEoMRRM39NFLuDvtshM0gA8pCfUypukml1dye6sDrUbMprndaAEgsPaSBQOOkzpHvLq3wsTr3jyDUUYn9oyokXmuCUT5wIDAQAB";

            KeyFactory keyFactory = KeyFactory.getInstance("RSA"); // 密钥工厂，设置RSA密钥形式
            // X509EncodedKeySpec 用于构建公钥的规范。
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBase64.getBytes(), Base64.DEFAULT));
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec); // 公钥
            encryptedData = rsaEncrypt(data, publicKey);

            LogTool.d("RsaUtils<TAG->", "encryption:" + encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedData;
    }

    /**
     * RSA加密
     */
    public static String rsaEncrypt(String data, PublicKey publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey); // 初始化加密
        // On Android the default charset is UTF-8, which matches how the decrypt side reads the
        // text back.
        byte[] input = data.getBytes();
        int inputLen = input.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 117 is 128 minus the 11 bytes PKCS#1 padding needs. For example, 250 input bytes are
        // split into chunks of 117, 117 and 16, and each chunk is encrypted separately.
        int MAX_ENCRYPT_BLOCK = 117;

        // Empty input skips the loop and yields an empty string.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data.getBytes(), offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data.getBytes(), offSet, inputLen - offSet);
            }

            out.write(cache, 0, cache.length);

            i = i + 1;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }

        byte[] encryptedData = out.toByteArray();
        out.close();

        // NO_WRAP keeps the Base64 output on a single line.
        return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
    }
}
