/*
 * Holds every server API address and in-app web page address the app uses, each a static string
 * made by joining a base host to a path. The field initializers run once when the class loads,
 * using whatever SERVER_HOST and HTML5_Web hold then, which is the China hosts. Reassigning a host
 * later changes none of the built strings until initWebUrl and initHtml5 run, because those
 * methods rebuild the strings from the current hosts. Many page strings carry positional
 * %1$s-style specifiers for String.format. The socket address and port are read from SleepConfig
 * on each call instead of being stored here.
 */
package com.pelrerex.pro.config;

/**
 * Has only static members, so every caller shares one set of addresses for the whole process.
 */
public class WebUrlConfig {
	public static final String HTML5_WEB_CHINA = "http://apph5.vendor.example";
	/**
	 * This is the same string as SERVER_HOST_OVERSEA, so with the oversea hosts the web pages and
	 * the API calls go to one host.
	 */
	public static final String HTML5_WEB_OVERSEA = "http://webapi2.vendor.example";
	public static final String SERVER_HOST_CHINA = "http://webapi.vendor.example";
	public static final String SERVER_HOST_OVERSEA = "http://webapi2.vendor.example";

	/**
	 * Mutable base for every web page string; after assigning it, call initHtml5 (and initWebUrl
	 * for the license page) so the page strings pick up the new host.
	 */
	public static String HTML5_Web = HTML5_WEB_CHINA;
	/**
	 * Mutable base for every API string; isChineseServer reads it directly, so it reflects a new
	 * host at once, while the built URLs only follow after initWebUrl.
	 */
	public static String SERVER_HOST = SERVER_HOST_CHINA;

	/**
	 * Calling equals on the constant returns false for null instead of throwing; any host other
	 * than the China constant, including the oversea one, counts as not Chinese.
	 */
	public static boolean isChineseServer() {
		return SERVER_HOST_CHINA.equals(SERVER_HOST);
	}

	/**
	 * The address comes from SleepConfig when called, not captured at load time, so it needs no
	 * init call to follow a change there.
	 */
	public static String getSocketAddress() {
		return SleepConfig.SOCKETADRESS;
	}

	/**
	 * Like getSocketAddress, this returns SleepConfig's current port on every call.
	 */
	public static int getSocketPort() {
		return SleepConfig.SOCKETPORT;
	}

	/** 上传时区 **/
	public static String UploadTimeZONE = SERVER_HOST + "/pro/account/timezone";

	/** 注册 **/
	public static String URL_REGIST = SERVER_HOST + "/pro/account/register";

	/** 检查版本更新 **/
	public static String URL_CHECK_UPDATE = SERVER_HOST + "/pro/version/update/v2";

	/** 重发激活邮件 **/
	public static String URL_ACTIVATE = SERVER_HOST + "/pro/account/activate/send";

	/**
	 * 编辑个人信息
	 **/
	public static String URL_EDIT_USERINFO = SERVER_HOST + "/pro/account/user/edit";

	/**
	 * 上传用户头像
	 **/
	public static String URL_UPLOAD_IMAGE = SERVER_HOST + "/pro/account/user/avator";

	/**
	 * 登录
	 **/
	public static String URL_LOGIN = SERVER_HOST + "/pro/account/login";

	/**
	 * 获取绑定设备列表
	 **/
	public static String URL_DEVICE_LIST = SERVER_HOST + "/pro/account/device/info";

	/**
	 * 忘记密码
	 **/
	public static String URL_FORGET_PWD = SERVER_HOST + "/pro/account/pwd/forget";

	/**
	 * 重置密码
	 **/
	public static String URL_RESET_PWD = SERVER_HOST + "/pro/account/pwd/reset";

	/**
	 * 绑定设备
	 **/
	public static String URL_BIND_DEVICE = SERVER_HOST + "/pro/account/device/bind";

	/**
	 * 解除绑定设备
	 **/
	public static String URL_UNBIND_DEVICE = SERVER_HOST + "/pro/account/device/unbind";
	
	/**
	 * 上传用户反馈
	 **/
	public static String URL_FEEDBACK = SERVER_HOST + "/pro/feedback/upload";

	/** 上传设备当前版本号 **/
	public static String URL_UPLOAD_VERSION = SERVER_HOST + "/pro/account/device/version";

	/** 获取智能助眠信息 */
	public static String URL_SLEEP_HELPER_INFO = SERVER_HOST + "/pro/account/sleep/aiding";

	/** 设置智能助眠开关 */
	public static String URL_SLEEP_HELPER_SETTING = SERVER_HOST + "/pro/account/sleep/aiding/replace";

	/** 设置一个账号为该设备的主账号 */
	public static String URL_SET_MAINACCOUNT = SERVER_HOST + "/pro/old/member/choose";

