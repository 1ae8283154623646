/*
 * Loads images into ImageViews through Glide 3, and every method ignores a null view. Where a
 * defaultImgId is taken, a null URL shows that image at once. Otherwise a loading animation from
 * R.anim.loading_anim is started, and a RequestListener clears it when the request succeeds or
 * fails. With isLock true no request is made: any running animation is cleared and the view keeps
 * whatever image was set beforehand. The variants differ in decode type, placeholders, disk cache
 * strategy and transforms. Every listener returns false, so Glide still puts the result or the
 * error image into the target itself.
 */
package com.mivenix.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivenix.android.app.R;

public class GlideImgLoadController {

    /**
     * Same as the six-argument overload with no caller listener, so only the animation handling
     * and logging run on completion.
     */
    public static void loadFromUrlChangeless(Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock) {
        loadFromUrlChangeless(context, urlString, imageView, defaultImgId, isLock, null);
    }

    /**
     * Decodes as a Bitmap and draws through MyBitmapImageViewTarget instead of into(imageView). An
     * optional caller listener is called after the animation is cleared. Unlike the drawable
     * variants, this one does not clear a running animation on entry; only a callback or the lock
     * branch clears it.
     */
    public static void loadFromUrlChangeless(Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock, RequestListener<String, Bitmap> listener) {
        if (imageView != null) {
            if (urlString == null) {
                imageView.setImageResource(defaultImgId);
            } else {
                // Set before the lock check, so with isLock true this pl_1 image is what the view
                // keeps, since no request follows.
                imageView.setImageResource(R.drawable.pl_1);
                if (!isLock) {
                    // Started before the request is built, and stopped by whichever of the two
                    // callbacks fires first.
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                    // asBitmap() changes the request's resource type, which is why the listener is
                    // typed on Bitmap and the target is a Bitmap target rather than the ImageView
                    // itself.
                    Glide.with(context).load(urlString).asBitmap().listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            imageView.clearAnimation();
                            // The caller's return value is ignored, and false is always returned
                            // below, so a caller cannot stop Glide from showing the error image.
                            if (listener != null) {
                                listener.onException(e, model, target, isFirstResource);
                            }
                            // Returning false lets Glide go on and apply error(defaultImgId) to
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.clearAnimation();
                            LogUtils.w("onResourceReady getWidth:" + imageView.getWidth());
                            if (listener != null) {
                                listener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                            }
                            // Returning false lets Glide hand the bitmap to
                            // MyBitmapImageViewTarget as usual.
                            return false;
                        }
                    }).placeholder(R.drawable.pl_1).error(defaultImgId).into(new MyBitmapImageViewTarget(imageView));
                } else {
                    imageView.clearAnimation();
                }
            }
        }
    }


    /**
     * Same Bitmap flow as loadFromUrlChangeless with no caller listener, but it also applies
     * centerCrop and first shows pl_lagre instead of pl_1.
     */
    public static void loadFromUrlChangelessForFind(final Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock) {
        if (imageView != null) {
            if (urlString == null) {
                imageView.setImageResource(defaultImgId);
            } else {
                // pl_lagre stays only when isLock skips the request; otherwise Glide replaces it
                // with the pl_1 placeholder or with the loaded image.
                imageView.setImageResource(R.drawable.pl_lagre);
                if (!isLock) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                    Glide.with(context).load(urlString).asBitmap().listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            imageView.clearAnimation();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.clearAnimation();
                            return false;
                        }
                    }).centerCrop().placeholder(R.drawable.pl_1).error(defaultImgId).into(new MyBitmapImageViewTarget(imageView));
                } else {
                    imageView.clearAnimation();
                }
            }
        }
    }

    /**
     * Drawable request straight into the view, with a cross-fade and an optional scale type. The
     * animation is cleared on entry so a spinner left by an earlier bind of the same view does not
     * keep running. No image is set before the lock check, so with isLock the view keeps its
     * previous image.
     */
    public static void loadFromUrl(final Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock, final ScaleType type) {
        if (imageView != null) {
            imageView.clearAnimation();
            if (urlString == null) {
                imageView.setImageResource(defaultImgId);
            } else {
                if (!isLock) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                    Glide.with(context)
                            .load(urlString)
                            .placeholder(R.drawable.pl_1)
                            .error(defaultImgId)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The scale type is applied again once the drawable is ready,
                                    // so the final image is shown with it.
                                    if (type != null) {
                                        LogUtils.w("tpye == :" + type.toString());
                                        imageView.setScaleType(type);
                                    }

                                    imageView.clearAnimation();
                                    return false;
                                }
                            })
                            .crossFade()
                            .into(imageView);
                    // Set right after the request starts, so it already applies while the
                    // placeholder is shown. When type is null, the view keeps its current scale
                    // type.
                    if (type != null) {
                        LogUtils.w("tpye == :" + type.toString());
                        imageView.setScaleType(type);
                    }
                } else {
                    imageView.clearAnimation();
                }
            }
        }
    }

    /**
     * Passes a null type, so both setScaleType calls are skipped.
     */
    public static void loadFromUrl(Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock) {
        loadFromUrl(context, urlString, imageView, defaultImgId, isLock, null);
    }

    /**
     * Same flow as the five-argument loadFromUrl, except that the Glide placeholder is pl_lagre
     * and is set last in the chain. No image is set beforehand, so with isLock the view keeps its
     * earlier content.
     */
    public static void loadFromUrlNoPlaceHolder(Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock) {
        if (imageView != null) {
            imageView.clearAnimation();
            if (urlString == null) {
                imageView.setImageResource(defaultImgId);
            } else {
                if (!isLock) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                    Glide.with(context)
                            .load(urlString)
                            .error(defaultImgId)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }
                            })
                            .placeholder(R.drawable.pl_lagre).crossFade().into(imageView);
                } else {
                    imageView.clearAnimation();
                }
            }
        }
    }

    /**
     * Like loadFromUrl, but pl_1 is set up front and DiskCacheStrategy.ALL keeps both the source
     * data and the transformed result on disk. Later loads of the same URL can therefore skip both
     * download and decode.
     */
    public static void loadFromUrlLowMemory(Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock) {
        if (imageView != null) {
            imageView.clearAnimation();
            if (urlString == null) {
                imageView.setImageResource(defaultImgId);
            } else {
                // Shown at once and kept when isLock skips the request.
                imageView.setImageResource(R.drawable.pl_1);
                if (!isLock) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                    Glide.with(context)
                            .load(urlString)
                            .placeholder(R.drawable.pl_1)
                            .error(defaultImgId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }
                            })
                            .crossFade()
                            .into(imageView);
                } else {
                    imageView.clearAnimation();
                }
            }
        }
    }


    /**
     * Loads the URL with GlideCircleTransform applied to the result. pl_1 is shown first, then
     * Glide swaps in ic_default_head_pic as the placeholder while loading. With isLock only pl_1
     * remains.
     */
    public static void loadCircleFromUrl(Context context, String urlString, final ImageView imageView, int defaultImgId, boolean isLock) {
        if (imageView != null) {
            imageView.clearAnimation();
            if (urlString == null) {
                imageView.setImageResource(defaultImgId);
            } else {
                imageView.setImageResource(R.drawable.pl_1);
                if (!isLock) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                    Glide.with(context)
                            .load(urlString)
                            .transform(new GlideCircleTransform(context))
                            .placeholder(R.drawable.ic_default_head_pic)
                            .error(defaultImgId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    imageView.clearAnimation();
                                    return false;
                                }
                            })
                            .crossFade()
                            .into(imageView);
                } else {
                    imageView.clearAnimation();
                }
            }
        }
    }

    /**
     * Takes no default image, lock flag or animation. A null URL leaves the current image and only
     * clears any animation, and a failed load falls back to Glide's behaviour with no error
     * drawable configured.
     */
    public static void loadCircleBoderFromUrl(Context context, String urlString, final ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
            if (urlString != null) {
                Glide.with(context)
                        .load(urlString)
                        .transform(new GlideCircleBoderTransform(context))
                        .placeholder(R.drawable.ic_default_head_pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(imageView);
            }
        }
    }

    /**
     * Transforms run in the order given: CenterCrop first, then GlideCornersTransform on the
     * cropped bitmap. No placeholder is set, so the old image stays until the result arrives.
     */
    public static void loadCornelFromUrl(Context context, String urlString, final ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
            if (urlString != null) {
                Glide.with(context)
                        .load(urlString)
                        .transform(new CenterCrop(context), new GlideCornersTransform(context))
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }
    }

    /** Stops the loading animation of the view once its load succeeds or fails. */
    private static <T> RequestListener<T, GlideDrawable> clearAnimationListener(final ImageView imageView) {
        // Generic over the model type so the resource-id overloads can reuse one listener with an
        // Integer model. The String-URL methods build their own inline listeners instead.
        return new RequestListener<T, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                imageView.clearAnimation();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                imageView.clearAnimation();
                return false;
            }
        };
    }

    /**
     * Loads a local resource id, despite the name. No transform is applied and defaultImgId is
     * unused. The listener clears the animation once the load succeeds or fails.
     */
    public static void loadCircleFromUrl(Context context, int resID, final ImageView imageView, int defaultImgId, boolean isLock) {
        if (imageView != null) {
            imageView.clearAnimation();
            // This pl_1 image is the final one when isLock is true.
            imageView.setImageResource(R.drawable.pl_1);
            if (!isLock) {
                imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                Glide.with(context)
                        .load(resID)
                        .listener(GlideImgLoadController.<Integer>clearAnimationListener(imageView))
                        .crossFade()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                imageView.clearAnimation();
            }
        }
    }

    /**
     * Identical to the resource-id loadCircleFromUrl. The spinner started here is likewise
     * cleared on completion.
     */
    public static void loadFromUrl(Context context, int resID, final ImageView imageView, int defaultImgId, boolean isLock) {
        if (imageView != null) {
            imageView.clearAnimation();
            // Kept as the final image when isLock prevents the request.
            imageView.setImageResource(R.drawable.pl_1);
            if (!isLock) {
                imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                Glide.with(context)
                        .load(resID)
                        .listener(GlideImgLoadController.<Integer>clearAnimationListener(imageView))
                        .crossFade()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                imageView.clearAnimation();
            }
        }
    }
}
