/*
 * Hosts the parent-section screens in one activity and swaps fragments into a container whenever
 * the view model's startFragmentLiveData emits a screen type. The view model also drives the title
 * bar: whether the donate and notification buttons show, the navigate icon, and the title text.
 * While the activity is resumed, that title text is also passed to the application as the active
 * menu. onResume sets the active menu and onPause clears it, so it covers only the time this
 * screen is in front. ENTRY and SETTINGS replace the container without a back-stack entry, while
 * every other screen is pushed so that back returns to the previous one.
 */
package de.lorvetia.kids

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import de.lorvetia.kids.databinding.ActivityParentSectionBinding
import de.lorvetia.kids.fragments.parentsection.ParentSectionAgeClassificationFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterSeriesEpisodesFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionEntryFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionNotificationsFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionSeriesInfoFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionSettingsFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionVideoInfoFragment
import de.lorvetia.kids.util.startFragment

class ParentSectionActivity : LorveTiaKidsActivity() {
    companion object {
        /**
         * Builds an explicit intent with no extras, for callers that start this activity.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, ParentSectionActivity::class.java)
        }
    }

    private lateinit var binding: ActivityParentSectionBinding
    private lateinit var viewModel: ParentSectionViewModel
    /**
     * The view is looked up lazily by id, so it must first be used after setContentView, which the
     * click listener setup does.
     */
    private val backButton: View by lazy {
        findViewById(R.id.button_navigate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to the activity lets it survive rotation, and the redelivery skip
        // below depends on that.
        viewModel = ViewModelProvider(this)[ParentSectionViewModel::class.java]
        binding = ActivityParentSectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        backButton.setOnClickListener {
            // Going through onBackPressed pops any pushed detail screen before the activity itself
            // closes.
            onBackPressed()
        }

        viewModel.titleShowDonationButton.observe(this) { show ->
            binding.titleBar.layoutDonate.let {
                // The emitted value must be non-null, because !! throws otherwise.
                when (show!!) {
                    true -> {
                        binding.titleBar.layoutDonate.visibility = View.VISIBLE
                    }

                    false -> {
                        // INVISIBLE rather than GONE keeps the button's space, so the title bar
                        // layout does not shift.
                        binding.titleBar.layoutDonate.visibility = View.INVISIBLE
                    }
                }
            }
        }

        binding.titleBar.layoutDonate.setOnClickListener {
            // ACTION_VIEW on the donate URL string resource leaves the choice of handling app to
            // the system.
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.donate_url)))
            )
        }

        viewModel.titleShowNotificationButton.observe(this) { show ->
            binding.titleBar.layoutNotification.let {
                when (show!!) {
                    true -> {
                        binding.titleBar.layoutNotification.visibility = View.VISIBLE
                    }

                    false -> {
                        binding.titleBar.layoutNotification.visibility = View.INVISIBLE
                    }
                }
            }
        }

        binding.titleBar.layoutNotification.setOnClickListener {
            // This routes through the view model instead of switching directly, so the change
            // arrives through startFragmentLiveData below and the NOTIFICATIONS branch pushes it
            // onto the back stack.
            viewModel.startFragment(ParentSectionFragmentTypes.NOTIFICATIONS)
        }

        viewModel.titleSetNavigateButton.observe(this) {
            // The emitted value is ignored, and every emission sets the back icon and its
            // accessibility description.
            binding.titleBar.buttonNavigate.setImageResource(R.drawable.ic_back_21p_white)
            binding.titleBar.buttonNavigate.contentDescription = getString(R.string.navigation_back)
        }

        viewModel.titleText.observe(this) {
            binding.titleBar.title.text = it
            // While the parent section is in front, its screen name is the menu the ten-second
            // visit report names.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                LorveTiaKidsApplication.instance.setActiveMenu(it)
        }

        // The view model outlives rotation and LiveData re-delivers its latest value to a new
        // observer. The restored back stack already shows that screen, so that one delivery is
        // skipped.
        var skipRedelivery = savedInstanceState != null && viewModel.startFragmentLiveData.value != null
        // The flag is cleared on the first delivery, so only that delivery is dropped. For
        // example, after rotation with CONTENT_FILTER as the latest value, the re-delivered
        // CONTENT_FILTER is skipped rather than pushing a second copy onto the restored stack.
        viewModel.startFragmentLiveData.observe(this) {
            if (skipRedelivery) {
                skipRedelivery = false
                return@observe
            }
            // The else branch ignores a null value.
            when (it) {
                ParentSectionFragmentTypes.ENTRY -> {
                    // Root screens replace the container content without a back-stack entry, so
                    // back does not return to the screen they replaced.
                    switchToFragment(ParentSectionEntryFragment(), add = false, addToBackStack = false)
                }

                ParentSectionFragmentTypes.SETTINGS -> {
                    switchToFragment(ParentSectionSettingsFragment(), add = false, addToBackStack = false)
                }

                ParentSectionFragmentTypes.AGE_CLASSIFICATION -> {
                    // Detail screens replace the container but are recorded on the back stack, so
                    // back restores the screen that was shown before.
                    switchToFragment(
                        ParentSectionAgeClassificationFragment(),
                        add = false,
                        addToBackStack = true
                    )
                }

                ParentSectionFragmentTypes.NOTIFICATIONS -> {
                    switchToFragment(
                        ParentSectionNotificationsFragment(),
                        add = false,
                        addToBackStack = true
                    )
                }

                ParentSectionFragmentTypes.CONTENT_FILTER -> {
                    switchToFragment(
                        ParentSectionContentFilterFragment(),
                        add = false,
                        addToBackStack = true
                    )
                }

                ParentSectionFragmentTypes.VIDEO_INFO -> {
                    switchToFragment(ParentSectionVideoInfoFragment(), add = false, addToBackStack = true)
                }

                ParentSectionFragmentTypes.SERIES_INFO -> {
                    switchToFragment(ParentSectionSeriesInfoFragment(), add = false, addToBackStack = true)
                }

                ParentSectionFragmentTypes.SERIES_EPISODES -> {
                    switchToFragment(ParentSectionContentFilterSeriesEpisodesFragment(), add = false, addToBackStack = true)
                }

                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The title text is restored as the active menu here, because onPause cleared it and the
        // title observer reports only while the activity is resumed.
        LorveTiaKidsApplication.instance.setActiveMenu(binding.titleBar.title.text.toString())
    }

    override fun onPause() {
        // A video or page opened from here is reported by its own name, not by this menu.
        LorveTiaKidsApplication.instance.setActiveMenu("")
        super.onPause()
    }

    private fun switchToFragment(fragment: Fragment, add: Boolean, addToBackStack: Boolean) {
        // All fragment changes in this activity target the binding's container view through the
        // startFragment extension.
        startFragment(
            binding.container.id,
            fragment,
            add,
            addToBackStack
        )
    }
}
