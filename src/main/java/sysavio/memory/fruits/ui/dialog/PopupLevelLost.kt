/*
 * Builds a level-lost dialog by reusing the level-completed layout and replacing its title and
 * button text, then reports the player's choice through ICallback. OK reports true and dismisses;
 * cancelling reports false. Dismiss alone never triggers the cancel listener, so each close
 * reports once.
 */
package sysavio.memory.fruits.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import sysavio.memory.fruits.R

class PopupLevelLost(context: Context, score: Int, callback: ICallback) : Popup() {

    private var title: TextView? = null
    private var scoreTextView: TextView? = null
    private var okButton: Button? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertLayout = inflater.inflate(R.layout.level_completed_layout, null)

        title = alertLayout.findViewById(R.id.title)
        scoreTextView = alertLayout.findViewById(R.id.score)
        okButton = alertLayout.findViewById(R.id.okBtn)

        val builder = AlertDialog.Builder(context, R.style.DialogSlideAnim)
        builder.setView(alertLayout)
        builder.setCancelable(true)

        dialog = builder.create()
        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Overrides the layout's texts so the shared layout reads as a loss.
        title?.setText(R.string.you_lost)
        scoreTextView?.text = context.getString(R.string.your_score_was_x, score)
        okButton?.setText(R.string.ok)
        okButton?.setOnClickListener {
            callback.onResponse(true)
            dialog?.dismiss()
        }
        dialog?.setOnCancelListener {
            callback.onResponse(false)
        }
    }

    interface ICallback {
        fun onResponse(accept: Boolean)
    }
}
