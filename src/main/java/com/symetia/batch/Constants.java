/*
 * Holds the shared error codes, configuration file paths, context attribute keys, checker names
 * and status codes of the batch package. Most fields are static final, but the paths and context
 * keys from SYSTEM_LOG_NAME to DECRYPT_HEADBYTES are plain static fields, so they are not
 * compile-time constants and can be reassigned while the program runs.
 */
package com.symetia.batch;

public class Constants {
	//------------------------------------------------------------------
	// 错误代码
	//------------------------------------------------------------------

	public static final int ERROR_CODE_INIT_MESSAGE_VERSION_ERROR = 1101;

	/**
	 * Error codes are ints handed to BatchException: message version errors sit in the 1100s, and
	 * parsing, I/O, crypt and record-processing errors sit in the 1200s.
	 */
	public static final int ERROR_CODE_NO_MESSAGE_VERSION_INFO_ERROR = 1102;

	public static final int ERROR_CODE_NO_SUCH_SEGMENT_INFO_ERROR = 1202;

	public static final int ERROR_CODE_RECORD_LENGTH_NOT_MUCH_INFO_ERROR=1203;

	public static final int ERROR_CODE_PARSE_MSG_HEADER_ERROR=1204;

	public static final int ERROR_CODE_NO_SUCH_FIELD_ERROR=1205;

	public static final int ERROR_CODE_PARSE_FIELD_VALUE_ERROR=1206;

	public static final int ERROR_CODE_INIT_READER_ERROR=1207;

	public static final int ERROR_CODE_INIT_PARSER_ERROR=1208;

	public static final int ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR=1209;

	public static final int ERROR_CODE_FILE_IO_ERROR=1210;

	public static final int ERROR_CODE_RECORD_LENGTH_CONVERT_ERROR=1211;

	public static final int ERROR_CODE_SEGMENT_LENGTH_PARSER_ERROR=1212;

	/**
	 * Numbering jumps from 1212 to 1220 here; a new code must not reuse a value already in this
	 * list, since two constants with equal values cannot be told apart once passed as an error
	 * code.
	 */
	public static final int  ERROR_CODE_MESSAGE_VERSION_ERROR=1220;

	public static final int ERROR_CODE_BROKEN_POINT_ERROR=1221;

	public static final int ERROR_CODE_INTERRUPTED_ERROR=1222;

	public static final int ERROR_CODE_OBJECT_NULL_ERROR=1223;

	public static final int ERROR_CODE_DECRYPT_ERROR=1224;

	public static final int ERROR_CODE_CRYPT_ERROR=1225;

	public static final int ERROR_CODE_COMPRESS_ERROR=1226;

	public static final int ERROR_CODE_DECOMPRESS_ERROR=1227;

	public static final int ERROR_CODE_CRYPT_METHOD_ERROR=1228;

	public static final int ERROR_CODE_DEALING_RECORD_ABORT=1229;

	public static final int ERROR_CODE_PRE_DEALING_RECORD_EXCEPTION=1230;

    /**
     * Context key for the current message descriptor; CURRENT_MSG further down is a different key,
     * built from a class name.
     */
    public static final  String SYSTEM_CONTEXT_CURRENT_MESSAGE_DESCRIPTOR = "currentMsg";
	public static final String DATABASE_ARRAY_TYPE_NAME = "SEGMENTARRAY";
	/**
	 * Paths below are relative to the base home; ConfigFileListener appends
	 * SYSTEM_CONFIG_FILE_NAME after a single slash, so a new value assigned before that thread
	 * starts changes which file it watches.
	 */
	public static String SYSTEM_LOG_NAME = "Generator";
	public static String SYSTEM_CONFIG_FILE_NAME = "conf/batch.xml";
	public static String SYSTEM_MESSAGE_DESCRIPTOR_CONFIG_NAME = "conf/message.xml";
	public static String SYSTEM_PREPARE_CONFIG_NAME = "conf/prepare.xml";
	public static String SYSTEM_DATABASE_CONFIG_NAME = "conf/database.xml";
	public static String SYSTEM_DATABASE_PROXY_NAME = "conf/dispatchProxy.xml";
	public static String SYSTEM_PUBLIC_KEY = "conf/public.key";
	public static String SYSTEM_KEYSORE_NAME = "conf/.keystore";
	public static String SYSTEM_RUNING_STATUS_PROPERITY = "running_status";
	/**
	 * Attribute keys spelled as fully qualified class names; they are plain strings, so renaming
	 * or moving a class leaves these keys as they are.
	 */
	public static String BATCH_CONFIG_ATTTRIBUTE_NAME = "com.symetia.batch.config.BatchConfig";
	public static String DATABASE_CONFIG_ATTRIBUTE_NAME = "com.symetia.batch.config.DBConfig";

