import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Util;

/**
 * Stand-in for the desktop program that makes the vault's database file. From a text file of
 * "grp..." and "acc..." lines and a password it writes LockCrypt.lce as LockCrypt Mobile reads it:
 * a random 16-byte IV, then, under the key Util.passwordKey(password), AES-256-CBC with PKCS#7
 * padding of "LockCrypt", a line end and the lines.
 *
 * Usage: LockCryptWriter LINES_FILE PASSWORD OUTPUT_FILE
 */
public class LockCryptWriter {
    public static void main(String[] args) throws Exception {
        String lines = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.ISO_8859_1);
        write(lines, args[1], new File(args[2]));
    }

    public static void write(String lines, String password, File file) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Util.passwordKey(password), "AES"), new IvParameterSpec(iv));
        byte[] body = aes.doFinal(("LockCrypt\n" + lines).getBytes(StandardCharsets.ISO_8859_1));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(iv);
            out.write(body);
        }
    }
}
