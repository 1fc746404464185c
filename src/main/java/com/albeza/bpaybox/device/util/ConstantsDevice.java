/*
 * Holds fixed values that callers compare against, plus one static lookup string. The values fall
 * into four groups: one-byte status codes reported by a card device; string keys and name
 * fragments for device families and their audio or Bluetooth variants; per-family integer action
 * ids, each laid out as a base plus small offsets; and a family-independent set of small method
 * ids. There are no methods and no other state. Every int is a static final constant expression,
 * so each can serve as a switch case label.
 */
package com.albeza.bpaybox.device.util;

public class ConstantsDevice {
	/**头设备值**/
	public static final int FSK_SUCCESS = 0x00;														/*成功*/
	/**
	 * The status codes start at FSK_SUCCESS (0x00) and all lie in 0x00–0xFF, so each fits one
	 * unsigned byte. The same values reappear as two-character uppercase hex keys in
	 * SEIMMA_DEVICE_ERROR_CODE; for example, 0x0A is listed there as '0A'. That table is written
	 * with single quotes, which strict JSON rejects, so it needs a lenient parser. Its
	 * body.basicdata array pairs each code with a message.
	 */
	public static final int FSK_TIME_OUT = 0x01;													/*超时	命令执行超时*/
	public static final int FSK_PSAM_ATTESTATION_FAIL = 0x02;										/* psam卡认证失败*/
	public static final int FSK_PSAM_POWERON_FAIL_OR_INEXISTENCE = 0x03;							/*Psam上电失败不存在或者不存在*/
	public static final int FSK_PASM_OPER_FAIL = 0x04;												/*Psam卡操作失败（下电命令异常）*/
	public static final int FSK_USER_EXIT = 0x0A;													/*用户退出操作：用户中途主动取消操作*/
	public static final int FSK_DEVICE_ENC_FAIL = 0x0C;												/*终端加密失败（签到中的8388密钥获取及主密钥解密过程中需要对数据加密时可能出现）*/
	public static final int FSK_USER_CANCEL = 0x0E;													/*用户取消：用户按取消键停止当前执行的动作*/
	public static final int FSK_PSAM_EXCEPTION = 0x0F;												/*Psam异常，Psam卡状态异常*/
	public static final int FSK_NOMATCH_MAIN_ORDER = 0x20;											/*不匹配的主命令码*/
	public static final int FSK_NOMATCH_SUB_ORDER = 0x21;											/*不匹配的子命令码*/
	public static final int FSK_GET_POWER_FAIL = 0x50;												/*获取电池电量失败*/
	public static final int FSK_REC_DATA_SUCCESS = 0x80;											/*接收数据正确了*/
	/**
	 * Declared order does not follow value order: 0xF7 comes before 0xFF and 0xFC, and the
	 * 0xF0–0xF6 group comes later. Scan the whole list before picking a new value so you do not
	 * repeat one.
	 */
	public static final int FSK_DATA_LENGTH_ERROR = 0xF7;											/*数据域长度错误*/
	public static final int FSK_CRC_AND_ERROR = 0xFF;												/*校验和错误*/
	public static final int FSK_DATA_CONTENT_ERROR = 0xFC;											/*	数据域内容错*/
	public static final int FSK_MAC_TK_CRC_ERROR = 0xFE;											/*	MAC校验失败*/
	/**
	 * 0x0B and 0xFE, on the line above, carry the same trailing note but are separate values. The
	 * lookup table has an 'FE' entry and no '0B' entry, so a lookup for 0x0B finds nothing.
	 */
	public static final int FSK_MAC_CRC_ERROR = 0x0B;												/*	MAC校验失败*/
	/**
	 * 0x40 begins a range that the lookup table continues with '41' through '45'; those five codes
	 * have no int constant here.
	 */
	public static final int FSK_NO_SPACE = 0x40;													/*	缺少小票打印纸*/
	public static final int FSK_UNRECOG = 0xF0;														/*	不识别的包头"*/ 
	public static final int FSK_UNRECOG_MAIN_ORDERCODE = 0xF1;										/*	不识别的主命令码"*/ 
	public static final int FSK_UNRECOG_SUB_ORDERCODE = 0xF2;										/*	不识别的子命令码"*/ 
	public static final int FSK_NONSUPPORT_ORDER = 0xF3;											/*	该版本不支持此指令"*/ 
	public static final int FSK_RANDOM_LENGTH_ERROR = 0xF4;											/*	随机数长度错误"*/ 
	public static final int FSK_NONSUPPORT_BUJIAN= 0xF5;											/*	不支持的部件"*/ 
	public static final int FSK_NONSUPPORT_MOSHI = 0xF6;											/*	不支持的模式"*/ 
	public static final int FSK_DEVICE_ID_ERROR = 0xFD;												/*	终端ID错误"*/ 
	/**
	 * 0xE0 and 0xE1 have constants, while the table's 'EE' entry has no matching constant.
	 */
	public static final int FSK_SEND_DATA_AGAIN_FAIL = 0xE0;										/*	重传数据无效"*/ 
	public static final int FSK_DEVICE_DAIJI_SHOW_FAIL = 0xE1;										/*	终端设置待机消息失败"*/ 

