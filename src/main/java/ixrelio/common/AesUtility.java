/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the key and iv
 * strings, and returns the ciphertext as Base64 without line breaks.
 */
package ixrelio.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtility {
	private final String key;
	private final String iv;

	public AesUtility(String key, String iv) {
		this.key = key;
		this.iv = iv;
	}

	public String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException | RuntimeException e) {
			GtLog.e("Gtv3", "AesUtility encrypt error: " + e.getMessage());
			return "";
		}
	}
}
