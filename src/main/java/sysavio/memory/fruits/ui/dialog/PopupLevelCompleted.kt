/*
 * Builds a level-completed dialog that shows the score and reports the player's choice through
 * ICallback. Pressing OK reports true and dismisses; cancelling by back or by tapping outside
 * reports false. Dismiss does not fire the cancel listener, so each close reports once.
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

class PopupLevelCompleted(context: Context, score: Int, callback: ICallback) : Popup() {

    private var scoreTextView: TextView? = null
    private var okButton: Button? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, since the dialog takes it as its view.
        val alertLayout = inflater.inflate(R.layout.level_completed_layout, null)

        scoreTextView = alertLayout.findViewById(R.id.score)
        okButton = alertLayout.findViewById(R.id.okBtn)

        val builder = AlertDialog.Builder(context, R.style.DialogSlideAnim)
        builder.setView(alertLayout)
        builder.setCancelable(true)

        dialog = builder.create()
        // Clears the window background so only the layout's own shape shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        scoreTextView?.text = context.getString(R.string.your_score_was_x, score)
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
