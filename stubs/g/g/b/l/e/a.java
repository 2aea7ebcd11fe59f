/*
 * Stand-in for the FaceUnity SDK's beauty parameters (com.faceunity:core, not served; also named FaceBeauty and
 * BeautyParams by its callers): no rendering, it stores every value set on it under the SDK's parameter name.
 */
package g.g.b.l.e;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    public final g.g.b.g.a bundle;
    /** Every value set, keyed by the SDK's parameter name (blur_level, cheek_thinning, filter_name, filter_level, ...). */
    public final Map<String, Object> values = new LinkedHashMap<>();

    public a(g.g.b.g.a bundle) {
        this.bundle = bundle;
    }

    /** Integer mode setting (face-shape mode). */
    public void a(int mode) { values.put("face_shape", mode); }
    public void a(String filterName) { values.put("filter_name", filterName); }
    public void p(double level) { values.put("filter_level", level); }
    public void a(double v) { values.put("blur_level", v); }
    public void A(double v) { values.put("sharpen", v); }
    public void b(double v) { values.put("intensity_canthus", v); }
    public void B(double v) { values.put("intensity_smile", v); }
    public void c(double v) { values.put("intensity_cheekbones", v); }
    public void C(double v) { values.put("tooth_whiten", v); }
    public void d(double v) { values.put("cheek_narrow", v); }
    public void e(double v) { values.put("cheek_small", v); }
    public void f(double v) { values.put("cheek_thinning", v); }
    public void g(double v) { values.put("cheek_v", v); }
    public void h(double v) { values.put("intensity_chin", v); }
    public void i(double v) { values.put("color_level", v); }
    public void j(double v) { values.put("eye_bright", v); }
    public void k(double v) { values.put("intensity_eye_circle", v); }
    public void l(double v) { values.put("eye_enlarging", v); }
    public void m(double v) { values.put("intensity_eye_rotate", v); }
    public void n(double v) { values.put("intensity_eye_space", v); }
    public void q(double v) { values.put("intensity_forehead", v); }
    public void r(double v) { values.put("intensity_long_nose", v); }
    public void s(double v) { values.put("intensity_lower_jaw", v); }
    public void t(double v) { values.put("intensity_mouth", v); }
    public void v(double v) { values.put("intensity_nose", v); }
    public void w(double v) { values.put("intensity_philtrum", v); }
    public void x(double v) { values.put("red_level", v); }
    public void y(double v) { values.put("remove_nasolabial_folds_strength", v); }
    public void z(double v) { values.put("remove_pouch_strength", v); }
}
