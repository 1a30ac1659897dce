/*
 * Serializable holder for one cell size's fee and free count, with the type codes that the type
 * field is compared against.
 */
package com.drasavia.courier.delivery.entity;

import java.io.Serializable;

public class CabinetCellInfoBean implements Serializable
{

    private static final long serialVersionUID = -7042295613560355431L;

    /**
     * 超小格口
     */
    public final static int SUPER_SMALL_CELL = 10904;

    /**
     * 大格口
     */
    public final static int BIG_CELL = 10901;

    /**
     * 中格口
     */
    public final static int MIDDLE_CELL = 10902;
    /**
     * 小格口
     */
    public final static int SMALL_CELL = 10903;

    public long use_fee;
    /**
     * Boxed, and set to 0L whenever the object is constructed.
     */
    public Long user_use_fee = 0L;
    public int type;
    public int idle_count;

}
