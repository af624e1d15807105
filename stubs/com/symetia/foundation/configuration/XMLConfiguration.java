/*
 * Stand-in for the maker's foundation library com.symetia.foundation (which cannot be had).
 * XMLConfiguration: reads an XML configuration file and answers keyed look-ups by handing on to
 * commons-configuration's XMLConfiguration (keys leave out the root element, e.g.
 * "RecPack[@capacity]"; list splitting on delimiters is switched off so ";"-lists stay whole).
 */
package com.symetia.foundation.configuration;

import java.io.File;
import java.io.FileNotFoundException;

public class XMLConfiguration {

    private org.apache.commons.configuration.XMLConfiguration config =
            new org.apache.commons.configuration.XMLConfiguration();

    public XMLConfiguration() {
    }

    /**
     * Loads the file at path (the XML parser honours the encoding in the prolog).
     * Throws on a missing or malformed file.
     */
    public void loadConfiguration(String path) throws Exception {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("configuration file not found: " + path);
        }
        org.apache.commons.configuration.XMLConfiguration c =
                new org.apache.commons.configuration.XMLConfiguration();
        c.setDelimiterParsingDisabled(true);
        c.setAttributeSplittingDisabled(true);
        c.load(file);
        config = c;
    }

    /** Throws NoSuchElementException for a missing key, ConversionException for a non-number. */
    public int getInt(String key) {
        return config.getInt(key);
    }

    /** Returns null for a missing key. */
    public String getString(String key) {
        return config.getString(key);
    }

    /** Throws NoSuchElementException for a missing key. */
    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }

    /** Number of elements/attributes matching key, e.g. "a.rec[@tasktype]"; 0 if none. */
    public int getKeyCount(String key) {
        return config.getList(key).size();
    }
}
