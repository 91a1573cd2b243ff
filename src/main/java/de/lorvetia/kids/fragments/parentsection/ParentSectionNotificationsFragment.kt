/*
 * Lists notifications held by the activity-scoped ParentSectionViewModel. On view creation it sets
 * the shared title configuration, wires the RecyclerView to a single adapter with divider lines,
 * and observes notificationsLiveData to switch between the empty-state text and the list. The load
 * is requested only after the observer is registered, so its result reaches the view.
 */
package de.lorvetia.kids.fragments.parentsection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.adapter.NotificationAdapter
import de.lorvetia.kids.databinding.FragmentParentSectionNotificationsBinding

class ParentSectionNotificationsFragment: LorveTiaKidsFragment() {

    companion object {
        val TAG: String = ParentSectionNotificationsFragment::class.java.simpleName
    }

    private lateinit var binding: FragmentParentSectionNotificationsBinding
    /**
     * Created once per fragment instance and reattached to each new view, so it outlives view
     * recreation.
     */
    private val adapter = NotificationAdapter()
    /**
     * Scoped to the host activity, so the title configuration and notifications are shared with
     * the other parent-section screens.
     */
    private val viewModel: ParentSectionViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentParentSectionNotificationsBinding.inflate(layoutInflater, container, false)

        // Starts in the empty state; INVISIBLE keeps the list's layout space until the first
        // non-empty result replaces it.
        binding.noNotifications.visibility = View.VISIBLE
        binding.listNotifications.visibility = View.INVISIBLE

        viewModel.setTitleConfiguration(getString(R.string.screen_name_parent_section_notifications), false, false, NavigateButtonType.NAVIGATE_BACK)

        val recyclerView = binding.listNotifications
        recyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = linearLayoutManager
        // Add a divider line between each item line
        val dividerItemDecoration = DividerItemDecoration(requireContext(), linearLayoutManager.orientation)
        recyclerView.addItemDecoration(dividerItemDecoration)

        // Tied to viewLifecycleOwner, so the observer is dropped with the view and never touches a
        // stale binding. A null value changes nothing. An empty list hides the list but leaves the
        // adapter's old data in place.
        viewModel.notificationsLiveData.observe(viewLifecycleOwner) {
            it?.let {
                if (it.isNotEmpty()) {
                    binding.noNotifications.visibility = View.GONE
                    binding.listNotifications.visibility = View.VISIBLE
                    adapter.setData(it)
                    // Every row is redrawn after the whole data set is replaced.
                    adapter.notifyDataSetChanged()
                } else {
                    binding.noNotifications.visibility = View.VISIBLE
                    binding.listNotifications.visibility = View.GONE
                }
            }
        }
        viewModel.getNotifications()

        return binding.root
    }

}
