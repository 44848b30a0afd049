/*
 * Builds the launch banner screen with the banner list fetched from the fixture, as the splash
 * would pass it. The test checks that a banner opens its promotion list flagged to return home,
 * and that skipping or waiting five seconds opens home. Each check opens a fresh screen through
 * the same helper.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.StartPromote;
import com.altafen.app2.webservice.ProductService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The launch banners, as the splash opens them with the server's list: a banner opens its target,
 * which is told to return to home (START_IS_REDIRECT); skip or five seconds open home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPromoteActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * Fetches the launch image list from the fixture through ProductService and wraps it in a
     * StartPromote extra under START_PROMOTE_DATA.
     */
    private static StartPromoteActivity open() throws Exception {
        StartPromote data = new StartPromote();
        data.setBannerInfos(new ProductService().getLaunchImageList());
        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PROMOTE_DATA", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartPromoteActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(StartPromoteActivity.class, intent).setup().get();
    }

    @Test
    public void aBannerOpensItsTargetThatReturnsHome() throws Exception {
        StartPromoteActivity promote = open();
        Screens.draw(promote, "start_promote");
        ViewPager pager = (ViewPager) promote.findViewById(R.id.start_promote_viewpager);
        assertEquals(2, pager.getAdapter().getCount());

        // The first page's view is clicked directly; it belongs to the banner with promotion 501.
        pager.getChildAt(0).performClick();
        Intent target = shadowOf(promote).getNextStartedActivity();
        assertEquals(BannerProductListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(501, target.getIntExtra("BANNER_PROMOTION_SYSNO", 0));
        assertTrue(target.getBooleanExtra("START_IS_REDIRECT", false));
        // The promo screen finishes after handing on, so back from the target does not return to
        // it.
        assertTrue(promote.isFinishing());
    }

    @Test
    public void skipOrFiveSecondsOpenHome() throws Exception {
        StartPromoteActivity skipped = open();
        // The skip view opens home at once, with no wait.
        skipped.findViewById(R.id.start_promote_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        StartPromoteActivity waited = open();
        // Advancing the main looper's clock five seconds fires the delayed start of home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waited.isFinishing());
    }
}
