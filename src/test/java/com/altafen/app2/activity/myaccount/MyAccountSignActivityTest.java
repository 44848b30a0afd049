/*
 * Robolectric tests of the daily check-in screen, run against a reset shop server fixture. The
 * login goes straight through MyAccountService into CustomerAccountManager, and logging out clears
 * both the customer and the authentication key. today finds today's calendar cell by its red text,
 * and marked collects the days drawn as checked in. With these helpers the tests tap today twice,
 * and they compare the previous month's marks with the check-ins the fixture stores.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Set;
import java.util.TreeSet;

/** The daily check-in: tapping today checks in once; a second tap gets the server's refusal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAccountSignActivityTest {

    @Before
    public void logIn() throws Exception {
        // The reset comes before the login, which it would otherwise drop.
        ShopServerFixture.reset();
        // Only the customer from the login reply is stored here; the authentication key is cleared
        // on logout.
        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login("demo", "demo1234").getData().getCustomer());
    }

    @After
    public void logOut() {
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    /** Today's cell of the calendar (the one drawn red). */
    private static TextView today(KCalendar calendar) {
        // Row 0 is skipped; only the later children of the calendar are scanned as rows of day
        // cells.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                TextView cell = (TextView) line.getChildAt(col);
                // The first cell with red text is taken as today.
                if (cell.getCurrentTextColor() == Color.RED) {
                    return cell;
                }
            }
        }
        // A calendar with no red cell fails the test instead of returning null.
        throw new AssertionError("No cell for today");
    }

    @Test
    public void tappingTodayChecksInOnceAndTheSecondTapIsRefused() throws Exception {
        MyAccountSignActivity sign = Robolectric.buildActivity(MyAccountSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountSignActivity.class)).setup().get();
        Button button = (Button) sign.findViewById(R.id.btn_right_normal_btn);
        // The button shows 签到 once the screen knows today has no check-in yet.
        Screens.waitFor(() -> "签到".equals(button.getText().toString()) ? button : null);
        TextView month = (TextView) sign.findViewById(R.id.myaccount_sign_monthcheckindays);
        // The month's count is read before the tap, so the final check can require exactly one
        // more.
        int daysBefore = Integer.parseInt(month.getText().toString());

        today((KCalendar) sign.findViewById(R.id.popupwindow_calendar)).performClick();
        Screens.waitFor(() -> "已签到".equals(button.getText().toString()) ? button : null);
        // The first tap must show the toast that starts with 您已连续签到.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您已连续签到"));
        JsonElement checkIns = ShopServerFixture.section("account").getAsJsonObject().get("checkIns");
        // LocalDate.toString gives year-month-day, and that text must appear among the server's
        // stored check-ins.
        assertTrue(checkIns.toString().contains(LocalDate.now().toString()));
        Screens.draw(sign, "myaccount_sign");

        // The old toast is cleared, so the wait below sees only the refusal.
        ShadowToast.reset();
        today((KCalendar) sign.findViewById(R.id.popupwindow_calendar)).performClick();
        assertEquals("您今天已经签到过了，明天再来吧", Screens.waitFor(ShadowToast::getTextOfLatestToast));
        // The refused tap left the server's check-ins unchanged, and over the two taps the month's
        // count rose by one, for example from 4 to 5.
        assertEquals(checkIns, ShopServerFixture.section("account").getAsJsonObject().get("checkIns"));
        assertEquals(String.valueOf(daysBefore + 1), month.getText().toString());
    }

    /** The days of the shown month that carry the check-in mark. */
    private static Set<String> marked(KCalendar calendar) {
        // The set is compared with equals, so the order of the days does not matter.
        Set<String> days = new TreeSet<>();
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                TextView cell = (TextView) line.getChildAt(col);
                // A marked day has black text and a background; today's red cell is never counted.
                if (cell.getCurrentTextColor() == Color.BLACK && cell.getBackground() != null) {
                    days.add(cell.getText().toString());
                }
            }
        }
        return days;
    }

    @Test
    public void thePreviousMonthShowsItsCheckInsFromTheServer() throws Exception {
        MyAccountSignActivity sign = Robolectric.buildActivity(MyAccountSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountSignActivity.class)).setup().get();
        Button button = (Button) sign.findViewById(R.id.btn_right_normal_btn);
        Screens.waitFor(() -> "签到".equals(button.getText().toString()) ? button : null);

        sign.findViewById(R.id.popupwindow_calendar_last_month).performClick();
        LocalDate previous = LocalDate.now().minusMonths(1);
        // The title is year, 年, month number and 月, with no leading zero on the month: March shows
        // 3月.
        assertEquals(previous.getYear() + "年" + previous.getMonthValue() + "月",
                ((TextView) sign.findViewById(R.id.popupwindow_calendar_month)).getText().toString());
        Set<String> expected = new TreeSet<>();
        for (JsonElement checkIn : ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("checkIns")) {
            // Each stored check-in is a DaysAgo offset from today. On the 10th, with a 30-day
            // previous month, DaysAgo 20 lands on day 20 of the previous month.
            LocalDate day = LocalDate.now().minusDays(checkIn.getAsJsonObject().get("DaysAgo").getAsInt());
            // Matching on YearMonth compares the year as well, so from January only check-ins in
            // the previous December are counted.
            if (YearMonth.from(day).equals(YearMonth.from(previous))) {
                expected.add(String.valueOf(day.getDayOfMonth()));
            }
        }
        KCalendar calendar = (KCalendar) sign.findViewById(R.id.popupwindow_calendar);
        // Waits until the calendar's marks equal the expected days, since the month's check-ins
        // arrive after the tap.
        assertEquals(expected, Screens.waitFor(() -> marked(calendar).equals(expected) ? marked(calendar) : null));
    }
}
