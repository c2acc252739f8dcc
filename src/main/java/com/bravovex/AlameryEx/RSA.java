package com.bravovex.AlameryEx;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * RSA encryption of a text. The key pair of the given size is made on the first
 * encryptServer call, so the constructor is cheap.
 */
public class RSA {

    private int bits;
    private KeyPair keyPair;

    public RSA(int bits) {
        this.bits = bits;
    }

    public String encryptServer(String text) throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(bits);
            keyPair = generator.generateKeyPair();
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
