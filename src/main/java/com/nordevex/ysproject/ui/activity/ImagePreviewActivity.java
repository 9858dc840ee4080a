/*
 * Full-screen viewer that pages through the image URLs in the "imageList" extra with ViewPager2
 * and ImagePreviewAdapter. The title comes from a static field set through setTitles, and start()
 * wraps a single URL in a one-item list.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.ui.adapter.ImagePreviewAdapter;

import java.util.ArrayList;

/**
 *    desc   : 查看大图
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";

    /**
     * Title of the next preview; callers set it just before start().
     */
    private static String titles = "";

    /**
     * The value stays until it is replaced, so a preview opened without setTitles shows the title
     * set last.
     */
    public static void setTitles(String title) {
        titles = title;
    }

    public static void start(Context context, String url) {
        ArrayList<String> images = new ArrayList<>(1);
        images.add(url);
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(INTENT_KEY_IN_IMAGE_LIST, images);
        context.startActivity(intent);
    }

    private ViewPager2 mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
    }

    @Override
    protected void initData() {
        setTitle(titles);
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        // A missing or empty list closes the screen at once, before any adapter is created.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this);
        adapter.setData(images);
        mViewPager.setAdapter(adapter);
    }
}
