/*
 * Holds the LiveData state that the parent section screens observe: the title bar text and button
 * flags, which fragment to show, the selected video, series and tab, and the loaded notifications.
 * Every setter uses postValue, so it can be called from any thread and the new value reaches
 * observers later on the main thread. The storage service is fetched lazily from the application's
 * service registry and is used only by the notification and blocked-episode queries. Scroll
 * positions of lists are kept in an in-memory map keyed by name, so they last only as long as this
 * ViewModel.
 */
package de.lorvetia.kids

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.lorvetia.kids.model.LorveTiaNotificationItem
import de.lorvetia.kids.model.SeriesItem
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParentSectionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast needs the application to be a LorveTiaKidsApplication; otherwise the first access
     * throws a ClassCastException.
     */
    private val kidsServices by lazy { (application as LorveTiaKidsApplication).services }
    private val kidsStorage: LorveTiaKidsStorageService by lazy {
        kidsServices.get<LorveTiaKidsStorageService>(LorveTiaKidsStorageService.SERVICE_NAME)
    }

    //STRINGS
    private val _titleText = MutableLiveData<String>().apply { postValue("") }

    //BUTTONS
    private val _titleShowDonationButton = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _titleShowNotificationButton = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _titleSetNavigateButton = MutableLiveData<NavigateButtonType>()
        .apply { postValue(NavigateButtonType.NAVIGATE_BACK) }

    //START FRAGMENT
    private val _startFragmentLiveData = MutableLiveData<ParentSectionFragmentTypes>()
        .apply { postValue(ParentSectionFragmentTypes.ENTRY) }

    //NOTIFICATIONS
    private val _notificationsLiveData = MutableLiveData<Array<LorveTiaNotificationItem>>()
    /**
     * These start with a value set at once, unlike the posted defaults above.
     */
    private val _videoItem = MutableLiveData(VideoItem())
    private val _seriesItem = MutableLiveData(SeriesItem())

    private val _selectedTabName = MutableLiveData<String?>(null)
    val selectedTabName: LiveData<String?> get() = _selectedTabName

    val videoItem: LiveData<VideoItem> get() = _videoItem
    val seriesItem: LiveData<SeriesItem> get() = _seriesItem

    val titleText: LiveData<String> get() = _titleText
    val titleShowDonationButton: LiveData<Boolean> get() = _titleShowDonationButton
    val titleShowNotificationButton: LiveData<Boolean> get() = _titleShowNotificationButton
    val titleSetNavigateButton: LiveData<NavigateButtonType> get() = _titleSetNavigateButton

    val notificationsLiveData: LiveData<Array<LorveTiaNotificationItem>>
        get() = _notificationsLiveData
    val startFragmentLiveData: LiveData<ParentSectionFragmentTypes>
        get() = _startFragmentLiveData

    private val recyclerViewPositions = mutableMapOf<String, Int>()

    /**
     * A null name does nothing. A layout manager that is not linear returns early and keeps any
     * earlier entry for that name.
     */
    fun saveRecyclerViewPosition(name: String?, recyclerView: RecyclerView) {
        Log.d("cr", "save: $name")
        name?.let {
            recyclerViewPositions[it] =
                (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    ?: return
        }
    }

    /**
     * This does nothing when the name is null, no position was saved for it, or the layout manager
     * is not linear.
     */
    fun restoreRecyclerViewState(name: String?, recyclerView: RecyclerView) {
        name?.let {
            val position = recyclerViewPositions[it] ?: return
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(position)
        }
    }

    fun startFragment(fragmentType: ParentSectionFragmentTypes) {
        _startFragmentLiveData.postValue(fragmentType)
    }

    fun setVideoItem(videoItem: VideoItem) {
        _videoItem.postValue(videoItem)
    }

    fun setSeriesItem(seriesItem: SeriesItem) {
        _seriesItem.postValue(seriesItem)
    }

    fun setSelectedTabName(name: String?) {
        _selectedTabName.postValue(name)
    }

    fun getNotifications() {
        // A new scope is created on each call, so the load is independent of this ViewModel's
        // lifecycle and is not cancelled when the ViewModel is cleared.
        CoroutineScope(Dispatchers.Default).launch {
            _notificationsLiveData.postValue(kidsStorage.getNotifications())
        }
    }

    /**
     * These are four separate posts, so observers may see the fields change one after another
     * rather than all at once.
     */
    fun setTitleConfiguration(
        text: String,
        showDonationButton: Boolean,
        showNotificationButton: Boolean,
        navigationButtonType: NavigateButtonType
    ) {
        _titleText.postValue(text)
        _titleShowDonationButton.postValue(showDonationButton)
        _titleShowNotificationButton.postValue(showNotificationButton)
        _titleSetNavigateButton.postValue(navigationButtonType)
    }

    /**
     * This counts blacklisted entries of the series that name a concrete video, since videoId 0 is
     * skipped. For seriesId 5, the entries (5,0,true), (5,12,true), (5,13,false) and (6,14,true)
     * give 1.
     */
    suspend fun getBlockedEpisodes(seriesId: Int): Int {
        // The read runs on the IO dispatcher, so callers may suspend here from the main thread.
        return withContext(Dispatchers.IO) {
            kidsStorage.getBlacklist().count {
                it.seriesId == seriesId && it.videoId != 0 && it.blacklisted
            }
        }
    }
}
