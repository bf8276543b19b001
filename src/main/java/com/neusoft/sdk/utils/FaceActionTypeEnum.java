package com.neusoft.sdk.utils;

//1.使用第三方Sync检测接口进行Face检测并获取结果
//2.使用第三方Async比对接口进行Face比对, 需要提供比对对象Block或BlockId并获取比对结果
//3.使用第三方Async搜索接口进行Search搜索, 需要提供搜索对象Block或BlockId并获取比对结果
public enum FaceActionTypeEnum {
    /**
     * Order matches the numbered list above: detect, compare, search.
     */
    SYNC_DETECT,ASYNC_COMPARE,ASYNC_SEARCH
}
