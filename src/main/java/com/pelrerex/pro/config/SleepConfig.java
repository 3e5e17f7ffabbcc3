/*
 * Holds the program's shared constants: server addresses and ports, sleep stage and device mode
 * codes, sensor limits and no-value markers, rating levels, preference file names and keys, and
 * friend relationship states. Every member is static, so callers read the fields through the class
 * without creating an instance. The four socket address and port fields are not final and can be
 * reassigned at runtime, so any later read sees the latest assignment; the other fields are
 * constants.
 */
package com.pelrerex.pro.config;

/**
 * @description：常量
 */
public class SleepConfig {

    public static final String ZH_CN = "CN";//中文
    public static final byte InitValue = -2;
    public static final String SOCKETADDRESS_OVERSEA ="overseas.server.example";//海外版域名
    //国内版域名
    public static final String SOCKETADDRESS_CHINA ="china.server.example";

    /**
     * Starts at the domestic domain; because the field is not final, reassigning it, for example
     * to SOCKETADDRESS_OVERSEA, changes the value every later reader gets.
     */
    public static  String SOCKETADRESS =SOCKETADDRESS_CHINA;//国内
    public static  int SOCKETPORT = 9010;
    public static  String Long_SOCKETADRESS="203.0.113.10";
    public static  int Long_SOCKETPORT = 8071;

    public static final int HttpPostLeatTime =  2000;//每一次访问的间隔

    /**
     * Pairs each music kind with the byte code held in value.
     */
    public enum MusicType {
        SleepHelper((byte) 1),//助眠音乐
        Clock((byte) 2);//闹钟音乐
        public byte value;

        MusicType(byte value) {
            this.value = value;
        }

        /**
         * Returns the byte code as decimal text, so Clock prints as "2" rather than "Clock"; use
         * name() when the constant name is needed.
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public static final int CHANNELID = 10100;

    //深度睡眠
    public static final int DeepSleep = 3;
    //浅睡眠
    public static final int LIGHTSleep = 1;
    //快速眼动睡眠.
    public static final int REMSleep = 2;
    //清醒
    public static final int WAKE = 0;
    //设备保存默认值
    public static final byte Model_Test = 0;
    /**
     * Device mode codes run from Model_Test at 0 to Model_Alarm at 3, and each value is used once.
     */
    public static final byte Model_nomal = 1;//正常
    public static final byte Model_sleepHelper = 2;//助眠
    public static final byte Model_Alarm = 3;//闹钟

    /**
     * Collection status codes; the timeout is negative, which keeps it apart from the non-negative
     * progress states 0 and 1.
     */
    public static final byte NoCollet = 0;//没有采到值
    public static final byte Conllecting = 1;//正在采集
    public static final byte ConnTimeOut = -1;//连接超时


    //时间记录功能.
    public static final byte FallASleepTimeHigh = 30;//入睡所需时
    public static final byte LeaveBedTimesHigh = 2;//离床次数
    public static final byte WakeUpTimesHigh = 2;//醒来次数
    public static final byte SleepDiff = 6;//周末入睡时长之差

    //温度高低值设值
    public static final byte ETempHighValue = 26;
    public static final byte ETempLowValue = 16;
    /**
     * ETempInvoid and ETempInvoid1 are separate markers for a missing temperature, one a float and
     * one an int, so compare against the one that matches the reading's type.
     */
    public static final float ETempInvoid = 327.0f;
    public static final int ETempInvoid1 = 32700;

    //湿度高低值设值
    public static final byte EWetHighValue = 70;
    public static final byte EWetLowValue = 35;
    /**
     * 255 is outside the signed byte range of -128 to 127, so this marker is a short while the
     * humidity limits above fit in bytes.
     */
    public static final short EWetInvoid = 255;

    //光照高低值设值
    public static final byte ELightHighValue = 20;
    /**
     * 65535 is the largest unsigned 16-bit value; it needs an int because a Java short tops out at
     * 32767.
     */
    public static final int ELightInvoid = 65535;

    //噪音高低值设值
    public static final short ENoiseHighValue = 50;
    public static final int EnoiseInvoid = 255;

    //心率高低值设值
    public static final byte HeartHighValue = 100;
    public static final byte HeartLowValue = 60;

    //上传服务器心率高低值设值
    public static final byte ReportHeartHightValue = 100;
    /**
     * Differs from HeartHighValue and HeartLowValue only at the lower end: the upper bound is the
     * same 100, but the lower bound is 50 instead of 60.
     */
    public static final byte ReportHeartLowValue = 50;


