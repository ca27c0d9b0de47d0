/*
 * Verifies how ExternalPrivateStorageHelper joins paths, and how StorageMigration moves files from
 * the public external app folder into app-private storage.
 */
package com.zoho.creator.ui.base

import android.os.Environment
import com.zoho.creator.ui.base.storage.ExternalPrivateStorageHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val files = context.getExternalFilesDir(null)

    @Test
    fun privateDirJoinsPathAndFileName() {
        assertEquals(File(files, "docs/a.pdf"), ExternalPrivateStorageHelper.getExternalPrivateDir(context, "docs/", "a.pdf"))
    }

    @Test
    fun migrationMovesNumberedFilesAndDeletesEmptiedFolders() {
        val app = context.getString(R.string.app_name)
        val root = File(Environment.getExternalStorageDirectory(), app)
        val moved = listOf("Audio/123_scan.jpg", "Videos/1_a.mp4", "Files/2_b.pdf")
        // Folders are named "<app> <type>" under a root named after the app, which mirrors the
        // layout the migration reads.
        for (dir in listOf("Files/4_dir", "Videos", "Audio", "Images/original")) File(root, "$app $dir").mkdirs()
        // Only names that start with digits followed by an underscore are expected to move, so
        // scan_1.jpg, 12a_x.jpg and scan.jpg act as non-matching controls.
        for (name in moved + listOf("Videos/scan_1.jpg", "Files/12a_x.jpg", "Files/scan.jpg")) File(root, "$app $name").writeText(name)

        StorageMigration.runScopedStorageMigrationAsync(context)
        // The migration finishes once the main looper is idled, so the assertions below see the
        // final state.
        ShadowLooper.idleMainLooper()

        // Moved files keep their relative "<app> <type>/<name>" path and their contents under the
        // private files directory.
        for (name in moved) assertEquals(name, File(files, "$app $name").readText())
        assertEquals(listOf("scan_1.jpg"), File(root, "$app Videos").list()!!.sorted())
        // A directory whose name matches the pattern, such as 4_dir, is left in place along with
        // the non-matching files.
        assertEquals(listOf("12a_x.jpg", "4_dir", "scan.jpg"), File(root, "$app Files").list()!!.sorted())
        // Folders that the migration emptied are deleted, including the empty Images/original, but
        // the root folder itself remains.
        assertFalse(File(root, "$app Audio").exists() || File(root, "$app Images/original").exists())
        assertTrue(root.isDirectory)
    }
}
