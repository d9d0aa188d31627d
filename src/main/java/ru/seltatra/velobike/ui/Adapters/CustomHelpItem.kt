/*
 * A HelpItem that also carries a subtitle. The constructor copies each base argument into private
 * backing fields and overrides every inherited property to read from them. The superclass receives
 * the same values, so both views of the item agree.
 */
package ru.seltatra.velobike.ui.Adapters

class CustomHelpItem(id: Int, title: String, mainIconResId: Int, secondaryIconResId: Int, titleColorResId: Int, subtitle: String) : HelpItem(id, title, mainIconResId, secondaryIconResId, titleColorResId) {

    val subtitle: String
    private val customId: Int
    private val customTitle: String
    private val customMainIconResId: Int
    private val customSecondaryIconResId: Int
    private val customTitleColorResId: Int

    init {
        customId = id
        customTitle = title
        customMainIconResId = mainIconResId
        customSecondaryIconResId = secondaryIconResId
        customTitleColorResId = titleColorResId
        this.subtitle = subtitle
    }

    override val id: Int get() = customId

    override val title: String get() = customTitle

    override val mainIconResId: Int get() = customMainIconResId

    override val secondaryIconResId: Int get() = customSecondaryIconResId

    override val titleColorResId: Int get() = customTitleColorResId
}
