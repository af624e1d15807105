/*
 * Holds the message descriptor for a checking pass together with an error count; resetStatus
 * zeroes the count and leaves the descriptor as it is.
 */
package com.symetia.batch.validator;

import com.symetia.batch.core.MessageDescriptor;

/**
 * <p>Description: 报文处理的检查结果，放在上下文中供检查过程使用</p>
 */
public class CheckResult {

    private MessageDescriptor messageDescriptor;

    private int errorCount = 0;

    public void setMessageDescriptor(MessageDescriptor messageDescriptor) {
        this.messageDescriptor = messageDescriptor;
    }

    /**
     * 重置检查状态
     */
    public void resetStatus() {
        errorCount = 0;
    }
}
