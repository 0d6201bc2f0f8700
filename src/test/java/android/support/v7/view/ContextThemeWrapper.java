package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Test-only: appcompat's class, which this build (like Glide 4.9's own dependencies) does not have. Glide's
 * DrawableDecoderCompat names it; on a device the missing class fails softly and Glide falls back to the support-v4
 * path, but the JVM's verifier refuses the whole Glide class, so drawable resources could not load at all. With this
 * name present, Glide reaches its own fallback as on a device.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
