package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.misatia.scommon.R;

import g.c.a.k.k.h_2;
import g.c.a.k.m.d.b0;
import g.c.a.k.m.d.l_2;
import g.c.a.k.m.d.n_2;
import g.c.a.k.m.f.c;
import g.c.a.o.j.f_2;

import java.io.File;

/**
 * 图片加载管理器
 */

public class ImageLoader {
    /**
     * Shared by loadRgb565 and loadRgb565WithPlaceholder. It asks the decoder for RGB_565, which
     * uses two bytes per pixel instead of four.
     */
    public static RequestOptions rgb565Options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
    /**
     * A single instance reused by the RGB 565 loaders instead of building one per call.
     */
    public static g.c.a.h_2 crossFadeTransition = new c().c();

    /**
     * Same as the five-argument overload below, but without a placeholder or error drawable.
     */
    public static void loadCroppedRoundedCached(Context context, Object o, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(h_2.a)
                .transforms(new l_2(), new b0(cornerRadius));

        Glide.with(context)
                .a(o)
                .apply(options)
                .a(iv);
    }

    /**
     * Same options as loadCroppedRoundedCached except that no disk cache strategy is set, so
     * Glide's default applies.
     */
    public static void loadCroppedRounded(Context context, Object o, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .transforms(new l_2(), new b0(cornerRadius));

        Glide.with(context)
                .a(o)
                .apply(options)
                .a(iv);
    }

    public static void loadWithDefaultPlaceholder(Context context, String url, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(url)
                .apply(buildPlaceholderOptions(R.color.white_a60))
                .a(new c().c())
                .a(iv);
    }

    /**
     * Identical to loadWithDefaultPlaceholder except that c is built with b(300) instead of c().
     */
    public static void loadWithDefaultPlaceholderTimedFade(Context context, String url, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(url)
                .apply(buildPlaceholderOptions(R.color.white_a60))
                .a(new c().b(300))
                .a(iv);
    }

    public static void loadUrl(Context context, String url, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(url)
                .a(iv);
    }

