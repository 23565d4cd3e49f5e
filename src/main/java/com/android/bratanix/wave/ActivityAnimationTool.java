/*
 * Holds one static effect set by init and forwards each call to it, so init must run first.
 * startActivity prepares the current activity, launches the intent and turns off the system
 * transition.
 */
package com.android.bratanix.wave;

import android.app.Activity;
import android.content.Intent;

//用来控制自定义动画
public class ActivityAnimationTool {

    private static BaseEffect mEffect;

    public static void init(BaseEffect effect) {
        mEffect = effect;
    }

    public static void startActivity(Activity currActivity, Intent intent) {
        mEffect.prepare(currActivity);
        currActivity.startActivity(intent);
        // Zero for both animations disables the default window transition.
        currActivity.overridePendingTransition(0, 0);
    }

    public static void animate(Activity destActivity, int duration) {
        mEffect.animate(destActivity, duration);
    }

    public static void cancel(Activity destActivity) {
        // Stops the effect before cleaning up the destination.
        mEffect.cancel();
        mEffect.clean(destActivity);
    }

    public static void prepareAnimation(Activity destActivity) {
        mEffect.prepareAnimation(destActivity);
    }
}
