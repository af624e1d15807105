/*
 * Holds one message segment's raw bytes and decodes its fields on demand, using the
 * SegmentDescriptor looked up by the segment identifier. Field reads go through getFieldValue,
 * which caches decoded strings in dataMap. On a cache miss it calls getFieldByteValue, which
 * copies the field's byte range, works out variable-length positions through getSegmentPosition
 * and applies the field's trim option. getDataList reads every field in descriptor order and
 * appends a record ID built from the hash fields; equals and hashCode compare decoded field
 * values. When initalBytes is set, trim option 5 writes the cleaned field back into that buffer at
 * segmentStartPos plus the field offset.
 */
package com.symetia.batch.core;

import com.symetia.batch.Constants;
import com.symetia.batch.core.field.FieldDescriptor;
import com.symetia.batch.process.parser.ParsingException;
import com.symetia.batch.util.LogWriter;
import com.symetia.batch.util.MessageDecodingUtil;
import com.symetia.batch.util.RecordIDGenerator;
import com.symetia.batch.util.TrimAllBlanks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 报文信息段类
 *
 * 构造函数解析 报文段的描述信息
 * public  Segment ( MessageDescriptor msgDesc, String identifier, byte[] dataBytes)
 *
 * 列表,号段内字段解析成功。
 *   public List getDataList()
 *
 */
public class Segment {

    /**
     * 构造函数
     *
     */
    public Segment(MessageDescriptor msgDesc, String identifier, byte[] dataBytes) throws ParsingException {
        this.identifier = identifier;
        this.dataBytes = dataBytes;

        // The descriptor is fetched once here, and every field lookup below reads its positions
        // from it.
        segmentDesc = msgDesc.getSegmentDesc(identifier);
    }

    /**
     *  获取号段标识。
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     *
     *  获取原始字节数据。
     *
     *  原始字节数据,行成一个新的字节数组
     *
     */
    public byte[] getDataBytes(int bgnPos, int length) {
        byte[] tmp = new byte[length];
        // bgnPos is 1-based and is decremented to the 0-based array index; e.g. bgnPos 1 with
        // length 3 copies dataBytes[0..2]. A range past the array end makes System.arraycopy
        // throw.
        System.arraycopy(dataBytes, --bgnPos, tmp, 0, length);
        return tmp;
    }

    /**
     *
     *  获取原始字节数据。
     *
     */
    public byte[] getOrgByte() {
        return dataBytes;
    }

    /**
     *  获取字段数据。 按字段名称获取
     *
     */
    public String getFieldValue(String fieldName) {
        String fieldValue = null;
        //首先检查hash table是否存在。
        fieldValue= (String) dataMap.get(fieldName);

        // A cached null is not treated as a hit, so a field that failed to decode is decoded again
        // on every call.
        if (fieldValue!=null) return fieldValue;

        //解析当前字段的字节数据。
        String value=MessageDecodingUtil.decording(getFieldByteValue( fieldName));
        // The decoded string is cached, so later calls from getSegmentPosition, getDataList,
        // equals and hashCode skip decoding.
        dataMap.put(fieldName,value);
        return value;
    }

    /**
     *  获取字段原始数据,Byte格式 数据。
     *
     */
    public byte[] getFieldByteValue(String fieldName) {

        FieldDescriptor fieldDesc = segmentDesc.getField(fieldName);

        // Unknown field names yield null, which getDataList turns into a ParsingException.
        if (fieldDesc == null)  return null;

          // 处理变长字段的设计。根据前面字段的内容,确定字段的位置 获得字段开始和结束位置。
        if ((fieldDesc.getSegmentStartPotison() ==-1) || ((fieldDesc.getFieldLength()!=null) && (fieldDesc.getFieldLength().startsWith("$")))) {
            // Positions are 0-based and inclusive. Fields whose start is unknown when they are
            // defined, or whose length is taken from another field ($name), get positions computed
            // from this segment's actual data.
            fieldDesc = getSegmentPosition(fieldName);

            if (fieldDesc == null)   return null;
        }

        // The width is end minus start plus one; e.g. start 10 and end 14 give 5 bytes.
        byte[] byteValue = new byte[fieldDesc.getSegmentEndPosition() -fieldDesc.getSegmentStartPotison() + 1];

        // 非法字符处理后按原长度补空格的缓冲区
        byte[] byteValue2 = new byte[fieldDesc.getSegmentEndPosition() -fieldDesc.getSegmentStartPotison() + 1];

        //校验字段的位置信息。
        if (fieldDesc.getSegmentEndPosition() > dataBytes.length) return null;

        // Any copy failure, such as a range outside dataBytes, is logged and reported as null
        // rather than thrown.
        try {
            System.arraycopy( dataBytes,
                                      fieldDesc.getSegmentStartPotison(),
                                      byteValue,
                                      0,
            		fieldDesc.getSegmentEndPosition() - fieldDesc.getSegmentStartPotison() + 1);
        } catch (Exception e) {
            LogWriter.getInstance().writeSystemErrorLog("无法解析字段:" + fieldName, e);
            return null;
        }

        int trimOption = fieldDesc.getTrimOption();

        // Trim options other than 2 to 5 return the copied bytes unchanged.
        switch (trimOption ) {
            //去除数字字段左侧空格符
            case 2:
                byteValue = TrimAllBlanks.trimHalfByte(byteValue);
                break;

            //去除非汉字左侧空格符
            case 3:
                byteValue = TrimAllBlanks.trimByte(byteValue);
                break;

            //去除所有的空格符
            case 4:
                byteValue = TrimAllBlanks.getNoBlankByte(byteValue);
                break;

            // The caller gets the shortened, cleaned bytes, while the copy written to initalBytes
            // is padded with spaces back to the field width, so the other fields in that buffer
            // keep their offsets.
            case 5: //非法字符处理:
                byteValue= TrimAllBlanks.getNoNonlicetByte(byteValue);
                byteValue= TrimAllBlanks.getNoBlankByte(byteValue);
                if(initalBytes!=null) {
                	try {
                        System.arraycopy( byteValue,0, byteValue2,0,byteValue.length);
                        for(int   i=byteValue.length; i<byteValue2.length;i++) {
                        	byteValue2[i]=0x20;
                        }

                        // segmentStartPos places the segment within initalBytes, so the field
                        // lands at the segment offset plus the field start.
                        System.arraycopy( byteValue2,0,initalBytes,segmentStartPos+
                                      fieldDesc.getSegmentStartPotison(),
                                      byteValue2.length);
                    } catch (Exception e) {
                        LogWriter.getInstance().writeSystemErrorLog("无法解析字段:" + fieldName, e);
                        return null;
                    }
                }
                break;
        }

        return byteValue;
    }