    /**
     * placeHolder is used for both the loading and the failed state.
     */
    public static void loadWithPlaceholderFade(Context context, String url, ImageView iv, int placeHolder) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(placeHolder)
                .placeholder(placeHolder);
        g.c.a.o.j.c cacheSettings = new g.c.a.o.j.c.a()
                .a(true)
                .a();
        Glide.with(context)
                .a(url)
                . a(new c().a( cacheSettings))
                .apply(options)
                .a(iv);
    }

    /**
     * Loads url into iv, then loads nextUrl into nextIv only after that load succeeds. If the
     * first load fails, the error drawable is shown and nextUrl is never requested. Both loads use
     * the same context, so the second one is skipped if the context has become invalid by then.
     */
    public static void loadThenLoadNext(Context context, String url, ImageView iv, int placeHolder, String nextUrl, ImageView nextIv) {
        if (!isContextValid(context)) {
            return;
        }
        final ImageView view = iv;
        RequestOptions options = new RequestOptions()
                .error(placeHolder)
                .placeholder(placeHolder);
        g.c.a.o.j.c cacheSettings = new g.c.a.o.j.c.a()
                .a(true)
                .a();
        Glide.with(context)
                .a(url)
                . a(new c().a( cacheSettings))
                .apply(options)
                .b(new g.c.a.o.i.g_2(view) {

                    @Override
                    public void b(@Nullable Drawable placeholder) {
                        super.b(placeholder);
                        // Placeholder and error drawables are both set on the view explicitly.
                        // Both come from placeHolder, so loading and failure look the same.
                        view.setImageDrawable(placeholder);
                    }

                    @Override
                    public void c(@Nullable Drawable errorDrawable) {
                        super.c(errorDrawable);
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void a(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
                        // A GifDrawable does not animate until start() is called, and this target
                        // puts the drawable on the view itself, so it is started here.
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                        super.a(resource, transition);

                        view.setImageDrawable(resource);
                        // once the first image is in, start loading the next one
                        ImageLoader.loadSimpleWithFade(context, nextUrl, nextIv);
                    }
                });
    }

    /**
     * File overload of loadWithDefaultPlaceholderTimedFade with the same options, so a file and a
     * URL are displayed alike.
     */
    public static void loadWithDefaultPlaceholderTimedFade(Context context, File file, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(file)
                .apply(buildPlaceholderOptions(R.color.white_a60))
                .a(new c().b(300))
                .a(iv);
    }

    /**
     * placeHolder is shown both while loading and when the load fails. Each option call sets a
     * different option, so their order does not change the result.
     */
    public static void loadCroppedRoundedCached(Context context, Object o, int cornerRadius, int placeHolder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .transforms(new l_2(), new b0(cornerRadius))
                .placeholder(placeHolder)
                .error(placeHolder)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(h_2.a);

        Glide.with(context)
                .a(o)
                .apply(options)
                .a(iv);
    }

    /**
     * requestSize goes where the other loaders pass 300 or nothing.
     */
    public static void loadSimpleWithTimedFade(Context context, String url, int requestSize, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(url)
                .a(new c().b(requestSize))
                .a(iv);
    }

    public static void loadResource(Context context, int res, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(res)
                .a(iv);
    }

    public static void loadSimpleWithFade(Context context, Object o, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(o)
                .a(new c().c())
                .a(iv);
    }

    /**
     * Does nothing when the context is invalid.
     */
    public static void clear(Context context, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(iv);
    }

    public static void loadRounded(Context context, Object o, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(o)
                .apply(RequestOptions.bitmapTransform(new b0(cornerRadius)))
                .a(new c().c())
                .a(iv);
    }


    public static void loadWithFade(Context context, Object o, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(o)
                .a(new c().c())
                .a(iv);
    }

    public static void loadRgb565WithPlaceholder(Context context, Object o, ImageView iv, int placeholder) {
        if (!isContextValid(context)) {
                return;
        }
        Glide.with(context)
                .b()
                .a(o)
                .apply(rgb565Options.placeholder(placeholder))
                .a(crossFadeTransition)
                .a(iv);
    }

    public static void loadRgb565(Context context, Object o, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(o)
                .apply(rgb565Options)
                .a(crossFadeTransition)
                .a(iv);
    }

    public static void loadSimple(Context context, Object o, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(o)
                .a(iv);
    }

    public static void loadRoundedCenterCrop(Context context, Object model, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(model)
                .apply(RequestOptions.bitmapTransform(new b0(cornerRadius)).diskCacheStrategy(h_2.a).centerCrop())
                .a(new c().c())
                .a(iv);
    }

    /**
     * placeholder is used only on failure; the view shows nothing while loading.
     */
    public static void loadTransformedWithError(Context context, Object model, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(model)
                .apply(RequestOptions.bitmapTransform(new n_2())
                        .error(placeholder))
                .a(new c().c())
                .a(iv);
    }

    /**
     * Like the four-argument overload, plus an error drawable; there is no loading placeholder.
     */
    public static void loadRoundedCenterCrop(Context context, Object model, int cornerRadius, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(model)
                .apply(RequestOptions.bitmapTransform(new b0(cornerRadius))
                        .error(placeholder)
                        .diskCacheStrategy(h_2.a)
                        .centerCrop())
                .a(new c().c())
                .a(iv);
    }

    /**
     * placeholder is shown both while loading and on failure.
     */
    public static void loadRounded(Context context, Object model, int cornerRadius, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(model)
                .apply(RequestOptions.bitmapTransform(new b0(cornerRadius))
                        .placeholder(placeholder)
                        .error(placeholder))
                .a(new c().c())
                .a(iv);
    }

    /**
     * placeholder appears only on failure.
     */
    public static void loadUrlRounded(Context context, String url, int cornerRadius, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .a(url)
                .apply(RequestOptions.bitmapTransform(new b0(cornerRadius))
                        .error(placeholder))
                .a(new c().c())
                .a(iv);
    }


    /**
     * override sets a fixed width by height target instead of waiting for the view to be measured.
     * For example, 200 and 200 request a 200x200 target for any view size.
     */
    public static void loadWithDefaultPlaceholderSized(Context context, String url, ImageView iv, int width, int height) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .b()
                .a(url)
                .apply(buildSizedOptions(R.color.white_a60, width, height))
                .a(iv);
    }

    /**
     * placeHolder serves as both the placeholder and the error drawable.
     */
    public static RequestOptions buildSizedOptions(int placeHolder, int width, int height) {
        return new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder)
                .override(width, height);
    }

    public static RequestOptions buildPlaceholderOptions(int placeHolder) {
        return new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder);
    }

    /**
     * Unlike buildPlaceholderOptions, placeHolder is only the error drawable here, so nothing is
     * shown while loading.
     */
    public static RequestOptions buildRoundedOptions(int placeHolder, int cornerRadius) {
        return RequestOptions.bitmapTransform(new b0(cornerRadius))
                .error(placeHolder);
    }

    /**
     * Every loader returns early when this is false. A null context, or an Activity that is
     * finishing or destroyed, skips the load silently instead of starting it for a screen that is
     * going away; Glide rejects loads for a destroyed Activity. Any other context, such as the
     * application context, always passes.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
