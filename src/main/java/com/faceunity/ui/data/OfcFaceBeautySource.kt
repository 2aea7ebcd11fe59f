/*
 * Keeps face-beauty intensities for skin, shape and filter in mutable maps on one singleton,
 * restores them from MmkvStore as Gson JSON and writes them back the same way. init() fills each
 * map from storage or from built-in defaults. The setters then change entries, by default for the
 * type held in the matching mCurrent* field. loadBeautyParams pushes every map entry through
 * updateBeautyParams and applies the current filter. All state lives in shared vars with no
 * locking here. If init() is not called before loadBeautyParams, the skin and shape maps are still
 * empty, so only the filter "origin" at 0.0 is applied.
 */
package com.faceunity.ui.data

import android.text.TextUtils
import app.util.MmkvStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.faceunity.core.entity.FUBundleData
import com.faceunity.core.model.facebeauty.FaceBeauty
import config.bundle.BundlePaths
import app.model.ModelAttributeData

object OfcFaceBeautySource {
    //将美肤、美型与滤镜参数分别存入Map中进行统一管理
    var beautySkinMap: MutableMap<String, Float> = mutableMapOf()

    var beautyShapeMap: MutableMap<String, Float> = mutableMapOf()

    var beautyFilterMap: MutableMap<String, Float> = mutableMapOf()

    //保存当前选择的美肤，美型与滤镜
    var mCurrentBeautySkinType: String = ""

    var mCurrentBeautyShapeType: String = ""

    var mCurrentBeautyFilterType: String = ""

    var mIsInitBeautyData = false

    /**模型参数属性对应表*/
    private val mModelAttributeMap by lazy {
        // Each entry holds four doubles in ModelAttributeData. Only maxRange() is read in this
        // object, through getAttributeMaxRangeByType. The reset methods below write their own
        // literal defaults rather than reading this table.
        mapOf(
            //美肤
            "blur_level" to ModelAttributeData(4.2, 0.0, 0.0, 6.0),
            "color_level" to ModelAttributeData(0.3, 0.0, 0.0, 2.0),
            "red_level" to ModelAttributeData(0.3, 0.0, 0.0, 2.0),
            "sharpen" to ModelAttributeData(0.2, 0.0, 0.0, 1.0),
            "eye_bright" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "tooth_whiten" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),

            //美肤-皮肤细节
            "remove_pouch_strength" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "remove_nasolabial_folds_strength" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),

