/*
 * Creates the page view for each banner item: a new ImageView that Glide fills from the item's
 * data object. A tap on that view is forwarded to the callback passed at construction.
 */
package co.alvinor.www.moudle.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import co.alvinor.www.moudle.interfaces.BannerCallBackInterface;

import com.bumptech.glide.Glide;
import com.to.aboomy.banner.HolderCreator;

public class ImageHolderCreator implements HolderCreator {

    private BannerCallBackInterface callBack;

    public ImageHolderCreator(BannerCallBackInterface callBack) {
        this.callBack = callBack;
    }

    @Override
    public View createView(final Context context, final int index, Object object) {
        ImageView simpleDraweeView = new ImageView(context);
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(simpleDraweeView).load(object).into(simpleDraweeView);
        // The anonymous listener captures index, so each view reports its own position.
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载点击事件
                callBack.itemClick(index);
            }
        });
        return simpleDraweeView;
    }
}
