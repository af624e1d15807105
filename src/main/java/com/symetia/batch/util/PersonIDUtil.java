/*
 * Converts a 15-digit ID number to 18 digits: "19" goes in after the sixth digit, and the weighted
 * sum of the resulting 17 digits, modulo 11, picks the check character.
 */
package com.symetia.batch.util;

/**
 * 身份证号码工具
 */
public class PersonIDUtil
{
    private static final String[] strJiaoYan = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };

    private static final int[] intQuan = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

    /**
     * 15位身份证号码转换为18位：在第6位后插入"19"，再按加权和计算第18位校验码
     */
    public static String convertPersonId(String personId)
    {
        String id17 = personId.substring(0, 6) + "19" + personId.substring(6);
        int sum = 0;
        for (int i = 0; i < 17; i++)
        {
            sum += (id17.charAt(i) - '0') * intQuan[i];
        }
        // sum % 11 lies in 0..10, one index for each of the 11 entries of strJiaoYan.
        return id17 + strJiaoYan[sum % 11];
    }
}
