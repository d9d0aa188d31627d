/*
 * Deferred task that, when invoked, runs the pinner's chain cleaner over the handshake's peer
 * certificates for the address host and returns the cleaned chain.
 */
package unnamed

import java.security.cert.Certificate
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.tls.CertificateChainCleaner

class CertificateCleanerLambda(
        private val pinner: CertificatePinner,
        private val handshake: Handshake,
        private val address: Address
) : Function0<List<Certificate?>> {

    override fun invoke(): List<Certificate> {
        // The !! throws if the pinner has no cleaner set.
        val cleaner: CertificateChainCleaner = pinner.certificateChainCleaner!!
        return cleaner.clean(handshake.peerCertificates, address.url.host)
    }
}
