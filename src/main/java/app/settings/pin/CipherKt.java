/*
 * Provides a check for biometric availability and symmetric string encryption. encrypt and decrypt
 * both decode a Base64 key and use AES/CBC/PKCS5Padding with the shared iv. They exchange
 * ciphertext as Base64 text, so a value made by encrypt decrypts only with the same key. encrypt
 * rethrows every failure unchanged, while decrypt prints the listed cryptographic exceptions and
 * returns an empty string.
 */
package app.settings.pin;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.util.Base64;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherKt {

    /**
     * Sixteen bytes, the AES block size that CBC needs for its initialization vector. encrypt and
     * decrypt must use the same bytes for a round trip to work.
     */
    public static final byte[] iv = new byte[]{9, 3, 7, 1, 4, 8, 3, 8, 4, 6, 1, 6, 7, 2, 5, 4};

    public static final boolean isBiometricSupported(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "$this$isBiometricSupported");
            throw null;
        }
        int canAuth;
        // Below Android 10 (API 29) the platform BiometricManager does not exist, so the
        // fingerprint hardware and enrollment are checked and mapped onto its result codes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            if (!manager.isHardwareDetected()) {
                canAuth = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
            } else if (!manager.hasEnrolledFingerprints()) {
                canAuth = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
            } else {
                canAuth = BiometricManager.BIOMETRIC_SUCCESS;
            }
        } else {
            BiometricManager manager = context.getSystemService(BiometricManager.class);
            canAuth = manager.canAuthenticate();
        }
        // Only a full success counts; missing hardware or no enrolled biometrics gives false.
        return canAuth == BiometricManager.BIOMETRIC_SUCCESS;
    }


    /**
     * Зашифровывает сообщение
     *
     * @param keyStr      ключ
     * @param textToCrypt строка, кот нужно зашифровать
     * @return String - зашифрованная текстовая строка
     */
    public static String encrypt(String keyStr, String textToCrypt) {

        if (keyStr == null) {
            Intrinsics.checkNotNullParameter(keyStr, "key");
            throw null;
        } else if (textToCrypt != null) {
            try {
                // The key string is Base64-decoded to raw bytes, and AES accepts only 16, 24 or 32
                // bytes, so any other length makes init throw.
                SecretKeySpec key = new SecretKeySpec(Base64.decode(keyStr, Base64.DEFAULT), "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
                // The text is encoded as UTF-8 before encryption, and the cipher output is
                // Base64-encoded so that it can be held as a string.
                byte[] sourceBytes = textToCrypt.getBytes(Charsets.UTF_8);
                byte[] resultBytes = cipher.doFinal(sourceBytes);
                return Base64.encodeToString(resultBytes, Base64.DEFAULT);
            } catch (Throwable e) {
                // Any exception, including the checked cryptographic ones, is rethrown as it is,
                // without wrapping.
                throw sneakyThrow(e);
            }
        } else {
            Intrinsics.checkNotNullParameter(textToCrypt, "text");
            throw null;
        }
    }


    /**
     * Расшифровывает зашифрованное сообщение
     *
     * @param keyStr  ключ
     * @param message зашифрованное текстовое сообщение
     * @return String - расшифрованное сообщение
     */
    public static String decrypt(String keyStr, String message) {
        if (keyStr == null) {
            Intrinsics.checkNotNullParameter(keyStr, "key");
            throw null;
        } else if (message != null) {
            String resultStr = "";
            // The key is decoded outside the try, and a malformed Base64 key or message raises
            // IllegalArgumentException, which none of the catch clauses below handle.
            SecretKeySpec key = new SecretKeySpec(Base64.decode(keyStr, Base64.DEFAULT), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
                // Reverses encrypt: the message is Base64-decoded, decrypted, and read back as
                // UTF-8.
                byte[] resultBytes = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
                resultStr = new String(resultBytes, Charsets.UTF_8);

            } catch (NoSuchPaddingException e) {
                // On any listed failure, for example bad padding from a wrong key, the trace is
                // printed and resultStr stays empty.
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }

            return resultStr;
        } else {
            Intrinsics.checkNotNullParameter(message, "text");
            throw null;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates although
        // callers see no declared checked exception. The RuntimeException return type lets callers
        // write throw.
        throw (T) thrown;
    }
}
