/*
 * Builds and shows a title-less help dialog from the given context. It has a close button and an
 * e-mail entry that opens a chooser for a mailto link. The window is made transparent and centred,
 * and it is sized to a share of the screen width with a 520 px minimum.
 */
package de.lorvetia.kids.fragments.parentsection

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.DialogParentSectionHelpBinding

object ParentSectionHelpDialog {
    fun execute(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and touches outside do not close it, so btnClose is the way to dismiss it.
        dialog.setCancelable(false)
        val binding = DialogParentSectionHelpBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            
            // Dialog width is a share of the screen width, but at least 520px,
            // so it does not get too small on devices with a small display size.
            val params = WindowManager.LayoutParams()
            // Copying the current attributes first keeps every setting except width and gravity,
            // which are changed below.
            params.copyFrom(attributes)
            // For example, a 1080 px wide screen gives 432, which is raised to 520; a 2560 px
            // screen gives 1024.
            params.width = (context.resources.displayMetrics.widthPixels / 2.5).toInt()
            if (params.width < 520) {
                params.width = 520
            }
            params.gravity = Gravity.CENTER
            attributes = params
        }

        binding.btnClose.setOnClickListener { dialog.dismiss() }

        binding.email.setOnClickListener {
            // The chooser is started inside apply, where this is the mailto intent. Any exception
            // from starting it is caught, and the click then has no visible effect.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =  Uri.parse("mailto:" + context.getString(R.string.parent_section_help_email_url))
                try {
                    ContextCompat.startActivity(context, Intent.createChooser(this, "E-mail"), null)
                } catch (e: Exception) {

                }
            }
        }

        dialog.show()
    }

}
