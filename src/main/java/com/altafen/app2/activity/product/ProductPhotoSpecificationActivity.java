/*
 * Reads a serialized ImageData and a local-file flag from the launching Intent, then hands the
 * list to a ViewPager whose adapter builds one full-size ImageView per entry. Local paths are
 * decoded here with downsampling, and web addresses are passed to ImageLoaderUtil. A page-change
 * listener keeps the index label in step with the visible page. The list never changes after
 * onCreate, so the adapter and the label read the same fixed data.
 */
package com.altafen.app2.activity.product;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.util.ImageLoaderUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看一组图片，从第一张开始。
 * 图片是网址（商品图片、评论晒单图片），或晒单时选的本地文件路径（PRODUCT_PHOTO_SPECIFICATION_IS_BITMAP 为 true）；
 * 空的网址显示占位图。
 */
public class ProductPhotoSpecificationActivity extends BaseActivity {

    /**
     * Intent extra keys: DATA carries a Serializable ImageData, and IS_BITMAP is a boolean that
     * defaults to false when absent.
     */
    public static final String PRODUCT_PHOTO_SPECIFICATION_DATA = "PRODUCT_PHOTO_SPECIFICATION_DATA";
    public static final String PRODUCT_PHOTO_SPECIFICATION_IS_BITMAP = "PRODUCT_PHOTO_SPECIFICATION_IS_BITMAP";

    /** 本地图片解码后的最大边长（像素） */
    private static final int MAX_BITMAP_SIDE = 1024;

    private List<String> mImageList;
    private boolean mIsBitmap;
    private TextView mIndexTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.product_photo_specification, R.string.product_detail_photo_title);
        ImageData imageData = (ImageData) getIntent().getSerializableExtra(PRODUCT_PHOTO_SPECIFICATION_DATA);
        // A missing extra or a null list falls back to an empty list, so getCount and showIndex
        // need no null checks; the pager then has no pages and the label stays blank.
        mImageList = imageData != null && imageData.getImageList() != null ? imageData.getImageList()
                : new ArrayList<String>();
        mIsBitmap = getIntent().getBooleanExtra(PRODUCT_PHOTO_SPECIFICATION_IS_BITMAP, false);
        mIndexTextView = (TextView) findViewById(R.id.product_photo_specification_index);

        ViewPager viewPager = (ViewPager) findViewById(R.id.product_photo_specification_viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // ViewPager does not report the first page through onPageSelected, which is why
        // showIndex(0) is called by hand after the listener is set.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        showIndex(0);
        returnPrevious(this);
    }

    /** 显示“第几张/共几张”，如 2/5 */
    private void showIndex(int position) {
        mIndexTextView.setText(mImageList.isEmpty() ? "" : (position + 1) + "/" + mImageList.size());
    }

    /** 按屏幕大小缩小解码本地图片，文件不能读时返回 null */
    private static Bitmap decodeFile(String path) {
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight. The sample
        // size then doubles until the longer side divided by it is at most MAX_BITMAP_SIDE. For
        // example, a 4000x3000 photo gives 4000, then 2000, then 1000, so sampleSize is 4 and the
        // bitmap is about 1000x750.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        // A fresh Options object clears inJustDecodeBounds, so this pass decodes real pixels. It
        // also returns null when the file cannot be opened.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeStream(path, options);
    }

    /**
     * Try-with-resources closes the stream on every path. Any IOException, including a missing
     * file, turns into a null result. In bounds-only mode BitmapFactory also returns null and only
     * fills the options.
     */
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates a new ImageView for each page and returns that view as the page key, so
     * isViewFromObject is a plain identity check and destroyItem can remove the key directly.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(ProductPhotoSpecificationActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String image = mImageList.get(position);
            // In local mode the file is decoded. If decoding fails, or the entry is null or blank,
            // the placeholder is shown. A local path is never sent to ImageLoaderUtil, even when
            // decoding fails; only non-blank entries in web mode are loaded through it.
            Bitmap bitmap = mIsBitmap && image != null ? decodeFile(image) : null;
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (mIsBitmap || image == null || image.trim().length() == 0) {
                imageView.setImageResource(R.drawable.loadingimg_h);
            } else {
                ImageLoaderUtil.displayImage(image, imageView, R.drawable.loadingimg_h);
            }
            ((ViewPager) container).addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        /**
         * Removes the same ImageView that instantiateItem added and returned, so pages that leave
         * the pager's kept range release their views.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
