/*
 * Runs work off the main thread with AsyncTask and delivers each result on the main thread, giving
 * every run a numeric id from taskIds. The sender-and-tag overloads build on the id-based task:
 * they record the newest id per key in debounceActions, and only that run delivers its result.
 */
package com.fenronia.extensions

import android.os.AsyncTask
import java.util.concurrent.Executor

/**
 * Each call to the id-based task takes the current value and then increments it.
 */
var taskIds: Long = 0
/**
 * Maps a "senderHash#tag" key to the id of the newest pending run for that key.
 */
val debounceActions = HashMap<String, Long>()

fun <T> serialTask(action: (Long) -> T, complete: (T, Long) -> Unit): Long {
    // SERIAL_EXECUTOR runs queued tasks one at a time in order; THREAD_POOL_EXECUTOR lets them run
    // in parallel.
    return task(action, complete, AsyncTask.SERIAL_EXECUTOR)
}

fun <T> threadTask(action: (Long) -> T, complete: (T, Long) -> Unit): Long {
    return task(action, complete, AsyncTask.THREAD_POOL_EXECUTOR)
}

fun <T> task(action: (Long) -> T, complete: (T, Long) -> Unit, executor: Executor = AsyncTask.SERIAL_EXECUTOR): Long {
    val id = taskIds++

    object : AsyncTask<Void, Void, T>() {
        override fun doInBackground(vararg params: Void?): T {
            return action(id)
        }

        override fun onPostExecute(result: T) {
            complete(result, id)
        }
    }.executeOnExecutor(executor)

    return id
}

fun <T> serialTask(sender: Any, tag: String, action: () -> T, complete: (T) -> Unit) {
    task(sender, tag, action, complete, AsyncTask.SERIAL_EXECUTOR)
}

fun <T> threadTask(sender: Any, tag: String, action: () -> T, complete: (T) -> Unit) {
    task(sender, tag, action, complete, AsyncTask.THREAD_POOL_EXECUTOR)
}

// Debounced task: only the most recently started task for the same sender and tag delivers its result.
fun <T> task(sender: Any, tag: String, action: () -> T, complete: (T) -> Unit, executor: Executor = AsyncTask.SERIAL_EXECUTOR) {
    // Example: a sender whose hashCode is 42 with tag "load" gives the key "42#load".
    val key = sender.hashCode().toString() + "#" + tag
    // The lock is held while the task starts. The completion callback takes the same lock, so it
    // cannot check the map before the new id is stored.
    synchronized(debounceActions) {
        debounceActions[key] = task({
            action()
        }, { r: T, id: Long ->
            synchronized(debounceActions) {
                val savedId = debounceActions[key]
                if (savedId != null) {
                    // If runs 3 and 4 start for one key, the map holds 4. Run 3's result is
                    // dropped, and run 4 clears the key and delivers.
                    if (id == savedId) {
                        debounceActions.remove(key)
                        complete(r)
                    }
                }
            }
        }, executor)
    }
}
