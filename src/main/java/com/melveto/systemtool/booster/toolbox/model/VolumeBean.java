package com.melveto.systemtool.booster.toolbox.model;

/**
 * A storage volume, as listed by StorageSpaceUtils.getVolume.
 */
public class VolumeBean {
}
