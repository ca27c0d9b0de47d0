/*
 * A plain TextView subclass with the two-argument constructor that layout inflation uses.
 */
package com.zoho.creator.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ZCCustomTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
