/*
 * Fragment counterpart of the activity presenter. It hands one bus, the default unless one is
 * passed in, to both its view and its model at construction. Its menu and view-state hooks are
 * empty defaults.
 */
package com.sysavio.mvplib.events.presenter

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import com.sysavio.mvplib.events.bus.Bus
import com.sysavio.mvplib.events.model.BaseEventsModel
import com.sysavio.mvplib.events.view.BaseFragmentView

open class BaseFragmentPresenter<V : BaseFragmentView, M : BaseEventsModel>(view: V, model: M,
                                                                            bus: Bus = Bus.getDefaultBus()
) : BasePresenter<V, M>(view, model) {

    /**
     * Unlike the activity presenter this is a var, yet reassigning it later does not update the
     * view or model copies.
     */
    internal var bus: Bus

    init {
        this.bus = bus
        view.busSetter(this.bus)
        model.setBusValue(this.bus)
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Default presenter does nothing.
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Default presenter does nothing.
    }
}
