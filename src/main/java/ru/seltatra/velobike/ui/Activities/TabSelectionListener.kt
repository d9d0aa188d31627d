package ru.seltatra.velobike.ui.Activities

import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import ru.seltatra.velobike.ui.Activities.MainActivity.NavigationTabs

/**
 * Routes bottom-bar tab selections in MainActivity. A newly chosen tab is recorded as currentTab,
 * and authentication is checked in a coroutine. When that finishes, the matching screen opens, or
 * the initial screen if the user is not authenticated. Reselection and unselection do nothing.
 */
internal class TabSelectionListener(private val activity: MainActivity) :
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>
{
    //Обработчик события выбора исной из вкладок в Bottom Bar
    override fun onTabSelected(tab : TabLayout.Tab?)
    {
        tab ?: return
        // Selecting the tab that is already current is ignored, so the screen is not opened again.
        if (activity.currentTab.i == tab.position) return
        activity.apply {
            currentTab = NavigationTabs.fromInt(tab.position)
            // Set inside the coroutine and read by invokeOnCompletion, which runs only after the
            // job ends; if the job is cancelled first, it stays false and the initial screen
            // opens.
            var result = false
            scope.launch(Dispatchers.Main) {
                result = authManager.isAuthenticated()
            }.invokeOnCompletion {
                when
                {
                    result -> when (tab.position)
                    {
                        NavigationTabs.Parking.i -> navigateToParkings()
                        NavigationTabs.History.i -> navigateToHistory()
                        NavigationTabs.Profile.i -> navigateToProfile()
                        NavigationTabs.Help.i -> navigateToHelp()
                    }
                    else -> runBlocking { navigateToInitial() }
                }
            }
        }
    }

    override fun onTabReselected(tab : TabLayout.Tab?)
    {
    }

    override fun onTabUnselected(tab : TabLayout.Tab?)
    {
    }

}
