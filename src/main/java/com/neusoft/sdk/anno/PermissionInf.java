/*
 * Callback receiving the result of a batch or single permission check.
 */
package com.neusoft.sdk.anno;

import java.util.List;

/**
 * 动态权限申请 检查结果通知接口
 */

public interface PermissionInf{
    void checkAll(boolean status,List<String> failList);
    void checkSingle(boolean status,String failStr);
}
