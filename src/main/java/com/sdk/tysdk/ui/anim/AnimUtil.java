/*
 * Builds a loading spinner: a full 0 to 360 degree turn about the view's center, one second per
 * turn, repeating forever at constant speed.
 */
package com.sdk.tysdk.ui.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtil {

    /**
     * 绕自身中心匀速旋转，一圈 1 秒，无限循环（加载动画）
     */
    public static Animation rotaAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        // RESTART jumps from 360 back to 0, which looks seamless because both are the same angle.
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }
}
