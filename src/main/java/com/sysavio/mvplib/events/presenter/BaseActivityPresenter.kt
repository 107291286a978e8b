/*
 * Base presenter for an activity screen. It picks one bus, the default unless one is passed in,
 * and pushes it into both its view and its model at construction so all three share it. The
 * remaining hooks are no-ops, except onCreateOptionsMenu, which returns true; subclasses override
 * them.
 */
package com.sysavio.mvplib.events.presenter

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.sysavio.mvplib.events.bus.Bus
import com.sysavio.mvplib.events.model.BaseEventsModel
import com.sysavio.mvplib.events.view.BaseActivityView

open class BaseActivityPresenter<V : BaseActivityView, M : BaseEventsModel>(view: V, model: M,
                                                                             bus: Bus = Bus.getDefaultBus()
) : BasePresenter<V, M>(view, model) {

    internal val bus: Bus

    init {
        this.bus = bus
        // Both setters only assign, so giving the view its bus before the model creates no
        // dependency on that order.
        view.busSetter(this.bus)
        model.setBusValue(this.bus)
    }

    open fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    @Suppress("UNUSED_PARAMETER")
    @SuppressWarnings("EmptyFunctionBlock")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Default presenter does nothing.
    }

    @Suppress("UNUSED_PARAMETER")
    @SuppressWarnings("EmptyFunctionBlock")
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // Default presenter does nothing.
    }
}
