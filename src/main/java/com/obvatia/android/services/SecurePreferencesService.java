/*
 * Extends PreferencesService with string values stored AES-encrypted in the same preferences file,
 * and optionally encrypted key names. The AES key is the SHA-256 digest of the UTF-8 secureKey.
 * Values use a CBC cipher, while key names use an ECB cipher, so a given name always encrypts to
 * the same text and can be found again. Encrypted bytes are stored as Base64 without line breaks.
 * The ciphers are built lazily on first secure access, because secureKey is assigned only after
 * the superclass constructor has run.
 */
package com.obvatia.android.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferencesService extends PreferencesService {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";

    /**
     * Fixed at construction. Entries written with one setting cannot be found under the other,
     * since their stored names differ.
     */
    private final boolean encryptKeys;
    private final String secureKey;

    private Cipher writer;
    private Cipher reader;
    private Cipher keyWriter;

    public SecurePreferencesService(Context context, TrackingService trackingService, String secureKey, boolean encryptKeys) {
        super(context, trackingService);

        this.secureKey = secureKey;

        this.encryptKeys = encryptKeys;
    }

    protected void putSecure(String key, String value) {
        // A null value removes the entry instead of encrypting, so getSecureString then returns
        // null.
        if (value == null) {
            sharedPreferences.edit().remove(toKey(key)).apply();
        } else {
            putValue(toKey(key), value);
        }
    }

    protected boolean containsSecureKey(String key) {
        return sharedPreferences.contains(toKey(key));
    }

    protected void removeSecureValue(String key) {
        sharedPreferences.edit().remove(toKey(key)).apply();
    }

    protected String getSecureString(String key) {
        if (sharedPreferences.contains(toKey(key))) {
            // A stored value that fails to decode or decrypt raises SecurePreferencesException
            // rather than returning null.
            return decrypt(sharedPreferences.getString(toKey(key), ""));
        } else {
            return null;
        }
    }

    private void initSecure() {
        // keyWriter is assigned last, after all three ciphers are initialized, so a non-null
        // keyWriter means every cipher is ready. A failure throws SecurePreferencesException and
        // leaves it null, so the next call retries.
        if (keyWriter == null) {
            try {
                Cipher writer = Cipher.getInstance(TRANSFORMATION);
                Cipher reader = Cipher.getInstance(TRANSFORMATION);
                Cipher keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);

                byte[] iv = new byte[writer.getBlockSize()];
                System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());

                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                SecretKeySpec secretKey = getSecretKey(secureKey);
                writer.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
                reader.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

                keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);

                this.writer = writer;
                this.reader = reader;
                this.keyWriter = keyWriter;
            } catch (GeneralSecurityException e) {
                throw new SecurePreferencesException(e);
            } catch (UnsupportedEncodingException e) {
                throw new SecurePreferencesException(e);
            }
        }
    }

    private SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = createKeyBytes(key);
        // The 32-byte SHA-256 digest gives a 256-bit AES key.
        return new SecretKeySpec(keyBytes, TRANSFORMATION);
    }

    private byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        byte[] keyBytes = md.digest(key.getBytes(CHARSET));
        return keyBytes;
    }

    private String toKey(String key) {
        initSecure();

        // With encryptKeys on, the stored name is the Base64 of the encrypted key, identical on
        // every call. That is why contains and remove find it again.
        if (encryptKeys) {
            return encrypt(key, keyWriter);
        } else {
            return key;
        }
    }

    private void putValue(String key, String value) {
        initSecure();
        String secureValueEncoded = encrypt(value, writer);
        sharedPreferences.edit().putString(key, secureValueEncoded).apply();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private String encrypt(final String value, final Cipher writer) {
        byte[] secureValue;
        try {
            // Cipher.doFinal returns the cipher to its initialized state, so the shared writer and
            // reader serve every value.
            secureValue = convert(writer, value.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        String secureValueEncoded = Base64.encodeToString(secureValue, Base64.NO_WRAP);
        return secureValueEncoded;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private String decrypt(final String securedEncodedValue) {
        initSecure();
        byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
        byte[] value = convert(reader, securedValue);
        try {
            return new String(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Any cipher error, such as bad padding from a different key, is wrapped in the unchecked
     * SecurePreferencesException.
     */
    private static byte[] convert(Cipher cipher, byte[] bs) {
        try {
            return cipher.doFinal(bs);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

}
