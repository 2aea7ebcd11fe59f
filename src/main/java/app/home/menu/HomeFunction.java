/*
 * Describes one home menu entry as an icon resource, a name resource and a FunctionType, and
 * builds the fixed list of entries. buildFunctionList interleaves Title headers with feature
 * entries, giving three sections. The first holds 12 face features and the second 6 body features,
 * while the service section holds one ModelLottie entry, 22 items in all.
 */
package app.home.menu;

import com.faceunity.app.R;
import com.faceunity.app.entity.FunctionType;

import java.util.ArrayList;

public class HomeFunction {

    /**
     * Entries built from an icon and a name are always of Model type.
     */
    public HomeFunction(int iconId, int nameId) {
        this.iconId = iconId;
        this.nameId = nameId;
        this.type = FunctionType.Model;
    }

    /**
     * Stays 0 for Title and ModelLottie entries, which come from the type constructor and never
     * set an icon.
     */
    public int iconId;

    /**
     * Stays 0 for Banner entries, whose resource id goes to iconId instead.
     */
    public int nameId;

    public FunctionType type;

    /**
     * Order matters here. Each Title directly precedes the entries of its section, so showing the
     * list in order puts every header above its features. A new feature must be inserted after its
     * section's Title and before the next one.
     */
    public static ArrayList<HomeFunction> buildFunctionList() {
        ArrayList<HomeFunction> list = new ArrayList<>();

        list.add(new HomeFunction(FunctionType.Title, R.string.main_classification_face));

        list.add(new HomeFunction(R.mipmap.ico_home_beauty, R.string.home_function_name_beauty));

        list.add(new HomeFunction(R.mipmap.ico_home_makeup, R.string.home_function_name_makeup));

        list.add(new HomeFunction(R.mipmap.ico_home_sticker, R.string.home_function_name_sticker));

        list.add(new HomeFunction(R.mipmap.ico_home_animoji, R.string.home_function_name_animoji));

        list.add(new HomeFunction(R.mipmap.ico_home_hair, R.string.home_function_name_hair));

        list.add(new HomeFunction(R.mipmap.ico_home_light_beauty, R.string.home_function_name_light_makeup));

        list.add(new HomeFunction(R.mipmap.ico_home_ar_mask, R.string.home_function_name_ar));

        list.add(new HomeFunction(R.mipmap.ico_home_big_head, R.string.home_function_name_big_head));

        list.add(new HomeFunction(R.mipmap.ico_home_poster_face, R.string.home_function_name_poster_face));

        list.add(new HomeFunction(R.mipmap.ico_home_expression, R.string.home_function_name_expression));

        list.add(new HomeFunction(R.mipmap.ico_home_music_fiter, R.string.home_function_name_music_filter));

        list.add(new HomeFunction(R.mipmap.ico_home_face_warp, R.string.home_function_name_face_warp));

        list.add(new HomeFunction(FunctionType.Title, R.string.main_classification_human));

        list.add(new HomeFunction(R.mipmap.ico_home_beauty_body, R.string.home_function_name_beauty_body));

        list.add(new HomeFunction(R.mipmap.ico_home_human_avatar, R.string.home_function_name_human_avatar));

        list.add(new HomeFunction(R.mipmap.ico_home_action_recognition, R.string.home_function_name_action_recognition));

        list.add(new HomeFunction(R.mipmap.ico_home_portrait_segment, R.string.home_function_name_portrait_segment));

        list.add(new HomeFunction(R.mipmap.ico_home_gesture, R.string.home_function_name_gesture));

        list.add(new HomeFunction(R.mipmap.ico_home_green_curtain, R.string.home_function_name_green_curtain));

        list.add(new HomeFunction(FunctionType.Title, R.string.main_content_service));

        list.add(new HomeFunction(FunctionType.ModelLottie, R.string.home_function_name_fine_sticker));

        return list;
    }

    /**
     * resId goes to iconId for Banner and to nameId for Title or ModelLottie. Any other type, such
     * as Model, leaves both ids at 0.
     */
    public HomeFunction(FunctionType type, int resId) {
        this.type = type;
        if (type == FunctionType.Banner) {
            this.iconId = resId;
        } else if (type == FunctionType.Title) {
            this.nameId = resId;
        } else if (type == FunctionType.ModelLottie) {
            this.nameId = resId;
        }
    }

}
