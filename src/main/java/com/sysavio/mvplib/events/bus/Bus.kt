package com.sysavio.mvplib.events.bus

import org.greenrobot.eventbus.EventBus

/**
 * The library's event bus: views and models post events, presenters subscribe with @Subscribe.
 */
class Bus(private val eventBus: EventBus = EventBus.getDefault()) {

    fun register(subscriber: Any) {
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
        }
    }

    fun post(event: Any) {
        eventBus.post(event)
    }

    /**
     * Kept for subscribers that register later, until removeStickyEvent clears it.
     */
    fun postSticky(event: Any) {
        eventBus.postSticky(event)
    }

    fun removeStickyEvent(event: Any) {
        eventBus.removeStickyEvent(event)
    }

    companion object {
        private val defaultBus = Bus()

        fun getDefaultBus(): Bus {
            return defaultBus
        }
    }
}
