/*
 * Robolectric tests of the shop's Weibo screens, with ShopServerFixture reset before each test so
 * the recorded follows, reposts and comments start empty. Helpers build the feed, sign in through
 * AuthorizationActivity and read back what the server recorded. Failure tests point the
 * weibo.server system property at a port where nothing listens and clear it in finally, so no
 * later test inherits it. The thread tests wait until the worker thread named weibo- plus the
 * request path has ended.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.util.OAuthConfigUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The shop's Weibo screens through the Weibo SDK's stand-in: the feed from the shop's server,
 * following the shop's account after signing in (and no longer following), reposting a post and
 * commenting on one; the Weibo stand-in keeps what was posted and the comment list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboScreensTest {

    @Before
    public void server() {
        // Reset per test, not per class, because records left by one test would change another's
        // counts, for example follows going from 1 to 0.
        ShopServerFixture.reset();
    }

    private static JsonArray weibo(String list) {
        JsonObject weibo = ShopServerFixture.section("gift-more").getAsJsonObject().getAsJsonObject("weibo");
        // Records sit under the gift-more section's weibo object; a list not there yet reads as
        // empty, so sizes start at 0.
        return weibo.has(list) ? weibo.getAsJsonArray(list) : new JsonArray();
    }

    /** The feed, loaded and drawn (a row's binding names the author that follow and unfollow use). */
    private static MicroBlogActivity feed(String png) throws Exception {
        MicroBlogActivity feed = Robolectric.buildActivity(MicroBlogActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.weibo_list);
        Screens.waitUntil("the feed", () -> list.getAdapter() != null);
        Screens.draw(feed, png);
        return feed;
    }

    /** Signs in on the sign-in page as an opened authorization screen asks; returns its result. */
    private static Intent authorize(Intent request) throws Exception {
        AuthorizationActivity authorization = Robolectric.buildActivity(AuthorizationActivity.class, request).setup().get();
        WeiboSignInTest.signIn(authorization, "demo_weibo", "weibo1234");
        // The authorization screen finishes itself once the account is in; only then are its
        // result code and intent read.
        Screens.waitUntil("the account", authorization::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(authorization).getResultCode());
        return shadowOf(authorization).getResultIntent();
    }

    /** Waits until the Weibo SDK's worker thread of the request to path has ended (its callback returned). */
    private static void waitUntilThreadEnds(String path) throws InterruptedException {
        // Polls the live threads until none is named weibo- plus the path, for example
        // weibo-friendships/create.json.
        Screens.waitUntil("the " + path + " thread to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("weibo-" + path)));
    }

    /** A Weibo root URL where nothing answers. */
    private static String unreachable() throws IOException {
        // Port 0 asks the system for a free port; the socket closes when the try ends, so
        // connections to that port are refused, as the ConnectException check later shows.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** The signed-in account as the feed hands it to the repost and comment screens. */
    private static SNSAccountInfo signedIn() throws Exception {
        OAuthConfigUtil.getInstance().initSinaData();
        // An empty request intent serves here, since the result is not handed to any feed; the
        // sign-in still leaves the account readable under sina.
        authorize(new Intent());
        return new AccountManager(RuntimeEnvironment.getApplication()).getAccountInfo("sina");
    }

    /** The repost screen for the post 4001, as the feed opens it. */
    private static ForwardActivity forward(SNSAccountInfo account) {
        Bundle extras = new Bundle();
        // 4001 is the older post, row 1 of the feed.
        extras.putString("WEIBO_FORWARD_ID", "4001");
        extras.putSerializable("ACCOUNT_INFO", account);
        return Robolectric.buildActivity(ForwardActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void feedListsThePostsAndFollowingNeedsASignIn() throws Exception {
        MicroBlogActivity feed = feed("more_microblog");
        ListView list = feed.findViewById(R.id.weibo_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView content = list.getChildAt(0).findViewById(R.id.weibo_content);
        assertEquals("New in: memory foam pillows with washable covers.", content.getText().toString());
        Button follow = feed.findViewById(R.id.weibo_attention_button);
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        // Without a signed-in account the follow button opens authorization for a result; handing
        // that result back lets the follow go through.
        Intent request = shadowOf(feed).getNextStartedActivityForResult().intent;
        shadowOf(feed).receiveResult(request, Activity.RESULT_OK, authorize(request));
        Screens.waitUntil("following", () -> "已关注".equals(follow.getText().toString()));
        JsonArray follows = weibo("follows");
        assertEquals(1, follows.size());
        // The recorded follow names the shop's account id as its target.
        assertEquals(2610572551L, follows.get(0).getAsJsonObject().get("target").getAsLong());

        // While following, the same button unfollows, and the record is removed.
        follow.performClick();
        Screens.waitUntil("not following", () -> "+关注".equals(follow.getText().toString()));
        assertEquals(0, weibo("follows").size());
    }

    @Test
    public void repostAndCommentArePostedAndTheCommentListShowsThem() throws Exception {
        OAuthConfigUtil.getInstance().initSinaData();
        // Signed in before the feed opens; the repost screen then names demo_weibo as the current
        // account.
        authorize(new Intent());
        MicroBlogActivity feed = feed("more_microblog_signed_in");
        ListView list = feed.findViewById(R.id.weibo_list);

        // the older post (row 1, id 4001) reposted with a text, also as a comment
        list.getChildAt(1).findViewById(R.id.forward_layout).performClick();
        Intent opened = shadowOf(feed).getNextStartedActivity();
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, opened).setup().get();
        assertEquals("您正在使用的微博  demo_weibo", ((TextView) forward.findViewById(R.id.weibo_current_account)).getText().toString());
        ((EditText) forward.findViewById(R.id.more_forward_content)).setText("Great price");
        ((CheckBox) forward.findViewById(R.id.comment_checkbox)).setChecked(true);
        Screens.draw(forward, "more_forward");
        // btn_right_icon_btn is the title bar's icon button from showRightIconButton; the screen
        // finishes at once while the repost completes later, hence the wait on the recorded
        // reposts.
        forward.findViewById(R.id.btn_right_icon_btn).performClick();
        assertTrue(forward.isFinishing());
        Screens.waitUntil("the repost", () -> weibo("reposts").size() == 1);
        JsonObject repost = weibo("reposts").get(0).getAsJsonObject();
        assertEquals(4001, repost.get("retweeted_id").getAsLong());
        assertEquals("Great price", repost.get("text").getAsString());

        list.getChildAt(1).findViewById(R.id.comment_layout).performClick();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        ListView commentList = comments.findViewById(R.id.weibo_comment_list);
        // the repost's comment and the one of the data
        Screens.waitUntil("the comments", () -> commentList.getAdapter().getCount() == 2);

        comments.findViewById(R.id.btn_right_icon_btn).performClick();
        Intent write = shadowOf(comments).getNextStartedActivityForResult().intent;
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        ((TextView) writer.findViewById(R.id.more_comment_content)).setText("Is it in stock?");
        Screens.draw(writer, "more_write_comment");
        writer.findViewById(R.id.btn_right_icon_btn).performClick();
        Screens.waitUntil("the comment sent", writer::isFinishing);
        // The writer ends with result code 2, not RESULT_OK, and the same code is handed to the
        // comment list.
        assertEquals(2, shadowOf(writer).getResultCode());

        shadowOf(comments).receiveResult(write, 2, shadowOf(writer).getResultIntent());
        // The comment list reloads on that result and grows from two comments to three.
        Screens.waitUntil("the new comment", () -> commentList.getAdapter().getCount() == 3);
        Screens.draw(comments, "more_comment_list");
        android.view.View first = commentList.getAdapter().getView(0, null, commentList);
        // Row 0 is the new comment, so the list puts the newest first, with the signed-in account
        // as author.
        assertEquals("Is it in stock?", ((TextView) first.findViewById(R.id.weibo_comment_content)).getText().toString());
        assertEquals("demo_weibo", ((TextView) first.findViewById(R.id.weibo_comment_author)).getText().toString());
    }

    @Test
    public void followCheckThatCannotReachWeiboShowsTheError() throws Exception {
        MicroBlogActivity feed = feed("more_microblog");
        feed.findViewById(R.id.weibo_attention_button).performClick();
        Intent request = shadowOf(feed).getNextStartedActivityForResult().intent;
        Intent account = authorize(request);
        // The property is set after sign-in, so only the follow check that the result triggers
        // goes to the unreachable root.
        System.setProperty("weibo.server", unreachable());
        try {
            shadowOf(feed).receiveResult(request, Activity.RESULT_OK, account);
            Screens.waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.clearProperty("weibo.server");
        }
        // The toast shows the exception text itself, which starts with its class name.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
    }

    @Test
    public void followAndUnfollowLeaveNoThreadWaiting() throws Exception {
        signedIn();
        MicroBlogActivity feed = feed("more_microblog_signed_in");
        Button follow = feed.findViewById(R.id.weibo_attention_button);
        follow.performClick();
        Screens.waitUntil("following", () -> "已关注".equals(follow.getText().toString()));
        // The button changes before the request's worker thread has ended, so the thread's end is
        // awaited separately.
        waitUntilThreadEnds("friendships/create.json");
        follow.performClick();
        Screens.waitUntil("not following", () -> "+关注".equals(follow.getText().toString()));
        waitUntilThreadEnds("friendships/destroy.json");
    }

    @Test
    public void refusedFollowClosesTheProgressDialog() throws Exception {
        signedIn();
        MicroBlogActivity feed = feed("more_microblog_signed_in");
        Button follow = feed.findViewById(R.id.weibo_attention_button);
        follow.performClick();
        Screens.waitUntil("following", () -> "已关注".equals(follow.getText().toString()));
        // left by the title bar's back, the screen opens again showing "+关注"; Weibo refuses a second follow
        feed.findViewById(R.id.btn_back).performClick();
        MicroBlogActivity again = feed("more_microblog_signed_in");
        Button followAgain = again.findViewById(R.id.weibo_attention_button);
        assertEquals("+关注", followAgain.getText().toString());
        followAgain.performClick();
        // The dialog shows right after the click and must close once the refusal comes back; the
        // follows stay at one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, weibo("follows").size());
    }

    @Test
    public void followAndUnfollowThatCannotReachWeiboCloseTheDialogAndSayItFailed() throws Exception {
        signedIn();
        MicroBlogActivity feed = feed("more_microblog_signed_in");
        Button follow = feed.findViewById(R.id.weibo_attention_button);
        // The same button is driven through three steps: a failed follow, a follow once the
        // property is cleared, then a failed unfollow that leaves 已关注 shown.
        System.setProperty("weibo.server", unreachable());
        try {
            follow.performClick();
            Screens.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
            // Cleared inside the try so the next click reaches the server; finally clears it again
            // after the second failure.
            System.clearProperty("weibo.server");
            follow.performClick();
            Screens.waitUntil("following", () -> "已关注".equals(follow.getText().toString()));
            System.setProperty("weibo.server", unreachable());
            follow.performClick();
            Screens.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("weibo.server");
        }
        assertEquals("取消关注失败", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void sentCommentLeavesNoThreadWaiting() throws Exception {
        Bundle data = new Bundle();
        data.putString("WEIBO_COMMENT_ID", "4001");
        // COMMENT_DATA is a nested bundle holding the post id and the signed-in account.
        data.putSerializable("ACCOUNTINFO", signedIn());
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class,
                new Intent().putExtra("COMMENT_DATA", data)).setup().get();
        ((TextView) writer.findViewById(R.id.more_comment_content)).setText("Is it in stock?");
        writer.findViewById(R.id.btn_right_icon_btn).performClick();
        Screens.waitUntil("the comment sent", writer::isFinishing);
        // The writer finishing does not mean its request thread is gone, so that end is awaited
        // too.
        waitUntilThreadEnds("comments/create.json");
    }

    @Test
    public void repostLeavesNoThreadWaiting() throws Exception {
        ForwardActivity forward = forward(signedIn());
        forward.findViewById(R.id.btn_right_icon_btn).performClick();
        Screens.waitUntil("the repost", () -> weibo("reposts").size() == 1);
        waitUntilThreadEnds("statuses/repost.json");
    }

    @Test
    public void repostThatCannotReachWeiboSaysItFailed() throws Exception {
        ForwardActivity forward = forward(signedIn());
        System.setProperty("weibo.server", unreachable());
        try {
            forward.findViewById(R.id.btn_right_icon_btn).performClick();
            // The repost screen finishes right after the send, before the network result; the
            // failure toast arrives later.
            assertTrue(forward.isFinishing());
            Screens.waitUntil("the failure", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("weibo.server");
        }
    }
}