	/**
	 * Each family key is a string equal to its own constant name, so a stored or logged key reads
	 * the same as the identifier. The _AUDIO and _BLUETOOTH variants append a suffix to the base
	 * key.
	 */
	public static final String NEWLAND_DEVICE ="NEWLAND_DEVICE"; //新大陆
	public static final String NEWLAND_DEVICE_AUDIO = "NEWLAND_DEVICE_AUDIO";//新大陆
	public static final String NEWLAND_DEVICE_BLUETOOTH = "NEWLAND_DEVICE_BLUETOOTH";
	
	/**芯鹏 YPOS**/
	public static final String  NEWLAND_YPOS_8_BLUETOOTH_NAME = "YPOS_8";
	/**
	 * Unlike the keys above, these hold short device names rather than copies of the identifier.
	 */
	public static final String  NEWLAND_YPOS_9_BLUETOOTH_NAME = "YPOS_9";
	public static final String  NEWLAND_MiniPOS_BLUETOOTH_NAME = "MiniPOS";

	public static final String  NEWLAND_ME31_DEVICE_BLUETOOTH = "NEWLAND_ME31_DEVICE_BLUETOOTH";
	public static final String  NEWLAND_ME31_DEVICE_AUDIO = "NEWLAND_ME31_DEVICE_AUDIO";
	public static final String  NEWLAND_ME31_DEVICE = "NEWLAND_ME31_DEVICE";
	
	
	/**
	 * Both constants hold the same string, so a comparison against either one matches the same
	 * name.
	 */
	public static final String DAY_YU_71231_DEVICE ="YPOS_10"; //日誉 蓝牙设备名称
	public static final String DAY_YU_71241_DEVICE ="YPOS_10"; //日誉 蓝牙设备名称
	
	public static final String ITRON_DEVICE = "ITRON_DEVICE";//新科佳都
	/**
	 * DeviceBluetooConnhAdapter tests names with its own "AC" literal via contains(), not with
	 * this constant, so changing this value does not change that row labeling.
	 */
	public static final String ITRON_YPOS_AC_BLUETOOTH_NAME = "AC";//新科佳都
	public static final String ITRON_YPOS_YFB_BLUETOOTH_NAME = "YFB";
	public static final String ITRON_DEVICE_AUDIO = "ITRON_DEVICE_AUDIO";//新科佳都
	public static final String ITRON_DEVICE_OLD = "ITRON_DEVICE_OLD";
	public static final String ITRON_DEVICE_BLUETOOTH = "ITRON_DEVICE_BLUETOOTH";
	
	public static final String LANDI_DEVICE = "LANDI_DEVICE";
	public static final String LANDI_DEVICE_AUDIO = "LANDI_DEVICE_AUDIO";
	public static final String LANDI_DEVICE_BLUETOOTH = "LANDI_DEVICE_BLUETOOTH";

	public static final String DAY_YU_DEVICE = "DAY_YU_DEVICE";
	
	public static final String BBPOS_DEVICE = "BBPOS_DEVICE";
	public static final String BBPOS_M368_DEVICE = "M368";
	public static final String BBPOS_CJS_AUDO_NAME = "bbpos_cjs";
	/**
	 * This matches the "M188" literal that the list adapter searches for, and the adapter checks
	 * it before "AC".
	 */
	public static final String BBPOS_M368_M188_DEVICE = "M188";
	public static final String DAY_YU_63250_DEVICE = "TY63250";

