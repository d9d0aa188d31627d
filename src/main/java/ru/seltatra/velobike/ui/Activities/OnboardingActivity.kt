/*
 * Shows a five-page swipeable tutorial and then hands off to the main screen. onCreate builds the
 * Instruction list and passes it to a ViewPager through the nested adapter, which creates one
 * SingleInstructionFragment per page. Each fragment reports its button press back through
 * nextButtonClicked, which either moves to the next page or leaves the tutorial.
 */
package ru.seltatra.velobike.ui.Activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.CircleIndicator
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.Instruction
import ru.seltatra.velobike.ui.Fragments.SingleInstructionFragment

class OnboardingActivity : BaseActivity(),
    SingleInstructionFragment.InstructionListener {

    /**
     * Both fields are set in onCreate, so nextButtonClicked must not be called before onCreate has
     * run.
     */
    lateinit var instructions: List<Instruction>
    lateinit var pager: ViewPager

    override fun nextButtonClicked() {
        // With five instructions the last index is 4. From page 3 the pager moves to page 4; on
        // page 4 the check fails and the tutorial ends.
        if(pager.currentItem < instructions.size - 1)
            pager.setCurrentItem(pager.currentItem + 1)
        else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("show_advertisement", true)
            // Finishing removes the tutorial from the back stack, so Back from MainActivity does
            // not come back here.
            this.finish()
            reorderActivityToFront(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Only the first page gets a title string; every other page uses two line breaks as its
        // title text.
        instructions = listOf(
            Instruction(getString(R.string.Congradulations), R.drawable.ic_gfx_tutorial1, getString(R.string.RegisterAndPay), getString(R.string.NeedPhoneAndCard), getString(R.string.OkNext)),
            Instruction("\n\n", R.drawable.ic_gfx_tutorial2, getString(R.string.NewInApp), getString(R.string.WhatsNewText), getString(R.string.OkAllStartRiding)),
            Instruction("\n\n", R.drawable.ic_gfx_tutorial3, getString(R.string.GetTheBike), getString(R.string.EnterLoginAndPin), getString(R.string.GoodNext)),
            Instruction("\n\n", R.drawable.ic_gfx_tutorial4, getString(R.string.GoForTheRide), getString(R.string.ExploreTheMoscow), getString(R.string.OkClear)),
            Instruction("\n\n", R.drawable.ic_gfx_tutorial5, getString(R.string.ReturnTheBicycle), getString(R.string.ReturnTheBicycleExtended), getString(R.string.OkAllIsClear))
        )

        pager = findViewById(R.id.pager)
        pager.adapter = OnboardingPagerAdapter(supportFragmentManager, instructions)
        val indicator: CircleIndicator = findViewById(R.id.indicator) as CircleIndicator
        // The indicator is bound after the adapter is set, so it can read the page count from it.
        indicator.setViewPager(pager)
    }

    class OnboardingPagerAdapter(fragmentManager: FragmentManager, private val instructions: List<Instruction>) :
        FragmentStatePagerAdapter(fragmentManager) {

        /**
         * Fragments are created on demand for each position, and the state adapter may drop them
         * and create them again as pages are swiped.
         */
        override fun getItem(position: Int): Fragment {
            return SingleInstructionFragment.newInstance(instructions[position])
        }

        override fun getCount(): Int {
            return instructions.size
        }

    }
}