      /**
     *  根据变长字段定义的描述信息，确定当前字段的段内位置描述.
     *
     */

    private FieldDescriptor getSegmentPosition (String fieldName) {
        // startPosition and endPosition carry over from one field to the next and are reassigned
        // only when a variable field has a positive length.
        int startPosition = -1;
        int endPosition = -1;
        int len = -1;

        //当前字段段内取得当前位置
        int currentPosition = -1;
        //遍历当前段内所有的字段,进行相关的转换和确定段内位置信息。

        for (Iterator i = segmentDesc.getFieldDescMap().keySet().iterator();
        		i.hasNext(); ) {

            // Fields are walked in descriptor insertion order, and currentPosition holds the
            // 0-based end of the last placed field, so each variable field starts right after the
            // one before it.
            Object key = i.next();
            //获取当前字段的描述信息（FieldDescriptor）
            FieldDescriptor field= (FieldDescriptor)
                                segmentDesc.getFieldDescMap().get(key);


            //变长字段的处理。
            if ( (field.getSegmentStartPotison() == -1) && (field.getFieldLength()!=null)) {
                int length = -1;

                //变长字段处理 $,根据前面字段的值。
                if (field.getFieldLength().startsWith("$")) {
                    String positionFieldName = field.getFieldLength().substring(1);
                    try {
                        // The length comes from another field's decoded value; a missing or
                        // non-numeric value makes parseInt throw NumberFormatException, and this
                        // field is then not placed. E.g. currentPosition 9 and a count field
                        // decoding to 5 give start 10, end 14, and currentPosition becomes 14.
                        length = Integer.parseInt(getFieldValue(positionFieldName));
                    } catch (NumberFormatException nfe) {
                        length = -1;
                    }
                } else {
                    try {
                        length = Integer.parseInt(field.getFieldLength());
                    } catch (NumberFormatException nfe) {
                        length = -1;
                    }
                }

                if (length > 0) {
                    startPosition = currentPosition+1;
                    endPosition = currentPosition + length;
                    currentPosition +=length;
                }
            }

            //第二种变长字段的处理。
            else if ( (field.getFieldLength()!=null) && (field.getFieldLength().startsWith("$"))) {
                // Here the start is fixed but the length is still read from another field, and
                // placement continues from currentPosition rather than from the fixed start.
                String positionFieldName = field.getFieldLength().substring(1);
                len = -1;
                try {
                    len = Integer.parseInt( getFieldValue( positionFieldName ));
                } catch (NumberFormatException nfe) {
                    len = -1;
                }

                if ( len > 0) {
                    startPosition = currentPosition + 1;
                    endPosition = currentPosition + len;
                    currentPosition += len;
                }
            }

            //其他情况的处理。
            else {
                // Fixed fields reset the running position to their own end, so later variable
                // fields follow them.
                currentPosition = field.getSegmentEndPosition();
            }

            //当前的字段解析完毕。
            if ( field.getFieldName().equals( fieldName )) {
                // The computed positions go into a copy, not the shared FieldDescriptor, so every
                // segment that uses the same descriptor computes its own positions.
                FieldDescriptor located = new FieldDescriptor(field.getFieldName(), field.getFieldLength(),
                        field.getFieldType(), field.isOptional(), field.getTrimOption(), field.getHashField());
                located.setSegmentStartPotison( startPosition );
                located.setSegmentEndPosition(  endPosition );
                return located;
            }
        }

        // Null means the name is not in the descriptor.
        return null;
    }

