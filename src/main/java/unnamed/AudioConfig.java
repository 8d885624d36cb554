/*
 * Holds fixed audio attribute values and turns them into a platform AudioAttributes object the
 * first time it is asked for, then caches it for reuse. Equality and hashing compare only the four
 * integer settings and ignore the cached object, so two configs match whenever their settings
 * match.
 */
package unnamed;

import android.media.AudioAttributes;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class AudioConfig {
    public static final AudioConfig DEFAULT = new AudioConfig();
    public final int contentType = AudioAttributes.CONTENT_TYPE_UNKNOWN;
    public final int flags = 0;
    public final int usage = AudioAttributes.USAGE_MEDIA;
    public final int allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_ALL;
    @Nullable
    public AudioAttributes attributes;

    @RequiresApi
    public final AudioAttributes getAudioAttributes() {
        // Built on the first call and kept, so every later call returns that same object.
        if (this.attributes == null) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setContentType(this.contentType)
                    .setFlags(this.flags)
                    .setUsage(this.usage);
            // The capture-policy setter exists only from API 29, so older devices build without
            // it.
            if (AndroidVersion.sdkInt >= 29) {
                builder.setAllowedCapturePolicy(this.allowedCapturePolicy);
            }
            this.attributes = builder.build();
        }
        return this.attributes;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && o.getClass() == AudioConfig.class) {
            AudioConfig other = (AudioConfig) o;
            return this.contentType == other.contentType && this.flags == other.flags &&
                    this.usage == other.usage &&
                    this.allowedCapturePolicy == other.allowedCapturePolicy;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeded with 17 and folded with multiplier 31 over the same four fields that equals
        // compares, so equal configs hash alike.
        int result = 17 * 31 + this.contentType;
        return ((result * 31 + this.flags) * 31 + this.usage) * 31 + this.allowedCapturePolicy;
    }
}
