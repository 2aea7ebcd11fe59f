/*
 * Tests PayHelper's checks on its payment parameters, and the way WeChatPay hands WeChat's
 * response back to a waiting callback. The callback records each outcome as a string, so the exact
 * order and number of calls are compared in one list. Robolectric has no WeChat installed, so a
 * complete parameter set can get no further than the installation check.
 */
package app.wxpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    /**
     * Filled in call order, so one equality check shows both which callbacks fired and how often.
     */
    private final List<String> results = new ArrayList<>();
    private final PayHelper.PayCallback callback = new PayHelper.PayCallback() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }

        @Override
        public void onError(int err, String msg) {
            results.add("error " + err);
        }
    };

    @Test
    public void checksTheParametersThenNeedsWeChatAndTakesItsResultBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PayHelper helper = PayHelper.getInstance(activity);
        // Null input, unparseable JSON, JSON without a sign and parameters with an empty sign each
        // fail the check with error 2. Only the complete request reaches the installation check
        // and gets error 1.
        helper.payWithJson(null, callback);
        helper.payWithJson("{not json", callback);
        helper.payWithJson("{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"q\",\"nonceStr\":\"n\",\"timeStamp\":\"1\"}", callback);
        helper.payWithParams("wx1", "p", "q", "n", "1", "", callback);
        // Every field present: WeChat is not installed here.
        helper.payWithJson("{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"q\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}", callback);
        assertEquals(List.of("error 2", "error 2", "error 2", "error 2", "error 1"), results);

        // WeChat's answer, as WXPayEntryActivity hands it on, reaches the pending callback once.
        WeChatPay.getInstance(activity).callback = callback;
        WeChatPay.getInstance(activity).onResp(BaseResp.ErrCode.ERR_USER_CANCEL, "");
        WeChatPay.getInstance(activity).onResp(BaseResp.ErrCode.ERR_OK, "");
        assertEquals("cancel", results.get(5));
        // The ERR_OK response that follows the cancel adds nothing, so once a response has been
        // delivered the callback is not called again.
        assertEquals(6, results.size());
    }
}
