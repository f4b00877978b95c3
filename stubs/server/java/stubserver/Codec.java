package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes the text fields of the stand-in server's replies as the app's Decryptor reads them: Base64
 * of the UTF-8 bytes, each byte XOR-ed with the key's byte at the same place (key repeated; the app
 * passes "").
 */
public final class Codec {
    private Codec() {
    }

    public static String encode(String text, String key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; k.length > 0 && i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(bytes);
    }
}
