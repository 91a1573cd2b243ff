/*
 * Builds the parent-section settings screen. Two buttons ask the shared ParentSectionViewModel to
 * switch to the age-classification or content-filter fragment. The others open the info or help
 * dialog, show the FAQ page in WebViewActivity, or start OnboardingActivity. After wiring the
 * clicks, the code moves the layout guidelines according to the screen metrics and sets a title
 * with a close button through the same view model.
 */
package de.lorvetia.kids.fragments.parentsection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.OnboardingActivity
import de.lorvetia.kids.ParentSectionFragmentTypes
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.WebViewActivity
import de.lorvetia.kids.databinding.FragmentParentSectionSettingsBinding

class ParentSectionSettingsFragment : LorveTiaKidsFragment() {

    companion object {
        val TAG: String = ParentSectionSettingsFragment::class.java.simpleName
    }

    private lateinit var binding: FragmentParentSectionSettingsBinding
    private val viewModel: ParentSectionViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentParentSectionSettingsBinding.inflate(layoutInflater, container, false)

        binding.btnAgeClassification.setOnClickListener {
            // This fragment does not replace itself; the activity-scoped view model is asked to
            // show the next fragment.
            viewModel.startFragment(ParentSectionFragmentTypes.AGE_CLASSIFICATION)
        }
        binding.btnContentFilter.setOnClickListener {
            viewModel.startFragment(ParentSectionFragmentTypes.CONTENT_FILTER)
        }

        binding.btnInfo.setOnClickListener {
            ParentSectionInfoDialog.execute(requireContext())
        }
        binding.btnFAQ.setOnClickListener {
            val title = getString(R.string.textFAQ)
            // Title and URL both come from string resources, so the FAQ target changes with the
            // resource values.
            val url = getString(R.string.setting_faq_url)
            startActivity(WebViewActivity.buildIntent(requireContext(), title, url))
        }
        binding.btnHelp.setOnClickListener {
            ParentSectionHelpDialog.execute(requireContext())
        }
        binding.btnOnboarding.setOnClickListener {
            startActivity(Intent(requireContext(), OnboardingActivity::class.java))
        }

        // change for different screen dpi
        val screenMetrics = requireContext().resources.displayMetrics
        // The conditions are checked in order, so a screen with xdpi 440 takes this branch even
        // though it also passes the xdpi > 320 test below.
        if (screenMetrics.xdpi > 420) {
            // Top guideline at 15 percent; the columns span 5 to 45 percent and 55 to 95 percent,
            // leaving a 10 percent gap between them.
            binding.guideTop.setGuidelinePercent(.15f)
            binding.guideVerticalLeft1.setGuidelinePercent(.05f)
            binding.guideVerticalLeft2.setGuidelinePercent(.45f)
            binding.guideVerticalRight1.setGuidelinePercent(.55f)
            binding.guideVerticalRight2.setGuidelinePercent(.95f)
        } else if (screenMetrics.xdpi > 320 || screenMetrics.density < 1.1 || screenMetrics.heightPixels > 1500) { // high dpi or low density or height
            binding.guideTop.setGuidelinePercent(.15f)
            // Same top guideline and inner edges as above, but the outer margins widen to 10
            // percent on each side.
            binding.guideVerticalLeft1.setGuidelinePercent(.1f)
            binding.guideVerticalLeft2.setGuidelinePercent(.45f)
            binding.guideVerticalRight1.setGuidelinePercent(.55f)
            binding.guideVerticalRight2.setGuidelinePercent(.9f)
        }

        val screenName = getString(R.string.screen_name_settings)
        viewModel.setTitleConfiguration(screenName, true, true, NavigateButtonType.NAVIGATE_CLOSE)

        return binding.root
    }

}
