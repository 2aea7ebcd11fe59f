package com.alvevel.usercommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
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
    private final BackendServer server = Backend.start();

    @After
    public void restoreSwitch() {
        server.setOpenBindMobile("1");
    }

    private void pay(OfcPayActivity activity, int option) {
        activity.findViewById(option).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void payWithBindingRequiredOpensTheBindScreen() {
        UserScreensTest.silentLogin();
        OfcPayActivity activity = Robolectric.setupActivity(OfcPayActivity.class);
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPayTypeEndsUnpaidAndTheOrdersAreListed() {
        server.setOpenBindMobile("0");
        UserScreensTest.silentLogin();
        OfcPayActivity activity = Robolectric.setupActivity(OfcPayActivity.class);
        Button pay = activity.findViewById(R.id.btn_pay);
        Backend.await(() -> pay.getText().toString().contains("￥"));
        assertEquals("立即购买（￥68)", pay.getText().toString());

        pay(activity, R.id.llZFB_p);
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        pay(activity, R.id.llWX_p);
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        pay(activity, R.id.llCode1_p);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pay.isEnabled());

        OrderActivity orders = Robolectric.setupActivity(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycle);
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        TextView status = list.getChildAt(0).findViewById(R.id.pay_status);
        assertEquals("待支付", status.getText().toString());
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        String number = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.order_name)).getText().toString().endsWith(number));
    }
}
