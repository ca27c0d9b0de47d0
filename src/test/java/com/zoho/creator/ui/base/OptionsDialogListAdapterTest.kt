/*
 * Checks that OptionsDialogListAdapter binds each ValueAndIconPair into its icon and text views,
 * and that it rebinds a passed convertView instead of inflating a new row.
 */
package com.zoho.creator.ui.base

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OptionsDialogListAdapterTest {

    @Test
    fun rowShowsItsPairAndIsReused() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = OptionsDialogListAdapter(context, listOf(ValueAndIconPair("Edit", "E"), ValueAndIconPair("Delete", "D")))
        val row = adapter.getView(0, null, FrameLayout(context))
        assertEquals(listOf("E", "Edit"), texts(row))
        // Passing the first row back as convertView must return that same view, now showing the
        // second pair.
        assertSame(row, adapter.getView(1, row, FrameLayout(context)))
        assertEquals(listOf("D", "Delete"), texts(row))
    }

    /**
     * Reads the icon text first and then the item text, which matches the order of the expected
     * lists.
     */
    private fun texts(row: View) = listOf(R.id.image_selection_icon, R.id.itemTextView).map { row.findViewById<TextView>(it)!!.text.toString() }
}
