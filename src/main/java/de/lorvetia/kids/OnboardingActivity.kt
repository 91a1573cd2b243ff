/*
 * Runs a three-slide onboarding pager, with arrow buttons, a row of dot indicators and a button
 * that goes on to MainActivity. onCreate builds the slide list, choosing tablet or phone images by
 * device type, and hands it to the inner ImageAdapter, which binds each ImageItem into a
 * ViewHolder and loads its drawable with Picasso. A page-change callback keeps the dots and the
 * arrow visibility in step with the selected page. The callback is registered in onCreate and
 * removed in onDestroy. Only the third slide shows an e-mail button, which opens a mailto chooser.
 */
package de.lorvetia.kids

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.squareup.picasso.Picasso
import de.lorvetia.kids.databinding.ActivityOnboardingBinding
import de.lorvetia.kids.util.DeviceTypeDetector

class OnboardingActivity : LorveTiaKidsActivity() {
    lateinit var binding: ActivityOnboardingBinding
    /**
     * One shared params object serves every dot, giving each a 10 px margin on its left and right
     * sides.
     */
    private val dotParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        this.setMargins(10, 0, 10, 0)
    }
    private lateinit var pageChangeListener: ViewPager2.OnPageChangeCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonStartPage.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        // Each ImageItem pairs a slide index with a drawable, and the index later decides which
        // slide shows the e-mail button.
        val isTablet = DeviceTypeDetector.isTablet
        val list: ArrayList<ImageItem> =
            arrayListOf(
                if (isTablet)
                    ImageItem(0, R.drawable.onboarding_slide1_tablet)
                else
                    ImageItem(0, R.drawable.onboarding_slide1_phone),
                if (isTablet)
                    ImageItem(1, R.drawable.onboarding_slide2_tablet)
                else
                    ImageItem(1, R.drawable.onboarding_slide2_phone),
                if (isTablet)
                    ImageItem(2, R.drawable.onboarding_slide3_tablet)
                else
                    ImageItem(2, R.drawable.onboarding_slide3_phone)
            )
        val imageAdapter = ImageAdapter()
        binding.viewpager2.adapter = imageAdapter
        imageAdapter.submitList(list)
        // Dots
        val dots = Array(list.size) { ImageView(this) }
        dots.forEach {
            it.setImageResource(R.drawable.image_slider_active_dot)
            binding.slideDots.addView(it, dotParams)
        }
        this.pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the dot whose index matches the selected page gets the active image, and
                // every other dot gets the inactive one.
                dots.mapIndexed { index, view ->
                    if (position == index)
                        view.setImageResource(R.drawable.image_slider_active_dot)
                    else
                        view.setImageResource(R.drawable.image_slider_inactive_dot)
                }
                // Arrows hide at the ends. With three slides, position 0 hides the left arrow and
                // position 2 (size 3 minus 1) hides the right one.
                binding.navigateLeft.visibility = if (position > 0) View.VISIBLE else View.GONE
                binding.navigateRight.visibility =
                    if (position >= list.size - 1) View.GONE else View.VISIBLE

                super.onPageSelected(position)
            }
        }
        binding.viewpager2.registerOnPageChangeCallback(this.pageChangeListener)
        binding.viewpager2.setCurrentItem(0)

        binding.navigateLeft.setOnClickListener {
            // Steps are taken from the current item. At the first and last page the arrow pointing
            // outward is already hidden by the callback.
            binding.viewpager2.setCurrentItem(binding.viewpager2.currentItem - 1)
        }
        binding.navigateRight.setOnClickListener {
            binding.viewpager2.setCurrentItem(binding.viewpager2.currentItem + 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback that was registered in onCreate.
        binding.viewpager2.unregisterOnPageChangeCallback(this.pageChangeListener)
    }

    inner class DiffCallback : DiffUtil.ItemCallback<ImageItem>() {

        override fun areItemsTheSame(
            oldItem: ImageItem,
            newItem: ImageItem
        ): Boolean {
            // Items count as the same slide when their drawable resource matches. Full equality of
            // the ImageItem is then checked in areContentsTheSame.
            return oldItem.resId == newItem.resId
        }

        override fun areContentsTheSame(
            oldItem: ImageItem,
            newItem: ImageItem
        ): Boolean {
            // NOTE: if you use equals, your object must properly override Object#equals()
            // Incorrectly returning false here will result in too many animations.
            return oldItem == newItem
        }
    }

    inner class ImageAdapter :
        ListAdapter<ImageItem, ImageAdapter.ViewHolder>(DiffCallback()) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_onboarding_slider_image_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val imageItem = getItem(position)
            holder.bindData(imageItem)
        }

        inner class ViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            /**
             * The views are looked up once per holder, so later rebinds of a recycled holder reuse
             * them.
             */
            private val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            private val buttonEmail = itemView.findViewById<Button>(R.id.buttonEmail)

            fun bindData(imageItem: ImageItem) {
                // Holders are recycled, so the visibility must be set both ways on every bind, not
                // only when showing it.
                buttonEmail.visibility =
                    if (imageItem.position == 2) View.VISIBLE else View.GONE
                buttonEmail.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val mailAddress =
                        itemView.context.getString(R.string.parent_section_help_email_url)
                    // The address comes from a string resource and is turned into a mailto URI
                    // that is opened through a chooser.
                    intent.data = Uri.parse("mailto:$mailAddress")
                    try {
                        ContextCompat.startActivity(
                            itemView.context,
                            Intent.createChooser(intent, "E-mail"),
                            null
                        )
                    } catch (_: Exception) {}
                }
                // Picasso loads the drawable by its resource id into the holder's ImageView.
                Picasso.get().load(imageItem.resId).into(imageView)
            }
        }
    }
}
