/*
 * Collects the liveness SDK's settings through a chained Builder, then copies them into a new
 * DetectConfig. Each setter ignores input that is out of range, null or empty, keeping the earlier
 * value. build() writes defaults into the config first, and applyConfig then overwrites each of
 * those fields, so the config ends with the builder's values.
 */
package com.chuanglan.alivedetected.entity;

import android.app.Activity;
import android.text.TextUtils;

import com.chuanglan.alivedetected.CameraConfigurator;

import config.DetectConfig;

import java.lang.ref.WeakReference;

public class SdkConfiguration {

    public static class Builder {

        private String authToken;


        /**
         * Held weakly so the activity can still be collected; applyConfig hands this same
         * reference to the config, or null if it was never set.
         */
        private WeakReference<Activity> activityWeakReference;
        private int timeout;
        private int actionSize;
        private int securityLevel;
        private int actionSecond;
        private CameraConfigurator iCameraConfig;


        /**
         * These defaults are what build() leaves unless a setter changed them, so actionSecond
         * ends as 3, not 2500.
         */
        public Builder() {
            timeout = 30;
            actionSize = 1;
            securityLevel = 0;
            actionSecond = 3;
        }

        public void applyConfig(final DetectConfig config) {
            config.timeout = this.timeout;
            config.authToken = this.authToken;
            config.actionSize = this.actionSize;
            config.securityLevel = this.securityLevel;
            config.actionSecond = this.actionSecond;
            config.cameraConfig = this.iCameraConfig;
            config.activityReference = this.activityWeakReference;
        }


        public DetectConfig build() {
            DetectConfig config = new DetectConfig();
            config.timeout = 30;
            config.actionSize = 1;
            config.securityLevel = 0;
            config.actionSecond = 2500;
            this.applyConfig(config);
            return config;
        }


        public Builder setActionSecond(int actionSecond) {
            // Accepts 1 to 5; for example, 6 is dropped and the earlier value, 3 by default,
            // stays.
            if (1 <= actionSecond && actionSecond <= 5) {
                this.actionSecond = actionSecond;
            }
            return this;
        }

        public Builder setActionSize(int actionSize) {
            if (1 <= actionSize && actionSize <= 4) {
                this.actionSize = actionSize;
            }
            return this;
        }

        public Builder setActivity(Activity activity) {
            if (activity != null) {
                activityWeakReference = new WeakReference<>(activity);
            }
            return this;
        }

        public Builder setAuthToken(String authToken) {
            // A null or empty token is ignored, so authToken stays null unless it was set earlier.
            if (!TextUtils.isEmpty(authToken)) {
                this.authToken = authToken;
            }
            return this;
        }

        public Builder setICameraConfig(CameraConfigurator iCameraConfig) {
            if (iCameraConfig != null) {
                this.iCameraConfig = iCameraConfig;
            }
            return this;
        }

        public Builder setSecurityLevel(int securityLevel) {
            // Only 1 is accepted, so once it is set it cannot be put back to 0 on this builder.
            if (securityLevel == 1) {
                this.securityLevel = securityLevel;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            // Both bounds are exclusive: 11 to 119 are taken, while 10 or 120 leave the timeout at
            // 30 or at its last value.
            if (timeout < 120 && timeout > 10) {
                this.timeout = timeout;
            }
            return this;
        }
    }
}
