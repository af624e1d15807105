/*
 * Describes one segment type: its length, type, optional and unique flags, and its fields, which
 * are kept in a LinkedHashMap so iteration follows the order they were added. addFieldDescriptor
 * assigns fixed 0-based positions while every earlier length-based field has a positive numeric
 * length, and Segment works out the remaining positions for each message.
 */
package com.symetia.batch.core;

import com.symetia.batch.core.field.FieldDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

public class SegmentDescriptor {
    public int getSegmentLength() {
        return segmentLength;
    }

    public void setSegmentLength(int segmentLength) {
        this.segmentLength = segmentLength;
    }

    public String getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    public boolean isOpitioal() {
        return opitioal;
    }

    public void setOpitioal(boolean opitioal) {
        this.opitioal = opitioal;
    }

    /**
     * Returns the live map, the same one getFieldMap returns, so callers that modify it change
     * this descriptor.
     */
    public Map getFieldDescMap() {
        return fieldMap;
    }

    public void addFieldDescriptor(FieldDescriptor field) {
        // Example: lengths "3" then "5" are placed at 0..2 and 3..7. Once a field has a
        // non-numeric or non-positive length such as "$LEN", it and every later length-based field
        // get -1 positions.
        if (field.getSegmentStartPotison() == -1 && field.getFieldLength()!=null) {
            int length = -1;
            try {
                length = Integer.parseInt(field.getFieldLength());
            } catch (NumberFormatException nfe) {
                length = -1;
            }
            //出现变长字段后,其后所有字段的位置均不在此处确定
            if (length > 0&&!varFieldLength) {

                field.setSegmentStartPotison(currentPosition+1);
                field.setSegmentEndPosition(currentPosition + length );
                //累加数据位置,作为下次长度的参考
                currentPosition +=length;
            }else {
                field.setSegmentStartPotison(-1);
                field.setSegmentEndPosition(-1);
                varFieldLength =true;
            }
        } else {
            // Fields with a preset start or a null length move the running position to their own
            // end.
            currentPosition =field.getSegmentEndPosition();
        }
        // Adding a name that is already present replaces the descriptor but keeps its original
        // place in iteration order.
        fieldMap.put(field.getFieldName(), field);
    }

    public int gerFieldNumber() {
        return fieldMap.size();
    }

    public FieldDescriptor getField(String fieldName) {
        return (FieldDescriptor) fieldMap.get(fieldName);
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public Map getFieldMap() {
        return fieldMap;
    }


    String segmentType;
    int segmentLength;
    private Map fieldMap = new LinkedHashMap();
    private boolean opitioal;
    private boolean unique;

    private boolean varFieldLength =false;
    private int currentPosition =-1;
}
