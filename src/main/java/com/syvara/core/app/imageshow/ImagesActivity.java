/*
 * Reads a URL list and a start index from the launching intent. An inline PagerAdapter feeds them
 * to a ViewPager, creating one ImageView per page and loading it with Glide. A page-change
 * listener keeps the index label in step. The adapter and the listener share the same urls list,
 * so the page count and the label's total come from one source.
 */
package com.syvara.core.app.imageshow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.syvara.core.R;

import java.util.ArrayList;

/**
 * Full-screen image viewer: swipes through the image URLs of extra "image_attr"
 * (ArrayList&lt;String&gt;), starting at extra "cur_position", and shows "n/total". A tap on an image
 * closes it.
 */
public class ImagesActivity extends Activity {

    public static final String EXTRA_IMAGES = "image_attr";
    public static final String EXTRA_POSITION = "cur_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_images_activity);

        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows no
        // pages.
        final ArrayList<String> urls = images == null ? new ArrayList<>() : images;
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        final TextView tvIndex = findViewById(R.id.core_images_index);
        ViewPager viewPager = findViewById(R.id.core_images_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, because instantiateItem returns the
                // view itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any page finishes the activity.
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide.with(activity) ties the load to this activity's lifecycle.
                Glide.with(ImagesActivity.this).load(urls.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager drops from its window are removed here. They are re-created
                // through instantiateItem when needed again.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // The index is clamped after the adapter is set. For example, 5 URLs with position 7 start
        // at page 0, and an empty list also gives 0.
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        // When the target is page 0, ViewPager fires no onPageSelected, so the label is also
        // written directly on the next line.
        viewPager.setCurrentItem(position, false);
        // Position 2 of 5 URLs shows "3/5"; an empty list leaves the label blank.
        tvIndex.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
