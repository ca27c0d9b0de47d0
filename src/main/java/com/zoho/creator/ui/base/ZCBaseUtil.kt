/*
 * Builds download folder paths from string resources that are formatted with the application's
 * label.
 */
package com.zoho.creator.ui.base

import android.content.Context
import java.io.File

object ZCBaseUtil {
    fun getAudioFileDownloadLocation(context: Context) = getLocation(context, R.string.filelocation_folder_label_audio)
    fun getVideoFieldDownloadLocation(context: Context) = getLocation(context, R.string.filelocation_folder_label_video)
    fun getFileDownloadLocation(context: Context) = getLocation(context, R.string.filelocation_folder_label_file)

    /**
     * Each result starts with File.separator, followed by the chosen format string with the app
     * label filled in.
     */
    private fun getLocation(context: Context, labelId: Int): String =
        File.separator + context.getString(labelId, context.getString(context.applicationInfo.labelRes))
}
