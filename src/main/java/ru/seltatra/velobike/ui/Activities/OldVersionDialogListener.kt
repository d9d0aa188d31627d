package ru.seltatra.velobike.ui.Activities

import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment

//Обработчик события нажатия кнопок для предупреждения, что приложение должно
//быть обновлено до новой версии
class OldVersionDialogListener(private val activity : MainActivity) :
    BaseAlertDialogFragment.ActionClickedEventListener
{
    override fun performActionClicked(which : Int)
    {
        // Every button of the outdated-version warning leads to the store page.
        activity.goToMarket()
    }
}
