/*
 * Holds one field's settings as read from the message configuration, plus its start and end
 * offsets inside the segment, which stay -1 until a caller sets them.
 */
package com.symetia.batch.core.field;

/**
 * <p>Description: 字段描述：名称、长度、类型、位置等，由 MessageDescriptor 从 message.xml 中读出</p>
 */
public class FieldDescriptor {

    private String fieldName;

    //ms_字节数，或 $字段名（长度取自本段中前面的字段）
    private String fieldLength;

    //ms_N, AN, ANC
    private String fieldType;

    private boolean optional;

    //ms_0:不处理 2:去除数字左侧空格 3:去除非汉字左侧空格 4:去除所有空格 5:非法字符处理
    private int trimOption;

    private boolean hashField;

    //ms_段内开始和结束位置，从0开始并包含结束位置；未确定时为-1
    private int segmentStartPotison = -1;

    private int segmentEndPosition = -1;

    /**
     * Values are stored as given. The length stays a string because it may name an earlier field
     * instead of giving a count.
     */
    public FieldDescriptor(String fieldName, String fieldLength, String fieldType,
            boolean optional, int trimOption, boolean hashField) {
        this.fieldName = fieldName;
        this.fieldLength = fieldLength;
        this.fieldType = fieldType;
        this.optional = optional;
        this.trimOption = trimOption;
        this.hashField = hashField;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldLength() {
        return fieldLength;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isOptional() {
        return optional;
    }

    public int getTrimOption() {
        return trimOption;
    }

    public boolean getHashField() {
        return hashField;
    }

    /**
     * 字段值去掉两端空格后作为数据行中的值
     */
    public String getRealData(String value) {
        // The value must not be null. Leading and trailing whitespace are both removed, whatever
        // the trimOption.
        return value.trim();
    }

    public int getSegmentStartPotison() {
        return segmentStartPotison;
    }

    /**
     * Offsets are inclusive: a 5-byte field starting at 10 ends at 14.
     */
    public void setSegmentStartPotison(int segmentStartPotison) {
        this.segmentStartPotison = segmentStartPotison;
    }

    public int getSegmentEndPosition() {
        return segmentEndPosition;
    }

    public void setSegmentEndPosition(int segmentEndPosition) {
        this.segmentEndPosition = segmentEndPosition;
    }
}
