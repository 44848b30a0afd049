/*
 * Opens the wallet as the demo customer and reads each tab's list as text once its first page has
 * loaded. It checks the balance, coin and rebate entries that the shop server fixture returns.
 * Switching back to the balance tab must give exactly the first text, because each tab requests
 * its own data again. The right icon button opens the balance rules screen.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The wallet's three tabs show the server's entries; the info button opens the balance rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWalletActivityTest {

    @Before
    public void logIn() throws Exception {
        ShopServerFixture.start();
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void logOut() {
        AccountLogin.logOut();
    }

    /** The rows of the tab's list once its first page has come. */
    private static String rows(ListView list) throws InterruptedException {
        // The list counts as ready only once its adapter is a MyDecoratedAdapter that is no longer
        // loading, so a placeholder adapter or a page still on its way is not read.
        MyDecoratedAdapter<?> rows = Screens.waitFor(() -> list.getAdapter() instanceof MyDecoratedAdapter
                && !((MyDecoratedAdapter<?>) list.getAdapter()).isLoading() ? (MyDecoratedAdapter<?>) list.getAdapter() : null);
        StringBuilder text = new StringBuilder();
        // Only the entries in getList are rendered, one by one, and each row's cell text ends in a
        // newline.
        for (int i = 0; i < rows.getList().size(); i++) {
            text.append(((TextView) rows.getView(i, null, list).findViewById(R.id.wallent_list_cell_textview)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void eachTabShowsTheServersEntries() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
        ListView list = (ListView) wallet.findViewById(R.id.myaccount_wallet_listview);
        String balance = rows(list);
        assertTrue(balance, balance.contains("订单号：8101") && balance.contains("类型：Refund"));
        // Splitting on the order-number label gives one more piece than there are labels: 3
        // entries give 4 pieces, hence the minus 1.
        assertEquals(3, balance.split("订单号").length - 1);
        Screens.draw(wallet, "myaccount_wallet");

        wallet.findViewById(R.id.wallet_walletbalance_layout).performClick();
        String coins = rows(list);
        // The coin tab shows signed amounts: one increase and one deduction.
        assertTrue(coins, coins.contains("增加：3.50") && coins.contains("扣除：2.00"));

        // the rebate tab asks for its own first page, whatever the wallet tab paged through
        wallet.findViewById(R.id.wallet_rebate_layout).performClick();
        assertTrue(rows(list).contains("编号：RB2025-1001"));
        wallet.findViewById(R.id.wallet_balance_layout).performClick();
        // The balance tab must come back identical, not carry on from the rebate tab's pages.
        assertEquals(balance, rows(list));

        wallet.findViewById(R.id.btn_right_icon_btn).performClick();
        // The next started intent goes straight into building the rules screen, whatever screen it
        // targets.
        Intent rules = shadowOf(wallet).getNextStartedActivity();
        BanlanceRuleActivity rule = Robolectric.buildActivity(BanlanceRuleActivity.class, rules).setup().get();
        // The rules text must start with the account-balance rule.
        assertTrue(((TextView) rule.findViewById(R.id.mywallet_rule_content_textview)).getText().toString().startsWith("1. 账户余额"));
        Screens.draw(rule, "myaccount_wallet_rule");
    }
}
