package com.syviza.app.Core;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * Small view helpers for the collapsible panels.
 */
public class Tools {

    /**
     * Turns the arrow half a turn and tells whether it now points at an open panel.
     */
    public static boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        }
        view.animate().setDuration(200).rotation(0);
        return false;
    }

    /**
     * Scrolls the scroll view so that the target's top comes into sight.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(0, targetView.getTop());
            }
        });
    }
}
