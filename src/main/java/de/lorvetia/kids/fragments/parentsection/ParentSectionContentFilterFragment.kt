/*
 * Shows a tab bar with one tab per non-empty stored playlist and swaps the fragment below it to
 * match the active tab. Tabs are built from storage when the view is created. On each resume,
 * playlists for the current age rating are fetched, stored, and the tabs are rebuilt, with the tab
 * named in the shared view model reactivated. When a tab becomes active, TabManager calls back
 * into this fragment. That callback records the tab's title in the activity-scoped view model,
 * sets the colour bar, replaces the fragment in the container and relabels the three extra items.
 * A failed fetch offers a retry dialog unless the fragment has been detached.
 */
package de.lorvetia.kids.fragments.parentsection

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.FragmentParentSectionContentFilterBinding
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.VideoItemBaseInfo
import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.tab_navigation.TabControllerParentContentFilter
import de.lorvetia.kids.tab_navigation.TabManager
import com.fenronia.components.TypefaceTextView
import com.fenronia.extensions.threadTask
import com.fenronia.util.DisplayUnitCalculator

class ParentSectionContentFilterFragment : LorveTiaKidsFragment() {
    companion object {
        val TAG = ParentSectionContentFilterFragment::class.java.simpleName
    }

    lateinit var tabManager: TabManager
    private lateinit var binding : FragmentParentSectionContentFilterBinding
    /**
     * Fallback colour passed to each playlist's getColor for its tab and for the colour bar. It
     * must be set before createTabs runs.
     */
    private var defaultColor: Int = 0
    /**
     * Holds -6dp in pixels. It is used as the start margin of every tab after the first, so each
     * tab overlaps the one before it.
     */
    private var horizontalTabOffset = 0
    /**
     * Set in onDetach. It is checked before a dialog is shown and before a fragment is swapped.
     */
    private var isFinishing = false

    /**
     * Scoped to the activity, so the selected tab name is shared with other fragments of the same
     * activity.
     */
    private val viewModel : ParentSectionViewModel by activityViewModels()

