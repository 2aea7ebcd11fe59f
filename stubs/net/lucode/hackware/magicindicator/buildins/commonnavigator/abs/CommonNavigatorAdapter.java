/* Replacement for MagicIndicator's navigator adapter (JitPack only): the count and one title view per index. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.view.View;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
