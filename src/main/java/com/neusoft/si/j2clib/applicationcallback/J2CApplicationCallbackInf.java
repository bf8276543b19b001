/*
 * Abstract hook for application-level lifecycle callbacks. Subclasses implement bindOnCreate with
 * a Context and bindOnTerminate, and can read a JSON parameter object and an AcbEntity that
 * callers store beforehand through the setters.
 */
package com.neusoft.si.j2clib.applicationcallback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.entity.AcbEntity;

public abstract class J2CApplicationCallbackInf {
    protected JSONObject mParam;
    protected AcbEntity acbEntity;

    public abstract void bindOnCreate(
            Context context);//绑定回调onCreate的方法

    public abstract void bindOnTerminate();//绑定 回调onTerminate的方法

    public JSONObject getmParam() {
        return mParam;
    }

    public void setmParam(JSONObject mParam) {
        this.mParam = mParam;
    }

    public AcbEntity getAcbEntity() {
        return acbEntity;
    }

    public void setAcbEntity(AcbEntity acbEntity) {
        this.acbEntity = acbEntity;
    }
}
