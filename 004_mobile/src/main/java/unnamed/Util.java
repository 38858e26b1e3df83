package unnamed;

import java.util.Vector;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * Text helpers of the vault: the key of a password and the splitting of database lines.
 */
public class Util {

    /**
     * The 32-byte AES key of a password: the SHA-256 digest of its bytes.
     */
    public static byte[] passwordKey(String password) {
        // Bytes of the platform's default encoding; whatever writes the database must encode the
        // password the same way, or the keys differ.
        byte[] in = password.getBytes();
        SHA256Digest digest = new SHA256Digest();
        digest.update(in, 0, in.length);
        byte[] key = new byte[digest.getDigestSize()];
        digest.doFinal(key, 0);
        return key;
    }

    /**
     * The parts of the text between every occurrence of the separator, empty ones included.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) != -1) {
            parts.addElement(text.substring(from, at));
            from = at + separator.length();
        }
        // The rest after the last separator is always added: split("a~~b", "~") gives {"a", "",
        // "b"}, and text without the separator gives {text}.
        parts.addElement(text.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
