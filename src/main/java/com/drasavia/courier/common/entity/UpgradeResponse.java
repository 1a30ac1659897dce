/*
 * Serializable wrapper around one Upgrade object; its toString embeds the Upgrade's own toString
 * output.
 */
package com.drasavia.courier.common.entity;

import com.drasavia.courier.personalCenter.entity.Upgrade;

import java.io.Serializable;

//升级接口
public class UpgradeResponse implements Serializable {

    private static final long serialVersionUID = 2975833437173753541L;
    public Upgrade upgrade;
    @Override
    public String toString() {
        return "UpgradeResponse [upgrade=" + upgrade
                + "]";
    }
}
