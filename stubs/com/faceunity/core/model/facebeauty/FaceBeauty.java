/*
 * Stand-in for the FaceUnity SDK's beauty parameters (com.faceunity:core, not served): no rendering, it stores
 * every value set on it under the SDK's parameter name.
 */
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceBeauty {
    public final FUBundleData bundle;
    /** Every value set, keyed by the SDK's parameter name (blur_level, cheek_thinning, filter_name, filter_level, ...). */
    public final Map<String, Object> values = new LinkedHashMap<>();

    public FaceBeauty(FUBundleData bundle) {
        this.bundle = bundle;
    }

    /** Integer mode setting (face-shape mode). */
    public void setFaceShape(int mode) { values.put("face_shape", mode); }
    public void setFilterName(String filterName) { values.put("filter_name", filterName); }
    public void setFilterIntensity(double level) { values.put("filter_level", level); }
    public void setBlurIntensity(double v) { values.put("blur_level", v); }
    public void setSharpenIntensity(double v) { values.put("sharpen", v); }
    public void setCanthusIntensity(double v) { values.put("intensity_canthus", v); }
    public void setSmileIntensity(double v) { values.put("intensity_smile", v); }
    public void setCheekBonesIntensity(double v) { values.put("intensity_cheekbones", v); }
    public void setToothIntensity(double v) { values.put("tooth_whiten", v); }
    public void setCheekNarrowIntensity(double v) { values.put("cheek_narrow", v); }
    public void setCheekSmallIntensity(double v) { values.put("cheek_small", v); }
    public void setCheekThinningIntensity(double v) { values.put("cheek_thinning", v); }
    public void setCheekVIntensity(double v) { values.put("cheek_v", v); }
    public void setChinIntensity(double v) { values.put("intensity_chin", v); }
    public void setColorIntensity(double v) { values.put("color_level", v); }
    public void setEyeBrightIntensity(double v) { values.put("eye_bright", v); }
    public void setEyeCircleIntensity(double v) { values.put("intensity_eye_circle", v); }
    public void setEyeEnlargingIntensity(double v) { values.put("eye_enlarging", v); }
    public void setEyeRotateIntensity(double v) { values.put("intensity_eye_rotate", v); }
    public void setEyeSpaceIntensity(double v) { values.put("intensity_eye_space", v); }
    public void setForHeadIntensity(double v) { values.put("intensity_forehead", v); }
    public void setLongNoseIntensity(double v) { values.put("intensity_long_nose", v); }
    public void setLowerJawIntensity(double v) { values.put("intensity_lower_jaw", v); }
    public void setMouthIntensity(double v) { values.put("intensity_mouth", v); }
    public void setNoseIntensity(double v) { values.put("intensity_nose", v); }
    public void setPhiltrumIntensity(double v) { values.put("intensity_philtrum", v); }
    public void setRedIntensity(double v) { values.put("red_level", v); }
    public void setRemoveLawPatternIntensity(double v) { values.put("remove_nasolabial_folds_strength", v); }
    public void setRemovePouchIntensity(double v) { values.put("remove_pouch_strength", v); }
}
