/*
 * Maps a check-point code to a new FieldChecker subclass bound to the given RecordValidator. The
 * codes are tested in a fixed if-else chain, and the first exact match picks the class.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.validator.RecordValidator;

/**
 * 产生检查单元
 */
public class CheckerFactory
{
    public CheckerFactory()
    {
    }

    /**
     * 产生域检查器工厂
     * check_point : D,FC,N,DL,DE,DR,NA,ID,PC,SN,SD,SP,S,CS,PS,RN
     */
    public static FieldChecker createChecker(String checkerType, RecordValidator vaidator)
    {
        if (checkerType == null) { return null; }
        // Codes match exactly and case-sensitively, so "d" or " D" fall through to null; every
        // call builds a fresh checker, and nothing is cached.
        if (checkerType.equals("D"))
        {
            return new DateTimeChecker(vaidator);
        }
        else if (checkerType.equals("FC"))
        {
            return new CodingFieldChecker(vaidator);
        }
        else if (checkerType.equals("N"))
        {
            return new NumberChecker(vaidator);
        }
        else if (checkerType.equals("DL"))
        {
            return new DataListChecker(vaidator);
        }
        else if (checkerType.equals("DE"))
        {
            return new DataEqualChecker(vaidator);
        }
        else if (checkerType.equals("DR"))
        {
            return new DataRangeChecker(vaidator);
        }
        else if (checkerType.equals("NA"))
        {
            return new NullChecker(vaidator);
        }
        else if (checkerType.equals("ID"))
        {
            return new PersonIDChecker(vaidator);
        }
        else if (checkerType.equals("PC"))
        {
            return new PostCodeChecker(vaidator);
        }
        else if (checkerType.equals("SN"))
        {
            return new SegmentNumberChecker(vaidator);
        }
        else if (checkerType.equals("SD"))
        {
            return new DuplicateSegmentChecker(vaidator);
        }
        else if (checkerType.equals("SP"))
        {
            return new SegmentPositionChecker(vaidator);
        }
        else if (checkerType.equals("S"))
        {
            return new StringChecker(vaidator);
        }
        else if (checkerType.equals("CS"))
        {
            return new CharacterChecker(vaidator);
        }
        //付款状态
        else if (checkerType.equals("PS"))
        {
            return new PaymentStatusChecker(vaidator);
        }
        //记录数目检测
        else if (checkerType.equals("RN"))
        {
            return new RecordNumberChecker(vaidator);
        }
        // An unrecognised code gives null, the same result as a null code, so callers must handle
        // a null checker.
        return null;
    }
}