	/**
	 * equals() against these keys is case-sensitive, and the three differ in casing: the first two
	 * use a lower-case prefix and the third an upper-case one.
	 */
	public static final String ITRON_SMALL_DEVICE = "itron_small_DEVICE";//新科佳都
	public static final String ITRON_I21_DEVICE = "itron_I21_DEVICE";//新科佳都
	public static final String ITRON_I21B_DEVICE = "ITRON_I21B_DEVICE";//新科佳都

	/**新大陆**/
	public static final int NEWLAND_OPEN_DEVICE = 736;
	/**
	 * Each family block is a base plus fixed offsets: +0 open, +1 GET_KSN, +2 ENC_TRACKMSG, +3
	 * SIGN_POS, +4 GET_CARD_NO, +5 PRINT_XIAO_PIAO, +6 DEVICE_ERROR and +7 IC_CHECK_ENC_TRACKMSG.
	 * Here, for example, 736+7 gives 743.
	 */
	public static final int NEWLAND_GET_KSN = NEWLAND_OPEN_DEVICE+1;
	public static final int NEWLAND_ENC_TRACKMSG = NEWLAND_OPEN_DEVICE+2;
	public static final int NEWLAND_SIGN_POS = NEWLAND_OPEN_DEVICE+3;
	public static final int NEWLAND_GET_CARD_NO = NEWLAND_OPEN_DEVICE+4;
	public static final int NEWLAND_PRINT_XIAO_PIAO = NEWLAND_OPEN_DEVICE+5;
	public static final int NEWLAND_IC_CHECK_ENC_TRACKMSG = NEWLAND_OPEN_DEVICE+7;
	/**
	 * The +6 entry is declared after the +7 entry; only the values matter, so the source order can
	 * change freely.
	 */
	public static final int NEWLAND_DEVICE_ERROR = NEWLAND_OPEN_DEVICE+6;
	
	/**超级付**/
	public static final int BBPOS_CJS_OPEN_DEVICE = 992;
	/**
	 * This block skips +5, so 997 is never assigned. Keep each offset's meaning when adding
	 * entries so blocks stay parallel.
	 */
	public static final int BBPOS_CJS_GET_KSN = BBPOS_CJS_OPEN_DEVICE+1;
	public static final int BBPOS_CJS_ENC_TRACKMSG = BBPOS_CJS_OPEN_DEVICE+2;
	public static final int BBPOS_CJS_SIGN_POS = BBPOS_CJS_OPEN_DEVICE+3;
	public static final int BBPOS_CJS_GET_CARD_NO = BBPOS_CJS_OPEN_DEVICE+4;
	public static final int BBPOS_CJS_IC_CHECK_ENC_TRACKMSG = BBPOS_CJS_OPEN_DEVICE+7;
	public static final int BBPOS_CJS_DEVICE_ERROR = BBPOS_CJS_OPEN_DEVICE+6;
	
	/**蓝牙**/
	public static final int LANDI_OPEN_DEVICE = 480;
	/**
	 * This block ends at +5 (485) and has no +6 or +7 entry.
	 */
	public static final int LANDI_GET_KSN = LANDI_OPEN_DEVICE+1;
	public static final int LANDI_ENC_TRACKMSG = LANDI_OPEN_DEVICE+2;
	public static final int LANDI_SIGN_POS = LANDI_OPEN_DEVICE+3;
	public static final int LANDI_GET_CARD_NO = LANDI_OPEN_DEVICE+4;
	public static final int LANDI_PRINT_XIAO_PIAO = LANDI_OPEN_DEVICE+5;

	/**讯联日跃 YSM**/
	public static final int DAY_YU_OPEN_DEVICE = 1248;
	/**
	 * The bases are 480, 736, 992, 1248, 1504, 1760 and 2016, each 256 apart, and offsets stop at
	 * 7, so no two blocks overlap. A new block keeps this if it takes an unused base of 224 plus a
	 * multiple of 256.
	 */
	public static final int DAY_YU_GET_KSN = DAY_YU_OPEN_DEVICE+1;
	public static final int DAY_YU_ENC_TRACKMSG = DAY_YU_OPEN_DEVICE+2;
	public static final int DAY_YU_SIGN_POS = DAY_YU_OPEN_DEVICE+3;
	public static final int DAY_YU_GET_CARD_NO = DAY_YU_OPEN_DEVICE+4;
	public static final int DAY_YU_PRINT_XIAO_PIAO = DAY_YU_OPEN_DEVICE+5;
	public static final int DAY_YU_IC_CHECK_ENC_TRACKMSG = DAY_YU_OPEN_DEVICE+7;
	public static final int DAY_YU_DEVICE_ERROR = DAY_YU_OPEN_DEVICE+6;

