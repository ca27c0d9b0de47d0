/*
 * Builds a File under the app's external files directory from path followed by the optional
 * fileName.
 */
package com.zoho.creator.ui.base.storage

import android.content.Context
import java.io.File

object ExternalPrivateStorageHelper {
     fun getExternalPrivateDir(context : Context, path : String, fileName : String =""): File{
         return File(context.getExternalFilesDir(null), path +fileName )
    }
}