	public static String PACKGENERATOR_CONTEXT_ATTRIBUTE_NAME = "com.symetia.batch.PackGenerator";
	public static String PACKHANDER_CONTEXT_ATTRIBUTE_NAME = "com.symetia.batch.PackHandler";
	public static String WORKERTHTEAD_CONTEXT_ATTRIBUTE_NAME = "com.symetia.batch.WorkerThread";
	public static String PACKQUEUE_CONTEXT_ATTRIBUTE_NAME = "com.symetia.batch.PackQueue";
	public static String PECPACK_CONTEXT_ATTRIBUTE_NAME = "com.symetia.batch.RecPack";
	public static String MESSAGE_HEADER = "com.symetia.batch.core.Segment";
	public static String CURRENT_TASK = "com.symetia.batch.core.BatchTask";
	public static String DECRYPT_HEADBYTES = "com.symetia.batch.crypt.headbytes";

	/**
	 * Checker type names; every value in this group is distinct, so each one can serve as a unique
	 * lookup key.
	 */
	public static final String NULL_CHECKER = "NULL";
	public static final String DATA_LIST_CHECKER = "lIST";
	public static final String DATA_RANGE_CHECKER = "AMONG";
	public static final String DATE_CHECKER = "DATE";
	public static final String NUMBER_CHECKER="NUMBER";
    public static final String CODING_FIELD_CHECKER = "CODING";
    public static final String PERSON_ID_CHECKER ="PERSONID";
    public static final String POSTCODE_CHECKER="POSTCODE";
	public static final String SEGMENT_NUMBER_CHECKER = "SEGMENTNUMBER";
	public static final String DUPLICATE_SEGMENT_NUMBER_CHECKER = "DUPLICATE_SEGMENT";
	public static final String DATA_EQUAL_CHECKER = "EQUAL";
	public static final String DATA_STRING_CHECKER = "STRING";
	public static final String SEGMENT_POSITION_CHECKER = "SEGMENT_POSITION";
	public static final String FIELD_LENGTH_CHECKER="FIELD_LENGTH" ;

	/**
	 * Loading status codes are two-digit strings: 01 to 06 mark read, decompress, header and
	 * version failures, 2x covers the precheck stage and 3x the main load, and in both stages the
	 * last digit is 0 processing, 1 complete, 2 suspend, 3 abort.
	 */
	public static final String LOADING_STATUS_READING_MSG_ERROR="01";
	public static final String LOADING_STATUS_DECOMPRESS_ERROR="02";
	public static final String LOADING_STATUS_READING_AFTER_DECOMPRESS_ERROR="03";
	public static final String LOADING_STATUS_HEADER_ERROR="04";
	public static final String LOADING_STATUS_VERSION_ERROR="05";
	public static final String LOADING_STATUS_HEADER_INVALIDATOR_ERROR="06";
	public static final String LOADING_STATUS_PRECHECK_PROCESSING ="20";
	public static final String LOADING_STATUS_PRECHECK_COMPLETE_LOAD ="21";
	public static final String LOADING_STATUS_PRECHECK_SUSPEND ="22";
	public static final String LOADING_STATUS_PRECHECK_ABORT = "23";
	public static final String LOADING_STATUS_PROCESSING = "30";
	public static final String LOADING_STATUS_COMPLETE = "31";
	public static final String LOADING_STATUS_SUSPEND = "32";
	public static final String LOADING_STATUS_ABORT="33";

	/**
	 * Feedback values overlap with other groups: "01" equals LOADING_STATUS_READING_MSG_ERROR and
	 * "09" is shared by the record-validator reason and the insert-failure code, so what a code
	 * means depends on the field it is stored in; the insert error here has three digits, "000".
	 */
	public static final String FEEDBACK_STATUS_READING_MSG_ERROR="01";
	public static final String FEEDBACK_STATUS_INSERT_DATABASE_ERROR="000";
	public static final String FEEDBACK_REASON_RECORD_VALIDATOR_ERROR="09";
	public static final String INSERT_DATABASE_FALIED_ERROR_CODE="09";

