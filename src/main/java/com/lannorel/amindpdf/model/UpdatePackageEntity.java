package com.lannorel.amindpdf.model;

import java.io.Serializable;

/**
 * The newest published version as the update check describes it.
 */
public class UpdatePackageEntity implements Serializable {
    private String versionNum;
    private String remark;
    /** 1: the update is forced. */
    private int forceUpdate;

    public String getVersionNum() {
        return versionNum;
    }

    public String getRemark() {
        return remark;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
