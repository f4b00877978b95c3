package com.quasarix.otoreport.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a text field of the server's replies. The server sends such a field as Base64 of the
 * text's UTF-8 bytes, each byte XOR-ed with the key's byte at the same place (the key repeated; an
 * empty key leaves the bytes as they are). decrypt gives those UTF-8 bytes back.
 */
public class Decryptor {
    public byte[] decrypt(String text, String key) {
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; k.length > 0 && i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return bytes;
    }
}
