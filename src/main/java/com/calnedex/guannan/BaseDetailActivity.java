/*
 * Fills the views of the concrete screen after each setContentView(int). Each field marked with
 * ViewInject gets the view with its id. A non-empty click name is looked up as a public method
 * taking a View, and that method is invoked on each click of the view. Any failure is rethrown as
 * a RuntimeException from setContentView, for example a missing method or a field whose type does
 * not fit the view.
 */
package com.calnedex.guannan;

import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the detail screens: after setContentView it fills the fields marked with @ViewInject
 * with their views and joins each named click method to its view.
 */
public class BaseDetailActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated before injection, or every findViewById below would return
        // null.
        super.setContentView(layoutResID);
        injectViews();
    }

    private void injectViews() {
        // getDeclaredFields sees only the runtime class's own fields, so marked fields declared in
        // a superclass are not filled.
        for (Field field : getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(this, view);
                // A view that was not found leaves its field null and gets no click listener.
                if (view != null && inject.click().length() > 0) {
                    final Method method = getClass().getMethod(inject.click(), View.class);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(BaseDetailActivity.this, v);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
