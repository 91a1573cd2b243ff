/*
 * Keeps one self-reposting Runnable on a main-looper Handler: startTimer stores the callbacks and
 * delays and marks the timer started, and restartTimer posts the first run.
 */
package de.lorvetia.kids.util

import android.os.Handler
import android.os.Looper

/**
 * Runs its callbacks on the main thread, first after firstDelayMs and then every intervalMs, until
 * cancelTimer. restartTimer starts the same schedule again; before startTimer it does nothing.
 */
class GeneralPurposeMillisecondsTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var callback: (() -> Unit)? = null
    private var onTimer: (() -> Unit)? = null
    private var intervalMs = 0L
    private var firstDelayMs = 0L
    private var started = false

    /**
     * Runs callback, then onTimer, and only then posts itself again, so each interval counts from
     * when both callbacks have returned.
     */
    private val tick = object : Runnable {
        override fun run() {
            callback?.invoke()
            onTimer?.invoke()
            handler.postDelayed(this, intervalMs)
        }
    }

    fun startTimer(callback: (() -> Unit)?, intervalMs: Long, firstDelayMs: Long, onTimer: (() -> Unit)? = null) {
        this.callback = callback
        this.onTimer = onTimer
        this.intervalMs = intervalMs
        this.firstDelayMs = firstDelayMs
        started = true
        restartTimer()
    }

    fun restartTimer() {
        // Removing first leaves at most one run pending, so calling restart or start again never
        // doubles the schedule.
        handler.removeCallbacks(tick)
        if (started) handler.postDelayed(tick, firstDelayMs)
    }

    fun cancelTimer() {
        handler.removeCallbacks(tick)
    }
}
