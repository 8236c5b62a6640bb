/*
 * Holds only a resolution strategy, while CameraX's selector also carries aspect-ratio and filter
 * settings.
 */
package androidx.camera.core.resolutionselector;

/**
 * Stand-in for CameraX's resolution selector (androidx.camera, not served): holds a strategy.
 */
public class ResolutionSelector {

    private final ResolutionStrategy resolutionStrategy;

    private ResolutionSelector(ResolutionStrategy resolutionStrategy) {
        this.resolutionStrategy = resolutionStrategy;
    }

    public ResolutionStrategy getResolutionStrategy() {
        return resolutionStrategy;
    }

    public static final class Builder {
        private ResolutionStrategy resolutionStrategy;

        public Builder setResolutionStrategy(ResolutionStrategy resolutionStrategy) {
            this.resolutionStrategy = resolutionStrategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(resolutionStrategy);
        }
    }
}
