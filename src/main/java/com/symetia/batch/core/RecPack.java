/*
 * Gathers Records into a bounded list and reports the span they cover, from the first record's
 * start position to the last record's end position. The bound is a static capacity shared by all
 * packs. Constructing a pack with a positive capacity, or calling setCapacity, changes the limit
 * that every pack's addRecord checks from then on.
 */
package com.symetia.batch.core;

import com.symetia.batch.BatchException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>Title: 记录存储容器</p>
 *
 */
public class RecPack {
	//默认的容量大小
    private static final int DEFAULT_MAX_CAPACITY = 100;
    private long startPosition;
    private long endPosition;
    //容量大小最大值
    private static int capacity = DEFAULT_MAX_CAPACITY;
    private List records;

    /**
     * <p>构造函数,构造指定容量大小的RecPack</p>
     * @param capacity  包容量设置，单位为行数(实际上就是record的数量)
     */
    public RecPack(int capacity) {
        // A zero or negative argument leaves the shared capacity unchanged.
        if( capacity > 0 ){
            RecPack.capacity = capacity;
        }
        records = new ArrayList(capacity);
    }
    
    /**
     * <p>构造函数,指定默认容量大小的RecPack</p>
     */
    public RecPack() {
        records = new ArrayList(capacity);
    }

    /**
     * <br>描述:
     * <br>	获取此包的结束位置
     * 
     * @return long
     */
    public long getEndPosition() {
        // An empty pack reports 0 for both its end and its start position.
        if (records.size() > 0) {
            Record record = (Record)records.get(records.size() - 1);
            return record.getEndPosition();
        }
        return 0;
    }

    /**
     * <br>描述:
     * <br>	获取此包的开始位置
     * 
     * @return long
     */
    public long getStartPosition() {
        if (records.size() > 0) {
            Record record = (Record)records.get(0);
            return record.getStartPosition();
        }
        return 0;
    }

    /**
     * <p>加入一个record</p>
     * @param rec 
     * @throws BatchException
     */
    public void addRecord(Record rec) throws BatchException {
        if (null == rec) {
        	throw new NullPointerException("参数空");
        }
        //容量大小不够 则抛出异常
        if (records.size() >= capacity) {
            throw new BatchException(142002, "队列已满");
        }
        records.add(rec);
    }

    /**
     * <p>是否还有record</p>
     * @return boolean
     */
    public boolean hasRecord() {
        return records.size() > 0;
    }

    /**
     * <br>描述:
     * <br>	获取所有的record
     * 
     * @return List
     */
    public Collection getRecords() {
        // Returns the pack's own list rather than a copy, so changes made by the caller show up in
        // the pack.
        return records;
    }

    /**
     * <br>描述:
     * <br>	 容量
     * 
     * @return int
     */
    public static int getCapacity() {
    	return RecPack.capacity;
    }

    /**
     * <p>设置容量</p>
     * @param cap
     */
    public static void setCapacity(int cap) {
    	RecPack.capacity = cap;
    }
}
