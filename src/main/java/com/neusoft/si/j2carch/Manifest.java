package com.neusoft.si.j2carch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated permission name built from the application id.
     */
    public static final String bridge="com.neusoft.yb.shandong.linyi.andpermission.bridge";
  }
}
