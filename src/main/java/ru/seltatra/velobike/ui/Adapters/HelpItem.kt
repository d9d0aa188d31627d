/*
 * Data holder for one help-list row; every property is open so that subclasses can override it.
 */
package ru.seltatra.velobike.ui.Adapters

open class HelpItem(open val id: Int, open val title: String, open val mainIconResId: Int, open val secondaryIconResId: Int, open val titleColorResId: Int)
