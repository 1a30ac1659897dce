/*
 * Serializable result of an upgrade check: whether a newer version exists, its version code,
 * whether upgrading is mandatory, the download link and the description.
 */
package com.drasavia.courier.personalCenter.entity;

import java.io.Serializable;

/**
 * 应用升级实体类
 */
public class Upgrade implements Serializable {

    private static final long serialVersionUID = -5787972119863579825L;

    // 是否有新版本
    public boolean has_new_version;

    // 最新版本号
    public String new_version_code;

    // 是否为必须升级
    public boolean must_upgrade;

    // 升级链接
    public String upgrade_url;

    // 升级说明
    public String desc;

    /**
     * Lists all five fields in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "Upgrade [has_new_version=" + has_new_version + ", new_version_code=" + new_version_code + ", must_upgrade=" + must_upgrade + ", upgrade_url=" + upgrade_url + ", desc=" + desc + "]";
    }

}
