package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX's camera selector (androidx.camera, not served): picks the first camera
 * left after its filters.
 */
public class CameraSelector {

    private final List<CameraFilter> filters;

    private CameraSelector(List<CameraFilter> filters) {
        this.filters = filters;
    }

    /** The first of the given cameras that passes every filter; throws when none is left. */
    public CameraInfo select(List<CameraInfo> cameras) {
        List<CameraInfo> left = new ArrayList<>(cameras);
        for (CameraFilter filter : filters) {
            left = filter.filter(left);
        }
        if (left.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return left.get(0);
    }

    public static final class Builder {
        private final List<CameraFilter> filters = new ArrayList<>();

        public Builder addCameraFilter(CameraFilter filter) {
            filters.add(filter);
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(filters);
        }
    }
}
