/*
 * Opens the per-store home screen with no extras and no server, and waits until its empty-list
 * label shows a longitude and latitude readout.
 */
package com.altafen.app2.activity.homein;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The per-store home as written (the app starts it from nowhere): it shows where the device is. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeinMainActivityTest {

    @Test
    public void showsTheDevicesPosition() throws Exception {
        HomeinMainActivity home = Robolectric.buildActivity(HomeinMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeinMainActivity.class)).setup().get();
        TextView position = (TextView) home.findViewById(R.id.union_home_cnxh_list_empty);
        // Polls until the label starts with the longitude prefix; the latitude prefix is checked
        // after that.
        Screens.waitFor(() -> position.getText().toString().startsWith("经度：") ? true : null);
        assertTrue(position.getText().toString().contains("纬度："));
        Screens.draw(home, "homein");
    }
}
