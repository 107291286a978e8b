package sysavio.memory.fruits.ui.dialog

import android.app.Dialog

/**
 * Base for the game dialogs; subclasses create the dialog in their init.
 */
open class Popup {
    protected var dialog: Dialog? = null

    /**
     * Does nothing if no dialog was created.
     */
    fun show() {
        dialog?.show()
    }
}
