package de.lorvetia.kids

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import com.fenronia.extensions.hasInternetConnection
import de.lorvetia.kids.dialogs.TrackingDialogFragment
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.net.URISyntaxException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@Suppress("DEPRECATION")
class WebViewActivity : LorveTiaKidsActivity()
{

    /**
     * Lazy so findViewById runs only after setContentView in onCreate; an earlier access would
     * find no view and fail on the non-null type.
     */
    private val webView: WebView by lazy {
        findViewById<WebView>(R.id.webview)
    }

    /**
     * Set from the intent in onCreate and overwritten in onRestoreInstanceState, which runs after
     * onCreate and before onStart, so onStart always sees the restored values.
     */
    private var extraTitle: String = ""
    private var extraUrl: String = ""

    companion object {
        val EXTRA_URL = "EXTRA_URL"
        val EXTRA_TITLE = "EXTRA_TITLE"

        /**
         * Callers use this so the extra keys match the ones onCreate reads.
         */
        fun buildIntent(context:Context, title:String, url:String) : Intent {
            val intent = Intent(context,WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE,title)
            intent.putExtra(EXTRA_URL,url)
            return intent
        }
    }

    private val backButton : View by lazy {
        findViewById<View>(R.id.button_navigate)
    }

    private val titleView : TextView by lazy {
        findViewById<TextView>(R.id.title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        // DOM storage and database are enabled for pages that use web storage; with multiple
        // windows off, requests for a new window load in this same view.
        webView.settings.run {
            javaScriptEnabled = true
            setSupportMultipleWindows(false)
            domStorageEnabled = true
            databaseEnabled = true
        }

        // Register a listener for buttons.
        backButton.setOnClickListener{onBackPressed()}

        webView.webViewClient = CustomClient()


        webView.webChromeClient = WebChromeClient()

        extraUrl = intent.getStringExtra(EXTRA_URL) ?: ""
        extraTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
    }

    override fun onStart() {
        super.onStart()
        title = extraTitle
        // Only a new web view loads the start page; one that comes back keeps its page.
        if (webView.url == null) webView.loadUrl(extraUrl)
        titleView.text = extraTitle
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the view shows again once a connection returns; the page
        // itself is not reloaded here.
        if (hasInternetConnection()) {
            webView.visibility = View.VISIBLE
        } else {
            webView.visibility = View.GONE
            Toast.makeText(this,R.string.activity_needs_internet_connection,Toast.LENGTH_LONG).show()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        extraUrl = savedInstanceState.getString(EXTRA_URL,"")
        extraTitle = savedInstanceState.getString(EXTRA_TITLE,"")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_TITLE,extraTitle)
        outState.putString(EXTRA_URL,extraUrl)
    }

    inner class CustomClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // From API 25 upward the default WebViewClient handling applies; the bundled-CA check
            // below runs only on API 24 and lower.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                super.onReceivedSslError(view, handler, error)
            }

            // On older Android versions, untrusted-chain errors are checked against the bundled CA certificate
            else if (error != null && error.primaryError == SslError.SSL_UNTRUSTED && !error.hasError(SslError.SSL_IDMISMATCH)) {
                try {

                    val cf = CertificateFactory.getInstance("X.509")
                    val caCerts = arrayOf(R.raw.ssl_cert_auth_lorvetia_de)
                    val caUrls = arrayOf("www.media-channel.example")
                    val certs = ArrayList<X509Certificate>()
                    // Each bundled CA resource is parsed as X.509; a parse or read failure throws
                    // into the catch, which cancels the load.
                    for (i in 0 until caCerts.size) {
                        val caInput = BufferedInputStream(view?.context?.resources?.openRawResource(caCerts[i]))
                        certs.add(cf.generateCertificate(caInput) as X509Certificate)
                        caInput.close()
                    }
                    // An in-memory key store holding only the bundled CAs, so the trust manager
                    // built from it accepts only chains that lead to them.
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    keyStore.load(null, null)
                    for (i in certs.indices) {
                        keyStore.setCertificateEntry("ca$i", certs[i])
                    }
                    val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    tmf.init(keyStore)
                    // SslCertificate gives no X509Certificate on these API levels, so the DER
                    // bytes in its saved Bundle are parsed again; a missing certificate throws and
                    // cancels.
                    val serverCertBytes = error.certificate?.let { SslCertificate.saveState(it).getByteArray("x509-certificate") }
                        ?: throw CertificateException()
                    // The chain holds only the server's own certificate, so checkServerTrusted
                    // passes only when a bundled CA signed it directly.
                    val serverChain = arrayOf(cf.generateCertificate(ByteArrayInputStream(serverCertBytes)) as X509Certificate)
                    // Any trust manager that rejects the chain throws, so proceed is reached only
                    // if all of them accept it.
                    for (tm in tmf.trustManagers) {
                        (tm as X509TrustManager).checkServerTrusted(serverChain,"generic")
                    }
                    handler?.proceed()
                } catch (e: Exception) {
                    handler?.cancel()
                }

            } else {
                // Any other error, including a hostname mismatch, cancels the load.
                handler?.cancel()
            }
        }

        /**
         * Returning true tells the WebView the app handled the URL and it must not load it; false
         * lets it load the URL normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
        {
            if (url == "app://settings/tracking") {
                onTrackingClicked()
                return true
            }

            if (url.startsWith("intent://"))
            {
                try {
                    val context = view.context
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    if (intent != null) {
                        // A link from a page opens only what a browser may open.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        // Stops the current load before control leaves for another app or the
                        // fallback page.
                        view.stopLoading()
                        val packageManager = context.packageManager
                        // MATCH_DEFAULT_ONLY counts only activities that also accept
                        // CATEGORY_DEFAULT, so a null result means nothing can open the intent.
                        val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

                        if (info != null) {
                            context.startActivity(intent)

                            return true
                        } else {
                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                            if (fallbackUrl != null) {
                                webView.loadUrl(fallbackUrl)

                                return true
                            }
                        }
                    }
                } catch (e: URISyntaxException) {
                    // A malformed intent URI falls through to return false, so the WebView tries
                    // to load it itself.
                    Log.d("cr", "unknown uri")
                }
            }

            return false
        }
    }

    private fun onTrackingClicked()
    {
        val dialog = TrackingDialogFragment()
        dialog.show(supportFragmentManager ,"tracking")
    }
}
