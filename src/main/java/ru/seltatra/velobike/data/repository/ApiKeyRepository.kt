/*
 * Gets an API key from a remote service by sending the public half of an RSA key pair kept in the
 * Android keystore. It then decrypts the base64 ciphertext that comes back with the private half.
 * The pair is generated while the repository is constructed, using KeyGenParameterSpec on API 23
 * and later and KeyPairGeneratorSpec before that, both under alias devino with 2048-bit keys. When
 * the service answers with an error, getApiKey logs it and returns an empty string.
 */
package ru.seltatra.velobike.data.repository

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.util.Calendar

import javax.crypto.Cipher
import javax.inject.Inject
import javax.inject.Singleton
import javax.security.auth.x500.X500Principal

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.remote.service.ApiKeyService

import timber.log.Timber

interface ApiKeyRepository {

    suspend fun getApiKey(): String

    @Singleton
    class Repository @Inject constructor(
        val context: Context,
        private val apiKeyService: ApiKeyService
    ) : ApiKeyRepository {

        override suspend fun getApiKey(): String {
            // Base64.DEFAULT wraps lines and appends a newline, so the END marker lands on its own
            // line in the PEM text.
            val pubKeyBytes = Base64.encode(keyPair.public?.encoded, Base64.DEFAULT)
                ?: error("Public key is null")
            val pubKeyString =
                "-----BEGIN PUBLIC KEY-----\n${String(pubKeyBytes)}-----END PUBLIC KEY-----"

            // NO_WRAP keeps this second encoding of the whole PEM text on a single line.
            val encodedPublicKey = Base64.encodeToString(pubKeyString.toByteArray(), Base64.NO_WRAP)
            val devinoKeyResponse = apiKeyService.getDevinoKey(encodedPublicKey)
            return if (devinoKeyResponse is ClientResponse.Content) {
                decodeBase64OfTypeWithPrivateKey(devinoKeyResponse.data.apiKey, keyPair.private)
            } else {
                // Any response that is not Content is treated as an Error here; another subtype
                // would throw ClassCastException.
                devinoKeyResponse as ClientResponse.Error
                val errorString =
                    "Can't fetch api key with response ${devinoKeyResponse.code}, ${devinoKeyResponse.message}"
                // Callers get an empty string rather than an exception, so they must check for it.
                FirebaseCrashlytics.getInstance().log(errorString)
                Timber.e(errorString)
                ""
            }
        }

        /**
         * Generated once per instance during construction; any failure is logged and rethrown as
         * IllegalStateException, so the repository cannot be built.
         */
        private val keyPair = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val generator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore"
                )
                // The PKCS1 padding allowed here must match the RSA/ECB/PKCS1Padding
                // transformation used for decryption.
                val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                val spec =
                    KeyGenParameterSpec.Builder("devino", purposes).setKeySize(2048)
                        .setCertificateSubject(X500Principal("CN=velobike"))
                        .setEncryptionPaddings(KEYSTORE_ENCRYPTION_PADDING).build()
                generator.initialize(spec)
                generator.genKeyPair()
            } catch (e: Exception) {
                Timber.e(e, "Can't init ApiKeyRepository")
                error("Error occurred in Initialization")
            }
        } else {
            try {
                // The pre-23 spec needs an explicit validity window; this one runs from now to ten
                // years ahead.
                val end = Calendar.getInstance()
                end.add(Calendar.YEAR, 10)
                val generator =
                    KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                val spec = KeyPairGeneratorSpec.Builder(context)
                    .setAlias("devino").setKeySize(2048).setSubject(
                        X500Principal("CN=velobike")
                    ).setSerialNumber(BigInteger("1")).setStartDate(Calendar.getInstance().time)
                    .setEndDate(end.time).build()
                generator.initialize(spec)
                generator.genKeyPair()
            } catch (e: Exception) {
                Timber.e(e, "Can't init ApiKeyRepository")
                error("Error occurred in Initialization")
            }
        }

        /**
         * Decodes the base64 secret, RSA-decrypts it with the keystore private key and reads the
         * resulting bytes as UTF-8.
         */
        private fun decodeBase64OfTypeWithPrivateKey(secret: String, key: PrivateKey): String {
            val decodedSecret =
                Base64.decode(secret, Base64.NO_WRAP)
            // Falls back to AndroidOpenSSL where the keystore workaround provider is missing
            val cipher = try {
                Cipher.getInstance(
                    "RSA/ECB/PKCS1Padding",
                    "AndroidKeyStoreBCWorkaround"
                )
            } catch (e: NoSuchProviderException) {
                Cipher.getInstance(
                    "RSA/ECB/PKCS1Padding", "AndroidOpenSSL"
                )
            }
            // Exceptions from doFinal, such as a key mismatch or bad padding, are not caught and
            // propagate out of getApiKey.
            cipher.init(Cipher.DECRYPT_MODE, key)
            val outputBytes = cipher.doFinal(decodedSecret)
            return String(outputBytes)
        }

        companion object {
            private const val KEYSTORE_ENCRYPTION_PADDING =
                KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1
        }
    }
}
