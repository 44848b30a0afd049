/*
 * Drives the membership card screens and MyAccountService against the local shop server fixture,
 * checking both what the screens show and what the server's account section records. Each test
 * starts from a reset fixture with the demo account logged in. card and smsCode read the server's
 * card records and issued codes straight from the fixture, so the UI test can type the real code
 * and confirm each bind or unbind on the server. The first test walks list → add → list → unbind →
 * list, reloading the list by cycling its lifecycle. The second calls the service directly to
 * check its refusals.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.myaccount.BindMemberShipCardInfoRequestResult;
import com.altafen.app2.webservice.MyAccountService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My membership cards: binding needs the SMS code the server issued; unbinding removes the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMemberShipCardsTest {

    @Before
    public void logIn() throws Exception {
        // Resetting before each test returns the fixture's cards and issued codes to their
        // starting state, so the bind in one test cannot leave a second card for the next.
        ShopServerFixture.reset();
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void logOut() {
        AccountLogin.logOut();
    }

    /** The server's card record. */
    private static JsonObject card(String number) {
        // Scans the account section's memberCards array for the record whose CardID matches, and
        // returns null when no record has that number.
        for (JsonElement card : ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("memberCards")) {
            if (number.equals(card.getAsJsonObject().get("CardID").getAsString())) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    /** The last SMS code the server issued to bind or unbind cards ("bind", "unbind"), or null. */
    private static String smsCode(String purpose) {
        String code = null;
        // Every matching entry overwrites code, so the last code issued for the purpose wins, and
        // null means none was issued for it.
        for (JsonElement issued : ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("cardCodes")) {
            if (purpose.equals(issued.getAsJsonObject().get("Purpose").getAsString())) {
                code = issued.getAsJsonObject().get("Code").getAsString();
            }
        }
        return code;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent the from activity started, checks that it targets screen, and builds
        // that screen with the same intent through setup, so its extras arrive as they would on a
        // device.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView cards(ActivityController<MyMemberShipCardsActivtiy> list, int count) throws InterruptedException {
        ListView cards = (ListView) list.get().findViewById(R.id.myaccount_membershipcards_listview);
        // The lambda answers null until the adapter exists and holds exactly count rows, and then
        // it answers the list view itself.
        return Screens.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == count ? cards : null);
    }

    @Test
    public void aCardIsBoundWithTheServersCodeAndUnbound() throws Exception {
        ActivityController<MyMemberShipCardsActivtiy> list = Robolectric.buildActivity(MyMemberShipCardsActivtiy.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMemberShipCardsActivtiy.class)).setup();
        // Before the test binds anything, the demo account already has one card on the list.
        cards(list, 1);
        list.get().findViewById(R.id.btn_right_icon_btn).performClick();

        MyMemberShipCardsAddActivtiy add = next(list.get(), MyMemberShipCardsAddActivtiy.class);
        LinearLayout numbers = (LinearLayout) add.findViewById(R.id.myaccount_membershipcards_add_cardnum_layout);
        ((EditText) numbers.findViewById(R.id.myaccount_membershipcards_add_cardnum_more_edittext)).setText("8800002002");
        // The phone field comes filled with the logged-in account's number, so the test only types
        // the card number.
        assertEquals("13800000001", ((EditText) add.findViewById(R.id.myaccount_membershipcards_add_phone_edittext)).getText().toString());
        add.findViewById(R.id.myaccount_membershipcards_add_getcode_textview).performClick();
        assertEquals("验证码已发送，请注意查收", Screens.waitFor(ShadowToast::getTextOfLatestToast));
        EditText code = (EditText) add.findViewById(R.id.myaccount_membershipcards_add_validatecode_edittext);
        // The wrong code is chosen so that it always differs from the issued one: if the server
        // issued 000000, the test types 111111; otherwise it types 000000.
        code.setText("000000".equals(smsCode("bind")) ? "111111" : "000000");
        add.findViewById(R.id.myaccount_membershipcards_add_commit_textview).performClick();
        // The wrong code shows as the field's error, and the server's record for the card keeps an
        // empty CustomerID.
        assertEquals("验证码错误", code.getError().toString());
        assertEquals("", card("8800002002").get("CustomerID").getAsString());

        code.setText(smsCode("bind"));
        add.findViewById(R.id.myaccount_membershipcards_add_commit_textview).performClick();
        // Waits until the server records customer 1001 on the card, and only then looks for the
        // result popup.
        Screens.waitFor(() -> "1001".equals(card("8800002002").get("CustomerID").getAsString()) ? add : null);
        // the result popup (the code field's error showed in a popup before it)
        LinearLayout result = Screens.waitFor(() -> {
            // The latest popup window can still be the earlier error popup, so the wait goes on
            // until the popup's content has the success layout.
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup == null ? null
                    : (LinearLayout) popup.getContentView().findViewById(R.id.myaccount_membershipcard_bind_success_result_layout);
        });
        assertEquals("绑定成功", ((TextView) result.getChildAt(0).findViewById(R.id.myaccount_membershipcard_bind_success_result_textview)).getText().toString());
        Screens.draw(add, "myaccount_membershipcards_add");

        // Cycling the list through pause, stop, restart, start and resume makes it load the cards
        // again, and the new card then shows as a second row.
        list.pause().stop().restart().start().resume();
        ListView rows = cards(list, 2);
        Screens.draw(list.get(), "myaccount_membershipcards");
        // Row 1 is the newly bound card, as the unbind screen's card number below confirms.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.myaccount_membershipcards_card_unbind_textview).performClick();

        MyMemberShipCardUnbindActivity unbind = next(list.get(), MyMemberShipCardUnbindActivity.class);
        assertEquals("8800002002", ((TextView) unbind.findViewById(R.id.myaccount_membershipcards_unbind_cardnum_textview)).getText().toString());
        TextView getCode = (TextView) unbind.findViewById(R.id.myaccount_membershipcards_unbind_getcode_textview);
        getCode.performClick();
        // The code button's text turns into a countdown ending in 's后重新获取' once the code request
        // goes through, so the test waits for it before the unbind code can exist.
        Screens.waitFor(() -> getCode.getText().toString().endsWith("s后重新获取") ? getCode : null);
        Screens.draw(unbind, "myaccount_membershipcards_unbind");
        ((EditText) unbind.findViewById(R.id.myaccount_membershipcards_unbind_validatecode_edittext)).setText(smsCode("unbind"));
        unbind.findViewById(R.id.myaccount_membershipcards_unbind_commit_textview).performClick();
        // A successful unbind finishes the screen, with the '会员卡已解绑' toast.
        Screens.waitFor(() -> unbind.isFinishing() ? unbind : null);
        assertEquals("会员卡已解绑", ShadowToast.getTextOfLatestToast());
        assertEquals("", card("8800002002").get("CustomerID").getAsString());
        list.pause().stop().restart().start().resume();
        // After the list reloads, only the original card is left.
        cards(list, 1);
    }

    @Test
    public void theServerBindsOnlyCardsItIssuedACodeFor() throws Exception {
        MyAccountService service = new MyAccountService();
        // Binding before any code was requested is refused, with the reason '请先获取验证码'.
        BindMemberShipCardInfoRequestResult refused = service.bindMemberShipCard("1001", "13800000001", "8800002002");
        assertFalse(refused.getTotalStatus());
        assertEquals("请先获取验证码", refused.getBindMemberShipCardInfos().get(0).getReason());

        // Each reason lines up with the position of its card in the comma-separated list.
        // 8800003003 is the second card, so its refusal, '该卡已被其他账户绑定', is at index 1, and a single
        // refused card makes the whole request fail with no auth code.
        BindMemberShipCardInfoRequestResult verified = service.getMemberShipCardValidateCode("1001", "13800000001", "8800002002,8800003003");
        assertFalse(verified.getTotalStatus());
        assertNull(verified.getAuthCode());
        assertEquals("该卡已被其他账户绑定", verified.getBindMemberShipCardInfos().get(1).getReason());
        // A phone number other than the one given when the card was issued is refused, with its
        // own reason.
        assertEquals("手机号与办卡时预留的手机号不一致",
                service.getMemberShipCardValidateCode("1001", "13800000009", "8800002002").getBindMemberShipCardInfos().get(0).getReason());
        // None of the refused calls changed the card's record.
        assertEquals("", card("8800002002").get("CustomerID").getAsString());
        // Unbinding the account's existing card through the service answers code "0".
        assertEquals("0", service.unbindMemberShipCard("1001", "8800001001").getCode());
    }
}
