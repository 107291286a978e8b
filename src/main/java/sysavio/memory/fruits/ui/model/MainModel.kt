/*
 * Carries an ad unit string and a mutable game-finished flag.
 */
package sysavio.memory.fruits.ui.model

import com.sysavio.mvplib.events.model.BaseEventsModel

class MainModel(val adUnit: String) : BaseEventsModel() {
    var gameFinished = false
}
