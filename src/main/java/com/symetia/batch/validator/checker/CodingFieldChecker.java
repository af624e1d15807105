/*
 * Checks a field's bytes against the character class of its declared field type by delegating to
 * CodeFeildCheckUtil. validate first reads the value, type and optional flag. It then chooses
 * checkN, checkAN or checkANC from the type. An empty value on a non-optional field passes before
 * the type is examined, while an empty optional field still goes through the type check.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.util.CodeFeildCheckUtil;
import com.symetia.batch.validator.RecordValidator;

public class CodingFieldChecker extends FieldChecker
{
	private static byte[] _specailWord = new byte[]
	{ (byte) 0xa1, (byte) 0xa4 };
	private static byte[] posBytes = null;

    public CodingFieldChecker(RecordValidator vaidator)
    {
		super(vaidator);
		CHECK_ERROR_MESSAGE = "字段编码范围检查错误";
	}
	
	
	
	public boolean validate()
	{         
		// 从字段描述中获取字段值、字段类型及是否可选，再按类型调用 CodeFeildCheckUtil 检查
		byte[] checkedByte = null;
		String fieldType = null;
	    boolean optional = false;
		// The value, type and optional flag come from the current segment when one is set,
		// otherwise from the record's head segment, in both cases looked up by the same checked
		// field name.
		if (_segment != null)
		{
			checkedByte = _segment.getFieldByteValue(this.getCheckedFieldName());
			fieldType = _segment.getSegmentDesc().getField(this.getCheckedFieldName()).getFieldType();
		    optional = _segment.getSegmentDesc().getField(this.getCheckedFieldName()).isOptional();

		}
		else
		{
			checkedByte = _record.getHeadSegment().getFieldByteValue(this.getCheckedFieldName());
			fieldType = _record.getHeadSegment().getSegmentDesc().getField(this.getCheckedFieldName()).getFieldType();
		    optional = _record.getHeadSegment().getSegmentDesc().getField(this.getCheckedFieldName()).isOptional();
		}
        //非可选域且长度为0时，检查直接通过
		if(!optional && checkedByte.length == 0)
			return true;
		
        //N类型：checkN 不通过时返回真
		if(fieldType.equals("N")){
			if(!CodeFeildCheckUtil.checkN(checkedByte)){
				return true;
			}
		}
		//AN类型：checkAN 不通过时返回真
		else if(fieldType.equals("AN")){
			if(!CodeFeildCheckUtil.checkAN(checkedByte)){
				return true;
			}
		}
		//ANC类型：checkANC 不通过时返回真
		else if(fieldType.equals("ANC")){
			if(!CodeFeildCheckUtil.checkANC(checkedByte)){
				return true;
			}
		}
		//其余情况返回假
		return false;
	}

	public void rebuildData()
	{
		//nothing to do
	}

    public String getCheckType()
	{
		return Constants.CODING_FIELD_CHECKER;
	}
    /**
     * Compares a lead/trail pair against each two-byte entry of _specailWord, stepping by two.
     */
    private boolean isSpecialWord(byte high,byte low){
        for(int i = 0; i < this._specailWord.length;i+=2){
            if(this._specailWord[i] == high && this._specailWord[i+1] == low)
                return true;
        }
        return false;
    }

	
	
	public static void main(String[] args)
	{


	}
	
	
}
