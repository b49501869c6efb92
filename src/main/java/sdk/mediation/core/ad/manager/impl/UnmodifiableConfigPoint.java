/*
 * Pairs an IAdPlan with an ad point. equals and hashCode combine the plan with the inherited point
 * comparison, and AdLoader and RetryAdLoader use this object as the key when they store into
 * manager.adCache.
 */
package sdk.mediation.core.ad.manager.impl;

import androidx.annotation.NonNull;

import cm.mediation.china.core.mediation.in.IAdPlan;

import sdk.mediation.core.ad.manager.api.IAdPoint;
import sdk.mediation.core.ad.manager.api.IConfigPoint;

/**
 * 只读的{@link IConfigPoint}实现
 */
public class UnmodifiableConfigPoint extends UnmodifiableAdPoint implements IConfigPoint {

    /**
     * The field is public and non-final; equals, hashCode and toString all read it.
     */
    public IAdPlan plan;
    public UnmodifiableConfigPoint(@NonNull IAdPlan plan, @NonNull IAdPoint point) {
        super(point);
        this.plan = plan;
    }

    public UnmodifiableConfigPoint(@NonNull IAdPlan plan, int position, int level) {
        super(position, level);
        this.plan = plan;
    }

    @Override
    public IAdPlan getPlan() {
        return plan;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null plan makes the point equal only to itself.
        if(!(o instanceof IConfigPoint) || plan == null) {
            return false;
        }

        // Any IConfigPoint can match, including a MutableConfigPoint with the same plan, as long
        // as super.equals also agrees.
        return plan.equals(((IConfigPoint)o).getPlan()) && super.equals(o);
    }

    @Override
    public int hashCode() {
        // A null plan throws NullPointerException here, although equals tolerates it.
        return super.hashCode() + plan.hashCode();
    }

    @Override
    public String toString() {
        return "UnModifyConfigPoint(" + plan.toString() + "," +
                super.toString() + ")";
    }

}
