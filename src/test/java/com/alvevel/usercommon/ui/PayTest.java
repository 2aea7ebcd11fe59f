/*
 * Drives the VIP purchase and order screens against the local BackendServer started for each test
 * instance. The helpers log in silently, open OfcPayActivity and wait until the goods prices
 * appear on the pay button, then choose a pay type and press pay. Each payment attempt creates an
 * order, and the order list is then checked in OrderActivity. The @After step puts back the
 * server's bind flag, goods and pay types, which several tests change.
 */
package com.alvevel.usercommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.usercommon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Backend.start() returns the server the app's requests reach, and the tests use it to set the
     * switches and data it serves.
     */
    private final BackendServer server = Backend.start();

    @After
    public void restoreSwitch() {
        // Returns the server to the defaults that the other tests rely on, such as the bind flag
        // "1" that the binding test expects.
        server.setOpenBindMobile("1");
        server.setGoods(BackendServer.GOODS);
        server.setPayTypes(BackendServer.PAY_TYPES);
    }

    /** Opens the VIP screen for a logged-in user with binding not required, once the prices show. */
    private OfcPayActivity openWithoutBinding() {
        // The flag is set before silentLogin so that the login stores "0" and pay does not divert
        // to the bind screen.
        server.setOpenBindMobile("0");
        UserScreensTest.silentLogin();
        OfcPayActivity activity = Robolectric.setupActivity(OfcPayActivity.class);
        Button pay = activity.findViewById(R.id.btn_pay);
        // The "￥" sign appears on the button only once the goods have loaded, so tests can read
        // prices right after this returns.
        Backend.await(() -> pay.getText().toString().contains("￥"));
        return activity;
    }

        /**
         * option is the view id of a pay-type row; it must be clicked before pay so that the order
         * uses that type.
         */
        private void pay(OfcPayActivity activity, int option) {
        activity.findViewById(option).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void payWithBindingRequiredOpensTheBindScreen() {
        UserScreensTest.silentLogin();
        OfcPayActivity activity = Robolectric.setupActivity(OfcPayActivity.class);
        // With the server's default flag "1", pay opens LoginActivity to bind a phone instead of
        // starting a payment.
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPayTypeEndsUnpaidAndTheOrdersAreListed() {
        OfcPayActivity activity = openWithoutBinding();
        Button pay = activity.findViewById(R.id.btn_pay);
        // The price shown is the first of the default goods.
        assertEquals("立即购买（￥68)", pay.getText().toString());

        // Neither payment app is present under Robolectric, so both attempts end with the same
        // failure toast; waiting for the count keeps the two toasts apart.
        pay(activity, R.id.llZFB_p);
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        pay(activity, R.id.llWX_p);
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The code pay type opens a dialog instead of a toast, and the wait includes its image
        // view because the dialog may exist before its layout is set.
        pay(activity, R.id.llCode1_p);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.image);
        Backend.await(() -> code.getDrawable() != null);
        // The progress view hides once the code image has loaded, and the pay button is usable
        // again for a further attempt.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.progress).getVisibility());
        assertTrue(pay.isEnabled());

        OrderActivity orders = Robolectric.setupActivity(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycle);
        // Three attempts created three orders. Waiting for child views as well as the count makes
        // sure rows have been laid out before they are read.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        TextView status = list.getChildAt(0).findViewById(R.id.pay_status);
        assertEquals("待支付", status.getText().toString());
        // button1 copies the order number to the clipboard, and the row's name text ends with that
        // same number.
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        String number = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.order_name)).getText().toString().endsWith(number));
    }

    @Test
    public void withOnlyCodePayTypesTheFirstCodeIsPreselected() {
        // Only two code pay types are served, so the WeChat row is hidden.
        server.setPayTypes(new String[] {"11", "扫码支付", "0"}, new String[] {"12", "扫码支付2", "0"});
        OfcPayActivity activity = openWithoutBinding();
        Button pay = activity.findViewById(R.id.btn_pay);
        assertEquals(View.GONE, activity.findViewById(R.id.llWX_p).getVisibility());
        // Pay is pressed without choosing a type, and the code dialog still opens, so the first
        // code type was already selected.
        pay.performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image) != null);
    }

    @Test
    public void twoGoodsFillTwoSlotsAndTheChosenOneIsOrdered() {
        OfcPayActivity activity = openWithoutBinding();
        Button pay = activity.findViewById(R.id.btn_pay);
        // the third of three goods is chosen, then a failed payment reloads a list of two
        activity.findViewById(R.id.llGoods3_p).performClick();
        server.setGoods(new String[] {"1", "月度会员", "30天VIP会员", "30", "98", "0"},
                new String[] {"3", "年度会员", "365天VIP会员", "128", "398", "0"});
        pay(activity, R.id.llZFB_p);
        // The middle slot hides. The two goods fill slots one and three (price1_p and price5_p),
        // and the selection falls back to the first, at 30.
        Backend.await(() -> activity.findViewById(R.id.llGoods2_p).getVisibility() == View.GONE);
        assertEquals("立即购买（￥30)", pay.getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.price1_p)).getText().toString());
        assertEquals("128", ((TextView) activity.findViewById(R.id.price5_p)).getText().toString());
        activity.findViewById(R.id.llGoods3_p).performClick();
        assertEquals("立即购买（￥128)", pay.getText().toString());
        pay(activity, R.id.llZFB_p);
        // The count reaches two because each of this test's two failed payments adds one toast.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);

        OrderActivity orders = Robolectric.setupActivity(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycle);
        // the empty view shows until the orders come
        Backend.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.order_price) != null);
        assertEquals("￥:128", ((TextView) list.getChildAt(0).findViewById(R.id.order_price)).getText().toString());
    }
}
