package sysavio.memory.fruits.ui.dialog

import android.app.Dialog

/**
 * Base for the game dialogs; subclasses create loaderDialog in their init.
 */
open class Popup {
    protected var loaderDialog: Dialog? = null

    /**
     * Does nothing if no dialog was created.
     */
    fun show() {
        loaderDialog?.show()
    }
}
