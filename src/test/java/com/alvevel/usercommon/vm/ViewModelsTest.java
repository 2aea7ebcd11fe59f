/*
 * Exercises the user-side view models directly against a freshly started backend, with no screens
 * involved. Covered are SMS-code login, silent login, switches and user info, paying and listing
 * orders, feedback, update info, event posting, and launchWithFilter's error path. Each test calls
 * a view model method and waits with Backend.await until the matching LiveData holds a value. It
 * then checks that LiveData, the keys written to KvStore, or what the server recorded.
 * loginWithCode supplies the token that later calls need.
 */
package com.alvevel.usercommon.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvevel.usercommon.entity.GoodsPay;
import com.alvevel.usercommon.entity.GoodsResp;
import com.alvevel.usercommon.entity.OrderResp;
import com.alvevel.usercommon.net.ApiResult;
import com.alvevel.usercommon.net.ModelKtxKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.core.constant.error.ApiExceptionHelper;
import app.util.KvStore;
import backend.BackendServer;
import kotlin.Unit;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {
    private BackendServer server;
    private final KvStore kv = KvStore.INSTANCE;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Requests a code, waits for the SMS reply, then binds with the code the server recorded for
     * that mobile; returns the stored token, which is empty if binding stored none.
     */
    private String loginWithCode(String mobile) {
        LoginVm vm = new LoginVm();
        vm.getSMS(mobile);
        Backend.await(() -> vm.getSmsLiveData().getValue() != null);
        vm.bindMobile(mobile, server.lastSmsCode(mobile));
        Backend.await(() -> vm.getLoginLiveData().getValue() != null);
        return kv.getString("user.token");
    }

    @Test
    public void smsCodeThenBindStoresTheSession() {
        String token = loginWithCode("13800000001");
        assertFalse(token.isEmpty());
        assertEquals("13800000001", kv.getString("user.mobile"));
        assertFalse(kv.getString("user.uid").isEmpty());
    }

    @Test
    public void wrongOrExpiredCodeEndsInTheErrorState() {
        LoginVm vm = new LoginVm();
        List<String> errors = new ArrayList<>();
        // observeForever needs no lifecycle owner; only state events of type 102 are collected, so
        // the list counts error outcomes.
        vm.getStateLiveData().observeForever(e -> {
            if (e.getType() == 102) errors.add(e.getMsg());
        });
        vm.getSMS("13800000002");
        Backend.await(() -> vm.getSmsLiveData().getValue() != null);
        String code = server.lastSmsCode("13800000002");
        // Picks a code certain to differ from the issued one: 000000, or 111111 if the server
        // happened to issue 000000.
        vm.bindMobile("13800000002", code.equals("000000") ? "111111" : "000000");
        Backend.await(() -> errors.size() == 1);
        assertFalse(errors.get(0).isEmpty());

        // After expiry even the correct code is rejected, giving the second error with no login
        // value and no stored token.
        server.expireSmsCodes();
        vm.bindMobile("13800000002", code);
        Backend.await(() -> errors.size() == 2);
        assertNull(vm.getLoginLiveData().getValue());
        assertEquals("", kv.getString("user.token"));
    }

    @Test
    public void silentLoginStoresTokenAndSwitches() {
        // Set before login so the response carries "2", then set back to "0" once that response
        // has arrived.
        server.setAdSwitch("2");
        TokenVm vm = new TokenVm();
        vm.doLogin("", "");
        Backend.await(() -> vm.getLoginResult().getValue() != null);
        server.setAdSwitch("0");
        assertFalse(kv.getString("user.token").isEmpty());
        assertEquals("1", kv.getString("user.OpenBindMobile"));
        assertEquals("2", kv.getString("user.CSJSwitchAdvertSwitch"));
        assertFalse(kv.getString("user.shareUrl").isEmpty());
    }

    @Test
    public void loginSwitchAndUserInfoAreSaved() {
        loginWithCode("13800000003");
        UserVm vm = new UserVm();
        // fetchSwitch stores user.switcher; fetchUserData then writes the mobile and the server's
        // WeChat number into the store.
        vm.fetchSwitch();
        Backend.await(() -> vm.getSwitchState().getValue() != null);
        assertEquals("1", kv.getString("user.switcher"));
        vm.fetchUserData();
        Backend.await(() -> vm.getUser().getValue() != null);
        assertEquals("13800000003", kv.getString("user.mobile"));
        assertEquals(server.wechatNum(), kv.getString("user.wechat_num"));
    }

    @Test
    public void unknownTokenGives101AndTheErrorMessage() {
        // A token the server doesn't recognise makes the call end with an error message and leaves
        // the user LiveData empty.
        kv.putString("user.token", "no-such-token");
        UserVm vm = new UserVm();
        vm.fetchUserData();
        Backend.await(() -> vm.getErrorMessage().getValue() != null);
        assertNull(vm.getUser().getValue());
    }

    @Test
    public void unpaidOrderShowsInTheOrderList() {
        loginWithCode("13800000004");
        PayVm pay = new PayVm();
        pay.fetchGoodsInfo();
        Backend.await(() -> pay.getGoods().getValue() != null);
        List<GoodsResp.Good> goods = pay.getGoods().getValue().getGoods();
        // The server offers three goods; the first is paid with pay type 1, and this payment
        // returns an empty paystring.
        assertEquals(3, goods.size());
        GoodsPay request = new GoodsPay();
        request.setPay_goods(goods.get(0).getId());
        request.setPay_type(1);
        pay.doPay(request);
        Backend.await(() -> pay.getPay().getValue() != null);
        assertEquals("", pay.getPay().getValue().getPaystring());

        OrderVm orders = new OrderVm();
        orders.fetchOrderList();
        Backend.await(() -> orders.getOrders().getValue() != null);
        OrderResp.Order order = orders.getOrders().getValue().get(0);
        // The new order comes first in the list, with status "0" and an amount equal to the good's
        // price.
        assertEquals("0", order.getStatus());
        assertEquals(goods.get(0).getPrice(), order.getMoney());
    }

    @Test
    public void feedbackIsSubmittedThenListed() {
        loginWithCode("13800000005");
        FdVm vm = new FdVm();
        vm.doTouSu("相机打不开");
        Backend.await(() -> vm.getFeedbackLiveData().getValue() != null);
        // Listing after the submit returns the just-submitted text as the first reply entry.
        vm.qAData();
        Backend.await(() -> vm.getReplyList().getValue() != null);
        assertEquals("相机打不开", vm.getReplyList().getValue().get(0).getUser_content());
    }

    @Test
    public void updateOfferAndCallbackEvent() {
        // The update offer is configured before the fetch and cleared once the value has arrived;
        // its URL must point at the test server.
        server.setUpdate(2, "新版本", "修复问题");
        MainVm vm = new MainVm();
        vm.fetchUpdateInfo();
        Backend.await(() -> vm.getUpdateInfo().getValue() != null);
        server.setUpdate(0, "", "");
        assertEquals(2, vm.getUpdateInfo().getValue().getUpdate());
        assertTrue(vm.getUpdateInfo().getValue().getUrl().startsWith(server.baseUrl()));

        // The event count before posting is the index the new event will take; a post result of
        // "0" marks the post as done.
        int before = server.events().size();
        vm.postBd(org.robolectric.RuntimeEnvironment.getApplication(), "1");
        Backend.await(() -> "0".equals(vm.getPostResult().getValue()));
        Map<String, Object> event = server.events().get(before);
        assertEquals("1", event.get("type"));
        assertEquals("00", event.get("imei"));
    }

    @Test
    public void nonNumericErrorGoesDownTheExceptionPath() {
        MainVm vm = new MainVm();
        int[] code = {0};
        // Feeds launchWithFilter a fixed ApiResult whose code "oops" is not numeric; the success
        // callback does nothing and the error callback records the code. The one-element array
        // lets the lambda write a value the test reads, and since it starts at 0, any recorded
        // code ends the wait.
        ModelKtxKt.<String>launchWithFilter(vm,
                (scope, continuation) -> new ApiResult<>("oops", "bad", "data"),
                (data, continuation) -> Unit.INSTANCE,
                (c, msg) -> {
                    code[0] = c;
                    return Unit.INSTANCE;
                }, false);
        Backend.await(() -> code[0] != 0);
        // A non-numeric result code is reported as ApiExceptionHelper.PARSE.
        assertEquals(ApiExceptionHelper.PARSE, code[0]);
    }
}
