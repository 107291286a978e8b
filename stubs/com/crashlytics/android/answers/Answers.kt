// Stand-in for Answers analytics (not served here): each event is only logged.
package com.crashlytics.android.answers

import android.util.Log

class Answers private constructor() {

    fun logCustom(event: CustomEvent) = log(event)

    fun logLevelStart(event: LevelStartEvent) = log(event)

    fun logLevelEnd(event: LevelEndEvent) = log(event)

    private fun log(event: AnswersEvent) {
        Log.i("Answers", event.toString())
    }

    companion object {
        private val instance = Answers()

        fun getInstance(): Answers = instance
    }
}

abstract class AnswersEvent(private val type: String) {
    protected val attributes = LinkedHashMap<String, Any>()

    override fun toString(): String = "$type $attributes"
}

/**
 * Unlike the real CustomEvent, this one takes no custom attributes; only its name reaches the log.
 */
class CustomEvent(name: String) : AnswersEvent("custom: $name")

class LevelStartEvent : AnswersEvent("level start") {
    fun putLevelName(levelName: String) = apply { attributes["levelName"] = levelName }
}

class LevelEndEvent : AnswersEvent("level end") {
    fun putSuccess(success: Boolean) = apply { attributes["success"] = success }
}
