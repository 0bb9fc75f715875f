package ks.cm.antivirus.common;

/**
 * 用户体验改进计划
 *
 */
public class CommonConstants {

	/** The notifications of the URL clean: adult, financial, private and no-risk (browser history). */
	public final static int[] URL_CLEAN_NOTIFICATION_IDS = { 131, 132, 133, 134 };

	/** 病毒库相关 */
	public final static int CODE_50 					= 50;	// code_50

	/** 杀毒扫描相关 */
	public final static int CODE_100 					= 100;	// code_100	快速扫描
	/**
	 * The descriptions are kept in the original language; the values are plain ints with no check
	 * for uniqueness.
	 */
	public final static int CODE_102 					= 102;	// code_102	完全扫描
	
	/** DB操作相关 */
	public final static int CODE_120					= 120;	// code_120	应用隔离区相关日志
	public final static int CODE_130                    = 130;  // code_130 云查杀次数统计
	public final static int CODE_131					= 131; 	// code_131	明文扫描——云查杀
	public final static int CODE_132					= 132; 	// code_132	明文扫描——广告信任
	public final static int CODE_133					= 133; 	// code_133	明文扫描——云查杀（扫描类型）
	public final static int CODE_134					= 134; 	// code_134	明文扫描——广告信任（扫描类型）
	
	/**
	 * CODE_200 and CODE_201 carry no description.
	 */
	public final static int CODE_200					= 200;
	public final static int CODE_201					= 201;
	public final static int CODE_202					= 202; 	// code_202	白名单
	
	
	/** 监控相关 */	
	public final static int CODE_301					= 301; 	// code_301	文件监控 
	public final static int CODE_302					= 302; 	// code_302  安装监控
	public final static int CODE_304					= 304; 	// code_304  U盘监控
	
	
	/** 其他 */	
	public final static int CODE_400					= 400; 	// code_400  错误日志
	public final static int CODE_500					= 500;	// code_500		应用隔离区相关日志
	public final static int CODE_501 					= 501;  // code_501  扫描次数 S_R_1
	public final static int CODE_502					= 502; 	// code_502  云查杀次数 S_R_2
	public final static int CODE_503					= 503; 	// code_503  深度扫描次数 S_R_3
	public final static int CODE_504					= 504; 	// code_504  静默查杀次数 S_R_4
	/**
	 * Grouped here by topic, not by numeric order; its value is outside the 5xx range it sits
	 * among.
	 */
	public final static int CODE_1100                   = 1100; // code_1100 病毒发现总数
	public final static int CODE_505					= 505; 	// code_505  密保皮肤换肤次数统计
	public final static int CODE_506					= 506; 	// code_506  病毒隔离次数统计
	
	public final static int CODE_507					= 507; 	// code_507  安全防护次数日志上报
	public final static int CODE_1220					= 1220; // code_1220 防护上报数量
	public final static int CODE_700					= 700; 	// code_700 网络监测日志
	

	/** 广告相关日志 */
	public final static int CODE_311					= 311; 	// code_311 扫描广告次数 add-1
	public final static int CODE_312					= 312; 	// code_312 发现全局进程扫描：高危 AD-2
	public final static int CODE_313					= 313; 	// code_313 发现全局进程扫描：商业AD-1
	
	public final static int CODE_314					= 314; 	// code_314 缓存广告
	public final static int CODE_315					= 315;	// code_315 扫描标准清理：广告 add-3_1
	public final static int CODE_316					= 316;	// code_316 发现安装包 add-3_2
	public final static int CODE_317					= 317;	// code_317 广告拦截
	
	/** 支持零散入口的日志 */
	public final static int CODE_600					= 600;
	/**
	 * CODE_600 to CODE_605 are consecutive and carry no descriptions.
	 */
	public final static int CODE_601					= 601;
	public final static int CODE_602					= 602;
	public final static int CODE_603					= 603;
	public final static int CODE_604					= 604;
	public final static int CODE_605					= 605;
	
	/** 98报警相关日志 */
	public final static int CODE_800					= 800;	// code_800
	public final static int CODE_801					= 801;  // code_801
	public final static int CODE_802					= 802;	// code_802
	public final static int CODE_803					= 803;	// code_803
	
	/** ad返回数据 */
	public final static int CODE_900					= 900;
	
	/** 下载一批《cm_cn_replace_sysutils》的日志 */
	public final static int CODE_99						= 99; 
	
	/**
	 * This is the only String constant here; it is used as a key, not as a code.
	 */
	public final static String NOTIFY_CANCEL_ID 		= "notify_cancel_id";
	
	/**
	 * Holds only the four plain-text scan codes, 131 to 134. CODE_130 is excluded, and a new 13x
	 * code is not added here automatically.
	 */
	public final static int[] CODE_ARRAY = {CODE_131, CODE_132, CODE_133, CODE_134};
}
