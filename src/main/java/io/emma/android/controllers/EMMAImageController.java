/*
 * Loads images with Glide by reflection, so any missing Glide class or method is logged instead of
 * thrown. glideCommons builds the request Glide.with(context).load(new GlideUrl(url)). loadImage
 * sends it into an ImageView, and loadCropImage adds a circle crop and delivers the drawable to a
 * callback.
 */
package io.emma.android.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.emma.android.interfaces.EMMALoadImageInterface;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EMMAImageController {

    /**
     * Private so the class is used only through its static methods.
     */
    private EMMAImageController() { }

    /**
     * Returns the request builder untyped, so callers must keep reaching its methods by
     * reflection; a bad URL or context surfaces as one of the declared exceptions.
     */
    private static Object glideCommons(Context context, String url) throws ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        Class GlideClass = Class.forName("com.bumptech.glide.Glide");
        Method withMethod = GlideClass.getMethod("with", Context.class);
        Object glide = withMethod.invoke(null, context);

        Class GlideUrlClass = Class.forName("com.bumptech.glide.load.model.GlideUrl");
        Constructor constructor = GlideUrlClass.getConstructor(String.class);
        Object urlGlide = constructor.newInstance(url);

        Method loadMethod = glide.getClass().getMethod("load", Object.class);
        return loadMethod.invoke(glide, urlGlide);
    }

    /**
     * Each reflection failure is logged with its own message and the ImageView is left untouched.
     */
    public static void loadImage(Context context, String url, ImageView targetImage) {
        try {
            Object requestBuilder = glideCommons(context, url);
            Method intoMethod = requestBuilder.getClass().getMethod("into", ImageView.class);
            intoMethod.invoke(requestBuilder, targetImage);
        } catch (ClassNotFoundException e) {
            EMMALog.e("Glide library not found", e);
        } catch (NoSuchMethodException e) {
            EMMALog.e("Glide library exits but methods do not. Check version", e);
        } catch (InvocationTargetException e) {
            EMMALog.e("Invocation error", e);
        } catch (IllegalAccessException e) {
            EMMALog.e("Illegal access error", e);
        } catch (Exception e) {
            EMMALog.e("Cannot load image: ", e);
        }
    }

    public static void loadCropImage(Context context,
                                     String url,
                                     final EMMALoadImageInterface loadImageInterface) {
        try {
            Object requestBuilder = glideCommons(context, url);
            // Builders that expose circleCrop use it directly; otherwise the crop comes from
            // RequestOptions.circleCropTransform passed to apply.
            if (EMMAUtils.hasMethod(requestBuilder, "circleCrop")) {
                Method circleCropMethod = requestBuilder.getClass().getMethod("circleCrop");
                requestBuilder = circleCropMethod.invoke(requestBuilder);
            } else {
                Class requestOptionsClass = Class.forName("com.bumptech.glide.request.RequestOptions");
                Method circleCropTransformMethod = requestOptionsClass.getMethod("circleCropTransform");
                Object requestOptions = circleCropTransformMethod.invoke(null);
                Method applyMethod = requestBuilder.getClass().getMethod("apply", requestOptionsClass);
                requestBuilder = applyMethod.invoke(requestBuilder, requestOptions);
            }

            // into is looked up with the Target type so the anonymous SimpleTarget below matches
            // its parameter.
            Class targetClass = Class.forName("com.bumptech.glide.request.target.Target");
            Method intoMethod = requestBuilder.getClass().getMethod("into", targetClass);
            // Only onResourceReady is overridden, so the interface hears only of successful loads;
            // errors in setup are logged by the catches below.
            intoMethod.invoke(requestBuilder, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    loadImageInterface.onLoaded(drawable);
                }
            });
        } catch (ClassNotFoundException e) {
            EMMALog.e("Glide library not found", e);
        } catch (NoSuchMethodException e) {
            EMMALog.e("Glide library exits but methods do not. Check version", e);
        } catch (InvocationTargetException e) {
            EMMALog.e("Invocation error", e);
        } catch (IllegalAccessException e) {
            EMMALog.e("Illegal access error", e);
        } catch (Exception e) {
            EMMALog.e("Cannot load image: ", e);
        }
    }
}
