/*
 * A config point tied to one IAdPlan whose position and level can be reassigned after
 * construction. Its constructors either start at (0,0), take explicit values or copy an existing
 * IAdPoint.
 */
package sdk.mediation.core.ad.manager.impl;

import androidx.annotation.NonNull;

import cm.mediation.china.core.mediation.in.IAdPlan;

import sdk.mediation.core.ad.manager.api.IAdPoint;
import sdk.mediation.core.ad.manager.api.IConfigPoint;

/**
 * 扩展自UnmodifiableConfigPoint,可以像AdPoint一样，进行动态操作
 */
public class MutableConfigPoint extends UnmodifiableConfigPoint implements IConfigPoint {

    public MutableConfigPoint(@NonNull IAdPlan plan) {
        // Starts at position 0, level 0 until setPoint is called.
        super(plan, 0, 0);
    }

    public MutableConfigPoint(@NonNull IAdPlan plan, int position, int level) {
        super(plan, position, level);
    }

    public MutableConfigPoint(@NonNull IAdPlan plan, @NonNull IAdPoint point) {
        super(plan, point);
    }

    /**
     * 修改当前顺位
     */
    public void setPoint(int position, int level) {
        this.position = position;
        this.level = level;
    }

    @Override
    public String toString() {
        // The plan must be non-null here, because toString is called on it.
        return "MutableConfigPoint(" + getPlan().toString() + "," +
                super.toString() + ")";
    }
}