	/** 创建成员 */
	public static String URL_CREATE_MEMBER = SERVER_HOST + "/pro/old/member/create";

	/** 删除成员 */
	public static String URL_DELETE_MEMBER = SERVER_HOST + "/pro/old/member/del";

	/** 查找要关注的好友 */
	public static String URL_SEARCH_USER = SERVER_HOST + "/pro/account/user/search";

	/** 关注 */
	public static String URL_ATTENTION_USER = SERVER_HOST + "/pro/account/friend/request/v2";

	/** 取消关注 */
	public static String URL_CANCEL_ATTENTION = SERVER_HOST + "/pro/account/friend/del";

	/** 第三方平台账号绑定 **/
	public static String URL_BIND_PLATFORM_ACCOUNT = SERVER_HOST + "/pro/account/third/bind";

	/** 获取助眠提醒配置 */
	public static String URL_GET_SLEEP_CONFIG = SERVER_HOST + "/pro/account/sleep/remind";

	/** 设置助眠提醒配置 */
	public static String URL_SET_SLEEP_REMIND_CONFIG = SERVER_HOST + "/pro/account/sleep/remind/replace";

	/** 设置自动启动配置 */
	public static String URL_SET_AUTO_START_CONFIG = SERVER_HOST + "/pro/account/sleep/timing/replace";

	/** 编辑好友备注名 */
	public static String URL_EDIT_REMARKNAME = SERVER_HOST + "/pro/account/friend/remark";

	/** 编辑闹钟 */
	public static String URL_EDIT_SMARTCLOCK = SERVER_HOST + "/pro/account/sleep/clock/repalce";

	/** 删除闹钟 */
	public static String URL_DELETE_SMARTCLOCK = SERVER_HOST + "/pro/account/sleep/clock/del";

	/** 编辑用户扩展信息 */
	public static String URL_EDIT_USER_EXT_INFO = SERVER_HOST + "/pro/account/user/ext/edit";

	/** 请求服务器最新的设备信息 */
	public static String URL_GET_LAST_NOX_INFO = SERVER_HOST + "/pro/account/device/last";

	/** 获取用户扩展信息 */
	public static String URL_GET_USER_EXT_INFO = SERVER_HOST + "/pro/account/user/ext";

	/** Nox 使用说明 */
	public static String URL_NOX_INSTRUCTION = HTML5_Web + "/manual/nox/index.html";

	/** Pillow user manual */
	public static String URL_PILLOW_INSTRUCTION = HTML5_Web + "/manual/pillow/index.html?lang=%1$s&plat=android&channelId=%2$s";

	/** 常见问题 */
	public static String URL_COMMON_PROBLEM = HTML5_Web + "/faqs/category.html?lang=%1$s&category=%2$s";

	/** 绑定 Nox 失败 */
	public static String URL_BIND_NOX_FAIL = HTML5_Web + "/helps/%1$s/helpDetail.html?category=%2$s&id=0";

	/** Milky user manual */
	public static String URL_MILKY_INSTRUCTION = HTML5_Web + "/manual/milky/index.html?lang=%1$s&plat=android&channelId=%2$s";

	/** Milky help categories */
	public static String URL_MILKY_HELP = HTML5_Web + "/helps/%1$s/categorys.html?category=milky";

	/** 下载睡眠历史记录 */
	public static String URL_DOWN_HISTORY = SERVER_HOST + "/pro/data/history";

	/** 上传睡眠历史记录 */
	public static String URL_UPLOAD_HISTORY = SERVER_HOST + "/pro/data/history/upload";

	/** 获取请求列表 */
	public static String URL_FRIEND_REQUEST = SERVER_HOST + "/pro/account/friend/request/list";

	/** 同意交友请求 */
	public static String URL_AGREE_REQUEST = SERVER_HOST + "/pro/account/friend/agree";

	/** 忽略请求 */
	public static String URL_IGNORE_REQUEST = SERVER_HOST + "/pro/account/friend/ignore";

	/** 设置自动睡眠开关 */
	public static String URL_SET_AUTO_SLEEP = SERVER_HOST + "/pro/account/sleep/timing/se/replace";

	/** 下载备注 */
	public static String DOWNLOAD_Remark_URL = SERVER_HOST + "/pro/data/remark";

	/** 上传备注 */
	public static String UPLOAD_Remark_URL = SERVER_HOST + "/pro/data/remark/upload";

	/** 下载系统建议 */
	public static String DOWNLOAD_ADVICECOMMENT = SERVER_HOST + "/pro/data/advicecomment";

	/** 获取图片 */
	public static String URL_PHOTO_LITE = "http://webapi.vendor.example/webapi";

	/** 下载历史数量 */
	public static String DOWNLOAD_HISTORYCOUNT = SERVER_HOST + "/pro/data/history/count";