	public static final int TRACE_STATUS_BEGIN = 1;
	public static final int TRACE_STATUS_END = 2;
	public static final String FEEDBACK_FILE_TYPE_UPLOAD_DATA_ERROR = "2";
	public static final String FEEDBACK_STATUS_READY_TO_SEND = "1";
	public static final String FEEDBACK_RETRY_TYPE_TOTAL="1";
	public static final String FEEDBACK_RETRY_TYPE_PARTIAL="2";
	public static final String FEEDBACK_FILE_HEADER_INVALID_RECORD_ERROR_CODE="13";
	public final static int ORGANIZATION_CLASS_UPLOAD_DATA = 5;
	/**
	 * Selects which key of a pair encrypts: 1 for the public key, 2 for the private key.
	 */
	public static final int ENCRYPT_WITH_PUBLIC_KEY = 1;
	public static final int ENCRYPT_WITH_PRIVATE_KEY = 2;
	/**
	 * These values are only the property names under which the keystore and private key passwords
	 * are looked up, not the passwords themselves.
	 */
	public static final String GLOBAL_PROPSRITY_KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD";
	public static final String GLOBAL_PROPERITY_PRIVATE_KEY_PASSWORD = "PRIVATE_KEY_PASSWORD";
	public static final String GLOBAL_MBEAN_NAME = "BATCH_MBEAN_NAME";
	public static final String RECORD_HEADER_IDENTIFIER = "RecordHeader";
	public static final String WORKING_STATUS = "workingstatus";
	public static final String THREAD_MODEL = "threadmodel";
	/**
	 * Compare against these constants, not typed literals: the normal status value is
	 * "THREAD_WORKING_STATUS_NOMAL", which differs from the constant's name.
	 */
	public static final String THREAD_WORKING_STATUS_NORMAL = "THREAD_WORKING_STATUS_NOMAL";
	public static final String THREAD_WORKING_STATUS_FORCE_STOP = "THREAD_WORKING_STATUS_FORCE_STOP";
	public static final String THREAD_WORKING_STATUS_SOFT_STOP = "THREAD_WORKING_STATUS_SOFT_STOP";
	/**
	 * Message type values: 1 for an original message, 2 for one that is encrypted and compressed.
	 */
	public static final int MESSAGE_TYPE_ORINGINAL = 1;
	public static final int MESSAGE_TYPE_ENCRYPT_COMPRESS = 2;
	public static final String CURRENT_MSG = "com.symetia.batch.core.Message";
	/**
	 * Task source values run 0 for scheduler, 1 for database, 2 for file.
	 */
	public static final int TASKSOURCE_SCHEDULER = 0;
	public static final int TASKSOURCE_DATABASE=1;
	public static final int TASKSOURCE_FILE=2;
	public static final String FEEDBACK_FILE_TYPE="1";
	public static final String MSG_HEADER_CHECKER_RESULT = "header_checker_result";
	public static final String CHECK_FORMAT_OPITION = "check_format_opition";
	/**
	 * Check-way values are powers of two (1, 2, 4), so they can be combined as bit flags; for
	 * example CHECK_WAY_RETURN_CODE | CHECK_WAY_IGNORE_FORMAT is 5, and each flag is recovered
	 * with a bitwise AND.
	 */
	public static final int CHECK_WAY_RETURN_CODE = 1;
	public static final int CHECK_WAY_RETURN_MSG = 2;
	public static final int CHECK_WAY_IGNORE_FORMAT=4;


	//任务不需要执行.
	public static final String All_TASK_DONE = "all_task_have_done";
	//任务完成
	public static final String CURRENT_TASK_DONE = "current_task_done";
	//任务生成包,上传中
	public static final String CURRENT_TASK_DOING = "current_task_doing";
	//任务终止
	public static final String CURRENT_TASK_ABORT = "current_task_abort";
	//任务等待
	public static final String CURRENT_TASK_WAIT = "current_task_wait";
	//发送文件格式错误，表示发送文件不是有效的压缩文件
	public static final String CURRENT_TASK_INVALID_HEADER="current_task_header_error";

	//预处理: 文件初始状态
	public static final int PREPARE_FILE_STATUS_WAITING = 1;

	//预处理: 文件预处理中
	public static final int PREPARE_FILE_STATUS_DOING = 2;

	//预处理: 预处理完成
	public static final int PREPARE_FILE_STATUS_DONE = 3;

	//预处理: 预处理放弃
	public static final int PREPARE_FILE_STATUS_ABORT = 4;

	/**
	 * Like the keys that follow, this string names where a value is stored, not the directory or
	 * result itself.
	 */
	public static final String PREPARE_OUTPUT_DIR="prepare_output_dir";

	//消息处理的结果buffer
	public static final String MESSAGE_PROCESS_RESULT="message_process_result";

	//消息处理的结果统计
	public static final String MESSAGE_PROCESS_RESULT_SUMMARY="message_process_result_summary";

	/**
	 * Key for a shared UI object kept among the global attributes.
	 */
	public static final String GLOBAL_UI_OBJECT = "global_ui_object";

	/**
	 * Marker value for the case where no user-defined directory is given.
	 */
	public static final String NON_USER_DEFINED_DIR="no_user_defined_dir";


}
