/*
 * Screen that reads a bundled raw text resource as UTF-8 and shows it in a text view. Its button
 * acts as back navigation, and callers start it through buildIntent.
 */
package de.lorvetia.kids

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import java.io.InputStreamReader

class LicenseActivity : LorveTiaKidsActivity() {

    /**
     * Lazy, so the lookup runs on first access, which has to come after setContentView in
     * onCreate.
     */
    private val textView by lazy { findViewById<TextView>(R.id.text) }
    private val backButton: View by lazy { findViewById<View>(R.id.button_navigate) }

    companion object {
        fun buildIntent(context: Context) : Intent {
            return Intent(context, LicenseActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_license)

        // Both use blocks close their stream even when reading throws. The whole file is read into
        // memory at once.
        val licenses = resources.openRawResource(R.raw.licences).use { inputStream ->
            InputStreamReader(inputStream, Charsets.UTF_8).use { reader -> reader.readText() }
        }

        textView.text = licenses

        backButton.setOnClickListener { _ -> onBackPressed()}
    }
}
