/*
 * Plays the shake game against a freshly reset fixture with a fake accelerometer and media player.
 * A simulated shake draws a points prize shown in a popup, and collecting it opens the login
 * screen until a customer is set. With a customer set, the points are added to that account in the
 * fixture. The customer is cleared after each test because the account manager is a shared
 * singleton.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The shake game, as the home page opens it: a shake draws the server's prize; collecting it needs a login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShakeAwardActivityTest {

    /**
     * Set in phone() before each test and used by shake() to send readings.
     */
    private SensorManager mSensors;

    @Before
    public void phone() {
        ShopServerFixture.reset();
        // Gives every media source a 400 ms duration with no preparation delay, so the game's
        // sound can play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        mSensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without a registered accelerometer, getDefaultSensor would find none and the game would
        // get no readings.
        shadowOf(mSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void logOut() {
        // Clears the singleton login so that a customer set here does not carry into other tests.
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    /** Two readings of the accelerometer 100 ms apart (the game reads the wall clock), far enough apart to count as a shake. */
    private void shake() throws InterruptedException {
        Sensor accelerometer = mSensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).build());
        Thread.sleep(100);
        shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {60, 0, 9.8f}).build());
        // Advances the main looper 500 ms so the work posted by the shake, such as showing the
        // prize popup, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Renders a detached view such as popup content at a fixed 480×800 size into a PNG file; the
     * target/screens directory must already exist or FileOutputStream throws.
     */
    private static void draw(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screens/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The first customer in the fixture's shop section is the account whose score is checked after
     * collecting.
     */
    private static JsonObject demo() {
        return ShopServerFixture.section("shop").getAsJsonObject().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    @Test
    public void aShakeDrawsPointsThatAreCollectedAfterALogin() throws Exception {
        ShakeAwardActivity game = Robolectric.buildActivity(ShakeAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeAwardActivity.class)).setup().get();
        TextView left = (TextView) game.findViewById(R.id.home_shake_award_tip_part2);
        // The remaining-shakes label starts at 3 once the game's data has loaded.
        Screens.waitFor(() -> "3".equals(left.getText().toString()) ? true : null);
        Screens.draw(game, "shake");

        shake();
        PopupWindow prize = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View content = prize.getContentView();
        assertEquals("恭喜你！获得20个积分。",
                ((TextView) content.findViewById(R.id.home_shake_award_poit_tips)).getText().toString());
        // One shake uses one try, leaving 2.
        assertEquals("2", left.getText().toString());
        draw(content, "shake-prize");

        content.findViewById(R.id.home_shake_award_receive).performClick();
        // With no customer set, collecting sends the player to LoginActivity instead.
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login("demo", "demo1234").getData().getCustomer());
        content.findViewById(R.id.home_shake_award_receive).performClick();
        Screens.waitFor(() -> "领取成功。".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The account's ValidScore in the fixture must read 340 after the 20 points are collected.
        assertEquals(340, demo().get("ValidScore").getAsInt());
    }
}