            //美型-脸部调整
            "cheek_thinning" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "cheek_v" to ModelAttributeData(0.5, 0.0, 0.0, 1.0),
            "cheek_narrow" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "cheek_small" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "intensity_cheekbones" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "intensity_lower_jaw" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),

            //美型-五官调整
            "eye_enlarging" to ModelAttributeData(0.4, 0.0, 0.0, 1.0),
            "intensity_eye_circle" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "intensity_chin" to ModelAttributeData(0.3, 0.5, 0.0, 1.0),
            "intensity_forehead" to ModelAttributeData(0.3, 0.5, 0.0, 1.0),
            "intensity_nose" to ModelAttributeData(0.5, 0.0, 0.0, 1.0),
            "intensity_mouth" to ModelAttributeData(0.4, 0.5, 0.0, 1.0),
            "intensity_canthus" to ModelAttributeData(0.0, 0.0, 0.0, 1.0),
            "intensity_eye_space" to ModelAttributeData(0.5, 0.5, 0.0, 1.0),
            "intensity_eye_rotate" to ModelAttributeData(0.5, 0.5, 0.0, 1.0),
            "intensity_long_nose" to ModelAttributeData(0.5, 0.5, 0.0, 1.0),
            "intensity_philtrum" to ModelAttributeData(0.5, 0.5, 0.0, 1.0),
            "intensity_smile" to ModelAttributeData(0.0, 0.0, 0.0, 1.0)
        )
    }

    /**
     * Returns null for any type not listed in the table, including filter names.
     */
    fun getModelAttributeDataByType(type: String): ModelAttributeData? =
        mModelAttributeMap[type]

    //根据type获取当前参数的最大取值范围
    fun getAttributeMaxRangeByType(type: String): Float =
        getModelAttributeDataByType(type)?.maxRange()?.toFloat() ?: 1f

    /**
     * 初始化美颜参数，存储在map中，如果存储中有就取存储中的值，没有就取默认值
     */
    fun init() {
        // Skin and shape fall back to defaults when nothing is stored, but the filter map stays
        // empty in that case. Filter lookups then use the 0.4 fallback in getBeautyFilterValue.
        initBeautySkinParams()
        initBeautyShapeParams()
        initFilterParams()
    }

    /**
     * 如果map中的值为空，取默认值
     * 美肤默认值
     */
    private fun initBeautySkinParams() {
        // Reads the same "beautyShinMap" key that saveBeautyMap writes, so the two strings must
        // stay identical for saved skin values to be restored.
        val beautySkinMapStr = getMapConfig("beautyShinMap")
        // A stored map replaces the field outright, so any keys absent from the saved JSON are not
        // filled with defaults.
        if (beautySkinMapStr.isNullOrEmpty()) resetBeautySkinParams()
        else beautySkinMap = beautySkinMapStr
    }

    /**
     * 美型默认值
     */
    private fun initBeautyShapeParams() {
        val beautyShapeMapStr = getMapConfig("beautyShapeMap")
        if (beautyShapeMapStr.isNullOrEmpty()) resetBeautyShapeParams()
        else beautyShapeMap = beautyShapeMapStr
    }

    /**
     * 读取已保存的滤镜参数与当前滤镜
     */
    private fun initFilterParams() {
        val beautyFilterMapStr = getMapConfig("beautyFilterMap")
        if (!beautyFilterMapStr.isNullOrEmpty()) beautyFilterMap = beautyFilterMapStr
        // An empty or missing stored name leaves mCurrentBeautyFilterType unchanged, which is the
        // empty string unless something set it earlier.
        val currentBeautyFilterType = MmkvStore.getString("currentBeautyFilterType")
        if (!currentBeautyFilterType.isNullOrEmpty()) mCurrentBeautyFilterType = currentBeautyFilterType
    }

    /**
     * 重置美肤数据
     */
    fun resetBeautySkinParams() {
        //美肤参数，默认值
        beautySkinMap["blur_level"] = 4.8f
        // Assignments overwrite these keys in the existing map and do not clear other keys already
        // in it.
        beautySkinMap["color_level"] = 1.2f
        beautySkinMap["red_level"] = 0.7f
        beautySkinMap["sharpen"] = 0.4f
        beautySkinMap["eye_bright"] = 0.1f
        beautySkinMap["tooth_whiten"] = 0.4f
        beautySkinMap["remove_pouch_strength"] = 0.3f
        beautySkinMap["remove_nasolabial_folds_strength"] = 0.15f
    }

    /**
     * Restores the shape defaults in place, with the same overwrite-only behaviour as
     * resetBeautySkinParams.
     */
    fun resetBeautyShapeParams() {
        beautyShapeMap["cheek_thinning"] = 0.0f
        beautyShapeMap["cheek_v"] = 0.5f
        beautyShapeMap["cheek_narrow"] = 0.0f
        beautyShapeMap["cheek_small"] = 0.0f
        beautyShapeMap["intensity_cheekbones"] = 0.0f
        beautyShapeMap["intensity_lower_jaw"] = 0.0f
        beautyShapeMap["eye_enlarging"] = 0.4f
        beautyShapeMap["intensity_eye_circle"] = 0.0f
        beautyShapeMap["intensity_chin"] = 0.3f
        beautyShapeMap["intensity_forehead"] = 0.3f
        beautyShapeMap["intensity_nose"] = 0.5f
        beautyShapeMap["intensity_mouth"] = 0.4f
        beautyShapeMap["intensity_canthus"] = 0.0f
        beautyShapeMap["intensity_eye_space"] = 0.5f
        beautyShapeMap["intensity_eye_rotate"] = 0.5f
        beautyShapeMap["intensity_long_nose"] = 0.5f
        beautyShapeMap["intensity_philtrum"] = 0.5f
        beautyShapeMap["intensity_smile"] = 0.0f
    }

    /**
     * 将当前的美肤、美型与滤镜数据加载到美颜对象上
     */
    fun loadBeautyParams(faceBeauty: FaceBeauty?) {
        // A null FaceBeauty makes the whole load a no-op, and nothing in the maps is touched.
        faceBeauty ?: return
        for ((type, value) in beautySkinMap) {
            updateBeautyParams(faceBeauty, type, value)
        }
        for ((type, value) in beautyShapeMap) {
            updateBeautyParams(faceBeauty, type, value)
        }
        // No current filter means "origin" is applied at 0.0. For example, an empty type gives
        // setFilterName("origin") and intensity 0.0.
        val filterType = mCurrentBeautyFilterType.ifEmpty { "origin" }
        val filterValue =
            if (mCurrentBeautyFilterType.isEmpty()) 0.0f else (getBeautyFilterValue() ?: 0.4f)
        updateFilterParams(faceBeauty, filterType, filterValue)
    }

    /**
     * 更新效果美颜参数
     *
     * @param paramType 美颜参数类型
     * @param value        美颜参数强度
     */
    fun updateBeautyParams(faceBeauty: FaceBeauty?, paramType: String, value: Float) {
        faceBeauty ?: return
        // Rounds to two decimals through text. For example, 0.456f formats as "0.46" and parses to
        // 0.46. Locale.US keeps the decimal point a dot, so parseDouble accepts the string on any
        // device locale.
        val valueStr = java.lang.String.format(java.util.Locale.US, "%.2f", value)
        val valueDouble = java.lang.Double.parseDouble(valueStr)
        // Types not matched here, such as a filter name, are ignored without error.
        when (paramType) {
            // 瘦脸
            "cheek_thinning" -> faceBeauty.setCheekThinningIntensity(
                valueDouble
            )
            // v脸
            "cheek_v" -> faceBeauty.setCheekVIntensity(
                valueDouble
            )
            // 窄脸
            "cheek_narrow" -> faceBeauty.setCheekNarrowIntensity(
                valueDouble
            )
            // 小脸
            "cheek_small" -> faceBeauty.setCheekSmallIntensity(
                valueDouble
            )
            // 瘦颧骨
            "intensity_cheekbones" -> faceBeauty.setCheekBonesIntensity(
                valueDouble
            )
            // 瘦下颌骨
            "intensity_lower_jaw" -> faceBeauty.setLowerJawIntensity(
                valueDouble
            )
            // 大眼
            "eye_enlarging" -> faceBeauty.setEyeEnlargingIntensity(
                valueDouble
            )
            // 圆眼
            "intensity_eye_circle" -> faceBeauty.setEyeCircleIntensity(
                valueDouble
            )
            // 下巴
            "intensity_chin" -> faceBeauty.setChinIntensity(
                valueDouble
            )
            // 额头
            "intensity_forehead" -> faceBeauty.setForHeadIntensity(
                valueDouble
            )
            // 鼻子
            "intensity_nose" -> faceBeauty.setNoseIntensity(
                valueDouble
            )
            // 嘴形
            "intensity_mouth" -> faceBeauty.setMouthIntensity(
                valueDouble
            )
            // 微笑嘴角
            "intensity_smile" -> faceBeauty.setSmileIntensity(
                valueDouble
            )
            // 开眼角
            "intensity_canthus" -> faceBeauty.setCanthusIntensity(
                valueDouble
            )
            // 眼间距
            "intensity_eye_space" -> faceBeauty.setEyeSpaceIntensity(
                valueDouble
            )
            // 眼睛角度
            "intensity_eye_rotate" -> faceBeauty.setEyeRotateIntensity(
                valueDouble
            )
            // 长鼻
            "intensity_long_nose" -> faceBeauty.setLongNoseIntensity(
                valueDouble
            )
            // 缩人中
            "intensity_philtrum" -> faceBeauty.setPhiltrumIntensity(
                valueDouble
            )
            // 美白
            "color_level" -> faceBeauty.setColorIntensity(
                valueDouble
            )
            //去法令纹
            "remove_nasolabial_folds_strength" -> faceBeauty.setRemoveLawPatternIntensity(
                valueDouble
            )
            //去眼袋
            "remove_pouch_strength" -> faceBeauty.setRemovePouchIntensity(
                valueDouble
            )
            //红润
            "red_level" -> faceBeauty.setRedIntensity(
                valueDouble
            )
            //磨皮
            "blur_level" -> faceBeauty.setBlurIntensity(
                valueDouble
            )
            //锐化
            "sharpen" -> faceBeauty.setSharpenIntensity(
                valueDouble
            )
            //亮眼
            "eye_bright"->faceBeauty.setEyeBrightIntensity(
                valueDouble
            )
            //美牙
            "tooth_whiten" ->faceBeauty.setToothIntensity(
                valueDouble
            )

        }
    }

    /**
     * The filter name and intensity are set together, with the intensity rounded to two decimals
     * just as in updateBeautyParams.
     */
    fun updateFilterParams(faceBeauty: FaceBeauty?, paramType: String, value: Float) {
        faceBeauty ?: return
        val valueStr = java.lang.String.format(java.util.Locale.US, "%.2f", value)
        val valueDouble = java.lang.Double.parseDouble(valueStr)
        faceBeauty.setFilterName(paramType)
        faceBeauty.setFilterIntensity(valueDouble)
    }

    /**
     * A missing skin type reads as 0.0 rather than null.
     */
    fun getBeautySkinValue(skinType: String): Float? {

        if (!beautySkinMap.containsKey(skinType)) return 0.0F

        return beautySkinMap[skinType]

    }

    /**
     * The default target is the current skin type. An empty type or an unchanged value skips the
     * write, so the map is never given an empty key.
     */
    fun setBeautySkinValue(value: Float, skinType: String = mCurrentBeautySkinType) {
        if (skinType.isNotEmpty() && beautySkinMap[skinType] != value)
            beautySkinMap[skinType] = value
    }

    /**
     * A missing shape type reads as 0.0, mirroring getBeautySkinValue.
     */
    fun getBeautyShapeValue(shapeType: String): Float? {

        if (!beautyShapeMap.containsKey(shapeType)) return 0.0F
        return beautyShapeMap[shapeType]

    }

    /**
     * This follows the same empty-type and unchanged-value rules as setBeautySkinValue.
     */
    fun setBeautyShapeValue(value: Float, shapeType: String = mCurrentBeautyShapeType) {
        if (shapeType.isNotEmpty() && beautyShapeMap[shapeType] != value)
            beautyShapeMap[shapeType] = value
    }

    /**
     * Unlike skin and shape, a missing filter reads as 0.4. With an empty current type, the lookup
     * of "" normally hits this fallback.
     */
    fun getBeautyFilterValue(filterType: String = mCurrentBeautyFilterType): Float? {

        if (!beautyFilterMap.containsKey(filterType)) return 0.4F
        return beautyFilterMap[filterType]

    }

    fun setBeautyFilterValue(value: Float, filterType: String = mCurrentBeautyFilterType) {
        // "origin" is never stored, so its intensity always comes from loadBeautyParams as 0.0 or
        // from the 0.4 fallback.
        if (filterType.isNotEmpty() && filterType != "origin" && beautyFilterMap[filterType] != value)
            beautyFilterMap[filterType] = value
    }

    /**
     * Nothing is persisted until this is called. In-memory edits made through the setters are lost
     * if the process ends first.
     */
    fun saveBeautyMap() {
        val beautySkinJson = Gson().toJson(beautySkinMap)
        val beautyShapeJson = Gson().toJson(beautyShapeMap)
        val beautyFilterJson = Gson().toJson(beautyFilterMap)
        MmkvStore.putString("beautyShinMap", beautySkinJson)
        MmkvStore.putString("beautyShapeMap", beautyShapeJson)
        MmkvStore.putString("beautyFilterMap", beautyFilterJson)
        // The current filter name is saved so initFilterParams can restore the selection along
        // with its intensities.
        MmkvStore.putString("currentBeautyFilterType", mCurrentBeautyFilterType)
    }

    /**
     * This returns null both for an empty key and for a missing or empty stored string. Callers
     * treat null and an empty map the same way.
     */
    private fun getMapConfig(key: String): MutableMap<String, Float>? {
        if (TextUtils.isEmpty(key)) return null
        val mapStr = MmkvStore.getString(key)

        if (TextUtils.isEmpty(mapStr)) return null
        // The TypeToken makes Gson read the JSON as a map of String to Float rather than using its
        // default Double values.
        return Gson().fromJson<MutableMap<String, Float>>(
            mapStr,
            object : TypeToken<MutableMap<String, Float>>() {}.type
        )
    }

    fun getDefaultFaceBeauty(): FaceBeauty {
        // Creates a fresh FaceBeauty from the bundle at BundlePaths.faceBeautification. It carries
        // none of the stored map values until loadBeautyParams is called with it.
        return FaceBeauty(
            FUBundleData(
                BundlePaths.faceBeautification
            )
        ).apply {
            // The face shape is set to 2 on every instance returned from here.
            setFaceShape(2)
        }
    }
}
