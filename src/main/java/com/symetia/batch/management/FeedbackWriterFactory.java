package com.symetia.batch.management;

/**
 * <p>
 * Title: 选择反馈记录生成类
 * </p>
 * <p>
 * Description: 此类为选择反馈记录生成类的工厂类，当前总是返回FeedbackWriterV3
 * </p>
 * 
 */
public class FeedbackWriterFactory {

    public static FeedbackWriter createFeedbackWriter(String forType) {
        // The type argument is ignored, so every caller gets a new FeedbackWriterV3.
        return new FeedbackWriterV3();
    }
}
