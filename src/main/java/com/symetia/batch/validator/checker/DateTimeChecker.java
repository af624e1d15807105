/*
 * Validates date strings of the form YYYYMMDD or YYYYMMDDhhmmss, with years from 1900,
 * month-length limits, a leap-year rule for 29 February and range checks on the time fields.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

public class DateTimeChecker extends FieldChecker
{
    /**
     * Indexed by month 1 to 12; entry 0 only pads the table, and February allows 29 so that the
     * leap-year test decides that day.
     */
    private static final int[] maxDay = new int[]
    {
        0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    public DateTimeChecker(RecordValidator vaidator)
    {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "日期检查错误";
    }

    public String getCheckType()
    {
        return Constants.DATE_CHECKER;
    }

    public void rebuildData()
    {

    }

    public boolean validate()
    {
        // Strict level "0" also accepts an all-zero value of either length; any other level sends
        // it to checkDate, where year 0000 fails.
        if (getStrictLevel() != null && getStrictLevel().equals("0")
                && (_checkedValue.equals("00000000") || _checkedValue.equals("00000000000000")))
            return true;
        else
            return checkDate(_checkedValue);
    }

    public static boolean checkDate(String checkedDate)
    {
        if (checkedDate == null || !(checkedDate.length() == 8 || checkedDate.length() == 14)) { return false; }
        try
        {
            // The date parts are trimmed before parsing, so "2024 3 5" passes, but the time parts
            // are not, so a space among them fails to parse and returns false.
            int year = Integer.parseInt(checkedDate.substring(0, 4).trim());
            if (year < 1900) { return false; }
            int month = Integer.parseInt(checkedDate.substring(4, 6).trim());
            if (month < 1 || month > 12) { return false; }
            int day = Integer.parseInt(checkedDate.substring(6, 8).trim());
            if (day > maxDay[month] || day == 0) { return false; }
            if (day == 29 && month == 2)
            {
                // 29 February is kept when the year is divisible by 4 but not by 100, or by 400:
                // 2000 and 2024 pass, 1900 and 2023 fail.
                if ((year % 4 != 0 || year % 100 == 0) && (year % 4 != 0 || year % 400 != 0)) { return false; }
            }

            // YYYYMMDD格式，无时间部分
            if (checkedDate.length() != 14) { return true; }

            int hour = Integer.parseInt(checkedDate.substring(8, 10));
            if (hour > 23 || hour < 0) { return false; }
            int miniute = Integer.parseInt(checkedDate.substring(10, 12));
            if (miniute > 59 || miniute < 0) { return false; }
            int second = Integer.parseInt(checkedDate.substring(12, 14));
            if (second > 59 || second < 0) { return false; }
        }
        catch (Exception ex)
        {
            return false;
        }
        return true;
    }

}
