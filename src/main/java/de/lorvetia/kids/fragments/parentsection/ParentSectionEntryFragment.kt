/*
 * Shows a random multiplication task as a gate in front of the settings screen, where the user
 * enters a one- or two-digit answer. The two factors are kept in fields, and the typed answer
 * lives only in the texts of the digit slots ziffer1 and ziffer2. Key presses, backspace and
 * new-task clicks change those slots, and each of them resets the error styling. The continue
 * button compares the slots with factor1 * factor2. It either shows the error styling or asks the
 * activity-scoped view model to open the settings fragment.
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
import de.lorvetia.kids.ParentSectionFragmentTypes
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.FragmentParentSectionEntryBinding
import de.lorvetia.kids.databinding.FragmentParentSectionEntryLeftBinding
import de.lorvetia.kids.databinding.FragmentParentSectionEntryRightBinding
import de.lorvetia.kids.util.toIntDef
import kotlin.random.Random

class ParentSectionEntryFragment() : LorveTiaKidsFragment() {
    companion object {
        val TAG = "ParentSectionEntryFragment"

        /**
         * nextInt(VALUE_RANGE) yields 0..6, so randomIntFactor returns 2..8. Products then range
         * from 4 (2*2) to 64 (8*8), which always fits the two digit slots.
         */
        private const val MIN_VALUE = 2
        private const val VALUE_RANGE = 7
        private const val MAX_VALUE = MIN_VALUE + VALUE_RANGE

        fun randomIntFactor(): Int {
            return Random.nextInt(VALUE_RANGE) + MIN_VALUE
        }
    }

    /**
     * Scoped to the hosting activity, so the title setup and the switch to settings act on the
     * activity's shared instance.
     */
    private val viewModel: ParentSectionViewModel by activityViewModels()

    private lateinit var binding: FragmentParentSectionEntryBinding
    private lateinit var bindingLeftSide: FragmentParentSectionEntryLeftBinding
    private lateinit var bindingRightSide: FragmentParentSectionEntryRightBinding

    private var factor1: Int = 0
    private var factor2: Int = 0

    /**
     * Recomputed on every read, so it always matches the current factors.
     */
    private val result: Int
        get() = factor1 * factor2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParentSectionEntryBinding.inflate(layoutInflater, container, false)
        bindingLeftSide = binding.leftSide
        bindingRightSide = binding.rightSide

        // Validation happens only here; the checks made after each key press do not change the UI.
        binding.rightSide.btnContinue.setOnClickListener {
            // Response correct?
            if (!checkTaskResponse()) {
                setError(true)
            } else {
                viewModel.startFragment(ParentSectionFragmentTypes.SETTINGS)
            }
        }

        // Key listener, to get user input (numbers)
        bindingRightSide.keyboard.setOnKeyPressListener { _, key ->
            handleKeyClick(key.toIntDef(0))
        }

        // The failure text starts hidden, so it takes no layout space until setError(true).
        bindingLeftSide.txtFailure.visibility = View.GONE

        // Must run after the three bindings above are assigned, because it writes to both sides.
        createTask()

        bindingLeftSide.btnNewTask.setOnClickListener { createTask() }

        bindingLeftSide.btnBackspace.setOnClickListener { handleBackspaceClick() }

        viewModel.setTitleConfiguration(
            getString(R.string.screen_name_parent_section),
            showDonationButton = false,
            showNotificationButton = false,
            navigationButtonType = NavigateButtonType.NAVIGATE_BACK
        )

        return binding.root
    }

    private fun createTask() {
        factor1 = randomIntFactor()
        factor2 = randomIntFactor()

        bindingLeftSide.txtTask.text = getString(R.string.parent_section_format_task, factor1, factor2)

        // Continue and backspace stay hidden until a digit has been typed.
        bindingRightSide.btnContinue.visibility = View.INVISIBLE
        bindingLeftSide.btnBackspace.visibility = View.INVISIBLE

        // A single space is used instead of an empty string. isBlank still treats the slot as
        // empty, so the next key press fills ziffer1 first.
        bindingLeftSide.ziffer1.text =  " "
        bindingLeftSide.ziffer2.text =  " "

        setError(false)
        checkTaskResponse()
    }

    private fun handleBackspaceClick() {
        // Digits are removed in reverse order of entry. The buttons are hidden only once the first
        // slot is cleared again.
        if (!bindingLeftSide.ziffer2.text.isBlank()) {
            bindingLeftSide.ziffer2.text = " "
        } else if (!bindingLeftSide.ziffer1.text.isBlank()) {
            bindingLeftSide.ziffer1.text = " "

            bindingLeftSide.btnBackspace.visibility = View.INVISIBLE
            bindingRightSide.btnContinue.visibility = View.INVISIBLE
        }

        setError(false)
        checkTaskResponse()
    }

    private fun setError(error: Boolean) {
        // Picks the red or black set for the backspace icon, the slot underline and the digit
        // colour, so that both slots always match.
        val (imageRes, bgRes, color) = if (error) {
            Triple(
                R.drawable.backspace_fill1_wght400_grad0_opsz24_red,
                R.drawable.horizontal_line_bottom_red,
                ContextCompat.getColor(requireContext(), R.color.colorRed)
            )
        } else {
            Triple(
                R.drawable.backspace_fill1_wght400_grad0_opsz24,
                R.drawable.horizontal_line_bottom_black,
                ContextCompat.getColor(requireContext(), R.color.colorBlack)
            )
        }

        bindingLeftSide.btnBackspace.setImageResource(imageRes)
        bindingLeftSide.ziffer1.setBackgroundResource(bgRes)
        bindingLeftSide.ziffer2.setBackgroundResource(bgRes)
        bindingLeftSide.ziffer1.setTextColor(color)
        bindingLeftSide.ziffer2.setTextColor(color)

        bindingLeftSide.txtFailure.visibility = if (error) View.VISIBLE else View.GONE
    }

    private fun checkTaskResponse(): Boolean {
        // A blank first slot, read with the -1 default, is clamped to 0.
        val firstDigit = bindingLeftSide.ziffer1.text.toIntDef(-1).coerceAtLeast(0)
        // If the second slot holds a digit, the two are combined as tens and units, for example
        // "5" and "6" give 56. With the second slot blank, the answer is just the first digit, 5.
        val answer = bindingLeftSide.ziffer2.text.toIntDef(-1).let {
            if (it >= 0) {
                firstDigit * 10 + it
            } else {
                firstDigit
            }
        }
        return answer == result
    }

    private fun handleKeyClick(code: Int) {
        // Fills the first blank slot. A third press with both slots full changes no digit but
        // still runs the steps below.
        if (bindingLeftSide.ziffer1.text.isBlank()) {
            bindingLeftSide.ziffer1.text = code.toString()
            bindingLeftSide.btnBackspace.visibility = View.VISIBLE
        } else if (bindingLeftSide.ziffer2.text.isBlank()) {
            bindingLeftSide.ziffer2.text = code.toString()
            bindingLeftSide.btnBackspace.visibility = View.VISIBLE
        }

        // Continue appears after any key press, even before the answer is complete.
        bindingRightSide.btnContinue.visibility = View.VISIBLE

        checkTaskResponse()
    }

}
