/*
 * Runs as a polling loop on its own thread: every ten seconds it reads the modification time of
 * the batch configuration file under the base home and asks BatchConfig to reload when that time
 * is later than the last one seen. The first check reloads only if the file exists, because
 * cfgFileLast starts at 0 and File.lastModified returns 0 for a missing file.
 */
package com.symetia.batch;

import com.symetia.batch.config.BatchConfig;

import java.io.File;
import java.util.Observable;

public class ConfigFileListener extends Observable implements Runnable {
    long cfgFileLast = 0;
    public void run()
    {
        String homeDir = BatchContext.getInstance().getBaseHome() == null ? null : new File(BatchContext.getInstance().getBaseHome()).getAbsolutePath().replace('\\', '/');
        // Requires a base home; exactly one slash joins the two parts, so "/opt/app" and
        // "/opt/app/" both give "/opt/app/conf/batch.xml".
        String configurationFile = new StringBuffer().append(homeDir).append(homeDir.endsWith("/") ? "" : "/").append(Constants.SYSTEM_CONFIG_FILE_NAME).toString();
        File batchConfigFile = new File(configurationFile);

        while (true)
        {
            long lastModified = batchConfigFile.lastModified();
            if(lastModified > cfgFileLast)
            {
                BatchConfig.getInstance().reloadConfiguration();
                cfgFileLast = lastModified;
            }

            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                // An interrupt stops the listener.
                e.printStackTrace();
                return;
            }

        }
    }
}
