/*
 * A fixed table of beauty options, each constant holding a group label, a type string, a display
 * label and three drawable resource IDs. getBeautyListByType scans the constants in order, keeps
 * those whose group label matches, and turns each one into a BeautyBean through create. The
 * constants hold only vals, so nothing here changes at runtime and calls can come in any order.
 */
package com.faceunity.ui.data

import android.text.TextUtils

import com.faceunity.ui.R

import app.model.BeautyBean

/**
 * typeName is the only field used for grouping; the rest are copied into BeautyBean unchanged.
 */
enum class OfcBeautyEnum(
    val typeName: String, val type: String,
    val des: String, val selectedIconId: Int, val normalIconId: Int, val normalWhiteIconId: Int
) {
    /**
     * The first eight constants share the label "美肤", so getBeautyListByType("美肤") returns eight
     * beans, with JINGXIMOPI first and QUFALINGWEN last.
     */
    JINGXIMOPI("美肤", "blur_level", "精细磨皮", R.mipmap.fui_ic_jingximopi_selected, R.mipmap.fui_ic_jingximopi, R.mipmap.fui_ic_jingximopi_white),
    MEIBAI("美肤", "color_level", "美白", R.mipmap.fui_ic_meibai_selected, R.mipmap.fui_ic_meibai, R.mipmap.fui_ic_meibai_white),
    HONGRUN("美肤", "red_level", "红润", R.mipmap.fui_ic_hongrun_selected, R.mipmap.fui_ic_hongrun, R.mipmap.fui_ic_hongrun_white),
    RUIHUA("美肤", "sharpen", "锐化", R.mipmap.fui_ic_ruihua_selected, R.mipmap.fui_ic_ruihua, R.mipmap.fui_ic_ruihua_white),
    LIANGYAN("美肤", "eye_bright", "亮眼", R.mipmap.fui_ic_liangyan_selected, R.mipmap.fui_ic_liangyan, R.mipmap.fui_ic_liangyan_white),
    MEIYA("美肤", "tooth_whiten", "美牙", R.mipmap.fui_ic_meiya_selected, R.mipmap.fui_ic_meiya, R.mipmap.fui_ic_meiya_white),
    QUHEIYANQUAN("美肤", "remove_pouch_strength", "去黑眼圈", R.mipmap.fui_ic_quheiyanquan_selected, R.mipmap.fui_ic_quheiyanquan, R.mipmap.fui_ic_quheiyanquan_white),
    QUFALINGWEN("美肤", "remove_nasolabial_folds_strength", "去法令纹", R.mipmap.fui_ic_qufalingwen_selected, R.mipmap.fui_ic_qufalingwen, R.mipmap.fui_ic_qufalingwen_white),

    /**
     * From here to the end, all eighteen constants share the label "美型". The call for that label
     * returns eighteen beans, starting with SHOULIAN.
     */
    SHOULIAN("美型", "cheek_thinning", "瘦脸", R.mipmap.fui_ic_shoulian_selected, R.mipmap.fui_ic_shoulian, R.mipmap.fui_ic_shoulian_white),
    VLIAN("美型", "cheek_v", "V脸", R.mipmap.fui_ic_vlian_selected, R.mipmap.fui_ic_vlian, R.mipmap.fui_ic_vlian_white),
    ZHAILIAN("美型", "cheek_narrow", "窄脸", R.mipmap.fui_ic_zhailian_selected, R.mipmap.fui_ic_zhailian, R.mipmap.fui_ic_zhailian_white),
    XIAOLIAN("美型", "cheek_small", "小脸", R.mipmap.fui_ic_xiaolian_selected, R.mipmap.fui_ic_xiaolian, R.mipmap.fui_ic_xiaolian_white),
    SHOUQUANGU("美型", "intensity_cheekbones", "瘦颧骨", R.mipmap.fui_ic_shouquangu_selected, R.mipmap.fui_ic_shouquangu, R.mipmap.fui_ic_shouquangu_white),
    SHOUXIAHEGU("美型", "intensity_lower_jaw", "瘦下颌骨", R.mipmap.fui_ic_shouxiahegu_selected, R.mipmap.fui_ic_shouxiahegu, R.mipmap.fui_ic_shouxiahegu_white),
    DAYAN("美型", "eye_enlarging", "大眼", R.mipmap.fui_ic_dayan_selected, R.mipmap.fui_ic_dayan, R.mipmap.fui_ic_dayan_white),
    YUANYAN("美型", "intensity_eye_circle", "圆眼", R.mipmap.fui_ic_yuanyan_selected, R.mipmap.fui_ic_yuanyan, R.mipmap.fui_ic_yuanyan_white),
    XIABA("美型", "intensity_chin", "下巴", R.mipmap.fui_ic_xiaba_selected, R.mipmap.fui_ic_xiaba, R.mipmap.fui_ic_xiaba_white),
    ETOU("美型", "intensity_forehead", "额头", R.mipmap.fui_ic_etou_selected, R.mipmap.fui_ic_etou, R.mipmap.fui_ic_etou_white),
    SHOUBI("美型", "intensity_nose", "痩鼻", R.mipmap.fui_ic_shoubi_selected, R.mipmap.fui_ic_shoubi, R.mipmap.fui_ic_shoubi_white),
    ZUIXING("美型", "intensity_mouth", "嘴型", R.mipmap.fui_ic_zuixing_selected, R.mipmap.fui_ic_zuixing, R.mipmap.fui_ic_zuixing_white),

    /**
     * The blank line above does not start a new group. These six still carry "美型", so they are
     * added to the same list right after ZUIXING.
     */
    KAIYANJIAO("美型", "intensity_canthus", "开眼角", R.mipmap.fui_ic_kaiyanjiao_selected, R.mipmap.fui_ic_kaiyanjiao, R.mipmap.fui_ic_kaiyanjiao_white),
    YANJU("美型", "intensity_eye_space", "眼距", R.mipmap.fui_ic_yanju_selected, R.mipmap.fui_ic_yanju, R.mipmap.fui_ic_yanju_white),
    YANJINGJIAODU("美型", "intensity_eye_rotate", "眼睛角度", R.mipmap.fui_ic_yanjingjiaodu_selected, R.mipmap.fui_ic_yanjingjiaodu, R.mipmap.fui_ic_yanjingjiaodu_white),
    CHANGBI("美型", "intensity_long_nose", "长鼻", R.mipmap.fui_ic_changbi_selected, R.mipmap.fui_ic_changbi, R.mipmap.fui_ic_changbi_white),
    SUORENZHONG("美型", "intensity_philtrum", "缩人中", R.mipmap.fui_ic_suorenzhong_selected, R.mipmap.fui_ic_suorenzhong, R.mipmap.fui_ic_suorenzhong_white),
    /**
     * The semicolon ends the constant list and is required before the companion object and member
     * function below.
     */
    WEIXIAOZUIJIAO("美型", "intensity_smile", "微笑嘴角", R.mipmap.fui_ic_weixiaozuijiao_selected, R.mipmap.fui_ic_weixiaozuijiao, R.mipmap.fui_ic_weixiaozuijiao_white);

    companion object {
        /**
         * Entries come back in declaration order, so reordering the constants above reorders the
         * returned list. A typeName that matches no constant gives an empty list, and every call
         * builds new BeautyBean objects.
         */
        fun getBeautyListByType(typeName: String): List<BeautyBean> {
            val list = ArrayList<BeautyBean>()
            // values() hands back a fresh copy of the constant array on every call, so each lookup
            // costs a full pass over all twenty-six entries.
            for (entry in values()) {
                // The match is exact and case-sensitive on the whole string. An argument with an
                // extra space, such as "美肤 ", matches nothing and produces an empty list.
                if (TextUtils.equals(typeName, entry.typeName)) {
                    list.add(entry.create())
                }
            }
            return list
        }
    }

    /**
     * Because this is private, getBeautyListByType is the only way code outside the enum gets
     * BeautyBean objects from these constants.
     */
    private fun create(): BeautyBean {
        // The arguments are positional and several share a type, so swapping two Strings or two
        // icon Ints would still compile. Keep this order aligned with the BeautyBean constructor.
        return BeautyBean(typeName, type, des, selectedIconId, normalIconId, normalWhiteIconId)
    }
}
