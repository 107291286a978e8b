/*
 * Shows the pack purchase screen, pairing a presenter with a view over this activity and a model
 * built from it. The modes purchase layout is set before either is built, and each resume and
 * pause is logged as an analytics event.
 */
package sysavio.memory.fruits.ui.activities

import android.os.Bundle

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.sysavio.mvplib.events.activity.BaseActivity

import sysavio.memory.fruits.R
import sysavio.memory.fruits.ui.model.PacksPurchaseModel
import sysavio.memory.fruits.ui.presenter.PacksPurchasePresenter
import sysavio.memory.fruits.ui.view.PacksPurchaseView

class PacksPurchaseActivity : BaseActivity<PacksPurchasePresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modes_purchase)

        presenter = PacksPurchasePresenter(
                PacksPurchaseView(this),
                PacksPurchaseModel(this)
        )
    }

    override fun onResume() {
        super.onResume()
        Answers.getInstance().logCustom(CustomEvent("Packs purchase resumed"))
    }

    override fun onPause() {
        super.onPause()
        Answers.getInstance().logCustom(CustomEvent("Packs purchase paused"))
    }
}
