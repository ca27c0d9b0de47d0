/*
 * Launches a suspending block in a new coroutine scope bound to Android's main dispatcher.
 */
package com.zoho.creator.ui.base.storage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StorageManager {
    fun runInMainCoroutine(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = block)
    }
}
