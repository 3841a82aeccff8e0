/*
 * Encrypts text with AES-CBC under a key derived from seed, and puts a random 16-byte IV ahead of
 * the ciphertext in one Base64 string. decrypt splits the same layout, so both sides must pass the
 * same seed.
 */
package com.alvatix.juxiangyou.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密: 密钥由 seed 的 SHA-256 得出, 密文为 Base64(随机IV + AES/CBC 密文)
 */
public class AESEncryptor {

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on each call, so equal texts encrypt to different strings.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(cleartext.getBytes("UTF-8"));
        byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        // The first 16 bytes are the IV and the rest is ciphertext.
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOf(data, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    private static Cipher cipher(int mode, String seed, byte[] iv) throws Exception {
        // The key is the first 16 bytes of the seed's SHA-256 digest, giving AES-128.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
