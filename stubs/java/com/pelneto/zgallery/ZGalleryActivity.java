// Stand-in for ZGallery's gallery screen: a title bar over a swipeable pager of full-screen images loaded with Glide.
package com.pelneto.zgallery;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its screen in code from the extras ZGallery.show sets: a title bar, 16dp padded and white
 * on black by default, above a ViewPager that takes the remaining height. A missing image list
 * gives an empty pager, and a negative start position becomes 0. Each page is a new ImageView that
 * Glide fills, and it is removed when the pager drops it.
 */
public class ZGalleryActivity extends Activity {
    static final String EXTRA_IMAGES = "zgallery_images";
    static final String EXTRA_TITLE = "zgallery_title";
    static final String EXTRA_TOOLBAR_COLOR_RES = "zgallery_toolbar_color_res";
    static final String EXTRA_TITLE_COLOR = "zgallery_title_color";
    static final String EXTRA_BACKGROUND_COLOR = "zgallery_background_color";
    static final String EXTRA_POSITION = "zgallery_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        TextView titleBar = new TextView(this);
        titleBar.setText(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleBar.setPadding(padding, padding, padding, padding);
        titleBar.setTextColor(getIntent().getIntExtra(EXTRA_TITLE_COLOR, 0xFFFFFFFF));
        int toolbarColorRes = getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR_RES, 0);
        titleBar.setBackgroundColor(toolbarColorRes != 0 ? ContextCompat.getColor(this, toolbarColorRes) : 0xFF000000);

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ImagePagerAdapter(images));
        pager.setCurrentItem(Math.max(0, getIntent().getIntExtra(EXTRA_POSITION, 0)));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(getIntent().getIntExtra(EXTRA_BACKGROUND_COLOR, 0xFF000000));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
    }

    private static final class ImagePagerAdapter extends PagerAdapter {
        private final List<String> images;

        ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(imageView).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