    public SegmentField getSegmentField(String fieldName) {
        FieldDescriptor fieldDesc = segmentDesc.getField(fieldName);
        if (fieldDesc == null) return null;

        // Unlike getFieldValue, this decodes the descriptor's stored range directly, with no
        // cache, no variable-length resolution and no trimming.
        String fieldValue = MessageDecodingUtil.decording (dataBytes,
                fieldDesc.getSegmentStartPotison(), fieldDesc.getSegmentEndPosition() - fieldDesc.getSegmentStartPotison() + 1);

        return new SegmentField(fieldDesc, fieldValue);
    }

    /**
     *  获取字段列表。
     *
     */
    public List getDataList() throws ParsingException {
        Collection fieldDescList = segmentDesc.getFieldMap().values();
        List fieldDataList = new ArrayList();
        StringBuffer hashString = new StringBuffer();
        String fieldValue;

        // Values come from getFieldValue in descriptor order, so the list order matches the field
        // definitions; a field that cannot be read aborts the whole list with a ParsingException.
        for (Iterator i = fieldDescList.iterator(); i.hasNext();) {
            FieldDescriptor fieldDesc = (FieldDescriptor) i.next();
            //获取字段解析值。
            fieldValue = getFieldValue( fieldDesc.getFieldName());
            //是否有异常。
            if (fieldValue == null)  throw new ParsingException(Constants.ERROR_CODE_PARSE_FIELD_VALUE_ERROR, "解析字段错误");

            fieldDataList.add(fieldDesc.getRealData(fieldValue));
            // Each hash field adds its converted value to one concatenated string.
            if (fieldDesc.getHashField())  hashString.append(fieldDesc.getRealData(fieldValue));
        }

        // The record ID is appended only when some hash field produced text, so the list holds one
        // entry per field plus an optional ID at the end.
        if (hashString.length() > 0)
            fieldDataList.add( RecordIDGenerator.getInstance().Generate(hashString.toString()));

        return fieldDataList;
    }

    /**
     *  获取当前的段描述信息。
     *
     */
    public SegmentDescriptor getSegmentDesc() {
        return segmentDesc;
    }

    public boolean equals(Object o) {
        if (o == this)  return true;
        if (! (o instanceof Segment))  return false;
        Segment segment = (Segment) o;
        // Fields are compared using the other segment's descriptor; a field that decodes to null
        // is equal only to a null field.
        Map fieldMap = segment.getSegmentDesc().getFieldMap();
        boolean equal = true;

        //比较两个报文段内的关键字。
        for (Iterator i = fieldMap.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            FieldDescriptor field = (FieldDescriptor)fieldMap.get(key);

            // Both sides decode and cache their values, so comparing two segments fills both
            // caches.
            String other = segment.getFieldValue(field.getFieldName());
            String current =getFieldValue(field.getFieldName());

            if ( other == null ? current == null : other.equals(current) )  continue;

            equal = false;
            break;
        }

        return equal;
    }

     public int hashCode() {
        int hashCode = 0;
        Map fieldMap = getSegmentDesc().getFieldMap();
        //构造相关的hash code的值。
        for (Iterator i = fieldMap.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            FieldDescriptor field= (FieldDescriptor)fieldMap.get(key);
            String keyValue =  getFieldValue(field.getFieldName());

            // Null values are skipped. E.g. two fields decoding to "A" and "B" give 37*65 + 66 =
            // 2471.
            if (keyValue != null)
                hashCode = 37 * hashCode + keyValue.hashCode();
        }
        return hashCode;
    }

    /**
     *  获取分析时初始的报文内容
     *
     */
    public byte[] getInitalBytes() {
        return initalBytes;
    }

    /**
     *  设置分析时初始的报文内容
     *
     */
    public void setInitalBytes(byte[] initalBytes) {
        this.initalBytes = initalBytes;
    }

    /**
     *  获取报文段的开始位置
     *
     */
    public int getSegmentStartPos() {
        return segmentStartPos;
    }

    /**
     *  设置报文段的开始位置
     *
     */
    public void setSegmentStartPos(int segmentStartPos) {
        this.segmentStartPos = segmentStartPos;
    }

    private String identifier;
    private byte[] dataBytes;
    /**
     * Buffer of the whole message being parsed; only trim option 5 writes into it, and only when
     * it has been set.
     */
    private byte[] initalBytes;
    /**
     * Offset of this segment inside initalBytes, used only when writing cleaned fields back.
     */
    private int segmentStartPos  =0;
    private SegmentDescriptor segmentDesc = null;

   /**
    * Cache of decoded field values keyed by field name, filled by getFieldValue.
    */
   HashMap dataMap = new HashMap();

}
