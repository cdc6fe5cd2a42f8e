/*
 * Fills the header row of a user-detail list with angel statistics and profile data, and connects
 * its tap targets to the related screens. bindData sets fonts and click listeners on every call.
 * Only on its first call does it subscribe to angelDetailResult on the activity-scoped
 * AngelViewModel and request the detail for the cached selfAngelId. Each non-null result writes
 * counts, nickname, gender icon and portrait into the views, and initTree maps lifeDate onto one
 * of eleven tree drawables. The click handlers read the numbers back from the TextViews at tap
 * time, so they forward whatever the last result displayed.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.activity.ApplyForDealWithActivity
import co.alvinor.www.moudle.angel.activity.ExtendedLifeActivity
import co.alvinor.www.moudle.angel.activity.WakeUpNumberActivity
import co.alvinor.www.moudle.angel.activity.WakeUpSetActivity
import co.alvinor.www.moudle.angel.activity.WakeUpThankListActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.SealApp
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

class AngelDetailHeadHolder(private val activity: AppCompatActivity, private val userId: String, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Loaded from the app assets on first use, then reused by this holder for the four count
     * labels.
     */
    private val typeface: Typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissbi.ttf")
    }

    /**
     * Scoped to the activity, so this holder shares one AngelViewModel, and its LiveData, with
     * anything else in that activity that uses the same provider.
     */
    private val angelViewModel by lazy {
        ViewModelProvider(activity, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    /**
     * Supplies selfAngelId for the detail request; the constructor's userId is only forwarded to
     * WakeUpSetActivity.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Set once the observer is registered, so rebinding this holder neither adds a second observer
     * nor repeats the detail request.
     */
    private var observing = false

    fun bindData() {

        itemView.findViewById<TextView>(R.id.tv_wake_up_num).typeface = typeface
        itemView.findViewById<TextView>(R.id.tv_date_num).typeface = typeface
        itemView.findViewById<TextView>(R.id.tv_mileage).typeface = typeface
        itemView.findViewById<TextView>(R.id.tv_thank).typeface = typeface


        itemView.findViewById<LinearLayout>(R.id.ll_wake_up).setOnClickListener {
            activity.startActivity<WakeUpSetActivity>("userId" to userId)
        }

        itemView.findViewById<LinearLayout>(R.id.ll_apply).setOnClickListener {
            activity.startActivity<ApplyForDealWithActivity>()
        }

        // regType "1" opens WakeUpNumberActivity for the wake-up count; the mileage row below
        // opens the same screen with "2".
        itemView.findViewById<LinearLayout>(R.id.ll_wake_up_num).setOnClickListener {
            activity.startActivity<WakeUpNumberActivity>("regType" to "1", "num" to itemView.findViewById<TextView>(R.id.tv_wake_up_num).textTrim())
        }

        itemView.findViewById<LinearLayout>(R.id.ll_mileage_num).setOnClickListener {
            activity.startActivity<WakeUpNumberActivity>("regType" to "2", "num" to itemView.findViewById<TextView>(R.id.tv_mileage).textTrim())
        }

        itemView.findViewById<LinearLayout>(R.id.ll_thank_num).setOnClickListener {
            activity.startActivity<WakeUpThankListActivity>("num" to itemView.findViewById<TextView>(R.id.tv_thank).textTrim())
        }

        itemView.findViewById<LinearLayout>(R.id.ll_cumulative).setOnClickListener {
            activity.startActivity<ExtendedLifeActivity>()
        }

        // Everything below runs once per holder, and the observer stays registered for the
        // activity's lifecycle.
        if (observing) return
        observing = true
        angelViewModel.angelDetailResult.observe(activity, Observer {
            // A null emission leaves the views unchanged.
            it ?: return@Observer
            val data = it.data

            itemView.findViewById<TextView>(R.id.tv_wake_up_num).text = data.wakeNum
            itemView.findViewById<TextView>(R.id.tv_mileage).text = data.wakeTotalMileage
            itemView.findViewById<TextView>(R.id.tv_thank).text = data.getThankNum
            itemView.findViewById<TextView>(R.id.tv_date_num).text = data.lifeDate
            // lifeDate must be non-null and a plain decimal integer here, since initTree parses it
            // with Integer.parseInt.
            initTree(data.lifeDate!!)

            // gender 1 shows the boy icon and 2 the girl icon; any other value hides the icon but
            // keeps its space.
            if (data.gender == 1) {
                itemView.findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_boy)
            } else if (data.gender == 2) {
                itemView.findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_girl)
            } else {
                itemView.findViewById<ImageView>(R.id.img_sex).visibility = View.INVISIBLE
            }
            itemView.findViewById<TextView>(R.id.tv_username).text = data.nickname
            Glide.with(itemView)
                    .load(data.portrait)
                    .into(itemView.findViewById<CircleImageView>(R.id.img_head))

        })

        angelViewModel.angelDetail(userCacheInfo.selfAngelId)
    }

    /**
     * Picks the first threshold the value strictly exceeds, checking from highest to lowest: 720
     * is not above 720 but is above 560, so it gets ic_sprouts8; 11 gets ic_sprouts1, and 10 or
     * lower, including negatives, gets ic_sprouts.
     */
    private fun initTree(lifeS: String) {
        val parseInt = Integer.parseInt(lifeS)
        if (parseInt > 900) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts10)
        } else if (parseInt > 720) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts9)
        } else if (parseInt > 560) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts8)
        } else if (parseInt > 430) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts7)
        } else if (parseInt > 310) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts6)
        } else if (parseInt > 210) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts5)
        } else if (parseInt > 130) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts4)
        } else if (parseInt > 70) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts3)
        } else if (parseInt > 30) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts2)
        } else if (parseInt > 10) {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts1)
        } else {
            itemView.findViewById<ImageView>(R.id.im_tree).setImageResource(R.drawable.ic_sprouts)
        }
    }

}
