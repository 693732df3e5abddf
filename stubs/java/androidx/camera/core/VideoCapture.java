package androidx.camera.core;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * Stand-in for the old CameraX VideoCapture use case, which no served camera-core holds. It has
 * only what CameraFragment calls (a Builder with setVideoFrameRate and build) and is a UseCase
 * that ProcessCameraProvider.bindToLifecycle accepts; it records no video. The camera is a device
 * and is not rebuilt here.
 */
public final class VideoCapture extends UseCase {
    private final int videoFrameRate;

    private VideoCapture(int videoFrameRate) {
        super(new ImageCapture.Builder().getUseCaseConfig());
        this.videoFrameRate = videoFrameRate;
    }

    @Override
    public UseCaseConfig<?> getDefaultConfig(boolean applyDefaultConfig, UseCaseConfigFactory factory) {
        return null;
    }

    @Override
    public UseCaseConfig.Builder<?, ?, ?> getUseCaseConfigBuilder(Config config) {
        return ImageCapture.Builder.fromConfig(config);
    }

    public static final class Builder {
        private int videoFrameRate = 30;

        public Builder setVideoFrameRate(int videoFrameRate) {
            this.videoFrameRate = videoFrameRate;
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture(videoFrameRate);
        }
    }
}
