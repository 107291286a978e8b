/*
 * Holds the bus a model talks through, the default bus unless one is given, plus empty lifecycle
 * hooks for subclasses.
 */
package com.sysavio.mvplib.events.model

import com.sysavio.mvplib.events.bus.Bus

open class BaseEventsModel {
    protected var bus : Bus

    constructor() {
        this.bus = Bus.getDefaultBus()
    }

    constructor(bus: Bus) {
        this.bus = bus
    }

    /**
     * Presenter init blocks call this so the model shares the presenter's bus.
     */
    fun setBusValue(bus: Bus) {
        this.bus = bus
    }

    fun getBusValue(): Bus {
        return bus
    }

    open fun onStart() {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onStop() {
    }

    open fun onDestroyView() {
    }

    open fun onDestroy() {
    }
}
