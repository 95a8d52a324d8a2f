package com.callerex.pubgcompanion;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with the app's own fixed key and IV. ServerManager sends parameters
 * encrypted and written as hex, and PlayerPrefs keeps the "PlayerTag" and "Mail" files that way.
 */
public class MCrypt {

    private final SecretKeySpec keyspec = new SecretKeySpec("cX7pubgC0mpanion".getBytes(), "AES");
    private final IvParameterSpec ivspec = new IvParameterSpec("r4Nk1ngTagIv2018".getBytes());

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    /**
     * Takes hex as bytesToHex writes it. The newline that PlayerPrefs reads after it is trimmed.
     */
    public byte[] decrypt(String hex) throws Exception {
        hex = hex.trim();
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        return cipher.doFinal(data);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
