/*
 * Shows the details of one video in the parent section. The video comes from the activity-scoped
 * ParentSectionViewModel. The screen title is set once with a back button. Each item emitted by
 * videoItem then refills the title, description, thumbnail and labeled info rows. The binding is
 * created in onCreateView and reused by the observer, and the rows for age, season and episode are
 * hidden when their values are missing.
 */
package de.lorvetia.kids.fragments.parentsection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import androidx.fragment.app.activityViewModels
import com.fenronia.extensions.loadImage
import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.FragmentParentSectionVideoInfoBinding
import de.lorvetia.kids.model.helper.TextFormatter

class ParentSectionVideoInfoFragment : LorveTiaKidsFragment() {

    private lateinit var binding: FragmentParentSectionVideoInfoBinding
    /**
     * Scoped to the hosting activity, so the video picked on another screen of that activity is
     * the one shown here.
     */
    private val viewModel: ParentSectionViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the observer below touches its views.
        binding = FragmentParentSectionVideoInfoBinding.inflate(layoutInflater, container, false)

        binding.let { itBinding ->
            viewModel.setTitleConfiguration(getString(R.string.screen_name_parent_section_video_info), false, false, NavigateButtonType.NAVIGATE_BACK)

            // Tied to the view lifecycle owner, so updates stop when the view is destroyed, not
            // only when the fragment is.
            viewModel.videoItem.observe(viewLifecycleOwner) { videoItem ->
                itBinding.apply {

                    textVideoTitle.text = videoItem.name
                    textVideoSubtitle.text = videoItem.subtitle
                    description.text = videoItem.description
                    // Text made only of whitespace also counts as blank and hides the description
                    // instead of leaving an empty gap.
                    description.visibility =  if (videoItem.description.isNotBlank()) View.VISIBLE else View.GONE

                    val displayMetrics = imageView.context.applicationContext.resources.displayMetrics
                    // Screen width in density-independent units, truncated; for example 1080 px at
                    // density 2.75 gives 392.
                    val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()

                    // When no URL comes back for this width, no image is loaded.
                    videoItem.thumbnailUrlWithSize(width)?.let {
                        val thumbnailUrl = Uri.parse(it)
                        loadImage(imageView.context, thumbnailUrl, imageView)
                    }



                    layoutDuration.textType.text = getText(R.string.duration)
                    layoutDuration.textContent.text = TextFormatter.durationLabel(videoItem.durationInSeconds)

                    layoutSchedulingEnd.textType.text = getText(R.string.scheduling_end)
                    layoutSchedulingEnd.textContent.text = TextFormatter.formatDate(videoItem.schedulingEnd)

                    layoutFSK.textType.text = getText(R.string.txtOfficialFSK)
                    layoutFSK.textContent.text = videoItem.officialFskText

                    layoutAgeRecommendation.textType.text = getText(R.string.age_recommendation)
                    // For minAge 6 this reads "ab 6 Jahre".
                    layoutAgeRecommendation.textContent.text = "ab " + videoItem.minAge + " Jahre"
                    // Without an age recommendation (-1) the row is hidden.
                    if (videoItem.minAge < 0) layoutAgeRecommendation.layout.visibility = View.GONE

                    // Season and episode rows are only filled inside this branch; for a video
                    // outside a series they keep their layout defaults.
                    if (videoItem.seriesTitle != null && videoItem.seriesId > 0) {
                        layoutSeries.textType.text = getText(R.string.textSeries)
                        layoutSeries.textContent.text = videoItem.seriesTitle.toString()

                        layoutSeason.apply {
                            if (videoItem.seasonNumber > 0) {
                                this.textType.text = getText(R.string.textSeason)
                                this.textContent.text = videoItem.seasonNumber.toString()
                            } else {
                                this.layout.visibility = View.GONE
                            }
                        }

                        layoutEpisodes.apply {
                            if (videoItem.episodeNumber > 0) {
                                this.textType.text = getText(R.string.textEpisode)
                                this.textContent.text = videoItem.episodeNumber.toString()
                            } else {
                                this.layout.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // Returns from onCreateView from inside the let block.
            return itBinding.root
        }
    }

    companion object {
        /**
         * Holds the simple class name, usable as a tag for this fragment.
         */
        val TAG: String = ParentSectionVideoInfoFragment::class.java.simpleName
    }
}
