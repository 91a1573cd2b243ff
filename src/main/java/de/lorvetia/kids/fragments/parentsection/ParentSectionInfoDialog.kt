/*
 * Shows a non-cancelable info dialog for the parent section, built fresh from a view binding on
 * every call and keeping no state between calls. The close button is the only way to dismiss it.
 * Three rows each pair a label and a URL string resource and open them in WebViewActivity, one row
 * opens LicenseActivity, and a version line is filled from a format resource. All listeners are
 * attached before the dialog is shown.
 */
package de.lorvetia.kids.fragments.parentsection

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import de.lorvetia.kids.LicenseActivity
import de.lorvetia.kids.R
import de.lorvetia.kids.WebViewActivity
import de.lorvetia.kids.databinding.DialogParentSectionInfoBinding

object ParentSectionInfoDialog {
    fun execute(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With cancel disabled, back presses and outside taps do nothing, so btnClose is the only
        // exit.
        dialog.setCancelable(false)
        val dialogBinding = DialogParentSectionInfoBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(dialogBinding.root)

        // The window can be null, so styling is skipped in that case; the transparent background
        // lets the layout's own background show, sized to its content and centred.
        dialog.window?.also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }

        dialogBinding.btnClose.setOnClickListener {
            dialog.dismiss()
        }

        dialogBinding.about.setOnClickListener {
            val name = context.getString(R.string.setting_about_label)
            val url = context.getString(R.string.setting_about_url)
            val intent = WebViewActivity.buildIntent(context, name, url)
            // The dialog is not dismissed here, so it is still open when the user returns from the
            // started activity.
            ContextCompat.startActivity(context, intent, null)
        }

        dialogBinding.impressum.setOnClickListener {
            val name = context.getString(R.string.setting_legal_label)
            val url = context.getString(R.string.setting_legal_url)
            val intent = WebViewActivity.buildIntent(context, name, url)
            ContextCompat.startActivity(context, intent, null)
        }

        dialogBinding.privacy.setOnClickListener {
            val name = context.getString(R.string.setting_privacy_label)
            val url = context.getString(R.string.setting_privacy_url)
            val intent = WebViewActivity.buildIntent(context, name, url)
            ContextCompat.startActivity(context, intent, null)
        }

        dialogBinding.license.setOnClickListener {
            val intent = LicenseActivity.buildIntent(context)
            ContextCompat.startActivity(context, intent, null)
        }

        // The format's placeholders are filled in order with these two literal arguments, so the
        // shown version does not follow the build configuration.
        val version = context.resources.getString(R.string.info_version_format, "2.3.2", 58)
        dialogBinding.version.text = version

        dialog.show()
    }
}
