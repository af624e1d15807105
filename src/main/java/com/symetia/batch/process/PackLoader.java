/*
 * Worker task that hands one record pack to the configured message loader.
 */
package com.symetia.batch.process;

import com.symetia.batch.core.RecPack;

public class PackLoader implements Runnable {
  private RecPack _pack;
  private MsgLoader _loader;

    /**
     * 构造函数
     * @param pack        报文包
     */
    public PackLoader(RecPack pack) {
        super();
        _pack = pack;
        _loader = MsgLoaderFactory.getInstance().getMsgLoader();
    }

    /**
     * 执行任务
     */
    public void run(){
      // The loader is resolved at construction; when none was made, run does nothing.
      if (_loader !=null ){
        _loader.load(_pack);
      }
    }

}