	/** 获取消息列表 */
	public static String URL_GET_MESSAGE_LIST = SERVER_HOST + "/pro/message/list";

	/** 0. 好友排行 */
	public static String RANK_FRIEND = HTML5_Web + "/rank/rankList.html";
	/** 1. 春雨医生 */
	public static String SpringRainDoc = HTML5_Web + "/chunyu/index.html";
	/** 1.1 睡眠学堂 */
	public static String sleepSytem = HTML5_Web + "/sleepSystem/index.html";
	/** 2.用户关注的好友的排行 */
	public static String AttendFriend = HTML5_Web + "/rank/attentionF.html?plat=android";
	/** 3. 帮助中心 */
	public static String HelpCenter = HTML5_Web + "/faqs/index.html?lang=%1$s";
	/** 4. Upload error log **/
	public static String Upload_Err_log = "http://logstats.vendor.example/log-service/z1/log-error.do";
	/** 5.The sleep data exception FAQ **/
	public static String URL_DATA_EXCEPTION = HTML5_Web + "/faqs/detail.html?lang=%1$s&site=dataException&id=8767745&channelId=%2$s";

	/** 轨迹日志服务器 **/
	public static final String URL_TraceLog_Test = "http://203.0.113.100:8060/log-service/z1/log-op.do";
	/**
	 * Neither init method touches this or URL_TraceLog_Test; like Upload_Err_log and
	 * URL_PHOTO_LITE, it is a fixed literal that keeps its host whatever SERVER_HOST or HTML5_Web
	 * become.
	 */
	public static final String URL_TraceLog = "http://logstats.vendor.example/log-service/z1/log-op.do";

	/** 第三方登录 **/
	public static String URL_THIRD_PART_LOGIN = SERVER_HOST + "/pro/account/third/login";

	/** 用户协议 **/
	public static String URL_USER_LICENSE = HTML5_Web + "/terms/index.html?lang=%1$s&plat=android&channelId=%2$s&channelName=%3$s";

	/**
	 * Rebuilds every SERVER_HOST-based API string, plus the license page, from the hosts as they
	 * are now. Assign SERVER_HOST and HTML5_Web first; otherwise the strings are rebuilt from
	 * stale hosts and nothing changes. It writes only the URL fields and never the hosts, so
	 * calling it twice gives the same result.
	 */
	public static void initWebUrl() {
		UploadTimeZONE = SERVER_HOST + "/pro/account/timezone";
		// Each path here repeats its field initializer, so a path change must be made in both
		// places, or the URL will differ depending on whether initWebUrl has run.
		URL_REGIST = SERVER_HOST + "/pro/account/register";
		URL_CHECK_UPDATE = SERVER_HOST + "/pro/version/update/v2";
		URL_ACTIVATE = SERVER_HOST + "/pro/account/activate/send";
		URL_EDIT_USERINFO = SERVER_HOST + "/pro/account/user/edit";
		URL_UPLOAD_IMAGE = SERVER_HOST + "/pro/account/user/avator";
		URL_LOGIN = SERVER_HOST + "/pro/account/login";
		URL_DEVICE_LIST = SERVER_HOST + "/pro/account/device/info";
		URL_FORGET_PWD = SERVER_HOST + "/pro/account/pwd/forget";
		URL_RESET_PWD = SERVER_HOST + "/pro/account/pwd/reset";
		URL_BIND_DEVICE = SERVER_HOST + "/pro/account/device/bind";
		URL_UNBIND_DEVICE = SERVER_HOST + "/pro/account/device/unbind";
		URL_FEEDBACK = SERVER_HOST + "/pro/feedback/upload";
		URL_UPLOAD_VERSION = SERVER_HOST + "/pro/account/device/version";
		URL_SLEEP_HELPER_INFO = SERVER_HOST + "/pro/account/sleep/aiding";
		URL_SLEEP_HELPER_SETTING = SERVER_HOST + "/pro/account/sleep/aiding/replace";
		URL_SET_MAINACCOUNT = SERVER_HOST + "/pro/old/member/choose";
		URL_CREATE_MEMBER = SERVER_HOST + "/pro/old/member/create";
		URL_DELETE_MEMBER = SERVER_HOST + "/pro/old/member/del";
		URL_SEARCH_USER = SERVER_HOST + "/pro/account/user/search";
		URL_ATTENTION_USER = SERVER_HOST + "/pro/account/friend/request/v2";
		URL_CANCEL_ATTENTION = SERVER_HOST + "/pro/account/friend/del";
		URL_BIND_PLATFORM_ACCOUNT = SERVER_HOST + "/pro/account/third/bind";
		URL_GET_SLEEP_CONFIG = SERVER_HOST + "/pro/account/sleep/remind";
		URL_SET_SLEEP_REMIND_CONFIG = SERVER_HOST + "/pro/account/sleep/remind/replace";
		URL_SET_AUTO_START_CONFIG = SERVER_HOST + "/pro/account/sleep/timing/replace";
		URL_EDIT_REMARKNAME = SERVER_HOST + "/pro/account/friend/remark";
		// This path must match the initializer for URL_EDIT_SMARTCLOCK letter for letter, since
		// both are meant to produce the same address.
		URL_EDIT_SMARTCLOCK = SERVER_HOST + "/pro/account/sleep/clock/repalce";
		URL_DELETE_SMARTCLOCK = SERVER_HOST + "/pro/account/sleep/clock/del";
		URL_EDIT_USER_EXT_INFO = SERVER_HOST + "/pro/account/user/ext/edit";
		URL_GET_LAST_NOX_INFO = SERVER_HOST + "/pro/account/device/last";
		URL_GET_USER_EXT_INFO = SERVER_HOST + "/pro/account/user/ext";
		URL_FRIEND_REQUEST = SERVER_HOST + "/pro/account/friend/request/list";
		URL_AGREE_REQUEST = SERVER_HOST + "/pro/account/friend/agree";
		URL_IGNORE_REQUEST = SERVER_HOST + "/pro/account/friend/ignore";
		URL_SET_AUTO_SLEEP = SERVER_HOST + "/pro/account/sleep/timing/se/replace";
		URL_DOWN_HISTORY = SERVER_HOST + "/pro/data/history";
		URL_UPLOAD_HISTORY = SERVER_HOST + "/pro/data/history/upload";
		DOWNLOAD_Remark_URL = SERVER_HOST + "/pro/data/remark";
		UPLOAD_Remark_URL = SERVER_HOST + "/pro/data/remark/upload";
		DOWNLOAD_ADVICECOMMENT = SERVER_HOST + "/pro/data/advicecomment";
		DOWNLOAD_HISTORYCOUNT = SERVER_HOST + "/pro/data/history/count";
		URL_GET_MESSAGE_LIST = SERVER_HOST + "/pro/message/list";
		URL_THIRD_PART_LOGIN = SERVER_HOST + "/pro/account/third/login";
		// This page is built from HTML5_Web, not SERVER_HOST, and initHtml5 does not rebuild it,
		// so it only follows a web host change through this method. Its three specifiers take, in
		// order, the language, the channel id and the channel name.
		URL_USER_LICENSE = HTML5_Web + "/terms/index.html?lang=%1$s&plat=android&channelId=%2$s&channelName=%3$s";
	}

