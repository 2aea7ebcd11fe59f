/*
 * Holds the fixed catalogue of color filters, one enum constant per filter, each tagged with a
 * group name (bigType), a per-filter key (type), a display label, an icon resource and a default
 * strength. The companion functions turn constants into fresh FilterBean objects, either for every
 * filter except the "原图" entry or for a single group. Both functions walk the constants in
 * declaration order, so the order written below is the order the lists come back in. The values
 * live in mutable properties of the constants, so any change made to them at runtime shows up in
 * every list built afterwards.
 */
package com.faceunity.ui.data

import android.text.TextUtils
import com.faceunity.ui.R
import app.model.FilterBean

/**
 * Parameters without val or var are only visible to the init block, which copies them into the
 * properties below. Entries that leave out the last argument get an intensity of 0.4, and iconId
 * falls back to -1 when no icon is given.
 */
enum class OfcBeautyFilterEnum constructor(bigType: String, type: String, des: String, iconId: Int = -1, intensity: Double = 0.4) {
    /**
     * The only entry that sets intensity explicitly, to 0.0. Its bigType "原图" is the value
     * getAllFilterList filters out, but getFilterListByBigType("原图") still returns it as a
     * one-element list.
     */
    YUANTU("原图", "origin", "原图", R.mipmap.icon_beauty_filter_cancel, 0.0),
    /**
     * Members of a group are declared next to each other, so a group's list comes back in numeric
     * order. The type string, not the label, is the value that differs between filters of the same
     * group.
     */
    ZIRAN1("自然", "ziran1", "自然 1", R.mipmap.icon_beauty_filter_natural_1),
    ZIRAN2("自然", "ziran2", "自然 2", R.mipmap.icon_beauty_filter_natural_2),
    ZIRAN3("自然", "ziran3", "自然 3", R.mipmap.icon_beauty_filter_natural_3),
    ZIRAN4("自然", "ziran4", "自然 4", R.mipmap.icon_beauty_filter_natural_4),
    ZIRAN5("自然", "ziran5", "自然 5", R.mipmap.icon_beauty_filter_natural_5),
    ZIRAN6("自然", "ziran6", "自然 6", R.mipmap.icon_beauty_filter_natural_6),
    ZIRAN7("自然", "ziran7", "自然 7", R.mipmap.icon_beauty_filter_natural_7),
    ZIRAN8("自然", "ziran8", "自然 8", R.mipmap.icon_beauty_filter_natural_8),
    ZHIGANHUI1("质感灰", "zhiganhui1", "质感灰 1", R.mipmap.icon_beauty_filter_texture_gray_1),
    ZHIGANHUI2("质感灰", "zhiganhui2", "质感灰 2", R.mipmap.icon_beauty_filter_texture_gray_2),
    ZHIGANHUI3("质感灰", "zhiganhui3", "质感灰 3", R.mipmap.icon_beauty_filter_texture_gray_3),
    ZHIGANHUI4("质感灰", "zhiganhui4", "质感灰 4", R.mipmap.icon_beauty_filter_texture_gray_4),
    ZHIGANHUI5("质感灰", "zhiganhui5", "质感灰 5", R.mipmap.icon_beauty_filter_texture_gray_5),
    ZHIGANHUI6("质感灰", "zhiganhui6", "质感灰 6", R.mipmap.icon_beauty_filter_texture_gray_6),
    ZHIGANHUI7("质感灰", "zhiganhui7", "质感灰 7", R.mipmap.icon_beauty_filter_texture_gray_7),
    ZHIGANHUI8("质感灰", "zhiganhui8", "质感灰 8", R.mipmap.icon_beauty_filter_texture_gray_8),
    MITAO1("蜜桃", "mitao1", "蜜桃 1", R.mipmap.icon_beauty_filter_peach_1),
    MITAO2("蜜桃", "mitao2", "蜜桃 2", R.mipmap.icon_beauty_filter_peach_2),
    MITAO3("蜜桃", "mitao3", "蜜桃 3", R.mipmap.icon_beauty_filter_peach_3),
    MITAO4("蜜桃", "mitao4", "蜜桃 4", R.mipmap.icon_beauty_filter_peach_4),
    MITAO5("蜜桃", "mitao5", "蜜桃 5", R.mipmap.icon_beauty_filter_peach_5),
    MITAO6("蜜桃", "mitao6", "蜜桃 6", R.mipmap.icon_beauty_filter_peach_6),
    MITAO7("蜜桃", "mitao7", "蜜桃 7", R.mipmap.icon_beauty_filter_peach_7),
    MITAO8("蜜桃", "mitao8", "蜜桃 8", R.mipmap.icon_beauty_filter_peach_8),
    BAILIANG1("白亮", "bailiang1", "白亮 1", R.mipmap.icon_beauty_filter_bailiang_1),
    BAILIANG2("白亮", "bailiang2", "白亮 2", R.mipmap.icon_beauty_filter_bailiang_2),
    BAILIANG3("白亮", "bailiang3", "白亮 3", R.mipmap.icon_beauty_filter_bailiang_3),
    BAILIANG4("白亮", "bailiang4", "白亮 4", R.mipmap.icon_beauty_filter_bailiang_4),
    BAILIANG5("白亮", "bailiang5", "白亮 5", R.mipmap.icon_beauty_filter_bailiang_5),
    BAILIANG6("白亮", "bailiang6", "白亮 6", R.mipmap.icon_beauty_filter_bailiang_6),
    BAILIANG7("白亮", "bailiang7", "白亮 7", R.mipmap.icon_beauty_filter_bailiang_7),
    FENNEN1("粉嫩", "fennen1", "粉嫩 1", R.mipmap.icon_beauty_filter_fennen_1),
    FENNEN2("粉嫩", "fennen2", "粉嫩 2", R.mipmap.icon_beauty_filter_fennen_2),
    FENNEN3("粉嫩", "fennen3", "粉嫩 3", R.mipmap.icon_beauty_filter_fennen_3),
    FENNEN4("粉嫩", "fennen4", "粉嫩 4", R.mipmap.icon_beauty_filter_fennen_3),
    FENNEN5("粉嫩", "fennen5", "粉嫩 5", R.mipmap.icon_beauty_filter_fennen_5),
    FENNEN6("粉嫩", "fennen6", "粉嫩 6", R.mipmap.icon_beauty_filter_fennen_6),
    FENNEN7("粉嫩", "fennen7", "粉嫩 7", R.mipmap.icon_beauty_filter_fennen_7),
    FENNEN8("粉嫩", "fennen8", "粉嫩 8", R.mipmap.icon_beauty_filter_fennen_8),
    LENGSEDIAO1("冷色调", "lengsediao1", "冷色调 1", R.mipmap.icon_beauty_filter_lengsediao_1),
    LENGSEDIAO2("冷色调", "lengsediao2", "冷色调 2", R.mipmap.icon_beauty_filter_lengsediao_2),
    LENGSEDIAO3("冷色调", "lengsediao3", "冷色调 3", R.mipmap.icon_beauty_filter_lengsediao_3),
    LENGSEDIAO4("冷色调", "lengsediao4", "冷色调 4", R.mipmap.icon_beauty_filter_lengsediao_4),
    LENGSEDIAO5("冷色调", "lengsediao5", "冷色调 5", R.mipmap.icon_beauty_filter_lengsediao_4),
    LENGSEDIAO6("冷色调", "lengsediao6", "冷色调 6", R.mipmap.icon_beauty_filter_lengsediao_7),
    LENGSEDIAO7("冷色调", "lengsediao7", "冷色调 7", R.mipmap.icon_beauty_filter_lengsediao_7),
    LENGSEDIAO8("冷色调", "lengsediao8", "冷色调 8", R.mipmap.icon_beauty_filter_lengsediao_8),
    LENGSEDIAO9("冷色调", "lengsediao9", "冷色调 9", R.mipmap.icon_beauty_filter_lengsediao_8),
    LENGSEDIAO10("冷色调", "lengsediao10", "冷色调 10", R.mipmap.icon_beauty_filter_lengsediao_11),
    LENGSEDIAO11("冷色调", "lengsediao11", "冷色调 11", R.mipmap.icon_beauty_filter_lengsediao_11),
    NUANSEDIAO1("暖色调", "nuansediao1", "暖色调 1", R.mipmap.icon_beauty_filter_nuansediao_1),
    NUANSEDIAO2("暖色调", "nuansediao2", "暖色调 2", R.mipmap.icon_beauty_filter_nuansediao_2),
    NUANSEDIAO3("暖色调", "nuansediao3", "暖色调 3", R.mipmap.icon_beauty_filter_nuansediao_2),
    GEXING1("个性", "gexing1", "个性 1", R.mipmap.icon_beauty_filter_gexing_1),
    GEXING2("个性", "gexing2", "个性 2", R.mipmap.icon_beauty_filter_gexing_2),
    GEXING3("个性", "gexing3", "个性 3", R.mipmap.icon_beauty_filter_gexing_3),
    GEXING4("个性", "gexing4", "个性 4", R.mipmap.icon_beauty_filter_gexing_4),
    GEXING5("个性", "gexing5", "个性 5", R.mipmap.icon_beauty_filter_gexing_5),
    GEXING6("个性", "gexing6", "个性 6", R.mipmap.icon_beauty_filter_gexing_5),
    GEXING7("个性", "gexing7", "个性 7", R.mipmap.icon_beauty_filter_gexing_7),
    GEXING8("个性", "gexing8", "个性 8", R.mipmap.icon_beauty_filter_gexing_7),
    GEXING9("个性", "gexing9", "个性 9", R.mipmap.icon_beauty_filter_gexing_10),
    GEXING10("个性", "gexing10", "个性 10", R.mipmap.icon_beauty_filter_gexing_10),
    GEXING11("个性", "gexing11", "个性 11", R.mipmap.icon_beauty_filter_gexing_11),
    XIAOQINGXIN1("小清新", "xiaoqingxin1", "小清新 1", R.mipmap.icon_beauty_filter_xiaoqingxin_1),
    XIAOQINGXIN2("小清新", "xiaoqingxin2", "小清新 2", R.mipmap.icon_beauty_filter_xiaoqingxin_1),
    XIAOQINGXIN3("小清新", "xiaoqingxin3", "小清新 3", R.mipmap.icon_beauty_filter_xiaoqingxin_3),
    XIAOQINGXIN4("小清新", "xiaoqingxin4", "小清新 4", R.mipmap.icon_beauty_filter_xiaoqingxin_4),
    XIAOQINGXIN5("小清新", "xiaoqingxin5", "小清新 5", R.mipmap.icon_beauty_filter_xiaoqingxin_6),
    XIAOQINGXIN6("小清新", "xiaoqingxin6", "小清新 6", R.mipmap.icon_beauty_filter_xiaoqingxin_6),
    HEIBAI1("黑白", "heibai1", "黑白 1", R.mipmap.icon_beauty_filter_heibai_1),
    HEIBAI2("黑白", "heibai2", "黑白 2", R.mipmap.icon_beauty_filter_heibai_2),
    HEIBAI3("黑白", "heibai3", "黑白 3", R.mipmap.icon_beauty_filter_heibai_3),
    HEIBAI4("黑白", "heibai4", "黑白 4", R.mipmap.icon_beauty_filter_heibai_4),
    HEIBAI5("黑白", "heibai5", "黑白 5", R.mipmap.icon_beauty_filter_heibai_4);

