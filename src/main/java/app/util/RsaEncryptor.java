package app.util;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Encrypts card data with the card service's RSA public key, which comes as an XML key value
 * (Modulus and Exponent in base64).
 */
public final class RsaEncryptor {

    /** The key's elements by tag name, e.g. "Modulus" and "Exponent". */
    public static AbstractMap<String, String> parseKey(String key) {
        HashMap<String, String> parts = new HashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(key);
        while (m.find()) {
            parts.put(m.group(1), m.group(2).trim());
        }
        return parts;
    }

    /** The text encrypted with RSA (PKCS#1 padding) under the key, in base64; null on failure. */
    public String encrypt(String text, String modulus, String exponent) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, Base64.decode(modulus, Base64.DEFAULT)),
                    new BigInteger(1, Base64.decode(exponent, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