	/**
	 * Rebuilds the HTML5_Web page strings from the current web host. It reads only HTML5_Web and
	 * initWebUrl reads only the two hosts, and neither writes a host, so the two methods can be
	 * called in either order.
	 */
	public static void initHtml5() {
		RANK_FRIEND = HTML5_Web + "/rank/rankList.html";
		AttendFriend = HTML5_Web + "/rank/attentionF.html?plat=android";
		URL_NOX_INSTRUCTION = HTML5_Web + "/manual/nox/index.html";
		// For example, String.format(URL_PILLOW_INSTRUCTION, "en", "3") fills lang with "en" and
		// channelId with "3", giving
		// ".../manual/pillow/index.html?lang=en&plat=android&channelId=3".
		URL_PILLOW_INSTRUCTION = HTML5_Web + "/manual/pillow/index.html?lang=%1$s&plat=android&channelId=%2$s";
		URL_MILKY_INSTRUCTION = HTML5_Web + "/manual/milky/index.html?lang=%1$s&plat=android&channelId=%2$s";
		// Here %1$s fills a path segment rather than a query value, so the first format argument
		// picks a folder under /helps/.
		URL_MILKY_HELP = HTML5_Web + "/helps/%1$s/categorys.html?category=milky";
		URL_COMMON_PROBLEM = HTML5_Web + "/faqs/category.html?lang=%1$s&category=%2$s";
		// The first argument again fills the /helps/ folder and the second the category query
		// value; id stays the fixed literal in the string.
		URL_BIND_NOX_FAIL = HTML5_Web + "/helps/%1$s/helpDetail.html?category=%2$s&id=0";
		SpringRainDoc = HTML5_Web + "/chunyu/index.html";
		sleepSytem = HTML5_Web + "/sleepSystem/index.html";
		// Two specifiers, language then channel id; the site and id query values are fixed text
		// and are not format arguments.
		URL_DATA_EXCEPTION = HTML5_Web + "/faqs/detail.html?lang=%1$s&site=dataException&id=8767745&channelId=%2$s";
		// This page takes only one format argument, the language, in contrast to the two-argument
		// FAQ strings above.
		HelpCenter = HTML5_Web + "/faqs/index.html?lang=%1$s";
	}

}
