/*
 * Wraps Glide in static helpers that each load one model (a URL, file, resource id or any object)
 * into an ImageView. Each helper uses a fixed mix of placeholder, error image, crop, rounded
 * corners, disk caching and cross-fade. Every load first passes isContextValid, so a null context
 * or a destroyed or finishing Activity silently skips the request. The build*Options methods
 * return reusable option sets, and two static fields hold options shared by the RGB_565 loaders.
 * loadThenLoadNext chains a second load that starts only after its first image is ready.
 */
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

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 图片加载管理器
 */

public class ImageLoader {
    /**
     * Shared by both RGB_565 loads; decoding without alpha uses two bytes per pixel instead of
     * four. Callers that add settings must clone it first, as loadRgb565WithPlaceholder does, or
     * the change would carry into every later load.
     */
    public static RequestOptions rgb565Options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
    /**
     * One transition instance reused by both RGB_565 loaders, cross-fading with Glide's default
     * duration.
     */
    public static TransitionOptions crossFadeTransition = new DrawableTransitionOptions().crossFade();

    /**
     * Centre-crops first and then rounds, so the corners are cut on the cropped bounds.
     * DiskCacheStrategy.ALL keeps both the source and the transformed result, dontAnimate shows
     * the image with no transition, and high priority lets this request run ahead of normal ones.
     */
    public static void loadCroppedRoundedCached(Context context, Object model, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius));

        Glide.with(context)
                .load(model)
                .apply(options)
                .into(iv);
    }

    /**
     * Same crop-then-round chain and priority as loadCroppedRoundedCached, but disk caching stays
     * at Glide's default strategy.
     */
    public static void loadCroppedRounded(Context context, Object model, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius));

        Glide.with(context)
                .load(model)
                .apply(options)
                .into(iv);
    }

    /**
     * Uses the R.color.white_a60 resource as both placeholder and error image and cross-fades the
     * result in with the default duration.
     */
    public static void loadWithDefaultPlaceholder(Context context, String url, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(buildPlaceholderOptions(R.color.white_a60))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Identical to loadWithDefaultPlaceholder except that the cross-fade is built with
     * crossFade(300) instead of crossFade().
     */
    public static void loadWithDefaultPlaceholderTimedFade(Context context, String url, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(buildPlaceholderOptions(R.color.white_a60))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(iv);
    }

    /**
     * Bare load with all Glide defaults: no placeholder, error image, transform or explicit
     * transition.
     */
    public static void loadUrl(Context context, String url, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(iv);
    }

    /**
     * The placeholder id doubles as the error image. Enabling cross-fade on the factory fades the
     * placeholder out while the image fades in; without it, the placeholder would stay drawn
     * beneath a transparent image.
     */
    public static void loadWithPlaceholderFade(Context context, String url, ImageView iv, int placeHolder) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(placeHolder)
                .placeholder(placeHolder);
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        Glide.with(context)
                .load(url)
                . transition(new DrawableTransitionOptions().crossFade( crossFadeFactory))
                .apply(options)
                .into(iv);
    }

    /**
     * Loads url into iv through a custom target, and only once that image is ready does it start a
     * plain fading load of nextUrl into nextIv. If the first load fails, nextIv is never loaded.
     * The second load re-checks the same context, so it is skipped if the Activity finished in
     * between.
     */
    public static void loadThenLoadNext(Context context, String url, ImageView iv, int placeHolder, String nextUrl, ImageView nextIv) {
        if (!isContextValid(context)) {
            return;
        }
        final ImageView view = iv;
        RequestOptions options = new RequestOptions()
                .error(placeHolder)
                .placeholder(placeHolder);
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        Glide.with(context)
                .load(url)
                . transition(new DrawableTransitionOptions().crossFade( crossFadeFactory))
                .apply(options)
                .into(new DrawableImageViewTarget(view) {

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        view.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // GifDrawable results are started here so animated images play in this
                        // custom target.
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                        super.onResourceReady(resource, transition);

                        view.setImageDrawable(resource);
                        // once the first image is in, start loading the next one
                        ImageLoader.loadSimpleWithFade(context, nextUrl, nextIv);
                    }
                });
    }

    /**
     * File counterpart of the String overload, with the same R.color.white_a60 placeholder options
     * and the 300 ms cross-fade.
     */
    public static void loadWithDefaultPlaceholderTimedFade(Context context, File file, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(file)
                .apply(buildPlaceholderOptions(R.color.white_a60))
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(iv);
    }

    /**
     * Like the four-argument loadCroppedRoundedCached, but placeHolder is also shown while loading
     * and on error. Setter order does not matter here, and transforms still centre-crops before
     * rounding.
     */
    public static void loadCroppedRoundedCached(Context context, Object model, int cornerRadius, int placeHolder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                .placeholder(placeHolder)
                .error(placeHolder)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(model)
                .apply(options)
                .into(iv);
    }

    /**
     * fadeDurationMs goes where the other loaders pass 300 or nothing.
     */
    public static void loadSimpleWithTimedFade(Context context, String url, int fadeDurationMs, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(fadeDurationMs))
                .into(iv);
    }

    /**
     * Loads a drawable resource id with no extra options.
     */
    public static void loadResource(Context context, int res, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(res)
                .into(iv);
    }

    /**
     * Accepts any model Glide takes and cross-fades it in with the default duration;
     * loadThenLoadNext uses it for its second image.
     */
    public static void loadSimpleWithFade(Context context, Object model, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(model)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Cancels any pending request for iv and releases its resource; with an invalid context
     * nothing is cleared.
     */
    public static void clear(Context context, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .clear(iv);
    }

    /**
     * Rounds corners without an explicit crop and cross-fades; bitmapTransform installs
     * RoundedCorners as the bitmap transformation.
     */
    public static void loadRounded(Context context, Object model, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }


    /**
     * Like loadSimpleWithFade but without asDrawable; Glide.with(...).load still builds a Drawable
     * request.
     */
    public static void loadWithFade(Context context, Object model, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Clones the shared RGB_565 options before adding the placeholder, so the static instance
     * stays unchanged for loadRgb565 and later calls.
     */
    public static void loadRgb565WithPlaceholder(Context context, Object model, ImageView iv, int placeholder) {
        if (!isContextValid(context)) {
                return;
        }
        Glide.with(context)
                .asDrawable()
                .load(model)
                .apply(rgb565Options.clone().placeholder(placeholder))
                .transition(crossFadeTransition)
                .into(iv);
    }

    /**
     * Applies the shared instance as it is; nothing is set on it here, so no clone is made.
     */
    public static void loadRgb565(Context context, Object model, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(model)
                .apply(rgb565Options)
                .transition(crossFadeTransition)
                .into(iv);
    }

    /**
     * asDrawable load with no options or transition.
     */
    public static void loadSimple(Context context, Object model, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(model)
                .into(iv);
    }

    /**
     * Requests rounded corners, full disk caching and centre crop in one option set, with a
     * default cross-fade and no placeholder or error image.
     */
    public static void loadRoundedCenterCrop(Context context, Object model, int cornerRadius, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Circle-crops the image and sets placeholder only as the error image; no loading placeholder
     * is set.
     */
    public static void loadTransformedWithError(Context context, Object model, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .error(placeholder))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Adds an error image to the four-argument loadRoundedCenterCrop; the loading state still has
     * no placeholder.
     */
    public static void loadRoundedCenterCrop(Context context, Object model, int cornerRadius, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius))
                        .error(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Rounded-corner load in which placeholder covers both the loading and error states.
     */
    public static void loadRounded(Context context, Object model, int cornerRadius, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius))
                        .placeholder(placeholder)
                        .error(placeholder))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }

    /**
     * Builds inline the same settings buildRoundedOptions returns (rounded corners and an error
     * image, with no loading placeholder) and adds a default cross-fade.
     */
    public static void loadUrlRounded(Context context, String url, int cornerRadius, int placeholder, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius))
                        .error(placeholder))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);
    }


    /**
     * override asks Glide to decode at width by height pixels instead of the view's measured size,
     * so the load need not wait for layout. No transition is applied.
     */
    public static void loadWithDefaultPlaceholderSized(Context context, String url, ImageView iv, int width, int height) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(buildSizedOptions(R.color.white_a60, width, height))
                .into(iv);
    }

    /**
     * Placeholder and error share one id, and override sets the target decode size in pixels.
     */
    public static RequestOptions buildSizedOptions(int placeHolder, int width, int height) {
        return new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder)
                .override(width, height);
    }

    /**
     * Uses one colour or drawable id for both the loading and error states; the
     * default-placeholder loaders pass R.color.white_a60.
     */
    public static RequestOptions buildPlaceholderOptions(int placeHolder) {
        return new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder);
    }

    public static RequestOptions buildRoundedOptions(int placeHolder, int cornerRadius) {
        return RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius))
                .error(placeHolder);
    }

    /**
     * Non-Activity contexts, such as the application context, always pass. An Activity passes only
     * while it is neither destroyed nor finishing, since Glide.with rejects a destroyed Activity.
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
