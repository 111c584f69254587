package com.seltezo.hdcamera.foundation.gui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.seltezo.hdcamera.AppLog;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.LifeController;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnCreate;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnDestroy;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnPause;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnResume;
import com.talvetra.mdlog.MDLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Passes its lifecycle on to the objects in its fields marked @LifeController: their methods
 * marked @OnCreate, @OnResume, @OnPause or @OnDestroy run at those steps.
 */
public class LifeControlActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchLife(this, OnCreate.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLife(this, OnResume.class);
    }

    @Override
    protected void onPause() {
        dispatchLife(this, OnPause.class);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dispatchLife(this, OnDestroy.class);
        super.onDestroy();
    }

    /** Runs, on each non-null @LifeController field of owner, the public no-argument methods marked step. */
    public static void dispatchLife(Object owner, Class<? extends Annotation> step) {
        for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(LifeController.class)) continue;
                try {
                    field.setAccessible(true);
                    Object target = field.get(owner);
                    if (target == null) continue;
                    for (Method method : target.getClass().getMethods()) {
                        if (method.isAnnotationPresent(step) && method.getParameterTypes().length == 0) {
                            method.invoke(target);
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    MDLog.printErrStackTrace(AppLog.TAG, e);
                }
            }
        }
    }
}
