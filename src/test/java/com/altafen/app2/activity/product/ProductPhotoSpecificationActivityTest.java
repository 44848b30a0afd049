/*
 * Tests the full-screen photo viewer by opening it the way the product and review screens do: an
 * ImageData list in the extras, plus a flag when the entries are local file paths rather than
 * URLs. The open helper builds that intent and drives the activity through setup, so each test
 * starts from a resumed viewer. The first test pages through a server URL and an empty entry. The
 * second writes a real PNG to a temporary folder and checks that its pixels reach the page.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.ImageData;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The full-screen image viewer, opened as the product and review screens open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductPhotoSpecificationActivityTest {

    /**
     * Holds the PNG the local-photo test writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Wraps the images in an ImageData under the extra key the viewer reads, then runs create,
     * start and resume via setup() so the pager and index label exist before the caller looks them
     * up.
     */
    private static ProductPhotoSpecificationActivity open(boolean isBitmap, String... images) {
        ImageData imageData = new ImageData();
        imageData.setImageList(Arrays.asList(images));
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", imageData);
        // The flag is only put when true, so URL mode is whatever the viewer does when the key is
        // absent.
        if (isBitmap) {
            bundle.putBoolean("PRODUCT_PHOTO_SPECIFICATION_IS_BITMAP", true);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPhotoSpecificationActivity.class)
                .putExtras(bundle);
        return Robolectric.buildActivity(ProductPhotoSpecificationActivity.class, intent).setup().get();
    }

    @BeforeClass
    public static void server() {
        // Starts the shop server once for the class, so the image URL in the first test resolves.
        ShopServerFixture.start();
    }

    @Test
    public void urlsAreSwipedThroughFromTheFirstAnEmptyOneShowsThePlaceholder() throws Exception {
        // The result of start() is the prefix the image path is appended to; the empty second
        // entry is what reaches the placeholder page.
        ProductPhotoSpecificationActivity viewer = open(false,
                ShopServerFixture.start() + "images/products/neg/P400/2001-front-320x240.png", "");
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.product_photo_specification_viewpager);
        TextView index = (TextView) viewer.findViewById(R.id.product_photo_specification_index);
        // The adapter counts every entry, the empty one included, and the pager opens on page 0
        // with the label "1/2" (current page plus one over the count).
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/2", index.getText().toString());
        ImageView first = (ImageView) pager.getChildAt(0);
        // Polls until the first page holds a decoded bitmap 320 wide, then returns it, so the
        // height check below runs only once the download has finished.
        Bitmap loaded = Screens.waitFor(() -> first.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 320
                ? ((BitmapDrawable) first.getDrawable()).getBitmap() : null);
        assertEquals(240, loaded.getHeight());
        Screens.draw(viewer, "product-photo-url");

        pager.setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
        // The pager keeps the neighbouring pages as children; with two entries the page just moved
        // to is the last child.
        ImageView page = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
        // The empty entry's page is drawn from the loadingimg_h resource rather than from any
        // download.
        assertEquals(R.drawable.loadingimg_h,
                org.robolectric.Shadows.shadowOf(page.getDrawable()).getCreatedFromResId());
        Screens.draw(viewer, "product-photo-urls");
    }

    @Test
    public void localPhotosOfASunOrderAreDecodedFromTheirFiles() throws Exception {
        // The file gets a real PNG; GraphicsMode NATIVE makes compress and getPixel operate on
        // real pixel data.
        File photo = mFolder.newFile("photo.png");
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No wait follows setup, so the local file is expected to be decoded and shown by the time
        // setup returns.
        ProductPhotoSpecificationActivity viewer = open(true, photo.getAbsolutePath());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.product_photo_specification_viewpager);
        ImageView page = (ImageView) pager.getChildAt(0);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        // (150, 100) is the centre of the 300x200 bitmap; PNG is lossless, so the colour written
        // in must come back unchanged.
        assertEquals(0xFF1565C0, shown.getPixel(150, 100));
        Screens.draw(viewer, "product-photo-local");
    }
}
