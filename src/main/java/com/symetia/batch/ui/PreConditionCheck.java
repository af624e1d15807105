/*
 * Runs pre-load checks on a batch message file: a file-name format check, wrappers around
 * decryption, encryption, compression and decompression that report failure as false, header
 * parsing and validation, and record validation. checkHead must run first, because it registers a
 * task, the message, its descriptor and a check result in the shared BatchContext. It also stores
 * the version, reader, parser, message and record validator in fields that both checkrecord
 * methods and checkbody then rely on. checkbody reads the remaining records through that reader
 * and appends each one to a ".bad" or ".ok" file beside the message. Most failures come back as
 * message strings, and an empty string means the check passed.
 */
package com.symetia.batch.ui;

import com.symetia.batch.BatchContext;
import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.compress.CompressUtil;
import com.symetia.batch.core.BatchTask;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.batch.core.Message;
import com.symetia.batch.core.MessageDescriptor;
import com.symetia.batch.core.Record;
import com.symetia.batch.core.Segment;
import com.symetia.batch.crypt.Cryption;
import com.symetia.batch.crypt.MsgDecryptImpl3;
import com.symetia.batch.management.FeedbackWriter;
import com.symetia.batch.management.FeedbackWriterFactory;
import com.symetia.batch.process.parser.MsgParser;
import com.symetia.batch.process.parser.MsgParserFactory;
import com.symetia.batch.process.parser.ParsingException;
import com.symetia.batch.process.reader.MsgReader;
import com.symetia.batch.process.reader.MsgReaderFactory;
import com.symetia.batch.process.reader.ReadingException;
import com.symetia.batch.util.BatchSystemUtil;
import com.symetia.batch.validator.CheckResult;
import com.symetia.batch.validator.MsgValidator;
import com.symetia.batch.validator.RecordValidator;
import com.symetia.batch.validator.SegmentValidator;
import com.symetia.batch.validator.SharedData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PreConditionCheck {
    
    public String homedir="";
    /**
     * Used with the message version to build the descriptor key and to pick the reader and parser
     * from their factories.
     */
    private int tasktype = 4;
    String msgVersion = null;
    /**
     * The reader, parser, message and record validator fields are all set by checkHead, and the
     * later record checks use them without checking for null.
     */
    MsgReader _reader;
    MsgParser _parser;
    RecordValidator recordValidator = null;
    Message msg = null;
    public PreConditionCheck()
    {
    }
    /**
     * A blank homedir only prints a notice and leaves the BatchContext base home as it was.
     */
    public PreConditionCheck(String homedir)
    {
        this.homedir = homedir;
        if(homedir == null || homedir.trim().equals("")) 
        {
            System.out.println("homepath is null ");
        }
        else BatchContext.getInstance().setBaseHome(homedir);        
        
        // Any failure while loading the standard descriptors is printed and swallowed, so
        // construction itself never fails.
        try
        {
        	 //load standard message descriptor
            MessageDescriptor.init();
        }catch(Exception e){e.printStackTrace();}
    }
    /**
     * 报文解密
     * @param sourceFileName
     * @param destFileName
     * @return
     */
    public boolean decryptMsg(String sourceFileName,String destFileName)
    {
        try
        {
            // Encryption and decryption use the same implementation class and the same public-key
            // mode constant.
            Cryption cryptor = new MsgDecryptImpl3();
            cryptor.decryptMsg(sourceFileName, destFileName,Constants.ENCRYPT_WITH_PUBLIC_KEY);
        }catch(Exception e)
        {
            e.printStackTrace();
            // Any exception is printed and turned into false, so the caller cannot tell why the
            // step failed.
            return false;
        }
        return true;
    }

    /**
     * 报文加密
     * @param sourceFileName
     * @param destFileName
     * @return
     */
    public boolean cryptMsg(String sourceFileName,String destFileName)
    {
        try
        {
            Cryption cryptor = new MsgDecryptImpl3();
            cryptor.encryptMsg(sourceFileName, destFileName,Constants.ENCRYPT_WITH_PUBLIC_KEY);
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 报文压缩
     * @param infileName
     * @param outputFileName
     * @return
     */
    public boolean compressFile(String infileName, String outputFileName)
    {
        try
        {
            // Compression and decompression report success or failure in the same way as the crypt
            // methods.
            CompressUtil.compress(infileName, outputFileName);
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    
    /**
     * 报文解压缩
     * @param infileName
     * @param outputFileName
     * @return
     */
    public  boolean deCompressFile(String infileName, String outputFileName)
    {
        try
        {
            CompressUtil.deCompress(infileName, outputFileName);
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    
    
   /**
    * 文件名有效性检查
    * @param filename
    * @return
    */
   
   public static String checkfilename(String filename)
   {
      char c = 0;
      // A non-empty result is the reason the name was rejected; checks run in order and stop at
      // the first failure.
      if (filename == null || filename.equals(""))
        
         return "报文名不能为空";
      if (filename.length() != 27)
         return "文件名称的长度应该为27位";
      // Allowing only ASCII letters and digits also rules out signs, so the year and month parses
      // below fail on letters alone.
      for (int i = 0; i < filename.length(); i++) {
         c = filename.charAt(i);
         if ((c < '0' || c > '9') && (c < 'a' || c > 'z')
               && (c < 'A' || c > 'Z'))
            return "文件名称只能由英文字母或数字组成";

      }
      int year = 0, month = 0;
      try {
         // Indices 14 to 17 hold the year and 18 to 19 the month. For
         // "B10211000H00012008060011000" this gives 2008 and 06; with "...120a806..." the year
         // substring holds an 'a' and parsing fails.
         year = Integer.parseInt(filename.substring(14, 18));
         month = Integer
            .parseInt(filename.substring(18, 20));

      } catch (NumberFormatException nf) {
         return "报文文件名第15～20位必须为有效年月，且年份大于1990，格式为YYYYMM";
      }
      // The year must be after 1990 and the month in 1 to 12, so "199012" fails and "199101"
      // passes.
      if (year <= 1990 || month < 1 || month > 12) {
         return "报文文件名第15～20位必须为有效年月，且年份大于1990，格式为YYYYMM";
      }
      // The 24th character (index 23) must be "1"; for the sample name above it is.
      if (!filename.substring(23, 24).equals("1")) {
         return "报文文件名第24位只能填写1";
      }
      // An empty string means the name passed every check.
      return "";
   }
   
   
   /**
    * 报文头检验
    * @param filepath 报文文件路径
    * @return
    */
   public String  checkHead(String filepath)
   {
       //设置处理当前文件的任务对象
       BatchTask task = new BatchTask();
       // The task is registered before the file is known to exist, so even a missing path replaces
       // the current task in the context.
       task.setMsgPath(filepath);
       BatchContext.getInstance().addPropetiry(Constants.CURRENT_TASK,task);
       
       File file =  new File(filepath);
       if(!file.exists())
           return "param: filepath not exist. ";
       
       msg = new Message(null,filepath,null,1L);
       //查报文版本号
       try{
           // The version comes from the file itself and selects the descriptor, reader and parser
           // used from here on.
           msgVersion = BatchSystemUtil.getMsgFileVersion(filepath);
       }catch(Exception e)
        {
            e.printStackTrace();
            return "报文版本号错误";
        }
       msg.setVersion(msgVersion);
       LoadingStatus.getInstance().setMsgversion(msgVersion);
       // The descriptor key has the form "4.<version>".
       String key = String.valueOf(tasktype) + "." + msgVersion;       
       MessageDescriptor msgDescriptor = MessageDescriptor.getInstance(key);
       // The descriptor is stored in the context before the null test, so an unknown version
       // leaves null registered there.
       BatchContext.getInstance().addPropetiry(Constants.SYSTEM_CONTEXT_CURRENT_MESSAGE_DESCRIPTOR,msgDescriptor);
       if(msgDescriptor == null)
           return "msgDescriptor is null, 报文版本号错误";
       
       //创建读报文对象
       try
       {
           _reader = MsgReaderFactory.getInstance(tasktype,msgVersion);
       }catch(BatchException e)
        {
           e.printStackTrace();
           return "无法初始化Reader对象，本次任务处理结束";
           
        }
       if(_reader == null)
       {
           return "无法初始化Reader对象，本次任务处理结束";
       }
       
       try
       {
           _reader.setMsgPath(filepath);
       }catch(Exception e)
        {
           e.printStackTrace();
           return "无法读文件，本次任务处理结束";
        }
       //创建解析报文对象
       try
       {
           _parser = MsgParserFactory.getInstance(tasktype,msgVersion);
       }catch(BatchException e)
       {
           e.printStackTrace();
           return "无法初始化parser对象，本次任务处理结束";
       }
       if(_parser == null)
       {
           return "无法初始化parser对象，本次任务处理结束";
       }
       
       //报文头解析
        Segment segment = null;
        try
        {
            // The reader supplies the header bytes. Any failure, whether reading or parsing, is
            // reported as a wrong header length.
            segment = _parser.parseHeader(_reader.getHeaderBytes());
        }catch (Exception e)
        {
            e.printStackTrace();
            return "报文头长度错误";
                   
        }

        msg.setHeadSegment(segment);
        BatchContext.getInstance().addPropetiry(
           Constants.CURRENT_MSG,msg);
        try
        {
            // A missing or non-numeric RecordCount header field is ignored, and the loading status
            // keeps its earlier count.
            LoadingStatus.getInstance().setMsgRecordNum(Integer
                       .parseInt(msg.getHeadSegment().getFieldValue("RecordCount")));

        }catch(Exception ee){}
        MsgValidator msgValidator = msgDescriptor.getMsgValidator();
        if(msgValidator ==null)
        {
            return "无法获取当前处理的报文对象的报文检查对象";
        }
        // This validator is kept in a field so that checkrecord and checkbody validate records
        // against this file's descriptor.
        recordValidator = msgValidator.getRecordValidator();

        if (recordValidator == null) { 
           return "无法获取当前处理的报文对象的记录检查对象";
        }
        //reset recordValidator
        recordValidator.reset(); 
        // The year-month uses the same indices (14 to 19) that checkfilename checks.
        String fileName = new File(filepath).getName();
        Map sharedDataMap = new HashMap();
        sharedDataMap.put("fileName", fileName);
        // A file name shorter than 20 characters has no data year-month, so the header's month
        // check fails on it.
        sharedDataMap.put("dataYearMonth", fileName.length() < 20 ? "" : fileName.substring(
                14, 20));
            // set CheckResult ready
        CheckResult checkResult = new CheckResult();
        checkResult.setMessageDescriptor(msgDescriptor);
        checkResult.resetStatus();
        // The check result is published in the context with its status reset before any segment is
        // validated.
        BatchContext.getInstance().addPropetiry(
        		Constants.MESSAGE_PROCESS_RESULT, checkResult);
        // get shared data and set it to shared data map
        SegmentValidator segmentChecker = (SegmentValidator) recordValidator
                .getSegmentCheckMap().get(segment.getSegmentDesc().getSegmentType());
        if (segmentChecker != null) {
            List sharedData = segmentChecker.getSharedDataList();
            
            for (Iterator it = sharedData.iterator(); it.hasNext();) {
                SharedData data = (SharedData) it.next();
                //the data source must be like: {$headersegment.filedName}
                String dataSource = data.getSourceData();
                // Braces act as delimiters. "{$RecordCount}" gives the token "$RecordCount", which
                // is replaced by that header field's value. A token without "$" is stored
                // literally, and when there are several tokens the last one wins under the same
                // name.
                StringTokenizer token = new StringTokenizer(dataSource,"{}");
                while(token.hasMoreTokens()){
                    String dataValue = token.nextToken();
                    if(dataValue.startsWith("$")){
                        dataValue = segment.getFieldValue(dataValue.substring(1));
                    }
                    sharedDataMap.put(data.getName(), dataValue);
                }

            }
            // The shared data reaches the record validator only when the header has a segment
            // checker.
            recordValidator.setSharedData(sharedDataMap);
      }

 
       
       //报文头校验，报文头没有段检查器时没有要做的检查
       String result = segmentChecker == null ? "" : segmentChecker.validate(segment, Constants.CHECK_WAY_RETURN_MSG);
       // Header errors are returned as messages (CHECK_WAY_RETURN_MSG), while both checkrecord
       // methods ask for codes.
       return result;
   }
   
   /**
    * 单个报文记录校验
    * 
    * @return <b>错误的记录</b>
    */
   public String  checkrecord(byte[] msgReaded)throws Exception
   {
       String result = "";
       // Null or empty input is thrown as an exception rather than returned as a result string.
       if(msgReaded == null || msgReaded.length == 0)
       {
           throw new Exception("输入原始记录为空");
       }
       Record rec = null;
       // A fresh parser is taken from the factory for each call, using the version found by
       // checkHead.
       MsgParser parser = MsgParserFactory.getInstance(tasktype,msgVersion);
       rec = parser.parseRec(msgReaded);
       // The positions come from the reader's last read, not from the bytes passed in, because
       // this method never advances the reader.
       rec.setStartPosition(_reader.getRecordStartPosition());
       rec.setEndPosition(_reader.getCurrentReadPositon());
       result =  recordValidator.validate(rec,Constants.CHECK_WAY_RETURN_CODE);
       return result;
   }
   /**
    * 单个报文记录集校验
    * 
    * @return <b>错误的记录</b>
    */
   public ArrayList  checkrecord(ArrayList msgReadedList)throws Exception
   {
       // Results keep the input order, so result i belongs to input record i.
       ArrayList result = new ArrayList(msgReadedList.size());
       byte[] msgReaded;
       MsgParser parser = MsgParserFactory.getInstance(tasktype,msgVersion);
       for(int i = 0;i<msgReadedList.size();i++)
       {
           msgReaded = (byte[])msgReadedList.get(i);
           // One empty element throws and discards all results gathered so far.
           if(msgReaded == null || msgReaded.length == 0)
           {
               throw new Exception("输入原始记录为空");
           }
           Record rec = null;
           rec = parser.parseRec(msgReaded);
           // Every record in the list gets the same reader positions, since the reader is not
           // moved here.
           rec.setStartPosition(_reader.getRecordStartPosition());
           rec.setEndPosition(_reader.getCurrentReadPositon());
           result.add(i, recordValidator.validate(rec,Constants.CHECK_WAY_RETURN_CODE));
       }

       return result;
   }

   /**
    * 
    *  检测批量报文的记录级有效性，结果分别保存到ok文件和bad文件中，并不退回。返回null
    * @return
    */
   public String  checkbody()
   {
       //结果输出到文件
       FeedbackWriter feedback = FeedbackWriterFactory.createFeedbackWriter("1.1");
       //保存代码不对的记录,如果校验中有错误，写本文件
       FileOutputStream badout =null;
       //保存校验正确记录 ,保留
       FileOutputStream okOut =null;
       try
       {
           // Both files are opened in append mode, so running it again adds to results already
           // there.
           badout = new FileOutputStream(msg.getFilePath()+".bad",true);
           okOut = new FileOutputStream(msg.getFilePath()+".ok",true);
       }catch(FileNotFoundException e)
       {
           e.printStackTrace();
           return "创建结果文件失败";
       }
       String result = null;
       while(_reader.hasRecord()) 
       {
           byte[] msgReaded = null;
           try
           {
            // Each call moves the reader on, so this method continues from wherever checkHead or
            // earlier reads left it.
            msgReaded = _reader.getNextRecord(true);
           }catch(ReadingException re)
           {
               re.printStackTrace();
               System.out.println("读取记录失败");
               // A read failure stops the loop, but both result files are still closed below.
               break;
           }
           // A null record with nothing left to read ends the loop through the else branch.
           if(msgReaded != null || _reader.hasRecord())
           {
               // An empty line holds no record: it is skipped, as the engine's reading does.
               if(msgReaded == null || msgReaded.length==0)
               {
                   System.out.println("没有获取数据,本次处理失败");
                   continue;
               }
               Record rec = null;
               try
               {
                   // If parsing fails, rec stays null and the record is written to the bad file
                   // with the parse failure as its reason.
                   rec = _parser.parseRec(msgReaded);
                   rec.setStartPosition(_reader.getRecordStartPosition());
                   rec.setEndPosition(_reader.getCurrentReadPositon());
               }catch(ParsingException e)
               {
                   e.printStackTrace();
                   System.out.println("解析记录失败");
               }

               try
               {
                   // A parse failure is treated as a bad record whose reason is the parse message,
                   // so it is written to the bad file.
                   result = rec == null ? "解析记录失败" : recordValidator.validate(rec,Constants.CHECK_WAY_RETURN_MSG);
                   //output the results
                   if(result != null && result.length()>0)
                   {
                       //写坏记录
                       feedback.writeReocrd(badout,"",result,msgReaded);
                   }else
                   {
                       //写到ok文件里
                       okOut.write(rec.getInitialBytes());
                       // Each good record is written as its original bytes followed by CRLF.
                       okOut.write("\r\n".getBytes());
                   }
           
               }catch(Exception e)
               {
                   // A failure while validating or writing is printed, and the loop moves on to
                   // the next record.
                   e.printStackTrace();
               }

           }else
           {
               System.out.println("所有的记录已经被处理完毕");
               break; //the reader has no more records
           }
        }
       try
       {
           badout.close();
           okOut.close();
       }catch(IOException e)
       {
           e.printStackTrace();
       }
       // Once the result files are open this always returns null, and the outcome exists only in
       // the ".bad" and ".ok" files.
       return null;        
   }
    /**
     * @param args
     */
    public static void main(String[] args) {
        
       // The first sample name passes; the second has an 'a' in its year and gets the year-month
       // message.
       System.out.println(checkfilename("B10211000H00012008060011000"));
       System.out.println(checkfilename("B10211000H000120a8060011000"));
        String homedir = "F:\\creditunion\\apitest\\";
        // The sample run needs checkHead to succeed before the checkrecord calls, which depend on
        // the reader and validator it sets up.
        PreConditionCheck prc = new PreConditionCheck(homedir);
        
        String sresult = prc.checkHead("F:\\1\\000\\B10211000H00012008060011000.TXT");
        if (sresult != null&&sresult.trim().equals(""))
        {
            System.out.println("报文头校验成功");
        }
        else
        {
            System.out.println("报文头校验失败"+":"+sresult);
        } 
        try
        {
        String errorcode = prc.checkrecord("0469AB20236527S0001111test0011111                             1100002003080420230830CNY000020000000002000000000200000303240239200309042003090400000020000000002000000019800000000000000000000000000000000000000000000000000000000010011//////////////////////*N00000000001王一                          0360502780921121                                 E李二                          0360502660324131   00001000001Ftest101                                 B20236527S000120030904".getBytes());
        System.out.println("checkrecord="+errorcode);
        }catch(Exception ee){}
        try
        {
        	ArrayList list = new ArrayList();
        	// The first list entry differs from the second by an 'a' inside a date field, so the
        	// two results can be compared.
        	list.add(0,"0469AB20236527S0001111test0011111                             1100002003080420230830CNY000020000000002000000000200000303240239200a09042003090400000020000000002000000019800000000000000000000000000000000000000000000000000000000010011//////////////////////*N00000000001王一                          0360502780921121                                 E李二                          0360502660324131   00001000001Ftest101                                 B20236527S000120030904".getBytes());
        	list.add(1,"0469AB20236527S0001111test0011111                             1100002003080420230830CNY000020000000002000000000200000303240239200309042003090400000020000000002000000019800000000000000000000000000000000000000000000000000000000010011//////////////////////*N00000000001王一                          0360502780921121                                 E李二                          0360502660324131   00001000001Ftest101                                 B20236527S000120030904".getBytes());
        ArrayList result = prc.checkrecord(list);
        for(int i = 0;i< result.size();i++)
        	System.out.println("checkrecordpack="+i+":"+result.get(i));
        }catch(Exception ee){ee.printStackTrace();}
    }

    
}
