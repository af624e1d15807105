/*
 * Reads the preprocessing settings once from the prepare XML under the batch home and serves them
 * to every caller through one shared instance. BatchContext must have its base home set before the
 * first getInstance call, because the constructor builds the file path from it at that moment.
 */
package com.symetia.batch.validator;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.foundation.configuration.XMLConfiguration;

/**
 * <p>Description: 预处理配置（conf/prepare.xml）：报文加密方式、是否检查格式、是否检查文件名、是否输出通过的记录</p>
 */
public class PrepareConfig {

    private static PrepareConfig _instance = null;

    //ms_1:明文报文(.txt) 2:加密报文(.enc)
    private int cryptMode = 1;

    private boolean checkFormat = true;

    private boolean checkFileName = true;

    private boolean outputPassFile = false;

    /**
     * synchronized so that concurrent first calls build the instance and read the file only once;
     * later calls return the same object and never read the file again.
     */
    public static synchronized PrepareConfig getInstance() {
        if (_instance == null) {
            _instance = new PrepareConfig();
        }
        return _instance;
    }

    private PrepareConfig() {
        String configurationFile = BatchContext.getInstance().getBaseHome() + Constants.SYSTEM_PREPARE_CONFIG_NAME;
        try {
            XMLConfiguration config = new XMLConfiguration();
            config.loadConfiguration(configurationFile);
            cryptMode = config.getInt("cryptMode");
            checkFormat = config.getBoolean("checkFormat");
            checkFileName = config.getBoolean("checkFileName");
            outputPassFile = config.getBoolean("outputPassFile");
        } catch (Exception ex) {
            System.out.println("【PrepareConfig】读取预处理配置文件出错：" + configurationFile);
            ex.printStackTrace();
        }
    }

    public int getCryptMode() {
        return cryptMode;
    }

    public boolean isCheckFormat() {
        return checkFormat;
    }

    public boolean isCheckFileName() {
        return checkFileName;
    }

    public boolean isOutputPassFile() {
        return outputPassFile;
    }
}
