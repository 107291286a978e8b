/*
 * Passes each lifecycle step on to the view first and then the model, in that order for every
 * step. onDestroy also tears down and unbinds the view before the model is torn down and
 * destroyed. The restore, result and permission hooks do nothing here and are left open for
 * subclasses.
 */
package com.sysavio.mvplib.events.presenter

import android.content.Intent
import android.os.Bundle
import com.sysavio.mvplib.events.model.BaseEventsModel
import com.sysavio.mvplib.events.view.BaseView

/**
 * Lifecycle calls are handed on to the view and the model.
 */
abstract class BasePresenter<V : BaseView, M : BaseEventsModel>(protected val view: V, protected val model: M) {

    open fun onStart() {
        view.onStart()
        model.onStart()
    }

    open fun onResume() {
        view.onResume()
        model.onResume()
    }

    open fun onPause() {
        view.onPause()
        model.onPause()
    }

    open fun onStop() {
        view.onStop()
        model.onStop()
    }

    open fun onDestroy() {
        view.onDestroyView()
        view.unbind()
        model.onDestroyView()
        model.onDestroy()
    }

    open fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}
