/*
 * Holds a display value together with the icon text shown beside it.
 */
package com.zoho.creator.ui.base

class ValueAndIconPair(val value: String, val iconValue: String)
