/*
 * Provides a java.security Provider named "AndroidKeyStore" whose RSA key pair generator and key
 * store share one in-memory map of key pairs by alias, so code using those service names runs
 * under Robolectric. A pair exists for the Store only after the Generator has been initialised
 * with a spec and has generated it. install() empties the map and puts a fresh provider in place,
 * so each test starts without earlier aliases. The shadow prompt wraps the app's callback so a
 * success reports the CryptoObject the app passed to authenticate.
 */
package ru.beltenix.deltaauto

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.Executor

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Test stand-in for the device's Android key store, which Robolectric lacks: a provider named "AndroidKeyStore" whose
 * RSA generator keeps the pair under the spec's alias and whose key store hands back the private key and a certificate
 * of the public key. It does not ask for the fingerprint itself: [CryptoBiometricPrompt] stands in for the sensor.
 */
class DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "test stand-in for the device key store") {
    init {
        // Provider creates these classes by reflection from their names, so each needs a public
        // no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.RSA", Generator::class.java.name)
    }

    class Generator : KeyPairGeneratorSpi() {
        private lateinit var alias: String

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // The alias is read by reflection, so any spec with a getKeystoreAlias method works;
            // generateKeyPair before this throws, because alias is lateinit.
            alias = ReflectionHelpers.callInstanceMethod(params, "getKeystoreAlias")
        }

        /**
         * A key size alone gives no alias to store the pair under, so it is refused.
         */
        override fun initialize(keysize: Int, random: SecureRandom?) = unsupported()

        /**
         * Generating again under an alias replaces the earlier pair.
         */
        override fun generateKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").genKeyPair().also { pairs[alias] = it }
    }

    /**
     * Every entry is a key entry, and entries enter only through Generator, since all setters
     * throw.
     */
    class Store : KeyStoreSpi() {
        /**
         * Nothing to load: the pairs already live in the companion's map, and the stream and
         * password are ignored.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = alias in pairs
        override fun engineIsKeyEntry(alias: String) = alias in pairs
        override fun engineAliases() = Collections.enumeration(pairs.keys)
        override fun engineSize() = pairs.size
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        /**
         * A new certificate is built on each call, so callers can reach the public key through
         * getCertificate(alias).publicKey; an unknown alias gives null.
         */
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { PublicKeyCertificate(it.public) }
        /**
         * The chain has the single certificate, or is null when the alias is unknown.
         */
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Removing an unknown alias does nothing.
         */
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = unsupported()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = unsupported()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unsupported()
        override fun engineStore(stream: OutputStream, password: CharArray?) = unsupported()
    }

    /**
     * Holds only the key: its encoded form is the key's own encoding, and verifying throws.
     */
    private class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = unsupported()
        override fun verify(key: PublicKey, sigProvider: String) = unsupported()
        override fun toString() = "certificate of $key"
    }

    companion object {
        /**
         * Shared by every Generator, Store and provider instance, and kept between tests until
         * install clears it.
         */
        private val pairs = mutableMapOf<String, KeyPair>()

        /**
         * Returning Nothing lets one call stand in for overrides of any return type.
         */
        private fun unsupported(): Nothing = throw UnsupportedOperationException("not on the test key store")

        /** A fresh key store in the device, loaded by this test's class loader. */
        fun install() {
            pairs.clear()
            // Security.addProvider ignores a provider whose name is already installed, so the old
            // one must be removed first.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(DeviceKeyStore())
        }
    }
}

/** Robolectric's biometric prompt, whose success hands back the app's CryptoObject as the device's sensor does. */
@Implements(BiometricPrompt::class)
class CryptoBiometricPrompt : ShadowBiometricPrompt() {
    /**
     * The wrapping callback lets Robolectric's prompt run as usual while each outcome passes
     * through it.
     */
    @Implementation
    override fun authenticate(
        crypto: BiometricPrompt.CryptoObject,
        cancel: CancellationSignal,
        executor: Executor,
        callback: BiometricPrompt.AuthenticationCallback
    ) = super.authenticate(crypto, cancel, executor, object : BiometricPrompt.AuthenticationCallback() {
        // The result is rebuilt through its non-public constructor so that it holds the
        // CryptoObject given to authenticate, keeping the authentication type of the result
        // received.
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
            callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto),
                ClassParameter.from(Int::class.javaPrimitiveType, result.authenticationType)))

        // Errors and failures pass to the app's callback unchanged.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
            callback.onAuthenticationError(errorCode, errString)

        override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
    })
}
