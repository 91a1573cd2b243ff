/*
 * Lets a parent choose an age from 1 to 12 on a keypad, or "all ages" (-1) with a button, and
 * saves the choice in kidsPreferences.currentFskAge. onCreateView wires the listeners, sets the
 * title and reads the stored age. onViewCreated then shows that age through setSelectedAge, the
 * one path that updates both the UI and the stored value.
 */
package de.lorvetia.kids.fragments.parentsection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.FragmentParentSectionAgeClassificationBinding
import de.lorvetia.kids.databinding.FragmentParentSectionAgeClassificationLeftBinding
import de.lorvetia.kids.databinding.FragmentParentSectionAgeClassificationRightBinding
import de.lorvetia.kids.util.toIntDef

class ParentSectionAgeClassificationFragment : LorveTiaKidsFragment() {
    companion object {
        val TAG: String = ParentSectionAgeClassificationFragment::class.java.simpleName

        /**
         * Inclusive bounds checked in setSelectedAge; a keypad value outside them is ignored.
         */
        const val MIN_KID_AGE = 1
        const val MAX_KID_AGE = 12
    }

    private val viewModel: ParentSectionViewModel by activityViewModels()
    private lateinit var binding: FragmentParentSectionAgeClassificationBinding
    private lateinit var bindingLeftSide: FragmentParentSectionAgeClassificationLeftBinding
    private lateinit var bindingRightSide: FragmentParentSectionAgeClassificationRightBinding

    /**
     * The 0 is replaced in onCreateView by the stored value before any UI update.
     */
    private var selectedAge: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentParentSectionAgeClassificationBinding.inflate(layoutInflater, container, false)
        bindingLeftSide = binding.leftSide
        bindingRightSide = binding.rightSide

        // -1 stands for "all ages"
        binding.rightSide.btnAll.setOnClickListener { setSelectedAge(-1) }

        val headline = getString(R.string.screen_name_settings_age)
        viewModel.setTitleConfiguration(headline, false, false, NavigateButtonType.NAVIGATE_BACK)

        // A key whose value is 0 or above 12 matches neither branch of setSelectedAge, so the
        // current selection stays.
        bindingRightSide.keyboard.setOnKeyPressListener { _, key ->
            setSelectedAge(key.toIntDef(0))
        }

        // Only read here; marking the UI waits until onViewCreated.
        selectedAge = getAgeValue()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This also writes the stored value back. A stored value that is neither 1..12 nor -1
        // leaves everything unmarked and stores nothing.
        setSelectedAge(selectedAge)
    }

    private fun setSelectedAge(age: Int) {
        // For example, 5 marks key "5", deselects "all" with black text, and stores 5.
        if (age in MIN_KID_AGE..MAX_KID_AGE) {
            selectedAge = age

            bindingRightSide.keyboard.markKey(age.toString())
            bindingRightSide.btnAll.isSelected = false
            bindingRightSide.btnAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))

            storeAgeValue(selectedAge)
        } else if (age == -1) {
            bindingRightSide.keyboard.unmarkKeys()

            selectedAge = age
            storeAgeValue(age)

            bindingRightSide.btnAll.isSelected = true
            bindingRightSide.btnAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    private fun getAgeValue(): Int {
        return kidsPreferences.currentFskAge()
    }

    private fun storeAgeValue(value: Int) {
        kidsPreferences.currentFskAge(value)
    }
}
