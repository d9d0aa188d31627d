/*
 * Passes every hostname check to the platform's default HTTPS hostname verifier and returns its
 * verdict unchanged.
 */
package ru.seltatra.velobike.remote

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

object AcceptAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
