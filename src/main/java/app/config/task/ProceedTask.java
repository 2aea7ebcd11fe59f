/*
 * Permission rationale that shows the user nothing and immediately calls execute, so the
 * permission request simply proceeds.
 */
package app.config.task;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class ProceedTask implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> out, RequestExecutor chain) {
        // 不做处理, 直接继续执行
        chain.execute();
    }
}
