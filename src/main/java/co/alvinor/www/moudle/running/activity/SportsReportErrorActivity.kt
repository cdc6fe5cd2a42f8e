/*
 * Shows a fixed explanation screen for a run whose report cannot be produced. The integer extra
 * "task_type" picks the title, six text lines and an illustration. initView reads the extra once
 * and fills the views of the layout returned by getLayoutId. Every branch touches all eight views,
 * either setting them or hiding them, so no view keeps layout defaults that were meant for another
 * case.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

class SportsReportErrorActivity : SkinBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_sports_report_error
    /**
     * Kept as a field after initView assigns it; 1 is only the starting value and is overwritten
     * from the intent.
     */
    var type = 1

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra yields 1. Neither 1 nor any value other than 2, 3 or 4 has its own
        // branch, so those fall through to the final else.
        type = intent.getIntExtra("task_type",1)

        // Type 2 hides the title with INVISIBLE, so its space is kept. Unused content lines use
        // GONE, which collapses them.
        if(type==2){

            findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_content).text = "本次运动里程小于200米，获取的运动数据比较少，"
            findViewById<TextView>(R.id.tv_content2).text = "黎博士无法对本次运动数据做出专业的运"
            findViewById<TextView>(R.id.tv_content3).text = "动报告"
            findViewById<TextView>(R.id.tv_content4).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content5).text = "~"
            findViewById<TextView>(R.id.tv_content6).text = "请您谅解，臣妾做不到啊..."
            findViewById<ImageView>(R.id.img_cha_hua).setImageResource(R.drawable.cha_hua)
        }else if (type==3){

            // The message is split across several TextViews, so changing the wording means
            // rebalancing text between tv_content and tv_content2.
            findViewById<TextView>(R.id.tv_title).text = "勇敢的跑起来！"
            findViewById<TextView>(R.id.tv_content).text = "本次运动有些异常，配速>30\uff0700\u301e,黎博士无法对"
            findViewById<TextView>(R.id.tv_content2).text = "本次运动数据做出专业的运动报告"
            findViewById<TextView>(R.id.tv_content3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content4).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content5).text = "~"
            findViewById<TextView>(R.id.tv_content6).text = "请您谅解，臣妾做不到啊..."
            findViewById<ImageView>(R.id.img_cha_hua).setImageResource(R.drawable.cha_hua1)

        }else if (type==4){

            // This is the only branch that fills all four content lines, and the only one that
            // leaves no content line hidden.
            findViewById<TextView>(R.id.tv_title).text = "本次数据异常"
            findViewById<TextView>(R.id.tv_content).text = "您本次的配速<2\uff0711\u301e，运动速度已打破肯尼亚"
            findViewById<TextView>(R.id.tv_content2).text = "田径名将诺恩吉尼于1999年9月5日保持的1000米"
            findViewById<TextView>(R.id.tv_content3).text = "世界纪录，黎博士对速度惊为天人的数据无法"
            findViewById<TextView>(R.id.tv_content4).text = "做出专业的运动报告"
            findViewById<TextView>(R.id.tv_content5).text = "~"
            findViewById<TextView>(R.id.tv_content6).text = "请您谅解，臣妾做不到啊..."
            findViewById<ImageView>(R.id.img_cha_hua).setImageResource(R.drawable.cha_hua1)

        }else {

            // Reached for 1, for a missing extra and for any unknown value, for example 0 or 5.
            findViewById<TextView>(R.id.tv_title).text = "本次数据异常！"
            findViewById<TextView>(R.id.tv_content).text = "本次运动路线有些异常，黎博士无法对"
            findViewById<TextView>(R.id.tv_content2).text = "本次运动数据做出专业的运动报告"
            findViewById<TextView>(R.id.tv_content3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content4).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content5).text = "~"
            findViewById<TextView>(R.id.tv_content6).text = "请您谅解，臣妾做不到啊..."
            findViewById<ImageView>(R.id.img_cha_hua).setImageResource(R.drawable.cha_hua1)
        }




    }

}
