/*
 * Binds a RecyclerView row that shows three ranking pages in a ViewPager linked to a TabLayout.
 * The init block adds one tab listener per holder. That listener puts a freshly inflated title
 * view on the selected tab and clears it when the tab is unselected. Each bindData call builds new
 * pages for the given id, sets a new pager adapter and links the tabs to it. Only the first page
 * gets a callback, which reveals the all-ranking link that opens LineAllRankingActivity with the
 * same id.
 */
package co.alvinor.www.moudle.views.running

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.running.activity.LineAllRankingActivity
import co.alvinor.www.moudle.views.social.CategoryPagerAdapter
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.startActivity

class WayRankingHolder(private val activity: AppCompatActivity, itemView: View): RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView = null
                // The layout is inflated with no parent and takes its text from the tab, so it
                // shows the same label as the default tab view.
                tab.customView = (LayoutInflater.from(itemView.context).inflate(R.layout.title_text_layout_d150, null) as LinearLayout).apply {
                    findViewById<TextView>(R.id.textView).text = tab.text
                }
            }
        })
    }

    fun bindData(id: String){
        itemView.apply {
            // Each title's position becomes the page index passed to WayRankingCategoryView, so
            // pages 0, 1 and 2 follow the title order.
            val pages: List<View?> = mutableListOf<View>().apply pages@{
                listOf<String>(
                    "路线排行",
                    "好友排行",
                    "跑步次数"
                ).apply {
                    this.forEachIndexed { index, title ->
                        val view = WayRankingCategoryView(id, index, activity,activity).apply {
                            // Only the first page can reveal tv_all_ranking; it stays hidden until
                            // that view calls confirm.
                            if (index == 0) {
                                setCallBack(object : ConfirmCallBackInterface {
                                    override fun confirm() {
                                        val allRanking = this@WayRankingHolder.itemView.findViewById<TextView>(R.id.tv_all_ranking)
                                        allRanking.visibility = View.VISIBLE
                                        // The listener captures the id passed to this bindData
                                        // call, so a rebound row opens the activity with its
                                        // newest id.
                                        allRanking.setOnClickListener {
                                            activity.startActivity<LineAllRankingActivity>(Pair("id", id))
                                        }
                                    }
                                })
                            }
                        }
                        this@pages.add(view)
                    }
                }
            }
            // The title list is kept in the same order as the pages, so each page pairs with the
            // title at the same position.
            findViewById<ViewPager>(R.id.view_pager).adapter = CategoryPagerAdapter(pages, listOf<String>(
                "路线排行",
                "好友排行",
                "跑步次数"
            ))
            // The tabs are linked after the adapter is set so they are built from it, and the
            // listener added in init stays attached.
            findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        }
    }
}
