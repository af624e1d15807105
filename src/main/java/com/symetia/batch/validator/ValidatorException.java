/*
 * Carries an integer error code and message, passing both unchanged to BatchException.
 */
package com.symetia.batch.validator;

import com.symetia.batch.BatchException;

public class ValidatorException extends BatchException
{

	public ValidatorException(int errorCode, String errMsg)
	{
		super(errorCode, errMsg);
	}
}
