/*
 * Builds a TrustManagerFactory whose only trust anchors are three X.509 certificates bundled as
 * raw resources, so TLS connections that use it accept only chains that end in those certificates.
 * The certificates are parsed into a list, stored in a fresh in-memory KeyStore under the aliases
 * "ca0" to "ca2", and that KeyStore seeds a factory of the platform's default algorithm. Any
 * exception along the way yields null instead of a factory.
 */
package de.lorvetia.kids.util

import android.content.res.Resources
import de.lorvetia.kids.R
import java.io.BufferedInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object CertificatePinnedTrustManager {
    fun createTrustManagerFactoryWithPinnedCertificates(resources: Resources, checkServer: Boolean): TrustManagerFactory? {
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val rawFields = arrayOf(
                R.raw.ssl_cert_auth_lorvetia_de,
                R.raw.ssl_cert_videohub_lorvetia_de,
                R.raw.ssl_cert_push_notifier_lorvetia_de
            )
            val domainNames = arrayOf(
                "authentication.videoportal.example",
                "videohub.videoportal.example",
                "push-notifier.videoportal.example"
            )
            val cas = ArrayList<X509Certificate>()
            // The loop counts over domainNames but reads rawFields, so both arrays must keep the
            // same length and order.
            for (i in domainNames.indices) {
                val caFile = rawFields[i]
                val caInput: InputStream = BufferedInputStream(resources.openRawResource(caFile))
                val ca = cf.generateCertificate(caInput)
                cas.add(ca as X509Certificate)
                caInput.close()
            }
            // Create a KeyStore containing our trusted CAs
            val keyStoreType = KeyStore.getDefaultType()
            val keyStore = KeyStore.getInstance(keyStoreType)
            // Loading with null creates an empty keystore in memory rather than reading from a
            // stream.
            keyStore.load(null, null)
            for ((i, ca) in cas.withIndex()) {
                keyStore.setCertificateEntry("ca" + i, ca)
            }
            // Create a TrustManager that trusts the CAs in our KeyStore
            val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
            val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
            tmf.init(keyStore)
            // With checkServer set, each trust manager validates the loaded certificates as if a
            // server had sent them; a rejection throws, and the catch makes the method return
            // null.
            if (checkServer) {
                val trustManagers = tmf.trustManagers
                for (trustManager in trustManagers) {
                    (trustManager as X509TrustManager).checkServerTrusted(
                        cas.toTypedArray(),
                        "generic"
                    )
                }
            }
            return tmf
        } catch (e: Exception) {
        }
        return null
    }
}
