/*
 * Keeps one process-wide context holding the system home directory and a map of shared properties.
 * Every getter and setter is synchronized on that single instance, so values written by one thread
 * are seen by the others.
 */
package com.symetia.batch;

import java.io.File;
import java.util.HashMap;

/**
 * 批量处理的全局上下文：系统主目录和各线程共享的属性（当前任务、报文、描述、输出目录、密码等）。
 * 属性由读取线程写入、由线程池中的线程读取，所以存取都是同步的。
 */
public class BatchContext {

    private static BatchContext _instance = new BatchContext();

    //ms_系统主目录，以路径分隔符结尾
    private String baseHome = null;

    //ms_共享属性
    private HashMap properties = new HashMap();

    private BatchContext() {
    }

    public static BatchContext getInstance() {
        return _instance;
    }

    public synchronized String getBaseHome() {
        return baseHome;
    }

    public synchronized void setBaseHome(String baseHome) {
        //ms_没有以路径分隔符结尾时补上“/”
        if (baseHome != null && baseHome.length() > 0 && !baseHome.endsWith("/") && !baseHome.endsWith(File.separator)) {
            baseHome = baseHome + "/";
        }
        this.baseHome = baseHome;
    }

    public synchronized void addPropetiry(String key, Object value) {
        properties.put(key, value);
    }

    public synchronized Object getProperites(String key) {
        return properties.get(key);
    }
}
