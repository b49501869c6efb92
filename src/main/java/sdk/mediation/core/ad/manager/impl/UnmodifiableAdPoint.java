package sdk.mediation.core.ad.manager.impl;

import androidx.annotation.NonNull;

import sdk.mediation.core.ad.manager.api.IAdPoint;

/**
 * A read-only {@link IAdPoint}; subclasses may move it.
 */
public class UnmodifiableAdPoint implements IAdPoint {
    protected int a;
    protected int b;

    public UnmodifiableAdPoint(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public UnmodifiableAdPoint(@NonNull IAdPoint point) {
        this(point.a(), point.b());
    }

    @Override
    public int a() {
        return a;
    }

    @Override
    public int b() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IAdPoint && ((IAdPoint) o).a() == a && ((IAdPoint) o).b() == b;
    }

    @Override
    public int hashCode() {
        return 31 * a + b;
    }

    @Override
    public String toString() {
        return "UnmodifiableAdPoint(" + a + ", " + b + ")";
    }
}
