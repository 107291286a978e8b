/*
 * Builds a settings dialog with a sound checkbox and a button that opens the developer's store
 * page. The checkbox starts from SoundsManager's setting. The dialog does not store a change
 * itself; it reports the checkbox state through ICallback whenever it is dismissed, so saving
 * falls to the callback.
 */
package sysavio.memory.fruits.ui.dialog

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox

import sysavio.memory.fruits.R
import sysavio.memory.fruits.managers.SoundsManager

class PopupSettings(context: Context, callback: ICallback) : Popup() {

    private var soundsCheckBox: CheckBox? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertLayout = inflater.inflate(R.layout.settings_layout, null)

        soundsCheckBox = alertLayout.findViewById(R.id.soundsCheckBox)
        // Uses the clicked view's context to start the store intent.
        alertLayout.findViewById<View>(R.id.moreBtn).setOnClickListener { onMoreAppsClicked(it.context) }

        // Shows the stored setting.
        soundsCheckBox?.isChecked = SoundsManager.isSoundOn(context)

        val builder = AlertDialog.Builder(context, R.style.DialogSlideAnim)
        builder.setView(alertLayout)
        builder.setCancelable(true)

        dialog = builder.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.setOnDismissListener {
            // Cancelling also ends in dismissal, so every close reports; a missing checkbox
            // reports false.
            callback.onResponse(soundsCheckBox?.isChecked ?: false)
        }
    }

    private fun onMoreAppsClicked(context: Context) {
        // The developer ID comes from a string resource appended to the store's developer page
        // address.
        val uri = "https://play.google.com/store/apps/dev?id=${context.getString(R.string.dev_account_id)}"
        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // These flags open the store page in its own task and keep it out of the history once the
        // user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // If nothing handles the flagged intent, retries the same address as a plain view
            // intent. With no app for the address at all, nothing opens.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + context.getString(R.string.dev_account_id))))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    interface ICallback {
        fun onResponse(soundsOn: Boolean)
    }
}
