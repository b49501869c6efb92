package sdk.mediation.core.ad.manager.impl;

import sdk.mediation.core.ad.manager.api.IAdPoint;

public class MutableAdPoint extends UnmodifiableAdPoint implements IAdPoint {
    /**
     * Starts at (0,0).
     */
    public MutableAdPoint() {
        super(0, 0);
    }

    public MutableAdPoint(int a, int b) {
        super(a, b);
    }

    /**
     * Changes the coordinates in place. RetryAdLoader uses this to move a plan to its next level.
     */
    public void setPoint(int a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "MutableAdPoint(" + a +
                ", " + b + ")";
    }

}
