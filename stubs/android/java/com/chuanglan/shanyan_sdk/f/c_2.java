// Stand-in for the Shanyan one-key login SDK (not served by any registry; the app names it by its
// obfuscated names): a sign-in service, not rebuilt here. Only the members that the app calls.
package com.chuanglan.shanyan_sdk.f;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.e.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The look of the one-key login page, made by {@link a_2}. The service never delivers a number, so
 * the page's own parts (logo, number, button, privacy lines) are not kept; its custom views are,
 * each already wired to the listener that was given with it.
 */
public class c_2 {

    private final List<View> customViews;

    private c_2(List<View> customViews) {
        this.customViews = Collections.unmodifiableList(new ArrayList<>(customViews));
    }

    /** The custom views, in the order they were added; a click on one reaches its listener. */
    public List<View> getCustomViews() {
        return customViews;
    }

    /** The builder. Setters of the page's looks take their values and return the builder. */
    public static class a_2 {

        private final List<View> customViews = new ArrayList<>();

        /** Adds a custom view with two placement flags; a click calls the listener, if any. */
        public a_2 a(View view, boolean flag1, boolean flag2, final i listener) {
            if (listener != null) {
                view.setOnClickListener(v -> listener.a(v.getContext(), v));
            }
            customViews.add(view);
            return this;
        }

        /** Builds the page's config. */
        public c_2 a() {
            return new c_2(customViews);
        }

        public a_2 a(String text) {
            return this;
        }

        public a_2 a(String name, String url) {
            return this;
        }

        public a_2 b(String name, String url) {
            return this;
        }

        /** The privacy line's texts: before the agreement names, the three that join them, after. */
        public a_2 a(String prefix, String joint1, String joint2, String joint3, String suffix) {
            return this;
        }

        public a_2 a(int width, int height) {
            return this;
        }

        public a_2 a(int left, int top, int right, int bottom) {
            return this;
        }

        /** The privacy line's colours: its text and the agreement names. */
        public a_2 c(int textColor, int linkColor) {
            return this;
        }

        public a_2 c(Drawable drawable) {
            return this;
        }

        public a_2 d(Drawable drawable) {
            return this;
        }

        public a_2 e(Drawable drawable) {
            return this;
        }

        public a_2 f(Drawable drawable) {
            return this;
        }

        public a_2 d(String text) {
            return this;
        }

        public a_2 j(boolean value) {
            return this;
        }

        public a_2 k(boolean value) {
            return this;
        }

        public a_2 n(boolean value) {
            return this;
        }

        public a_2 q(boolean value) {
            return this;
        }

        public a_2 r(boolean value) {
            return this;
        }

        public a_2 u(boolean value) {
            return this;
        }

        public a_2 f(int value) {
            return this;
        }

        public a_2 l(int value) {
            return this;
        }

        public a_2 p(int value) {
            return this;
        }

        public a_2 r(int value) {
            return this;
        }

        public a_2 t(int value) {
            return this;
        }

        public a_2 v(int value) {
            return this;
        }

        public a_2 y(int value) {
            return this;
        }

        public a_2 A(int value) {
            return this;
        }

        public a_2 D(int value) {
            return this;
        }

        public a_2 E(int value) {
            return this;
        }

        public a_2 G(int value) {
            return this;
        }

        public a_2 H(int value) {
            return this;
        }

        public a_2 I(int value) {
            return this;
        }

        public a_2 K(int value) {
            return this;
        }

        public a_2 O(int value) {
            return this;
        }

        public a_2 Q(int value) {
            return this;
        }
    }
}