    private val kidsApi by lazy {
        kidsServices.get(LorveTiaKidsApiService.SERVICE_NAME) as LorveTiaKidsApiService
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both values must be ready here, before createTabs at the end of this method reads them.
        defaultColor = ContextCompat.getColor(requireContext(), R.color.brandGreen)
        horizontalTabOffset = DisplayUnitCalculator.dp2pix(requireContext(), -6f)

        binding = FragmentParentSectionContentFilterBinding.inflate(layoutInflater, container, false)

        viewModel.setTitleConfiguration(getString(R.string.screen_name_parent_section_content_filter),
                showDonationButton = false,
                showNotificationButton = false,
                navigationButtonType = NavigateButtonType.NAVIGATE_BACK
            )
        // TabManager calls this lambda when a tab becomes active. That call is what triggers the
        // fragment swap.
        tabManager = TabManager(binding.tabBar.tabContainer) { onTabActivated() }
        createTabs()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activates the tab whose name the shared view model holds. A null name is ignored.
        viewModel.selectedTabName.observe(viewLifecycleOwner) { t ->
            t?.let { tabManager.activateTabItem(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        reloadPlayLists()
    }

    override fun onDetach() {
        // A fetch that ends after this shows no dialog.
        isFinishing = true
        super.onDetach()
    }

    internal fun reloadPlayLists() {
        // There are three outcomes. A non-null list is stored and the tabs are rebuilt. A null
        // list with a failure shows the retry dialog. A null list reported as a success does
        // nothing.
        kidsApi.fetchPlaylists(kidsPreferences.currentFskAge()) { success, playlists ->
            if (playlists != null) {
                // The first function writes the playlists with the current time string. The second
                // runs afterwards and rebuilds the tabs.
                threadTask( fun(_: Long):Boolean {
                    kidsStorage.updatePlaylists(playlists, kidsStorage.currentTimeString())
                    return true
                }, fun(_: Boolean, _: Long) {
                    // Read before createTabs, because activating the first tab there can replace
                    // the stored name. The saved name is then reactivated.
                    val activeTab = viewModel.selectedTabName.value
                    createTabs()
                    tabManager.activateTabItem(activeTab)
                })
            } else if (!success) {
                // Retry calls reloadPlayLists again, so each further failure can show another
                // dialog.
                showNoConnectionDialog { reloadPlayLists() }
            }
        }
    }

    private fun showNoConnectionDialog(positiveCallback: () -> Unit) {
        // The guard keeps requireContext from being called after detach, where it would throw.
        if (!isFinishing) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(getText(R.string.error))
                setMessage(getText(R.string.error_connection_failed))
                // The dialog can't be dismissed by touching outside it or pressing back, so the
                // user must choose Retry or Cancel.
                setCancelable(false)
                setPositiveButton(R.string.dialog_retry) { _, _ ->
                    try {
                        // Any exception from the retry is swallowed, and the dialog is already
                        // closing.
                        positiveCallback()
                    } catch (_: Exception) {
                    }
                }
                // Cancel only closes the dialog. The existing tabs stay as they were.
                setNeutralButton(R.string.dialog_cancel) { _, _ -> }
            }.show()
        }
    }

    /**
     * Returns null only when inflation itself throws. A tab with no playlist gets the tag 0.
     */
    private fun createSingleTab(playlist: PlaylistItem?, lastViewId: Int, rgbColor: Int, caption: String = ""): View? {
        var newTab : View? = null
        try {
            newTab = layoutInflater.inflate(R.layout.tab_bar_playlist_item, null)
            // A generated id lets the next tab anchor itself END_OF this view.
            newTab.id = View.generateViewId()
            newTab.background?.setTint(rgbColor)

            if (caption.isNotBlank()) {
                val titleView = newTab.findViewById<View>(R.id.title)
                if (titleView is TypefaceTextView) titleView.text = caption
            }

            newTab.setOnClickListener { onTabClicked(it) }
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // lastViewId 0 marks the first tab, which gets no anchor rule and no margin.
            if (lastViewId != 0) {
                params.addRule(RelativeLayout.END_OF, lastViewId)
                params.setMargins(horizontalTabOffset, 0, 0, 0)
            }

            if (playlist != null) newTab.tag = playlist.id else newTab.tag = 0
            newTab.layoutParams = params
            return newTab
        } catch (_: Exception) {
        }
        return newTab
    }

    /**
     * Creates the tab items for each non-empty playlist
     */
    internal fun createTabs() {
        tabManager.clear()
        var pos = 0
        var lastViewId = 0
        var newTab : View

        // Example: three stored playlists with one empty give two tabs, at pos 0 and 1, with the
        // second placed END_OF the first.
        val playlists = kidsStorage.getPlaylists(true).filterNot { it.isEmpty }
        for (playlist in playlists) {
            // A tab that fails to build is skipped without advancing pos or lastViewId, so the
            // next tab anchors to the last one actually created.
            newTab = createSingleTab(playlist, lastViewId, playlist.getColor(defaultColor), playlist.title) ?: continue
            lastViewId = newTab.id
            tabManager.addTab(TabControllerParentContentFilter(playlist), pos, newTab, playlist.title)
            pos++
        }

        tabManager.activateFirstVisibleTabItem()
    }

    private fun onTabClicked(tabView: View) {
        // Every click, even on the current tab, resets the saved video information to blank
        // values.
        kidsPreferences.saveCurrentVideoInformation(VideoItemBaseInfo("", 0, 0, 0, false))
        if (!tabManager.isCurrentTab(tabView)) {
            tabManager.activateTabItem(tabView)
        }
    }

    private fun updateTabFragment() {
        // getText and activity need the fragment to be attached, so nothing runs before that.
        if (!isAdded) return

        val tab = tabManager.currentTabItem?.controller
        val fragment = tab?.currentFragment()

        tabManager.currentTabItem?.let {
            // The bar takes the colour of the current tab's playlist, or defaultColor when there
            // is no playlist.
            binding.horizontalBarVideoColor.setBackgroundColor(it.getPlaylistItem()?.getColor(defaultColor) ?: defaultColor)
        }

        // With no fragment, or after detach, only a log entry is written and the container keeps
        // its old content.
        if (fragment == null || isFinishing) {
            Log.e("cr", "updateTabFragment not possible")
        }
        else {
            try {
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.fragment_container, fragment)
                    ?.commit()

                // The series list labels the first item "open", and every other fragment labels it
                // "play". The second and third labels are the same in both cases.
                when (fragment) {
                    is ParentSectionContentFilterSeriesListFragment -> {
                        binding.additionalItem1.textView.text = getText(R.string.textOpen)
                        binding.additionalItem2.textView.text = getText(R.string.textMoreInfos)
                        binding.additionalItem3.textView.text = getText(R.string.textAllowed)
                    }
                    else -> {
                        binding.additionalItem1.textView.text = getText(R.string.textPlay)
                        binding.additionalItem2.textView.text = getText(R.string.textMoreInfos)
                        binding.additionalItem3.textView.text = getText(R.string.textAllowed)
                    }
                }
            }
            catch (_: Exception) {
            }
        }
    }

    private fun onTabActivated() {
        onTabSelected()
    }

    private fun onTabSelected() {
        // The title is stored so that reloadPlayLists and the observer can reactivate this tab by
        // name.
        viewModel.setSelectedTabName(tabManager.currentTabItem?.title)
        updateTabFragment()
    }

}
