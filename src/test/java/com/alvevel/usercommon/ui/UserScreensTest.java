/*
 * Drives the account screens (login, settings, feedback, about and web page, customer service)
 * under Robolectric against a backend started before each test. Each test checks what the screens
 * show and what ends up in KvStore, UserStore or the server. Tests read server-side state such as
 * the last SMS code, ticket contents and the configured number, both to feed the screens and to
 * verify results. Asynchronous replies are waited for with Backend.await, not fixed delays.
 * silentLogin gets a token the way the start screen does, for screens that need one.
 */
package com.alvevel.usercommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.usercommon.R;
import com.alvevel.usercommon.vm.TokenVm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util.KvStore;
import app.util.UserStore;
import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * Replaced by setUp before every test; tests query it for issued codes, tickets and configured
     * values.
     */
    private BackendServer server;
    /**
     * Shared key-value singleton that the screens write session fields into; tests both seed it
     * and read results back from it.
     */
    private final KvStore kv = KvStore.INSTANCE;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Sets the text directly instead of simulating keystrokes; the id must name an EditText in the
     * activity's layout or the cast throws.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginWithTheIssuedCodeStoresTheSessionAndCloses() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Enabling the button first lets the click reach the form validation, which reports the
        // first missing item as a toast.
        activity.findViewById(R.id.tv_login).setEnabled(true);
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // Each field filled in moves the validation one step on: with the mobile number present
        // the code is reported missing, with the code present the unchecked agreement is.
        type(activity, R.id.et_mobile, "13900000001");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_code).performClick();
        // Tapping the code button makes the server issue a code; the test waits until one is
        // recorded for this number and then types exactly that code.
        Backend.await(() -> server.lastSmsCode("13900000001") != null);
        type(activity, R.id.et_code, server.lastSmsCode("13900000001"));
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请同意用户隐私协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
        activity.findViewById(R.id.tv_login).performClick();
        // Login finishes asynchronously, and the activity finishing marks success; only then are
        // the token and the login flag "1" expected.
        Backend.await(activity::isFinishing);
        assertFalse(kv.getString("user.token").isEmpty());
        assertEquals("1", UserStore.INSTANCE.getLogin());
    }

    @Test
    public void logoutFromSettingsClearsTheSession() {
        // Seeds a session directly so the settings screen opens as logged in, with no network
        // login.
        kv.putString("user.token", "t");
        kv.putString("user.uid", "100009");
        UserStore.INSTANCE.saveLogin("1");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(((TextView) activity.findViewById(R.id.tv_account)).getText().toString().contains("100009"));
        activity.findViewById(R.id.ll_order).performClick();
        // getNextStartedActivity consumes the recorded intent, so the order entry is checked
        // before the logout click.
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_logout).performClick();
        Backend.await(activity::isFinishing);
        // After logout, token and uid read back as empty strings and the login flag as "0".
        assertEquals("", kv.getString("user.token"));
        assertEquals("", kv.getString("user.uid"));
        assertEquals("0", UserStore.INSTANCE.getLogin());
    }

    @Test
    public void feedbackIsSubmittedListedAndRepliedThenTheFormOpensAgain() {
        // The feedback screen needs a token, so the silent login runs first.
        silentLogin();
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        Backend.await(() -> activity.findViewById(R.id.ll_feedback).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_content)).setText("滤镜太少");
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting swaps the form for the list and hides the submit button while the newest
        // ticket has no reply.
        Backend.await(() -> activity.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_feedback).getVisibility());
        assertEquals("滤镜太少", activity.getReplies().get(0).getUser_content());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_submit).getVisibility());

        // The reply is written on the server by ticket id, and a second activity is created so the
        // list loads again and shows it.
        server.replyToTicket(activity.getReplies().get(0).getId(), "下个版本会加上");
        FeedbackActivity again = Robolectric.setupActivity(FeedbackActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // Rows exist only after the RecyclerView lays them out, so row 0 is inspected only after
        // the wait.
        Backend.await(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_reply).getVisibility());
        assertEquals("下个版本会加上", ((TextView) list.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString());
        // The newest ticket has a reply, so the button shows and opens the form again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_submit).getVisibility());
        again.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_feedback).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // In the reopened form, 提交 sends the new text and the list reloads with both tickets.
        ((EditText) again.findViewById(R.id.et_content)).setText("更新后正常了");
        again.findViewById(R.id.tv_submit).performClick();
        // Both conditions are awaited because the list can become visible before the reload brings
        // in the second ticket.
        Backend.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("更新后正常了", again.getReplies().get(0).getUser_content());
        // The server returns the user's tickets newest first, the same order as getReplies.
        assertEquals(List.of("更新后正常了", "滤镜太少"), server.ticketContents(again.getReplies().get(0).getUid()));
    }

    /** The start screen's silent login, which every later screen relies on for its token. */
    static void silentLogin() {
        // Logs in with empty strings; the wait only needs some login result, not a particular one.
        TokenVm vm = new TokenVm();
        vm.doLogin("", "");
        Backend.await(() -> vm.getLoginResult().getValue() != null);
    }

    @Test
    public void aboutOpensTheServersAgreementInTheWebScreen() throws Exception {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.ll_user_protocol).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The agreement link points at the test server's h5 page with a query string, and a real
        // connection fetches it to check that the page text contains 用户协议.
        assertTrue(url.startsWith(server.baseUrl() + "h5/UserDeal2.html?"));
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }

        // A failed image keeps the page; a failed page shows the error panel.
        H5Activity web = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // A hand-made error with a fixed code and description, used only to feed the page client's
        // onReceivedError.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // The sub-resource case runs first so that the error panel is seen to stay INVISIBLE
        // before the main-frame case makes it VISIBLE.
        for (boolean mainFrame : new boolean[]{false, true}) {
            // The proxy answers getUrl with the page URL and every other call with mainFrame, so
            // isForMainFrame reports the case under test.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
            web.getPageClient().onReceivedError(web.findViewById(R.id.webview), request, error);
            assertEquals(mainFrame ? View.VISIBLE : View.INVISIBLE, web.findViewById(R.id.layout_error).getVisibility());
        }
    }

    @Test
    public void customerServiceShowsAndCopiesTheWeChatNumber() {
        // The number shown is seeded from the server's value so the screen and the assertions
        // agree.
        kv.putString("user.wechat_num", server.wechatNum());
        ActivityServiceWx activity = Robolectric.setupActivity(ActivityServiceWx.class);
        TextView number = activity.findViewById(R.id.tv_wxNum);
        assertTrue(number.getText().toString().contains(server.wechatNum()));
        // The number text is a Spanned; clicking its first ClickableSpan copies the number to the
        // clipboard.
        ClickableSpan[] spans = ((Spanned) number.getText()).getSpans(0, number.length(), ClickableSpan.class);
        spans[0].onClick(number);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.wechatNum(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // WeChat isn't installed: nothing is started
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
