/*
 * Loads record images either by decoding a local file path for offline entries, or by downloading
 * a URL into app-private external storage and decoding the saved copy. The two interfaces let an
 * asynchronous loader report start, finish with its task and bitmap, or cancellation.
 */
package com.zoho.creator.ui.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zoho.creator.ui.base.storage.ExternalPrivateStorageHelper
import java.net.URL

object ImageDownloadUtil {

    class FileDownloadDataHolder(val urlString: String?, val recordValue: String? = null)

    interface UICallback {
        fun onLoadingStarted()
        fun onLoadingFinished(task: AsyncTaskInterface, bitmap: Bitmap?)
        fun onCancelled()
    }

    interface AsyncTaskInterface {
        fun getData(): String?
        fun isDoInBackStarted(): Boolean
    }

    fun getBitmapForOfflineEntriesSync(recordValue: String?): Bitmap? {
        return BitmapFactory.decodeFile(recordValue)
    }

    fun downloadFileForReportSync(context: Context, holder: FileDownloadDataHolder, urlString: String, size: String): Bitmap? {
        // The file is named after the URL's hashCode inside images/<size>/, so repeating a URL
        // overwrites the same file.
        val file = ExternalPrivateStorageHelper.getExternalPrivateDir(context, "images/$size/", urlString.hashCode().toString())
        file.parentFile?.mkdirs()
        file.writeBytes(URL(urlString).readBytes())
        return BitmapFactory.decodeFile(file.absolutePath)
    }
}
