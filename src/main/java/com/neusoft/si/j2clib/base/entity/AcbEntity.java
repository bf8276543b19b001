package com.neusoft.si.j2clib.base.entity;

/**
 * 由 Application 传给各 acb 的入口信息
 */
public class AcbEntity {
}
