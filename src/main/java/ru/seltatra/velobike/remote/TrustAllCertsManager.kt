/*
 * Checks certificate chains with the platform's default X509 trust manager, which is built once on
 * first use, after dropping null entries from the incoming chain.
 */
package ru.seltatra.velobike.remote

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllCertsManager : X509TrustManager {
        /**
         * A null KeyStore makes the factory load the system's default trust store; first() throws
         * if the factory offers no X509TrustManager.
         */
        private val platformTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
            platformTrustManager.checkClientTrusted(chain?.filterNotNull()?.toTypedArray() ?: emptyArray(), authType)
        }
        /**
         * A null chain becomes an empty array, which the platform manager rejects rather than
         * accepts.
         */
        override fun checkServerTrusted(chain: Array<X509Certificate?>?, authType: String?) {
            platformTrustManager.checkServerTrusted(chain?.filterNotNull()?.toTypedArray() ?: emptyArray(), authType)
        }
        override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers
    }
