package co.alvinor.www.moudle.running.fragment

import android.os.Bundle
import android.os.Message
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseFragment

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.image_fragment.*

/**
 * 海报模板的一页：显示参数 "img" 给出的图片地址
 */
class ImageFragment : SkinBaseFragment() {

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val img = arguments?.getString("img")
        Glide.with(mActivity).load(img).into(img_image)
    }

    override fun getLayoutId(): Int = R.layout.image_fragment

    override fun handleMessage(msg: Message): Boolean = false

}
