/*
 * Keeps an ordered list of tabs, each pairing a controller with its view in one container, and
 * tracks the current tab. Setting the current tab activates its controller, runs the activation
 * callback and restacks the views so the current tab draws on top. Hiding a tab collapses its
 * width to zero instead of removing it. rethinkVisibility re-evaluates each tab and moves away
 * from a hidden current tab. Stepping between tabs indexes the list by TabItem.index, so each
 * index must equal the tab's list position.
 */
package de.lorvetia.kids.tab_navigation

import android.view.View
import android.view.ViewGroup
import de.lorvetia.kids.model.PlaylistItem

class TabManager(private val tabContainer: ViewGroup, private val onTabActivated: () -> Unit) {
    inner class TabItem(
        val controller: TabControllerCore,
        val index: Int,
        val view: View,
        val title: String
    ) {
        /**
         * A width of 0 hides the tab while it stays in both the container and the list; the
         * layoutParams are reassigned so the view picks up the change.
         */
        var visible = true
            set(value) {
                if (value != field) {
                    field = value
                    val layout = view.layoutParams
                    layout.width = if (value) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                    view.layoutParams = layout
                    view.forceLayout()
                }
            }

        fun getPlaylistItem(): PlaylistItem? = controller.playlist
    }

    private var tabItems: MutableList<TabItem> = arrayListOf()
    var currentTabItem: TabItem? = null
        set(value) {
            // Setting null, as clear does, only stores the value, and no activation callback runs.
            field = value

            // load data into current fragment
            if (value != null) {
                value.controller.activate { onTabActivated() }

                // move current tab right above other tabs in list
                moveTabToFront(value)
            }
        }

    init {
        // Starts with an empty container, dropping any views already in it.
        clear()
    }

    fun getFirstVisibleTabItem(): TabItem? {
        for (tabItem in tabItems)
            if (tabItem.visible)
                return tabItem
        return null
    }

    fun isCurrentTab(view: View): Boolean {
        return currentTabItem?.view == view
    }

    fun currentTabIsFavouriteTab(): Boolean {
        return currentTabItem?.controller?.isFavouriteTab() ?: false
    }

    private fun activateTabItem(tabItem: TabItem?) {
        currentTabItem = tabItem
        // move current tab right above other tabs in list
        moveTabToFront(tabItem)
    }

    fun activateTabItem(tabView: View) {
        val selectedTabItem = tabItems.firstOrNull { x -> x.view == tabView }
        if (selectedTabItem != null)
            activateTabItem(selectedTabItem)
    }

    fun activateTabItem(tabTitle: String?) {
        // tab is already active
        if (currentTabItem?.title == tabTitle)
            return

        // no title given
        if (tabTitle == null)
            return

        // search and activate desired tab
        val selectedTabItem = tabItems.firstOrNull { x -> x.title == tabTitle }
        if (selectedTabItem != null)
            activateTabItem(selectedTabItem)
    }

    fun activatePreviousTabItem(): Boolean {
        currentTabItem?.let{
            // Scans leftward from the tab just before the current one and takes the nearest
            // visible tab.
            for (index in it.index - 1 downTo 0)
                if (tabItems[index].visible) {
                    activateTabItem(tabItems[index])
                    return true
                }
        }
        return false
    }

    private fun activateNextTabItem(): Boolean {
        val currentItem = currentTabItem
        if (currentItem != null)
            // Starts at the current index itself; after hideCurrentTab the visible check skips
            // that tab and finds the nearest visible tab to the right.
            for (index in currentItem.index until tabItems.size)
                if (tabItems[index].visible) {
                    activateTabItem(tabItems[index])
                    return true
                }
        return false
    }

    fun activateFirstVisibleTabItem() {
        activateTabItem(getFirstVisibleTabItem())
    }

    fun onNewDataReceived() {
        this.currentTabItem?.controller?.onNewDataReceived()
    }

    fun clear() {
        tabItems.clear()
        tabContainer.removeAllViews()
        currentTabItem = null
    }

    /**
     * Tabs are appended in call order, and index is not checked against the list position.
     */
    fun addTab(tabController: TabControllerCore, index: Int, view: View, title: String) {
        val tabItem = TabItem(tabController,index,view,title)
        tabItems.add(tabItem)

        tabContainer.addView(tabItem.view)
    }

    private fun moveTabToFront(tabItem: TabItem?) {
        // With tabs 0 to 4 and tab 2 current, the first loop raises 4 and then 3, the second
        // raises 0 and then 1, and the last call raises 2, so the stack from bottom to top is 4,
        // 3, 0, 1, 2.
        for (index in tabItems.size - 1 downTo 0) {
            if (tabItems[index].view != tabItem?.view)
                tabItems[index].view.bringToFront()
            else
                break // stop when current tab was reached
        }

        for (index in tabItems.indices) {
            if (tabItems[index].view != tabItem?.view)
                tabItems[index].view.bringToFront()
            else
                break // stop when current tab item was reached
        }

        tabItem?.view?.bringToFront()
    }

    fun moveFirstVisibleTabToFront() {
        moveTabToFront(getFirstVisibleTabItem())
    }

    private fun hideCurrentTab() {
        // favourite tab cannot be hidden
        if (currentTabIsFavouriteTab())
            return

        // The nearest visible tab to the left is tried first, then the one to the right; if
        // neither exists, the hidden tab stays current.
        currentTabItem?.visible = false
        if (activatePreviousTabItem())
            return
        activateNextTabItem()
    }

    /**
     * Width changes made through visible call forceLayout only on each tab view; requestLayout on
     * the container asks for the layout pass that applies them.
     */
    fun redraw() {
        tabContainer.requestLayout()
    }

    fun rethinkVisibility(checkVisibility: (TabItem) -> Boolean) {
        // show/hide tabs dependent on what data they contain
        for (tab in tabItems)
            // The visible setter relayouts only tabs whose state actually changed.
            tab.visible = checkVisibility(tab)

        // get away from tab if current tab is hidden
        if (currentTabItem?.visible == false)
            hideCurrentTab()
    }
}
