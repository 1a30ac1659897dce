/*
 * Serializable holder for three package counts, with a toString that prints each field by name.
 */
package com.drasavia.courier.home.entity;

import java.io.Serializable;

/**
 * 待取包裹数量统计响应
 *
 */

public class UntakePackageCountResponse implements Serializable {
    private static final long serialVersionUID = -7180275050744419469L;

    public Long unpickup_count;
    public Long expire_count;
    /**
     * Being a primitive, this count is 0 when never assigned, while the two Long fields above stay
     * null.
     */
    public long abnormal_count;

    @Override
    public String toString() {
        return "UntakePackageCountResponse [unpickup_count=" + unpickup_count + ", expire_count=" + expire_count + ", abnormal_count=" + abnormal_count + "]";
    }
}
