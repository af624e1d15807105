/*
 * Stand-in for the maker's foundation library com.symetia.foundation (which cannot be had).
 * LoggerFactory: singleton handing out the shared foundation Logger.
 */
package com.symetia.foundation.logging;

public class LoggerFactory {

    private static final LoggerFactory INSTANCE = new LoggerFactory();

    private final Logger logger = new Logger();

    private LoggerFactory() {
    }

    public static LoggerFactory instance() {
        return INSTANCE;
    }

    public Logger getLogger() {
        return logger;
    }
}
