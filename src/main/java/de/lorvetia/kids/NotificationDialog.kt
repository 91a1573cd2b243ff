/*
 * Builds and shows one dialog for a notification item. show() first checks the shared dialog field
 * and declines if it is set. Otherwise it sizes the window from screen metrics, tints the border
 * and buttons with the item's color, and fills in the title and content. It shows a link button
 * only when the item has both a URL and a text. Every path that closes the dialog also sets the
 * field back to null, so the next show() can succeed.
 */
package de.lorvetia.kids

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import de.lorvetia.kids.model.LorveTiaNotificationItem
import de.lorvetia.kids.util.GraphicsHelper
import de.lorvetia.kids.util.setBackgroundTint
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Keeps at most one notification dialog open. The field is cleared by the close or action button,
 * or when the activity that shows the dialog is destroyed.
 */
object NotificationDialog {

    private var dialog: Dialog? = null

    fun show(context: Context, message: LorveTiaNotificationItem): Boolean {
        // Returns false when a dialog is already open, so the new message is not shown at all.
        if (dialog != null) {
            return false
        }

        val messageDialog = Dialog(context)
        dialog = messageDialog
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialog == messageDialog) {
                // This runs only while the field still holds this dialog, so a destroyed activity
                // never clears a dialog that belongs to a later call. Contexts that are not
                // LifecycleOwners get no observer.
                messageDialog.dismiss()
                dialog = null
            }
        })

        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key and taps outside cannot dismiss the dialog. Such a dismiss would leave the
        // field set and block every later show().
        messageDialog.setCancelable(false)
        messageDialog.setContentView(R.layout.dialog_message)

        val window = messageDialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(0f)

            val displayMetrics = context.resources.displayMetrics
            // Gives the diagonal in inches, since pixels divided by dpi is inches. For example,
            // 1080×2340 px at 420 dpi is about 2.57 by 5.57 inches, or 6.13 inches diagonal.
            val screenDiagonal = sqrt(
                ((displayMetrics.widthPixels / displayMetrics.xdpi).toDouble()
                        .pow(2.0)
                        .toFloat() +
                        (displayMetrics.heightPixels / displayMetrics.ydpi).toDouble()
                            .pow(2.0)
                            .toFloat()).toDouble()
            )
            val pixelGap =
                GraphicsHelper.dpToPixels(
                    displayMetrics,
                    8f
                )
            var width = displayMetrics.widthPixels + pixelGap
            // Screens over 6 inches get 70 % of the width, smaller ones 80 %. Example: (1080 + 21)
            // × 0.7 = 770 px.
            width = (width * if (screenDiagonal > 6.0) 0.7f else 0.8f).toInt()

            val height =
                ((displayMetrics.heightPixels + pixelGap) * 0.93f).toInt()
            // If a computed size is larger than the screen, the window falls back to MATCH_PARENT
            // in that direction.
            window.setLayout(
                if (displayMetrics.widthPixels < width) WindowManager.LayoutParams.MATCH_PARENT else width,
                if (displayMetrics.heightPixels < height) WindowManager.LayoutParams.MATCH_PARENT else height
            )
            window.setGravity(Gravity.CENTER)
        }

        // set message color
        val color = message.getBackgroundColor(Color.BLACK)

        val layout =
            messageDialog.findViewById<ConstraintLayout>(R.id.layoutInner)

        // The cast requires the layout's background to be a GradientDrawable. mutate() gives this
        // view its own drawable state, so the stroke does not change other views that share it.
        val backgroundDrawable = layout.background as GradientDrawable
        backgroundDrawable.mutate()
        val displayMetrics = context.resources.displayMetrics
        // Draws an 8 dp border in the message color.
        backgroundDrawable.setStroke(GraphicsHelper.dpToPixels(displayMetrics, 8f), color)

        val close =
            messageDialog.findViewById<ImageButton>(R.id.btnCancel)
        close?.let {
            close.setBackgroundTint(color)
            close.setOnClickListener {
                dialog?.dismiss()
                dialog = null
            }
        }

        val title = messageDialog.findViewById<TextView>(R.id.title)
        title?.let {
            it.text = message.title
        }

        val description = messageDialog.findViewById<TextView>(R.id.content)
        description?.let {
            it.text = message.content
        }

        val button = messageDialog.findViewById<Button>(R.id.btnAction)
        button?.let {
            // The button appears only when both the URL and the link text are non-empty; otherwise
            // it is hidden with GONE.
            if(message.externalLinkUrl.isNotEmpty()
                && message.externalLinkText.isNotEmpty()) {

                it.text = message.externalLinkText
                it.contentDescription = message.externalLinkUrl
                button.setBackgroundTint(color)
                button.visibility = View.VISIBLE
                it.setOnClickListener {
                    if(message.externalLinkUrl.isNotEmpty()) {
                        val url = message.externalLinkUrl
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // The dialog closes after a tap even when no activity can open the URL.
                        try {
                            context.startActivity(intent)
                        } catch (_: ActivityNotFoundException) {
                            // No app here opens this link; the dialog still closes.
                        }
                    }
                    dialog?.dismiss()
                    dialog = null
                }
            } else {
                it.visibility = View.GONE
            }
        }


        messageDialog.show()

        // True means this call opened the dialog and now holds the shared field.
        return true
    }

}
