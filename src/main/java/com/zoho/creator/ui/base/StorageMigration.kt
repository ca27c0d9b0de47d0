/*
 * Moves downloaded audio, video and generic files out of the app-named folder in shared external
 * storage. They go to matching folders under the app's external files directory, and the old
 * folders are then deleted. The async entry point hands the work to
 * StorageManager.runInMainCoroutine. The synchronous function moves audio, then video, then
 * generic files, and deletes the folders afterwards.
 */
package com.zoho.creator.ui.base

import android.content.Context
import android.os.Environment
import com.zoho.creator.ui.base.storage.StorageManager
import java.io.File

internal object StorageMigration {

    fun runScopedStorageMigrationAsync(context: Context){
        StorageManager.runInMainCoroutine {
            runMigrationForScopedStorage(context)
        }
    }

    /**
     * matches() tests the whole string, so "123" passes and "12a" fails.
     */
    private val DIGIT_REGEX = Regex("\\d+")
    internal fun runMigrationForScopedStorage(context : Context){
        // Each old folder name is built from the app label, using a per-type string resource
        // formatted with that label.
        val appName = context.getString(context.applicationInfo.labelRes)
        val rootFolder = File(Environment.getExternalStorageDirectory(),appName)
        val audioFolder = File(rootFolder,context.resources.getString(R.string.filelocation_folder_label_audio, appName))
        val videoFolder = File(rootFolder,context.resources.getString(R.string.filelocation_folder_label_video, appName))
        val fileFolder = File(rootFolder,context.resources.getString(R.string.filelocation_folder_label_file, appName))
        // Files are never moved out of the image folder's "original" subfolder; it is only
        // deleted.
        val imageFolder = File(rootFolder,context.resources.getString(R.string.filelocation_folder_label_photo, appName) + File.separator + "original")

        // The non-null assertion throws when getExternalFilesDir returns null, for example when
        // external storage is unavailable.
        val externalFilesPath = context.getExternalFilesDir(null)!!.absolutePath
        // The location string is appended to the path text rather than joined with File, so any
        // separator must come from the location itself.
        val audioFileDownloadLocation = File(externalFilesPath + ZCBaseUtil.getAudioFileDownloadLocation(context))
        val videoFileDownloadLocation = File(externalFilesPath + ZCBaseUtil.getVideoFieldDownloadLocation(context))
        val fileDownloadLocation = File(externalFilesPath + ZCBaseUtil.getFileDownloadLocation(context))

        moveFiles(audioFolder,audioFileDownloadLocation)
        moveFiles(videoFolder,videoFileDownloadLocation)
        moveFiles(fileFolder,fileDownloadLocation)

        // File.delete removes a directory only when it is empty, so a folder that still holds
        // files that were not moved remains.
        if(audioFolder.exists()){
            audioFolder.delete()
        }
        if(videoFolder.exists()){
            videoFolder.delete()
        }
        if(fileFolder.exists()){
            fileFolder.delete()
        }
        if(imageFolder.exists()){
            imageFolder.delete()
        }
    }

    // Moves files whose name starts with a numeric prefix followed by "_" into destFolder
    private fun moveFiles( parent : File, destFolder : File){
         if(!parent.exists()) return
        // listFiles returns null on an I/O error, and the safe call below then skips the loop.
        val files = parent.listFiles()
        if(!destFolder.exists()){
            destFolder.mkdirs()
        }
        files?.forEach{
            // Only the text before the first underscore is checked. "123_a.jpg" moves,
            // "photo_1.jpg" stays, and "abc" has no underscore and stays.
            if(!it.isDirectory
                && it.name.indexOf("_") != -1
                && DIGIT_REGEX.matches(it.name.substring(0,it.name.indexOf("_")))){
                // The result of renameTo is ignored, so a file that fails to move stays where it
                // was.
                it.renameTo(File(destFolder,it.name))
            }
        }
    }

}
