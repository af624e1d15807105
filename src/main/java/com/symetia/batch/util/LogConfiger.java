/*
 * Configures log4j once, when the class is first used, from conf/log4j.xml under the batch base
 * home, and then hands out log4j categories. If the Home system property is set, it replaces the
 * base home in BatchContext before the path is built. Load errors are printed to standard error
 * rather than thrown, so the class still loads and the categories work with whatever log4j setup
 * is in place.
 */
package com.symetia.batch.util;

import com.symetia.batch.BatchContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>
 * 该类实现通过log4j配置文件进行日志配置，然后得到一个category类的实例
 * 
 */
public class LogConfiger
{
    /**
     * This field is set before the static block runs, since static initializers run in text order;
     * the configuration applied later still reaches this category by its name.
     */
    private static Category _log = Category.getInstance("Batch");

    static
    {
        String homeDir = System.getProperty("Home");
        if (homeDir != null)
        {
            BatchContext.getInstance().setBaseHome(homeDir);
        }
        StringBuffer homeDirBuffer = new StringBuffer();
        // If no base home is set, formatFilePath returns null and the buffer appends the text
        // "null", so the file lookup fails and is reported below.
        homeDirBuffer.append(formatFilePath(BatchContext.getInstance()
                .getBaseHome()));
        homeDirBuffer.append("/conf/log4j.xml");
        InputStream is = null;
        try
        {
            // 在homeDir/conf下找到log配置文件
            is = new FileInputStream(homeDirBuffer.toString());
            Properties props = new Properties();
            props.load(is);
            // The loaded key/value pairs are applied through PropertyConfigurator.
            PropertyConfigurator.configure(props);
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
            System.err.println("无法发现log4j配置文件：" + homeDirBuffer.toString());
        }
        catch (IOException e)
        {
            System.err.println("加载配置文件错误:" + homeDirBuffer.toString());
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * The constructor is private because only the static methods are used.
     */
    private LogConfiger()
    {
    }

    public static Category getLoger()
    {
        return _log;
    }

    /**
     * <p>
     * 获得定制的category类别
     * 
     * @param cat:
     *            category的名称
     */
    public static Category getLoger(String cat)
    {
        // log4j returns the same category for the same name on every call.
        return Category.getInstance(cat);
    }

    public static String formatFilePath(String filepath)
    {
        // "D:\batch\" becomes "D:/batch" on Windows, since File drops the trailing separator and
        // replace turns backslashes into slashes.
        return (filepath == null) ? null : new File(filepath).getPath().replace(
                '\\', '/');
    }
}
