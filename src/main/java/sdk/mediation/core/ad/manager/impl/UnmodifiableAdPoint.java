/*
 * Value-style IAdPoint: equals compares only position and level and accepts any IAdPoint, and the
 * copy constructor takes a snapshot of another point. The fields are protected so subclasses can
 * move a point.
 */
package sdk.mediation.core.ad.manager.impl;

import androidx.annotation.NonNull;

import sdk.mediation.core.ad.manager.api.IAdPoint;

/**
 * A read-only {@link IAdPoint}; subclasses may move it.
 */
public class UnmodifiableAdPoint implements IAdPoint {
    protected int position;
    protected int level;

    public UnmodifiableAdPoint(int position, int level) {
        this.position = position;
        this.level = level;
    }

    public UnmodifiableAdPoint(@NonNull IAdPoint point) {
        this(point.position(), point.level());
    }

    @Override
    public int position() {
        return position;
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IAdPoint && ((IAdPoint) o).position() == position && ((IAdPoint) o).level() == level;
    }

    @Override
    public int hashCode() {
        // For example (1, 2) hashes to 33; changing a point's fields while it is a map key leaves
        // it in the wrong bucket.
        return 31 * position + level;
    }

    @Override
    public String toString() {
        return "UnmodifiableAdPoint(" + position + ", " + level + ")";
    }
}
