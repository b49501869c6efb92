/*
 * An ad point whose position and level can be changed after construction through setPoint.
 * RetryAdLoader moves its point to the next level this way.
 */
package sdk.mediation.core.ad.manager.impl;

import sdk.mediation.core.ad.manager.api.IAdPoint;

public class MutableAdPoint extends UnmodifiableAdPoint implements IAdPoint {
    public MutableAdPoint() {
        // The default point is position 0, level 0.
        super(0, 0);
    }

    public MutableAdPoint(int position, int level) {
        super(position, level);
    }

    public void setPoint(int position, int level) {
        this.position = position;
        this.level = level;
    }

    @Override
    public String toString() {
        return "MutableAdPoint(" + position +
                ", " + level + ")";
    }

}
