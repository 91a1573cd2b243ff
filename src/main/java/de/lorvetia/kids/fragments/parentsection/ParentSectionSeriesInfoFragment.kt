/*
 * Shows the details of the series held in the activity-scoped ParentSectionViewModel. The screen
 * title and a back button are set through that view model. seriesItem is observed for the view's
 * lifetime, and each emitted item refills the name, description, thumbnail and episode count.
 */
package de.lorvetia.kids.fragments.parentsection

import android.os.Bundle
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.fenronia.extensions.loadImage
import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.FragmentParentSectionSeriesInfoBinding

class ParentSectionSeriesInfoFragment : LorveTiaKidsFragment() {

    companion object {
        val TAG: String = ParentSectionSeriesInfoFragment::class.java.simpleName
    }

    private lateinit var binding: FragmentParentSectionSeriesInfoBinding
    private val viewModel: ParentSectionViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentParentSectionSeriesInfoBinding.inflate(layoutInflater, container, false)

        val screenName = getString(R.string.screen_name_parent_section_series_info)
        viewModel.setTitleConfiguration(screenName, false, false, NavigateButtonType.NAVIGATE_BACK)

        viewModel.seriesItem.observe(viewLifecycleOwner) { data ->
            // Titel
            binding.textVideoTitle.text = data.name

            // Beschreibung
            binding.description.text = data.description
            // A blank description, including one made only of whitespace, hides the text view so
            // no empty gap is left.
            binding.description.visibility = if (data.description.isBlank()) View.GONE else View.VISIBLE

            // Setze Bild
            val width = binding.imageView.context.applicationContext.resources.displayMetrics.run {
                // Converts the screen width from pixels to density-independent units, e.g. 1080 px
                // at density 3.0 gives 360; toInt truncates any fraction before it is passed to
                // thumbnailUrlWithSize.
                widthPixels / density
            }.toInt()

            // When no URL comes back for this width, no image load is started.
            data.thumbnailUrlWithSize(width)?.also { thumbnailUrl ->
                loadImage(binding.imageView.context, Uri.parse(thumbnailUrl), binding.imageView)
            }

            val layoutEpisodes = binding.layoutEpisodes
            // Only a positive count shows the episodes row, with its label and the number as text;
            // zero or less hides the whole row.
            if (data.currentScheduledVideoCount > 0) {
                layoutEpisodes.textType.text = getText(R.string.textEpisodes)
                layoutEpisodes.textContent.text = data.currentScheduledVideoCount.toString()
            } else {
                layoutEpisodes.layout.visibility = View.GONE
            }
        }

        return binding.root
    }
}
