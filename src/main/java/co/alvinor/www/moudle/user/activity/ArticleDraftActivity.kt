/*
 * Shows the article drafts stored through SharedInfo as an ArticleDraftListVO and lets the user
 * delete or edit each one. initView builds an adapter over dataList, sets an empty view, then
 * fills dataList from the stored entity and hands it to the adapter. Deleting a row removes it
 * from dataList and writes that list back as the stored drafts. Editing opens
 * ReleaseArticleActivity with the draft serialized to JSON.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.activity.ReleaseArticleActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.ArticleDraftListVO
import co.alvinor.www.moudle.social.date.ArticleDraftVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_article_draft.*
import kotlinx.android.synthetic.main.item_article_draft.view.*

import org.jetbrains.anko.startActivity

/**
 *
 * 文章草稿
 */
class ArticleDraftActivity : SkinBaseActivity() {

    /**
     * Shared by the adapter rows and the delete handler, which persists its current contents as
     * the stored drafts.
     */
    private val dataList = ArrayList<ArticleDraftVO>()

    override fun getLayoutId(): Int = R.layout.activity_article_draft

    override fun initView(savedInstanceState: Bundle?) {

        recyclerView.layoutManager = LinearLayoutManager(this)

        val adapter = object : BaseQuickAdapter<ArticleDraftVO, BaseViewHolder>(R.layout.item_article_draft, dataList) {

            override fun convert(helper: BaseViewHolder?, item: ArticleDraftVO?) {

                val itemView = helper!!.itemView

                // A null or empty title, content or date skips setting that view's text.
                item!!.title?.let {
                    if (it.isNotEmpty()) {
                        itemView.tv_title.text = item.title
                    }
                }
                item.content?.let {
                    if (it.isNotEmpty()) {
                        // content holds a JSON array of ArticleContentVO blocks, and each
                        // non-empty block overwrites tv_content, so the last one stays shown:
                        // blocks "a", "", "b" show "b".
                        val objectList =
                            JsonUtils.getObjectList(item.content, ArticleContentVO::class.java)
                        objectList.forEach { vo ->
                            vo.content?.let { content ->
                                if (content.isNotEmpty()) {
                                    itemView.tv_content.text = vo.content
                                }
                            }
                        }
                    }
                }
                item.date?.let {
                    if (it.isNotEmpty()) {
                        itemView.tv_date.text = item.date
                    }
                }

                itemView.img_delete.setOnClickListener {

                    dataList.remove(item)
                    notifyDataSetChanged()
                    // Only the drafts field of the reloaded entity is replaced before saving, so
                    // its other fields are written back as loaded.
                    val entity = SharedInfo.getInstance().getEntity(ArticleDraftListVO::class.java)
                    entity.drafts = dataList
                    SharedInfo.getInstance().saveEntity(entity)

                    if (dataList.isEmpty()) {

                        setEmptyView(R.layout.empty_view)
                    }
                }

                itemView.img_edit.setOnClickListener {

                    // The "draft" flag and the draft's JSON under "content" are the extras passed
                    // to ReleaseArticleActivity.
                    startActivity<ReleaseArticleActivity>("draft" to true, "content" to JsonUtils.parseBeanToString(item))

                }

            }
        }

        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        // Set before any data is loaded, so it shows when no draft is found.
        adapter.setEmptyView(R.layout.empty_view)

        // When nothing is stored the entity is null, the block is skipped and the list stays
        // empty.
        val entity = SharedInfo.getInstance().getEntity(ArticleDraftListVO::class.java)
        entity?.let { vo ->

            vo.drafts?.let {
                if (it.isNotEmpty()) {
                    it.forEach {draft->
                        dataList.add(draft)
                    }
                }
            }
            // Hands the filled dataList itself to the adapter after loading.
            adapter.setNewData(dataList)

        }

    }

}
