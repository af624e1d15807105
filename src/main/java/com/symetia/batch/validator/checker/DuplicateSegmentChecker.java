/*
 * Reports a conflict when two segments of a record have equal values in every field of a
 * configured key list. rebuildData splits the semicolon-separated data list into the
 * insertion-ordered dataSet. validate fetches the segments named by the checked field name from
 * the record and compares each pair through bPrimaryKeyEqual, failing on the first pair whose key
 * fields all match. In E-type segments whose CertType is "0", each CertNo of 15 characters is
 * first passed through PersonIDUtil.convertPersonId before the two values are compared.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.core.Segment;
import com.symetia.batch.util.PersonIDUtil;
import com.symetia.batch.validator.RecordValidator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;

public class DuplicateSegmentChecker extends FieldChecker {

    /**
     * Filled from the data list and then reused across records; a repeated field name in the list
     * is stored once.
     */
    HashSet dataSet = new LinkedHashSet();

    public DuplicateSegmentChecker(RecordValidator vaidator) {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "段主键冲突";
    }
    
    /**
     * Returns true only when every key field matches after trimming. With no key fields it returns
     * false, so no pair ever conflicts. For keys "CertType;CertNo" where a has CertType "0", a
     * CertNo of length 15 is converted before the equals test; any other CertNo is compared as
     * trimmed text.
     */
    private boolean bPrimaryKeyEqual(Segment a,Segment b){
    	if(dataSet.isEmpty()){
    		return false;
    	}
    	// Stays empty unless the CertType key has already been read, which keeps the conversion
    	// path off for lists without CertType.
    	String certtype="";
    	for(Iterator it=this.dataSet.iterator();it.hasNext();){
    		String field=(String)it.next();
    		// certtype is read from segment a only, and only once its field has come up; the set
    		// keeps the configured order, so CertType is listed before CertNo.
    		if(a.getSegmentDesc().getSegmentType().equals("E")&&field.toLowerCase().equals("certtype")){//E段且是CertType字段时
    			certtype=a.getFieldValue(field).trim();
    		}
    		if(a.getSegmentDesc().getSegmentType().equals("E")&&field.toLowerCase().equals("certno")&&certtype.equals("0")){
    			String acertno="";
    			String bcertno="";
    			if(a.getFieldValue(field).trim().length()==15)
    				acertno=PersonIDUtil.convertPersonId(a.getFieldValue(field).trim());
    			else
    				acertno=a.getFieldValue(field).trim();
    			if(b.getFieldValue(field).trim().length()==15)
    				bcertno=PersonIDUtil.convertPersonId(b.getFieldValue(field).trim());
    			else
    				bcertno=b.getFieldValue(field).trim();
        		if(!acertno.equals(bcertno)) {
            		return false;
            	}
    		}else{
	    		if(!a.getFieldValue(field).trim().equals(b.getFieldValue(field).trim())) {
	        		return false;
	        	}
    		}
    	}
    	return true;
    }


    public String getCheckType() {
        return Constants.DUPLICATE_SEGMENT_NUMBER_CHECKER;
    }

    /**
     * Parses the data list only while dataSet is empty. A list set later through setDataList is
     * not reparsed once the set holds entries.
     */
    public void rebuildData() {
        if (getDataList() == null) {
            return;
        }
        if (dataSet.isEmpty()) {
            _dataList = getDataList();
            resetDataList();
        }
    }

    private void resetDataList() {
        if (_dataList == null) {
            return;
        }
        StringTokenizer token = new StringTokenizer(_dataList, ";");
        dataSet.clear();
        while (token.hasMoreTokens()) {
            String strToken = token.nextToken().trim();
            dataSet.add(strToken);
        }
    }

    /**
     * Reads _record, so it works on the record passed to validate(Record, int). Each pair i<j is
     * compared once, so n segments take n(n-1)/2 comparisons. None or only one segment passes.
     */
    public boolean validate() {
        Collection segmentList = _record.getSegments(getCheckedFieldName());
        if (segmentList != null) {
            if (segmentList == null || segmentList.size() < 2) {
                return true;
            }
            Object[] segments = segmentList.toArray(new Object[0]);
        int segmentSize = segments.length;
        for (int i = 0; i < segmentSize-1; i++) {
            for(int j=i+1;j<segmentSize;j++){
            if (bPrimaryKeyEqual((Segment) segments[i], (Segment) segments[j])) {
                return false;
                }
            }
            
        }
        return true;
        }
        else {
          return true;
        }
    }

}
