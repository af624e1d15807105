/*
 * Base class for configured field checks. A caller configures a checker through its setters and
 * then calls validate with a segment or a record. Both synchronized entry points store the target
 * in shared fields and run validateData. validateData tests the validator's checkLevel and runs
 * the precondition checkers. It then reads the value into _checkedValue, lets the subclass rebuild
 * its data, and calls the subclass's validate() with reverseCheck applied. Results are strings:
 * empty means pass, anything else is an error code or message from getReturnTips. Helpers let
 * subclasses substitute {$name} references and evaluate integer expressions.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.core.Record;
import com.symetia.batch.core.Segment;
import com.symetia.batch.util.LogConfiger;
import com.symetia.batch.validator.RecordValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

public abstract class FieldChecker {

    protected static Category _log = LogConfiger.getLoger(Constants.SYSTEM_LOG_NAME);

    /**
     * rebuild dataList to use in validate(). If any of fields in the dataList need to get value from segment, rebuild the dataList.
     * if dataList is a fixed value, put initialization here, so that we don't need to do it everytime when execute validate()
     */

    protected abstract void rebuildData();

    /**
     * validate the checked field
     * @return valid or not
     */
    protected abstract boolean validate();

    /**
     * Pass is always the empty string; callers such as the precondition loop only test length() >
     * 0. On failure, return-code mode gives the error code or a fixed default code. Message mode
     * gives the configured message, or else the field name in brackets followed by
     * CHECK_ERROR_MESSAGE. In message mode ":errorcode" and the code are appended when a code is
     * set.
     */
    protected String getReturnTips(boolean checkResult, int resultWay) {
        if (checkResult) {
            return "";
        } else {
            StringBuffer result = new StringBuffer();

            if (resultWay == Constants.CHECK_WAY_RETURN_CODE) { //error code
                if (getErrorCode() != null) {
                    result.append(getErrorCode());
                } else {
                    result.append("0000000");
                }
            } else { //errormsg
                if (getErrorMsg() != null) {
                    result.append(getErrorMsg());
                } else {
                    result.append("检查域[");
                    result.append(getCheckedFieldName());
                    result.append("]");
                    result.append(CHECK_ERROR_MESSAGE);
                }
                if (getErrorCode() != null) {
                    result.append(":errorcode");
                    result.append(getErrorCode());
                }
            }
            return result.toString();
        }
    }

    /**
     * Working copies that the setters seed from the configured values. Subclasses overwrite them
     * in rebuildData, for example after substituting {$name} references, while the private fields
     * keep the configured text.
     */
    protected String _dataList;
    protected String _dataStartValue;

    protected String _dataEndValue;

    /**
     * Parsed by setIterateLength. It stays -1 when unset, and becomes -1 when the text is not an
     * integer. Only a positive value turns on chunked checking in validateData.
     */
    private int _iterateLength = -1; //iterateLength

    private String dataList; //use ';' to split.

    private String dataStartValue; //the start value of a range

    private String dataEndValue; //the end value of a range

    private String iterateLength; //iterateLength

    /**
     * -1 means unset. Slicing needs both positions set and uses substring's start-inclusive,
     * end-exclusive bounds.
     */
    private int checkedStartPosition = -1; //start postion of the checked field

    protected int checkedEndPostion = -1; //end postion of the checked field

    private String checkedFieldName; //the checked field name

    protected String _checkedValue; //the checked value

    /**
     * Applied by XOR to each validate() result. A reversed NullChecker, for example, fails on
     * blank values instead of passing them.
     */
    private boolean reverseCheck = false; //do the reverse check ?

    protected Segment _segment; //the segment which contain the checked field

    protected Record _record;

    /**
     * When non-null, getRecordFieldValue joins the field from every segment of that name instead
     * of reading only the first.
     */
    protected String parameterRange;

    RecordValidator _validator; //the IRecordValidator

    private String compareWay;

    /**
     * Set by each subclass constructor and used in the default failure message.
     */
    protected String CHECK_ERROR_MESSAGE;

    private String errorCode;

    private String errorLevel;

    /**
     * Semicolon-separated list of chunk values that defines the allowed order of chunks in
     * iterated mode.
     */
    private String orderInList;

    private String strictLevel; //strict check ?

    private String errorMsg;

    private String checkLevel; //check level

    /**
     * Guard checkers: if any of them fails on the same target, this checker is skipped and reports
     * a pass.
     */
    List preConditionList = new ArrayList();

    /**
     * constructor.
     * @param validator RecodeValidatorInterface
     */
    public FieldChecker(RecordValidator validator) {
        _validator = validator;
    }

    /**
     * Clearing _record makes getFieldValue read from the segment. Both entry points are
     * synchronized because the target and _checkedValue live in instance fields.
     */
    public synchronized String validate(Segment segment, int resultWay) {
        _segment = segment;
        _record = null;
        return validateData(resultWay);
    }

    public synchronized String validate(Record record, int resultWay) {

        _record = record;
        _segment = null;
        return validateData(resultWay);
    }

    private String validateData(int resultWay) {
        // The check is skipped as a pass when the validator's current level sorts after this
        // checker's level by string order, e.g. current "2" against configured "1". If either
        // level is null, the check runs.
        String returnValue = _validator.getInternalVar("checkLevel");
        if (returnValue != null && checkLevel != null) {
            if (returnValue.compareTo(checkLevel) > 0) {
                return getReturnTips(true, resultWay);
            }
        }

        //go through the pre condition list to check.
        for (Iterator it = preConditionList.iterator(); it.hasNext(); ) {
            FieldChecker fieldChecker = (FieldChecker) it.next();

            // A precondition that returns any text has failed, and this check then returns a pass.
            // Preconditions therefore decide whether the check applies; they add no requirement of
            // their own.
            if (_segment != null)
                if (fieldChecker.validate(_segment, resultWay).length() > 0) {
                    return getReturnTips(true, resultWay);
                }
            if (_record != null)
                if (fieldChecker.validate(_record, resultWay).length() > 0) {
                    return getReturnTips(true, resultWay);
                }
        }

        // Fills _checkedValue from a {$var} constant, the segment or the record before the
        // subclass rebuilds its data and validates.
        getFieldValue();

        rebuildData();

        boolean checkResult = false;
        // Iterated mode: the value is cut into chunks of _iterateLength characters, and each chunk
        // is validated on its own.
        if (_iterateLength > 0) {
            Set forbittenSet = null;
            Set allowSet = null;
            Set totalSet = null;
            boolean checkOrder = false;
            if (orderInList != null && orderInList.length() > 0) {
                checkOrder = true;
                forbittenSet = new HashSet();
                allowSet = new LinkedHashSet();
                totalSet = new LinkedHashSet();
                StringTokenizer token = new StringTokenizer(orderInList, ";");
                while (token.hasMoreTokens()) {
                    String orderObject = token.nextToken();
                    allowSet.add(orderObject);
                    totalSet.add(orderObject);
                }

            }
            String checkValue = _checkedValue;
            // The length must be an exact multiple of the chunk width. With width 2, "ABCD" gives
            // two chunks, but "ABC" fails at once because 3/2*2 = 2. An empty value passes here
            // and then has no chunks to validate.
            if (checkValue.length() / _iterateLength * _iterateLength != checkValue.length()) {
                return getReturnTips(false, resultWay);
            }
            String lastElement = null;
            for (int pos = 0; pos < checkValue.length(); pos = pos + _iterateLength) {
                //Note:做对象检查的时候，需要重新取值，方式做了iterate之后，值为最后一位元素的值
                _checkedValue = checkValue.substring(pos, pos + _iterateLength);
                if (checkOrder) {
                    //if this checkOrder is not the totalSet, no need to check,
                    String checkTempValue = _checkedValue.trim();
                    // Chunks not in the list skip the order test unless the list contains "X". The
                    // first chunk forbids every list entry before it. Each later chunk fails if it
                    // is forbidden, and otherwise forbids the allowed entries ahead of it. With
                    // "A;B;C", chunks B then A fail because B forbade A; A, C, B fails because C
                    // forbade B; repeated chunks such as A, A pass.
                    if (totalSet.contains(checkTempValue) || totalSet.contains("X")) {
                        if (lastElement == null) {

                            List oldList = new ArrayList();

                            for (Iterator it = totalSet.iterator(); it.hasNext(); ) {
                                String object = (String) it.next();
                                if (object.equals(checkTempValue)) {
                                    break;
                                } else {
                                    forbittenSet.add(object);
                                    oldList.add(object);
                                }
                            }
                            for (Iterator it = oldList.iterator(); it.hasNext(); ) {
                                String delObject = (String) it.next();
                                allowSet.remove(delObject);
                            }

                            lastElement = checkTempValue;
                        } else {
                            if (forbittenSet.contains(checkTempValue)) {
                                return getReturnTips(false, resultWay);
                            }


                            List oldList = new ArrayList();
                            for (Iterator it = allowSet.iterator(); it.hasNext(); ) {
                                String object = (String) it.next();
                                if (object.equals(checkTempValue)) {
                                    break;
                                } else {
                                    forbittenSet.add(object);
                                    oldList.add(object);
                                }
                            }
                            for (Iterator it = oldList.iterator(); it.hasNext(); ) {
                                String delObject = (String) it.next();
                                allowSet.remove(delObject);
                            }

                        }
                    }
                }
                // reverseCheck applies to each chunk, so a reversed checker fails as soon as any
                // one chunk passes the underlying test.
                checkResult = validate() ^ reverseCheck; //如果验证结果为某一条错误，直接退出
                if (!checkResult) {
                    return getReturnTips(false, resultWay);
                }
            }
            return getReturnTips(true, resultWay);
        }
        checkResult = validate() ^ reverseCheck;

        return getReturnTips(checkResult, resultWay);
    }

    public abstract String getCheckType();

    //get checked value from the segment.
    private void getFieldValue() {
        //if checked value is a const (start with $)
        if (getCheckedFieldName().indexOf("$") != -1) {
            // For a name such as "{$var}", each brace-delimited token loses its first character
            // and is read as a validator variable; the last token's value is kept. That value is
            // then sliced only if both positions are set.
            StringTokenizer token = new StringTokenizer(getCheckedFieldName(), "{}");
            while (token.hasMoreTokens()) {
                _checkedValue = _validator.getInternalVar(token.nextToken().substring(1));
            }

            if (getCheckedStartPosition() == -1 || getCheckedEndPostion() == -1)
                return;

            _checkedValue = _checkedValue.substring(getCheckedStartPosition(), getCheckedEndPostion());
            return;
        }
        // A segment target takes priority; without one the record path is used.
        if (_segment != null)
            getSegmentFieldValue();
        else
            getRecordFieldValue();
        return;
    }

    /**
     * get field value, and put it in _checkedValue
     */
    private void getSegmentFieldValue() {
        // Segment values are not trimmed here, unlike the record path. As on the constant path,
        // both positions must be set to slice; otherwise the whole value is kept.
        if (getCheckedEndPostion() == -1 || getCheckedStartPosition() == -1)
            _checkedValue = _segment.getFieldValue(getCheckedFieldName());
        else
            _checkedValue = _segment.getFieldValue(getCheckedFieldName()).substring(getCheckedStartPosition(),
                    getCheckedEndPostion());

        return;
    }

    /**
     * Reads a "segment.field" name, braces allowed, from the record.
     * Constants.RECORD_HEADER_IDENTIFIER selects the header segment; any other segment name
     * selects the first segment with that name.
     */
    private void getRecordFieldValue() {

        // value.segmentname.fieldname
        //getValue about the record.
        // Without a dot there is no field to read, and no value is left from an earlier record.
        if(getCheckedFieldName().trim().indexOf(".") == -1) {
          // Without a dot there is no field to read, and no value is left over from an earlier
          // record.
          _checkedValue = null;
          return;
        }

        StringTokenizer token = new StringTokenizer(getCheckedFieldName().trim(),"{.}");

        String segmentName = token.nextToken();
        String fieldName = token.nextToken();
        Segment checkSegment = null;

        if (segmentName.equals(Constants.RECORD_HEADER_IDENTIFIER))
            checkSegment = _record.getHeadSegment();
        else
            checkSegment = _record.getFirstSegment(segmentName);

        // With a parameter range, every segment of that name adds its trimmed field value followed
        // by ';'. Two segments holding "A" and "B" give "A;B;", and the positions are ignored.
        if (parameterRange != null) {
            List segmentList = _record.getSegments(segmentName);
            StringBuffer buffer = new StringBuffer();
            for (Iterator it = segmentList.iterator(); it.hasNext(); ) {
                Segment segmentValue = (Segment) it.next();
                String pFieldValue = segmentValue.getFieldValue(fieldName).trim();
                buffer.append(pFieldValue);
                buffer.append(";");
            }
            _checkedValue = buffer.toString();
            return;
        }

        // Unlike the range path, the positions apply here, and the value is trimmed after slicing.
        if (getCheckedEndPostion() == -1 || getCheckedStartPosition() == -1)
            _checkedValue = checkSegment.getFieldValue(fieldName).trim();
        else
            _checkedValue =
            checkSegment.getFieldValue(fieldName).substring(getCheckedStartPosition(),
                    getCheckedEndPostion()).trim();

    }

    public String getDataEndValue() {
        return dataEndValue;
    }

    public String getDataList() {
        return dataList;
    }

    public String getDataStartValue() {
        return dataStartValue;
    }

    public void setDataEndValue(String dataEndValue) {
        this.dataEndValue = this._dataEndValue = dataEndValue;
    }

    /**
     * Also resets the working copy _dataList to the new configured text.
     */
    public void setDataList(String dataList) {
        this.dataList = dataList;
        _dataList = dataList;
    }

    public void setDataStartValue(String dataStartValue) {
        this.dataStartValue = this._dataStartValue = dataStartValue;
    }

    public int getCheckedEndPostion() {
        return checkedEndPostion;
    }

    public int getCheckedStartPosition() {
        return checkedStartPosition;
    }

    public void setCheckedEndPostion(int checkedEndPostion) {
        this.checkedEndPostion = checkedEndPostion;
    }

    public void setCheckedStartPosition(int checkedStartPosition) {
        this.checkedStartPosition = checkedStartPosition;
    }

    public String getCheckedFieldName() {
        return checkedFieldName;
    }

    public void setCheckedFieldName(String checkedFieldName) {
        this.checkedFieldName = checkedFieldName;
    }

    /**
     * Evaluates an integer expression of + - * /, giving * and / precedence. While tokenizing, a *
     * or / on top of the operator stack is applied as soon as the next operator arrives, so
     * "2*3+4" leaves 6 and 4 with '+' for the final fold. Integer.parseInt makes division
     * truncate; a token that is not an integer throws NumberFormatException.
     */
    protected String computeWithFieldValue(String stringValue) {
        StringTokenizer token = new StringTokenizer(stringValue, "+-*/", true);

        Stack operatorStack = new Stack();
        Stack numberStack = new Stack();

        while (token.hasMoreTokens()) {
            String strToken = token.nextToken().trim();

            // The tokenizer also returns the delimiters, and trimming lets spaces stand around
            // operators, as in "2 + 3".
            if (strToken.equals("+") || strToken.equals("-") || strToken.equals("*") || strToken.equals("/")) {
                if (operatorStack.empty()) {
                    operatorStack.push(strToken);
                } else {
                    String lastOperator = (String) operatorStack.lastElement();
                    if (lastOperator.equals("*") || lastOperator.equals("/")) {
                        int number2 = Integer.parseInt((String) numberStack.pop());
                        int number1 = Integer.parseInt((String) numberStack.pop());
                        String operator = (String) operatorStack.pop();
                        int result = 0;

                        if (operator.equals("*"))
                            result = number1 * number2;
                        else
                            result = number1 / number2;

                        numberStack.push(String.valueOf(result));
                    }

                    operatorStack.push(strToken);
                }
                continue;
            }

            numberStack.push(strToken);
        }

        int result = 0, number2 = 0, number1 = 0;

        // A single number has no operator to apply.
        if (operatorStack.empty() && !numberStack.empty())
            return (String) numberStack.pop();

        boolean firstPop = true;
        // Remaining terms fold from the right, with result carrying the tail's value and number1
        // negated when the operator to its left is '-'. For "10-3-2" the tail becomes 0-3+(-2) =
        // -5, then 10 + -5 = 5; for "10-2*3" the product is negated to -6, then 10 + -6 = 4.
        while (!numberStack.empty()) {
            // On the first pass both operands come off the number stack. Later passes pop only the
            // left operand and take the running result as the right one.
            if (firstPop)
                number2 = Integer.parseInt((String) numberStack.pop());
            else
                number1 = Integer.parseInt((String) numberStack.pop());

            String operator = (String) operatorStack.pop();

            if (firstPop)
                number1 = Integer.parseInt((String) numberStack.pop());
            else
                number2 = result;

            if (operator.equals("*"))
                result = number1 * number2;

            if (operator.equals("/"))
                result = number1 / number2;

            if ((operator.equals("*") || operator.equals("/")) && !operatorStack.empty()
                    && ((String) operatorStack.lastElement()).equals("-"))
                result = 0 - result;

            if (operator.equals("+")) {
                if (!operatorStack.empty())
                    if (((String) operatorStack.lastElement()).equals("-"))
                        result = 0 - number1 + number2;
                    else
                        result = number1 + number2;
                else
                    result = number1 + number2;
            }

            if (operator.equals("-")) {
                if (firstPop)
                    number2 = 0 - number2;
                if (!operatorStack.empty())
                    if (((String) operatorStack.lastElement()).equals("-"))
                        result = 0 - number1 + number2;
                    else
                        result = number1 + number2;
                else
                    result = number1 + number2;
            }

            if (firstPop)
                firstPop = false;
        }

        return String.valueOf(result);
    }

    /**
     * Resolves one {$name} reference. A name containing "Checkedlength" gives the record's raw
     * byte length when a record is set. "segment.field" reads the first segment of that name,
     * untrimmed. Any other name prefers a validator variable and falls back to the current
     * segment's field.
     */
    private String getFieldValue(String fieldName) {
        if (fieldName.indexOf("Checkedlength") != -1) {
            if(_record != null){
              return String.valueOf(_record.getInitialBytes().length);
            }
        }
        if (fieldName.indexOf(".") != -1) {
            //batch.r11.e1
            StringTokenizer token = new StringTokenizer(fieldName.trim(), "{.}");
            String strSegmentName = token.nextToken();
            String strFieldName = token.nextToken();
            return _record.getFirstSegment(strSegmentName).getFieldValue(strFieldName);
        } else {
            String returnValue = _validator.getInternalVar(fieldName);
            if (returnValue != null)
                return returnValue;

            return _segment.getFieldValue(fieldName);
        }
    }

    /**
     * Splits on braces, replaces each token that starts with '$' by its value and keeps other text
     * as it is. "{$A};X" with A resolving to "1" gives "1;X", and the braces themselves are
     * dropped.
     */
    protected String replaceWithFieldValue(String dataList) {
        StringTokenizer token = new StringTokenizer(dataList, "{}");

        StringBuffer strBuffer = new StringBuffer();
        String strToken;
        while (token.hasMoreTokens()) {
            strToken = token.nextToken();
            if (strToken.startsWith("$")) {
                strBuffer.append(getFieldValue(strToken.substring(1, strToken.length())));
            } else
                strBuffer.append(strToken);
        }

        return strBuffer.toString();
    }

    public void addPreChecker(FieldChecker checker) {
        preConditionList.add(checker);
    }

    public boolean isReverseCheck() {
        return reverseCheck;
    }

    public void setReverseCheck(boolean reverseCheck) {
        this.reverseCheck = reverseCheck;
    }

    public String getParameterRange() {
        return parameterRange;
    }

    public void setParameterRange(String parameterRange) {
        this.parameterRange = parameterRange;
    }

    public RecordValidator get_validator() {
        return _validator;
    }

    public String getCompareWay() {
        return compareWay;
    }

    public void setCompareWay(String compareWay) {
        this.compareWay = compareWay;
    }

    public String getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getOrderInList() {
        return orderInList;
    }

    public void setOrderInList(String orderInList) {
        this.orderInList = orderInList;
    }

    public String getIterateLength() {
        return iterateLength;
    }

    /**
     * A null argument leaves the previous _iterateLength unchanged.
     */
    public void setIterateLength(String iterateLength) {
        this.iterateLength = iterateLength;
        if (iterateLength != null) {
            try {
                _iterateLength = Integer.parseInt(iterateLength);
            } catch (NumberFormatException ex) {
                _iterateLength = -1;
            }
        }
    }

    public String getStrictLevel() {
        return strictLevel;
    }

    public void setStrictLevel(String strictLevel) {
        this.strictLevel = strictLevel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCheckLevel() {
        return checkLevel;
    }

    public void setCheckLevel(String checkLevel) {
        this.checkLevel = checkLevel;
    }

}
