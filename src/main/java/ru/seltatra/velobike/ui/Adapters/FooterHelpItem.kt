/*
 * A HelpItem for the footer of the help list. It also holds four icon resource ids, which are
 * exposed through getter methods. Like CustomHelpItem, it copies the base arguments into private
 * fields and overrides each inherited property to return them.
 */
package ru.seltatra.velobike.ui.Adapters

class FooterHelpItem(id: Int, title: String, mainIconResId: Int, secondaryIconResId: Int, titleColorResId: Int, private val vkIconResId: Int, private val fbIconResId: Int, private val instaIconResId: Int, private val telegramIconResId: Int) : HelpItem(id, title, mainIconResId, secondaryIconResId, titleColorResId) {

    private val footerId: Int
    private val footerTitle: String
    private val footerMainIconResId: Int
    private val footerSecondaryIconResId: Int
    private val footerTitleColorResId: Int

    init {
        footerId = id
        footerTitle = title
        footerMainIconResId = mainIconResId
        footerSecondaryIconResId = secondaryIconResId
        footerTitleColorResId = titleColorResId
    }

    override val id: Int get() = footerId

    override val title: String get() = footerTitle

    override val mainIconResId: Int get() = footerMainIconResId

    override val secondaryIconResId: Int get() = footerSecondaryIconResId

    override val titleColorResId: Int get() = footerTitleColorResId

    /**
     * Each getter returns the matching constructor argument unchanged, including 0.
     */
    fun getVkIconResId() = vkIconResId

    fun getFbIconResId() = fbIconResId

    fun getInstaIconResId() = instaIconResId

    fun getTelegramIconResId() = telegramIconResId
}
