/*
 * Lays out three fixed-size children in a layout 500 pixels wide and checks that they wrap onto a
 * new line when the width runs out, and that the layout's measured height ends at the last line.
 */
package com.altafen.app2.ui.weidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLineLinearLayoutTest {

    @Test
    public void valuesWrapToANewLineWhenTheWidthIsUsedUp() {
        Context context = RuntimeEnvironment.getApplication();
        AutoLineLinearLayout layout = new AutoLineLinearLayout(context);
        // Three children, each 200 by 50: two fit in 500 (400 used), a third would need 600, so it
        // must wrap.
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(context), new LinearLayout.LayoutParams(200, 50));
        }
        // The height is unspecified so the layout has to work out its own height from the lines it
        // makes.
        layout.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 500, layout.getMeasuredHeight());

        View first = layout.getChildAt(0), second = layout.getChildAt(1), third = layout.getChildAt(2);
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        // The wrapped child starts again at the left edge.
        assertEquals(0, third.getLeft());
        assertTrue(third.getTop() >= first.getBottom());
        // The measured height ends exactly at the bottom of the second line.
        assertEquals(third.getBottom(), layout.getMeasuredHeight());
    }
}