	/**讯联日跃 63250*/
	public static final int DAY_YU_63250_OPEN_DEVICE = 2016;
	public static final int DAY_YU_63250_GET_KSN = DAY_YU_63250_OPEN_DEVICE+1;
	public static final int DAY_YU_63250_ENC_TRACKMSG = DAY_YU_63250_OPEN_DEVICE+2;
	public static final int DAY_YU_63250_SIGN_POS = DAY_YU_63250_OPEN_DEVICE+3;
	public static final int DAY_YU_63250_GET_CARD_NO = DAY_YU_63250_OPEN_DEVICE+4;
	public static final int DAY_YU_63250_PRINT_XIAO_PIAO = DAY_YU_63250_OPEN_DEVICE+5;
	public static final int DAY_YU_63250_IC_CHECK_ENC_TRACKMSG = DAY_YU_63250_OPEN_DEVICE+7;
	public static final int DAY_YU_63250_DEVICE_ERROR = DAY_YU_63250_OPEN_DEVICE+6;
	
	/**杉排**/
	public static final int BBPOS_M368_OPEN_DEVICE = 1760;
	public static final int BBPOS_M368_GET_KSN = BBPOS_M368_OPEN_DEVICE+1;
	public static final int BBPOS_M368_ENC_TRACKMSG = BBPOS_M368_OPEN_DEVICE+2;
	public static final int BBPOS_M368_SIGN_POS = BBPOS_M368_OPEN_DEVICE+3;
	public static final int BBPOS_M368_GET_CARD_NO = BBPOS_M368_OPEN_DEVICE+4;
	public static final int BBPOS_M368_PRINT_XIAO_PIAO = BBPOS_M368_OPEN_DEVICE+5;
	public static final int BBPOS_M368_IC_CHECK_ENC_TRACKMSG = BBPOS_M368_OPEN_DEVICE+7;
	public static final int BBPOS_M368_DEVICE_ERROR = BBPOS_M368_OPEN_DEVICE+6;
	
	/***新科佳都***/
	public static final int ITRON_SMALL_GET_KSN = 209;
	/**
	 * These two families use standalone values, 209 and 225, each with one +1 follow-up (210 and
	 * 226). All four sit below the lowest block base of 480.
	 */
	public static final int ITRON_SMALL_ENC_TRACKMSG = ITRON_SMALL_GET_KSN+1;
	
	public static final int ITRON_I21_GET_KSN = 225;
	public static final int ITRON_I21_ENC_TRACKMSG = ITRON_I21_GET_KSN+1;

	public static final int ITRON_I21B_OPEN_DEVICE = 1504;
	/**
	 * The block at 1504 defines only +1, +2, +3 and +6, so 1508, 1509 and 1511 stay unassigned.
	 */
	public static final int ITRON_I21B_GET_KSN = ITRON_I21B_OPEN_DEVICE+1;
	public static final int ITRON_I21B_ENC_TRACKMSG = ITRON_I21B_OPEN_DEVICE+2;
	public static final int ITRON_I21B_SIGN_POS = ITRON_I21B_OPEN_DEVICE+3;
	public static final int ITRON_I21B_DEVICE_ERROR = ITRON_I21B_OPEN_DEVICE+6;
	
	
 
	//----------------------以下为方法标识,区别 SDK---------------;
	public static final int OPEN_DEVICE = 0;
	/**
	 * Method ids are shared by all families rather than kept per block. Values 0 through 6 name
	 * the basic actions, the ENC_ABSTRACT variants below take 51–55, and the later GET_KSN steps
	 * take 11 and 12, so no method id repeats another.
	 */
	public static final int GET_KSN = 1;
 public static final int SWIPPING = 2;
 /**
  * Method id 3 is separate from the per-family print entries at base+5; the two schemes use
  * different number ranges, since every block base is at least 480.
  */
 public static final int PRINT_XIAO_PIAO = 3;

 
 /**
  * 显示会现
  */
 public static final int SHOW_HUI_XIAN = 4;
 
