/*
 * Checks identity numbers held in the inherited _checkedValue: validate accepts a trimmed value of
 * 15 or 18 characters that are all digits, the eighteenth excepted. A static routine compares the
 * last character with a weighted-sum check table, and main prints its result for sample numbers,
 * then waits once for a socket connection.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * 身份证号码检查器.
 * 
 */
public class PersonIDChecker extends FieldChecker {
    public PersonIDChecker(RecordValidator vaidator) {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "身份证检查错误";
    }

    public void rebuildData() {
    }

    public boolean validate() {
        // The trimmed value replaces _checkedValue, so later users of the field see it without
        // surrounding spaces.
        _checkedValue = _checkedValue.trim();
        if(_checkedValue.length() !=15 && _checkedValue.length() !=18)return false;

        // 除第18位校验码外必须全部为数字
        for (int i = 0; i < _checkedValue.length(); i++) {
            // Index 17 exists only in 18-character values, so a 15-character value must be all
            // digits, while an 18-character one may end in any character.
            if ((_checkedValue.charAt(i) < '0' || _checkedValue.charAt(i) > '9')&& i != 17)
                return false;
        }
        return true;
    }
    private static boolean checkPersonId(String personId){
        String[] strJiaoYan={"1","0","X","9","8","7","6","5","4","3","2"};
        int[] intQuan={7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2,1};
        int intTemp=0 ;
            for(int i=0;i<personId.length()-1;i++){
                try{
                    // Each character but the last is parsed alone and multiplied by its position's
                    // weight; a letter or sign makes parseInt throw, which is logged and fails the
                    // check.
                    intTemp += Integer.parseInt(personId.substring(i, i+1))*intQuan[i];
                }catch (NumberFormatException ex) {
                    _log.error("身份证号码数字转换错误",ex);
                    return false;
                }
                
            }
            intTemp = intTemp % 11;
        // The weighted sum modulo 11 indexes the check table, so a remainder of 2 requires a final
        // X.
        return personId.substring(personId.length()-1).equals(strJiaoYan[intTemp]);
    }
    public static void main(String[] args){
        System.out.println(PersonIDChecker.checkPersonId("131126198103253042"));
        System.out.println(PersonIDChecker.checkPersonId("131126198003253042"));
        System.out.println(PersonIDChecker.checkPersonId("110108198008100056"));
        
        ServerSocket ss=null;
        try {
            ss = new ServerSocket(8001);
            // If no client connects within 60 seconds, accept throws, the stack trace is printed,
            // and the finally block still closes the socket.
            ss.setSoTimeout(60 * 1000);
            ss.accept();

        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            
             try {
                if (ss != null) {
                    ss.close();
                }
            }catch (IOException e1) {
                e1.printStackTrace();
            }
            
        }
    }
    
    

    public String getCheckType() {
        return Constants.PERSON_ID_CHECKER;
    }

}
