/*
 * Pairs a BiometricPrompt with an RSA key pair in the Android key store. encodeInf turns a string
 * into Base64 ciphertext with the public key. decodeInf reverses it with the cipher from
 * getDecodeCipher, whose private key requires user authentication. keyStore creates the pair on
 * first use, so these calls can come in any order. Encoding and decoding print any exception and
 * return null.
 */
package ru.beltenix.deltaauto

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

/**
 * Fingerprint sign-in: the PIN is encrypted with the public key of a key pair in the Android key store, and only a
 * cipher that the fingerprint unlocks (the private key needs the user's authentication) decodes it.
 */
object BioUtils {
    private const val KEY_STORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "delta_auto_pin"
    /**
     * Both directions must use this same transformation; OAEP with SHA-256 must match the padding
     * and a digest declared when the key was generated.
     */
    private const val TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

    /**
     * True only when a strong biometric can be used right now; every other status counts as
     * unavailable.
     */
    fun checkBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Returns null when strong biometrics are unavailable, so callers must check before calling
     * authenticate; the callbacks run on the main executor.
     */
    fun createBiometricsPrompt(
        fragment: Fragment,
        context: Context,
        onBiometricsSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onBiometricsError: () -> Unit,
        onBiometricsCancel: () -> Unit
    ): BiometricPrompt? = if (!checkBiometricAvailable(context)) null else
        BiometricPrompt(fragment, ContextCompat.getMainExecutor(context), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
                onBiometricsSuccess(result)

            // The negative button and a user cancel go to onBiometricsCancel, and every other
            // error code goes to onBiometricsError; a single failed attempt reaches neither.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED)
                    onBiometricsCancel() else onBiometricsError()
        })

    /**
     * Pressing the cancel button set here ends the prompt with ERROR_NEGATIVE_BUTTON, which the
     * callback above treats as a cancel.
     */
    fun getPromptInfo(context: Context): BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(context.getString(R.string.how_use_fingerprint))
        .setNegativeButtonText(context.getString(R.string.cancel))
        .build()

    fun encodeInf(inf: String): String? = try {
        // The public key is rebuilt from its encoded form, so encryption runs outside the key
        // store and needs no user authentication.
        val publicKey = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA)
            .generatePublic(X509EncodedKeySpec(keyStore().getCertificate(KEY_ALIAS).publicKey.encoded))
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, publicKey) }
        // inf.toByteArray and decodeInf's String constructor use the same charset, and both sides
        // use NO_WRAP, so the text round-trips.
        Base64.encodeToString(cipher.doFinal(inf.toByteArray()), Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * cipher must be one from getDecodeCipher; any failure, such as a cipher not yet authorized or
     * altered input, gives null.
     */
    fun decodeInf(encoded: String, cipher: Cipher): String? = try {
        String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getDecodeCipher(): Cipher = Cipher.getInstance(TRANSFORMATION).apply {
        init(Cipher.DECRYPT_MODE, keyStore().getKey(KEY_ALIAS, null) as PrivateKey)
    }

    /**
     * Loads the store on every call; load(null) must come before any lookup.
     */
    private fun keyStore(): KeyStore = KeyStore.getInstance(KEY_STORE).apply {
        load(null)
        // A pair is generated only when the alias is absent, so later calls reuse the same keys
        // and strings encoded earlier stay decodable.
        if (!containsAlias(KEY_ALIAS)) {
            // The purposes, digests and OAEP padding here must cover TRANSFORMATION or Cipher.init
            // fails; the private key requires user authentication.
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE).apply {
                initialize(
                    KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .setUserAuthenticationRequired(true)
                        .build()
                )
            }.generateKeyPair()
        }
    }
}
