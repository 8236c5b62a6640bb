/*
 * Encrypts and decrypts preference strings with one shared AES key: the singleton derives the key
 * once at class load, encrypt turns text into Base64 of the cipher bytes, and decrypt reverses
 * both steps.
 */
package com.dravivia.common.android.common.utils.secret;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences 字符串加解密 (AES, Base64 存储)
 */
public class SPSecretTool {

    private static final String KEY_SEED = "com.dravivia.pos.sp";
    private static final SPSecretTool INSTANCE = new SPSecretTool();

    private final SecretKeySpec key;

    private SPSecretTool() {
        try {
            // The key is the first 16 bytes of the seed's SHA-256 digest, giving an AES-128 key
            // that is the same on every run.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SPSecretTool getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the Base64 on one line, and decrypt must decode with the same flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Text not made by encrypt, such as bad Base64 or wrong padding, throws here and is
            // rethrown as IllegalStateException.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
