/*
 * Contract for a transition effect: ActivityAnimationTool calls prepare on the launching activity
 * and the other methods on the destination.
 */
package com.android.bratanix.wave;

import android.app.Activity;

public abstract class BaseEffect {

    public abstract void prepare(Activity currActivity);

    public abstract void clean(Activity currActivity);

    public abstract void animate(Activity destActivity, int animationDuration);

    public abstract void cancel();
    public abstract void prepareAnimation(Activity destActivity);
}
