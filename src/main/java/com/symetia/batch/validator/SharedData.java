/*
 * Pairs a shared-data name with the source text its value is taken from; both are set in the
 * constructor and only read afterwards.
 */
package com.symetia.batch.validator;

/**
 * <p>Description: 段的共享数据：名称和数据来源，如 {$FinanceCode}</p>
 */
public class SharedData {

    private String name;

    private String sourceData;

    public SharedData(String name, String sourceData) {
        this.name = name;
        this.sourceData = sourceData;
    }

    public String getName() {
        return name;
    }

    public String getSourceData() {
        return sourceData;
    }
}
