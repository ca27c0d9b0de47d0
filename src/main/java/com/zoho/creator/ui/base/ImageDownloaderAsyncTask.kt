/*
 * Loads one bitmap off the main thread for an ImageDownloadUtil.FileDownloadDataHolder and reports
 * the outcome to a UICallback. The bitmap comes either from the holder's offline record value or
 * from a download of its URL at the given size. onPreExecute signals the start, doInBackground
 * returns the bitmap or null, and onPostExecute or onCancelled passes the result or the
 * cancellation to the callback. Through AsyncTaskInterface the task also exposes its URL and
 * whether background work began.
 */
package com.zoho.creator.ui.base

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Log

class ImageDownloaderAsyncTask(context: Context, private val fileDownloadDataHolder: ImageDownloadUtil.FileDownloadDataHolder, private val size: String, private val isOfflineEntriesFlow: Boolean, private val uiCallback: ImageDownloadUtil.UICallback) : AsyncTask<String, Any, Bitmap?>(), ImageDownloadUtil.AsyncTaskInterface {

    /**
     * The application context is kept rather than the caller's context, so the task does not hold
     * on to a single screen.
     */
    private val context: Context = context.applicationContext

    /**
     * Set only after the cancellation and empty-URL checks pass, and read through
     * isDoInBackStarted().
     */
    private var isDoInBackStarted = false

    override fun onPreExecute() {
        super.onPreExecute()
        uiCallback.onLoadingStarted()
    }

    override fun doInBackground(vararg params: String?): Bitmap? {
        if (isCancelled) {
            return null
        }
        val urlString = fileDownloadDataHolder.urlString
        // A null or empty URL yields null even in the offline flow, although that flow never uses
        // the URL.
        if (urlString == null || urlString.isEmpty()) {
            return null
        }
        isDoInBackStarted = true
        try {
            if (isOfflineEntriesFlow) {
                return ImageDownloadUtil.getBitmapForOfflineEntriesSync(fileDownloadDataHolder.recordValue)
            } else {
                return ImageDownloadUtil.downloadFileForReportSync(context, fileDownloadDataHolder, urlString, size)
            }
        } catch (e: Exception) {
            // Any exception is logged and falls through to return null, so the callback sees a
            // null bitmap rather than an error.
            Log.e("Image Download Task", e.message?:"")
        }
        return null
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        super.onPostExecute(bitmap)

        if (isCancelled) {
            uiCallback.onCancelled()
            return
        }

        uiCallback.onLoadingFinished(this, bitmap)
    }

    override fun onCancelled() {
        super.onCancelled()

        uiCallback.onCancelled()
    }

    override fun getData(): String? {
        return fileDownloadDataHolder.urlString
    }

    override fun isDoInBackStarted(): Boolean {
        return isDoInBackStarted
    }
}