    /**
     * Enum constants are single shared instances, so these vars act as global state. For example,
     * setting ZIRAN1.intensity = 0.7 makes every later list report 0.7 for that filter until it is
     * changed again.
     */
    var bigType: String
    var type: String
    var des: String
    var iconId = -1
    var intensity: Double

    /**
     * Copying the parameters here is the only way the properties get their values. If the init
     * block were removed, every property would be left without a value.
     */
    init {
        this.bigType = bigType
        this.type = type
        this.des = des
        this.iconId = iconId
        this.intensity = intensity
    }

    /**
     * Builds a new FilterBean from the current property values on each call, so callers never
     * receive the constant itself. This is the single place that maps enum fields to FilterBean
     * constructor arguments, and the argument order has to match that constructor.
     */
    private fun create(): FilterBean {
        return FilterBean(bigType, type, des, iconId, intensity)
    }


    companion object {

        /**
         * Returns a new mutable list on every call, filled in values() order. Because YUANTU is
         * skipped, the list starts at ZIRAN1 and ends at HEIBAI5.
         */
        fun getAllFilterList(): List<FilterBean> {
            val list = mutableListOf<FilterBean>()
            for (beautyFilterEnum in OfcBeautyFilterEnum.values()) {
                // TextUtils.equals compares the two strings by content, so the check does not
                // depend on string identity.
                if (beautyFilterEnum != null && !TextUtils.equals("原图", beautyFilterEnum.bigType)) {
                    list.add(beautyFilterEnum.create())
                }
            }
            return list
        }

        /**
         * The match is exact and case-sensitive against each constant's bigType. A name that no
         * entry uses, including an empty string, gives an empty list rather than an error. For
         * example, passing "暖色调" returns the three beans for NUANSEDIAO1 to NUANSEDIAO3, in that
         * order.
         */
        fun getFilterListByBigType(bigType: String): List<FilterBean> {
            val list = mutableListOf<FilterBean>()
            for (beautyFilterEnum in OfcBeautyFilterEnum.values()) {
                // Unlike getAllFilterList, there is no special case here: "原图" is treated like any
                // other group name.
                if (beautyFilterEnum != null && TextUtils.equals(bigType, beautyFilterEnum.bigType)) {
                    list.add(beautyFilterEnum.create())
                }
            }
            return list
        }

    }
}
