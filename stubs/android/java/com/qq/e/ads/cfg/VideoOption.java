// Stand-in for the GDT ad SDK (not served by any registry): ads are a service that is not rebuilt
// here. Only the members that the app calls.
package com.qq.e.ads.cfg;

/** How a video ad would play. No ad is loaded here, so nothing reads it. */
public class VideoOption {

    public enum AutoPlayPolicy {WIFI}

    public static class Builder {

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
