package app.config.task;

import android.content.Context;

import g.w.a.e_2;
import g.w.a.f_2;

import java.util.List;

public final class ProceedTask implements e_2<List<String>> {

    /**
     * Leaves the list unchanged and always continues the chain.
     */
    @Override
    public void a(Context context, List<String> out, f_2 chain) {
        // 不做处理, 直接继续执行
        chain.execute();
    }
}
