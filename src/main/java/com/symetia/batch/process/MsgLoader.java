package com.symetia.batch.process;

import com.symetia.batch.core.RecPack;

/**
 * Loads one record pack; implementations are built by reflection from configuration.
 */
public interface MsgLoader {
    /**
     * 装入报文包
     * @param pack 报文包
     */
    public void load(RecPack pack);

}
