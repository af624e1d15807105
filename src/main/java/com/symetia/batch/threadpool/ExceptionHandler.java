package com.symetia.batch.threadpool;

/**
 * </p>
 * ExceptionHandler接口
 * 捕获到未处理异常的接口类,此接口的uncaughtException方法定义了捕获到异常后的处理动作
 * </p>
 * 
 **/
public interface ExceptionHandler {
	
    /**
     *  捕获未处理异常时处理的方法
     *
     *@param t  抛出异常的线程的引用
     *@param e  抛出的未处理异常
     */
    public void uncaughtException(Thread t, Throwable e);
}
