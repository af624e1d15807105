/*
 * Decides whether a field value's bytes, after trailing spaces are trimmed, form an accepted
 * character sequence. validate runs a small state machine over the bytes. A value must be either
 * all single-byte characters 0x01 to 0x7F or made up entirely of double-byte characters. Listed
 * two-byte special pairs are also allowed, but never first, last or next to each other.
 * printCharacter is a standalone helper, run from main, that prints byte values and their GB18030
 * renderings.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.util.RecordIDGenerator;
import com.symetia.batch.validator.RecordValidator;

/**
 * 字符检查：检查字段值的字节序列是否为合法的单字节或双字节字符
 */
public class CharacterChecker extends FieldChecker
{

	/**
	 * isSpecialWord reads this array in consecutive lead/trail pairs, stepping by two; each pair
	 * is one accepted special two-byte character.
	 */
	private static byte[] _specailWord =
	new byte[]
	{ (byte) 0xa1, (byte) 0xa4 };

    public CharacterChecker(RecordValidator vaidator)
    {
		super(vaidator);
		CHECK_ERROR_MESSAGE = "字符检查错误";
	}
    /**
     * 将字符尾部的空格(0x20)全部过滤，全为空格时返回 null
     * @param checkedByte
     * @return
     */
    private byte[] RightTrimString(byte[] checkedByte)
    {
        byte ss;
        int i;
        //从尾部向前查找第一个非空格字符
        for( i = checkedByte.length ; i > 0; i-- )
        {
            ss = checkedByte[i-1];
            if( ss != (byte)0x20 )
                break;
        }
        if( i == 0 )
            return null;
        //新创建的字符数组保留 0 ~ i-1 的字符
        byte[] tmp = new byte[i];
        System.arraycopy(checkedByte,0,tmp,0,i);
        return tmp;
    }
	/**
	 * For trimmed bytes B0 A1 A1 A4 B0 A1, B0 opens a double-byte character and A1 completes it,
	 * A1 A4 at index 2 matches the listed pair and is skipped past, and B0 A1 closes the value, so
	 * it passes; 41 B0 A1 fails because a lead byte follows a single-byte character.
	 */
	public boolean validate()
	{
        //获得字段值的字节数组
        byte[] checkedByte =RightTrimString(_checkedValue.getBytes());
        // An empty or all-space value fails, since RightTrimString returns null for both.
        if( checkedByte == null || checkedByte.length == 0)
            return false;
        //前面已出现单字节字符
		boolean bSingleByte = false;
        //当前字节是双字节字符的第二个字节
		boolean biWord = false;
        //上一个字符是特殊字符
		boolean bLastSpecialWord = false;
		byte tByte;
		for (int i = 0; i < checkedByte.length; i++)
		{
			tByte = checkedByte[i];
			//单字节字符之后不允许再出现双字节字符
			if (bSingleByte && tByte < 0)
				return false;

			if (!biWord) //当前字节不是双字节字符的第二个字节
			{

				if (tByte > 0)  //单字节字符 0x01 ~ 0x7F
				{
					//单字节字符只允许出现在开头，或紧跟在其他单字节字符之后
					if (i > 0 && !bSingleByte)
						return false;
					bSingleByte = true;
				} else if ((tByte < -1 && tByte > -87) || tByte < -95)
				{
					//双字节字符的第一个字节：0x80 ~ 0xA0 或 0xAA ~ 0xFE
					biWord = true;
					bLastSpecialWord = false;
				} else
				{
					//特殊字符不能连续出现，不能在开头，也不能在末尾
					if (bLastSpecialWord || i == 0 || i >= checkedByte.length - 2)
						return false;
                    //只允许 _specailWord 中列出的特殊字符
					if (!isSpecialWord(checkedByte[i],checkedByte[i+1]))
                    {
						return false;
					}
					bLastSpecialWord = true;
                    //特殊字符占两个字节，跳过第二个字节
					i++;
				}
			} else //双字节字符的第二个字节
			{
				biWord = false;
                //第二个字节不允许为 0xFF、0x00 ~ 0x3F 或 0x7F
				if ((tByte >= -1 && tByte < 64) || tByte == 127)
					return false;
			}
		}

		//正确返回
		return true;
	}
	private boolean isSpecialWord(byte high,byte low){
	    for(int i = 0; i < this._specailWord.length;i+=2){
	        if(this._specailWord[i] == high && this._specailWord[i+1] == low)
	            return true;
	    }
	    return false;
	}
	public void rebuildData()
	{
		//nothing to do
	}

	public String getCheckType()
	{
		return "CHARACTER";
	}
	public static void main(String[] args)
	{
		CharacterChecker.printCharacter();
	}

	/**
	 * 输出字符的字节值
	 * 仅用于测试
	 */
	public static void printCharacter()
	{
		byte[] character = new byte[2];
		byte[] sByte = new byte[1];
		int k = 0;
		//单字节输出
		for (int i = 0; i <= 128; i++)
		{
			// k counts printed entries so that a line break comes before each group of 16.
			if (k % 16 == 0)
				System.out.println();
			sByte[0] = (byte) i;
			System.out.print(RecordIDGenerator.byteToHex(sByte[0]) + ":");
			try
			{
				String tmp1 = new String(sByte, "GB18030");

				System.out.print(tmp1 + " ");
			} catch (Exception ex1)
			{
			}
			k++;
		}
		//双字节输出
		for (int i = 129; i < 254; i++)
		{
			System.out.println();
			character[0] = (byte) i;
			k = 0;
			for (int j = 64; j <= 254; j++)
			{
				// 0x7F is skipped as a trail byte but still advances k, keeping the 16-per-line
				// layout aligned.
				if (j == (byte) 0x7f)
				{
					if (k % 16 == 0)
						System.out.println();
					k++;
					continue;
				}
				character[1] = (byte) j;
				try
				{
					if (k % 16 == 0)
						System.out.println();
					System.out.print(RecordIDGenerator.byteToHex(character[0]) + RecordIDGenerator.byteToHex(character[1]) + ":");
					String tmp = new String(character, "GB18030");
					System.out.print(tmp + " ");
					k++;
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

}