    //呼吸率的 高低值
    public static final  byte BreathHightValueGirl = 20;
    /**
     * The upper breathing limit is 20 for both sexes; only the lower limits differ, 12 versus 10.
     */
    public static final  byte BreathHightValueBoy= 20;
    public static final byte BreathLowValueGirl= 12;
    public static final byte BreathLowValueBoy= 10;

    //呼吸率 心率 无值
    public static final short BreathAndHeartInvoid = 255;

    //最大监测时间
    public static final int MAX_MONITOR_TIME = 16*60;


    public static final int PACKAGE_ENVIRONMENT = 3;
    public static final int STATUS_SUCCESS =  0;



    //深夜时刻判断
    public static final byte NightSleepCondition = 3;

    //设置的值保存的标志.
    public static final byte Save_Success = 1;
    public static final byte Save_Cancel = 0;

    //评价等级
    public static final int GENEAL = 2;
    /**
     * Ratings rise from BAD at 1 through GENEAL at 2 and GOOD at 3 to SUPPER at 4, so a larger
     * number means a better rating.
     */
    public static final int SUPPER = 4;
    public static final int GOOD = 3;
    public static final int BAD = 1;

    //来源
    public static final byte Source_Reston = 1;
    public static final byte Source_App = -1;
    public static final byte Source_Milky = 10;


    //频率
    public static final short REALTIME_FREQUENCY_DEFAULT = 50;
    /**
     * The realtime frequency is 50 by default and 150 for the one named phone model.
     */
    public static final short REALTIME_FREQUENCY_SAMSUNG_NOTE2 = 150;

    //配置文件
    public static final String CONFIG_FILENAME = "proConfig";
    //配置文件的key
    public static final String CONFIG_APP = "app";
    /**
     * Keys read inside the CONFIG_FILENAME preference file.
     */
    public static final String CONFIG_USER = "user";
    public static final String CONFIG_CLOCK = "clock";

    //无响应失败次数
    public static final String SOCKET_FAIL_FILENAME="socket_fail";
    /**
     * Key that goes with SOCKET_FAIL_FILENAME, a file separate from the proConfig keys above.
     */
    public static final String SOCKET_FAIL_KEY="fail_times";

    public static final int APP_STATUS = 3;

    //当天的指导的提示.  闹钟
    public static final String FUN_CLOCK = "clockFunTips";

    public static final String RESTON_AUTO_START = "restonAutoStart";

    //引导界面
    public static final String GUIDE_MONITOR="monitorGuide";//监测
    public static final String GUIDE_SYNC_DATA="syncDataGuide";//同步数据
    public static final String GUIDE_REALTIME="realTimeGuide";//实时
    //周中 最大 周中   周末  的提示
    public static final String GUIDE_CHART="chartGuide";//图表
    //数据编辑  标签  和 右上角
    public static final String GUIDE_EDITOR="editorGuide";//编辑
    //查看分数    总时长和详情
    public static final String GUIDE_SEE_SCORE="seeScoreGuide";//查看分数
    //记录详情  事件
    public static final String GUIDE_SCORE_DETAIL="scoreDetailGuide";//分数详情
    //菜单
    public static final String GUIDE_LEFT_MENU="leftMenuGuide";//菜单
    //日总报告
    public static final String GUIDE_DAY_REPORT="dayReportGuide";//日总结指导

    //微信登录后的返回
    public static final String KEY_WEIXIN_LOGIN_IS_SUCCESS="key_is_logout_success";

    //是否强制更新
    public static final int UPDATE_TYPE_NONE=0;//不需要更新
    public static final int UPDATE_TYPE_RECOMM=1;//建议更新
    public static final int UPDATE_TYPE_FORCE=2;//强制更新

    /**
     * Account types are strings, so compare them with equals rather than ==.
     */
    public static final String ACCOUNT_EMAIL="1";
    public static final String ACCOUNT_PHONE="2";

    public static final byte RELATIONSHIP_NONE = 0;//没有关系
    public static final byte RELATIONSHIP_INVITED = 1;//已经邀请
    public static final byte RELATIONSHIP_WAIT = 2;//等待对方同意
    public static final byte RELATIONSHIP_IGNORE = 3;//已经忽略
    /**
     * Relationship states run from 0 to 5, and each value is used once.
     */
    public static final byte RELATIONSHIP_FRIEND = 4;//已经是好友
    public static final byte  RELATIONSHIP_DELETE = 5;//删除好友


    public static final String LANG_EN="en";
    public static final String LANG_ZH="zh";

    public static final String SLEEPFONT="sans-serif-light";


    public static final String CACHE_DIR="/medica/images";//图片缓存目录


}
