/*
 * Renders ValueAndIconPair items in an options dialog list, one row per item. Each row shows the
 * item's icon value as text in one custom text view and its value in another. A recycled
 * convertView is reused, and a row is inflated only when none is given.
 */
package com.zoho.creator.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class OptionsDialogListAdapter(context: Context, items: List<ValueAndIconPair>) : ArrayAdapter<ValueAndIconPair>(context, 0, items) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemLayout = convertView ?: inflater.inflate(R.layout.options_dialog_list_item_layout, null, false)
        // Both views are looked up again on every call, because no view holder is kept on the row.
        val imageSelectionIcon = itemLayout.findViewById<ZCCustomTextView>(R.id.image_selection_icon)
        val itemTextView = itemLayout.findViewById<ZCCustomTextView>(R.id.itemTextView)
        val item = getItem(position)

        // The non-null assertion throws if getItem returns null for this position.
        imageSelectionIcon.text = item!!.iconValue
        itemTextView.text = item.value
        return itemLayout
    }
}
