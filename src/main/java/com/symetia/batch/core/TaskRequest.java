/*
 * Process-wide queue of files waiting to be processed, held as BatchTask objects keyed by file
 * name. Tasks are handed out in the order they were first added, and every instance method is
 * synchronized on the single shared instance.
 */
package com.symetia.batch.core;

import com.symetia.batch.Constants;
import com.symetia.batch.util.LogConfiger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;

/**
 * 文件类映射请求列表。
 *
 */
public class TaskRequest {
	//只能是单实例。
    private TaskRequest() {}
    // 返还映射请求。
    public static synchronized TaskRequest getInstance(){
        if(null==instance){
            instance=new TaskRequest();
        }
        return instance;
    }

    //  获取下一个映射的文件类。
    public synchronized BatchTask getNextTask(){
        if(taskList.isEmpty()) return null;
        Set keySet =taskList.keySet();
        BatchTask task = null;
        for(Iterator it = keySet.iterator(); it.hasNext();){
            Object key =it.next();
            task =(BatchTask)taskList.get(key);
            // The key is removed through the map and the loop exits at once, so the iterator is
            // never advanced after the change.
            taskList.remove(key);
            break;
        }
        return  task;
    }

    public synchronized void  removeAllTask(){
        taskList =new LinkedHashMap();

    }

    public synchronized void  addTask(String fileName){
        if(fileName==null) return;

        BatchTask task =new BatchTask();
        task.setMsgPath(fileName);
        // Null names are ignored, and adding the same file name again replaces its task but keeps
        // its original place in the queue.
        taskList.put(fileName, task);

    }

    private Map taskList = new LinkedHashMap();
    private static TaskRequest instance =null;
    private static Category _log =
             LogConfiger.getLoger(Constants.SYSTEM_LOG_NAME);
}
