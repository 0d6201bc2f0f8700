package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for appcompat-v7's android.support.v7.view.ContextThemeWrapper (outside code), for the Robolectric host
 * only. Glide 4.9's DrawableDecoderCompat names this class. On a device ART lets the missing class fail softly and
 * Glide falls back to the support-v4 path; the JVM's verifier instead refuses Glide's whole class, so
 * placeholder(int)/error(int) throw NoClassDefFoundError. The real appcompat-v7 28.0.0 does not help on the host: its
 * AppCompatDrawableManager then needs appcompat's R. With this name present, Glide reaches its own fallback as on a
 * device.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
