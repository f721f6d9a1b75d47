package com.quadator.vsfootball.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHAUtil {

    /**
     * SHA-1 of the UTF-8 bytes of the text, as 40 lowercase hex digits. Passwords are sent to the
     * server in this form only.
     */
    public static String getSHA(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] hash;
        try {
            hash = digest.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8.
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
