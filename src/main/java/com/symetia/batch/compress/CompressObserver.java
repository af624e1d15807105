/*
 * Declares a single callback that receives progress as a float value.
 */
package com.symetia.batch.compress;

/**
 * 压缩和解压的观察者. 需要负责压缩和解压的状态显示的类(向界面输出和向日志输出)实现这个同步接口
 */
public interface CompressObserver {
    public abstract void compressUpdate(float fCompressPercent);
}