 /**
  * 终端MAC校验
  */
 public static final int ENC_ABSTRACT = 5;

 /**
	 * 获取此卡号
	 */
 public static final int GET_CARD_NO = 6;
 
 /**
  * 多设备终端 MAC校验
  */
 public static final int ENC_ABSTRACT_SMALLBOX = 51;
 
 /**
  * 新多设备终端 一拖二   MAC校验
  */
 public static final int ENC_ABSTRACT_TWO_TO_ONE = 52;
 
 /**
  * 新多设备终端 一拖二   2趴声播  MAC校验
  */
 public static final int ENC_ABSTRACT_TWO_TO_DIRECT_AUDIO = 53;
 
 /**
  * 新多设备终端 一拖二   2个蓝牙  MAC校验
  */
 public static final int ENC_ABSTRACT_TWO_TO_BLUETOOTH_AUDIO = 54;
 
 /**
  * 新多设备终端 一拖二    蓝牙 和 音频 MAC校验
  */
 public static final int ENC_ABSTRACT_TWO_TO_ONE_BLUETOOTH = 55;
 
 
 /**
  * 获取ksn 第二步
  */
 public static final int GET_KSN_TWO = 11;  
 

 /**
  * 获取ksn 第三步
  */
 public static final int GET_KSN_THREE = 12;
 

//------------------------------------以上为方法标识------------------------;
	
	
	/**
	 * 设备功能指令返回码
	 */
	public static String SEIMMA_DEVICE_ERROR_CODE = "{'body':{'basicdata':[{'code':'00','name':'命令执行成功'},"+
			"{'code':'01','name':'命令执行超时'},"+
			"{'code':'02','name':'PSAM卡认证失败'},"+
			"{'code':'03','name':'Psam卡上电失败或者不存在'},"+
			"{'code':'04','name':'Psam卡操作失败'},"+
			"{'code':'05','name':'设备打开失败'},"+
			"{'code':'06','name':'（签到）工作密钥数据有误'},"+
			"{'code':'07','name':'（签到）工作密钥校验错误'},"+
			"{'code':'08','name':'（签到）工作密钥更新失败'},"+
			"{'code':'0A','name':'POS取消操作'},"+
			"{'code':'0C','name':'终端加密失败'},"+
			"{'code':'0E','name':'用户按了取消健'},"+
			"{'code':'0F','name':'Psam卡状态异常'},"+
			"{'code':'20','name':'不匹配的主命令码'},"+
			"{'code':'21','name':'不匹配的子命令码'},"+
			"{'code':'50','name':'获取电池电量失败'},"+
			"{'code':'80','name':'数据接收正确'},"+
			"{'code':'E0','name':'重传数据无效'},"+
			"{'code':'E1','name':'终端设置待机信息失败'},"+
			"{'code':'EE','name':'数据未能成功发送至打印机'},"+
			"{'code':'F0','name':'不识别的包头'},"+
			"{'code':'F1','name':'不识别的主命令码'},"+
			"{'code':'F2','name':'不识别的子命令码'},"+
			"{'code':'F3','name':'该版本不支持此指令'},"+
			"{'code':'F4','name':'随机数长度错误'},"+
			"{'code':'F5','name':'不支持的部件'},"+
			"{'code':'F6','name':'不支持的模式'},"+
			"{'code':'F7','name':'数据域长度错误'},"+
			"{'code':'FC','name':'数据域内容有误'},"+
			"{'code':'FD','name':'终端ID错误'},"+
			"{'code':'FE','name':'MAC_TK校验失败'},"+
			"{'code':'FF','name':'校验和错误'},"+
			"{'code':'40','name':'缺少小票打印纸'},"+
			"{'code':'41','name':'打印机离线'},"+
			"{'code':'42','name':'没有打印机'},"+
			"{'code':'43','name':'没有黑标'},"+
			"{'code':'44','name':'打印机关闭'},"+
			"{'code':'45','name':'打印机故障'},"+
			"{'code':'81','name':'磁道读取数据不完整'}"+			
			"]}}";

}
