/*
 * Collects the app's network endpoint addresses as public static final constants. Each is built by
 * joining a base address to a page or route path. Most .aspx pages hang off SERVER_URL, the
 * check-api rel routes off SERVER_URL1, the go-rel routes off SERVER_URL2 and the fill-info routes
 * off SERVER_URL_VISIT, while the update check uses its own absolute address. Every initializer is
 * a constant expression, so the finished strings are fixed at compile time and inlined into the
 * code that reads them. There is no mutable state and no call order to respect.
 */
package com.yd.ydcheckinginsystem.util;

/**
 * Serves purely as a holder of constants: it declares no methods and no instance fields, so
 * reading any field needs no object and no prior setup.
 */
public class UrlPath {

    public static final String SERVER_URL = "https://check.service.example/API";

    /**
     * The trailing '?' lets parameters be concatenated straight on: LOGIN_URL + "a=1" yields
     * ".../Login.aspx?a=1". Adding another '?' in front of the parameters would instead produce
     * "??a=1", so the first parameter name would begin with '?'.
     */
    public final static String LOGIN_URL = SERVER_URL + "/Login.aspx?";

    /**
     * Shares the Rese page prefix with RESE_SUCCESS_URL and RESE_FAIL_URL further down. Of the
     * three, it is the only one that ends in '?' and so takes appended parameters without an added
     * separator.
     */
    public final static String RESE_URL = SERVER_URL + "/Rese.aspx?";

    public final static String EDIT_PASSWORD_URL = SERVER_URL + "/EditPassword.aspx?";    //修改密码

    public final static String MY_HOME_URL = SERVER_URL + "/MyHome.aspx?";

    public static final String POST_CLASS_LIST_URL = SERVER_URL + "/PostClassList.aspx?";       //岗位列表

    public final static String NOTICE_LIST = SERVER_URL + "/NoticeList.aspx?";      //公告列表

    public final static String NOTICELIST_NEWEST = SERVER_URL + "/NoticeList_Newest.aspx?"; // 获取最新的公告列表

    public final static String NOTICE_IS_READ = SERVER_URL + "/Notice_IsRead.aspx?"; //公告是否已读

    public final static String NOTICE_MEMO_LIST = SERVER_URL + "/NoticeMemoList.aspx?"; // 签收列表

    public final static String POINT_LIST_URL = SERVER_URL + "/PointList.aspx?";       //据点列表

    public final static String NOTICE_CONTENT = SERVER_URL + "/NoticeContent.aspx?"; // 公告详情

    /**
     * A separate page from POINT_LIST_URL, not a parameterised form of it, so moving between the
     * two lists means choosing a different constant rather than a different query value.
     */
    public final static String POINT_DELETE_LIST_URL = SERVER_URL + "/PointDeleteList.aspx?"; //据点删除列表

    /**
     * The unchecked schedule list has matching Add and Delete pages further down,
     * SCHEDULE_LIST_UNCHECK_ADD_URL and SCHEDULE_LIST_UNCHECK_DELETE_URL. The three differ only in
     * page name, so a change to their shared ScheduleList_UnCheck prefix has to be repeated in all
     * three strings.
     */
    public final static String SCHEDULE_LIST_UNCHECK_URL = SERVER_URL + "/ScheduleList_UnCheck.aspx?";        //未审批排班列表

    public final static String CHECK_WORK_URL = SERVER_URL + "/CheckWork.aspx?";       //考勤

    public final static String CHECK_WORK_COORDINATE_ADD_URL = SERVER_URL + "/CheckWorkCoordinateAdd.aspx?";       //上传考勤坐标

    public final static String CHECK_SCHEDULE_TIME_URL = SERVER_URL + "/CheckScheduleTime.aspx?";          //获取签到时间

    public final static String CHECK_LIST_URL = SERVER_URL + "/CheckList.aspx?";    //考勤列表

    /**
     * GET_TIME_NOW_URL and GET_TIME_NOW_STATUS_URL are distinct pages, GetTime_Now.aspx versus
     * GetTimeNowStatus.aspx, so one cannot stand in for the other even though both end in '?'.
     */
    public final static String GET_TIME_NOW_URL = SERVER_URL + "/GetTime_Now.aspx?";  //获取现在时间

    public static final String CHECK_LIST_DUIZHANG_URL = SERVER_URL + "/CheckList_DuiZhang.aspx?";//获取考勤对账列表

    public final static String CHECK_SUMMAR_LIST_URL = SERVER_URL + "/CheckSummarList.aspx?";  // 考勤汇总列表

    public final static String CHECK_SUMMAR_ITEM_LIST_URL = SERVER_URL + "/CheckSummarItemList.aspx?";  // 考勤汇总明细列表

    public final static String COMPLAINT_LIST_URL = SERVER_URL + "/ComplaintList.aspx?";  // 投诉列表

    public final static String COMPLAINT_ADD_URL = SERVER_URL + "/ComplaintAdd.aspx?";  // 提交投诉

    public final static String COMPLAINT_ITEM_URL = SERVER_URL + "/ComplaintItem.aspx?";  // 投诉详情

    public final static String SCHEDULE_LIST_UNCHECK_ADD_URL = SERVER_URL + "/ScheduleList_UnCheckAdd.aspx?";  // 提交排班待审批

    public final static String SCHEDULE_LIST_UNCHECK_DELETE_URL = SERVER_URL + "/ScheduleList_UnCheckDelete.aspx?";  // 删除排班待审批

    public final static String SCHEDULE_ADD_URL = SERVER_URL + "/ScheduleAdd.aspx?";  // 排班

    public final static String LEAVE_LIST_URL = SERVER_URL + "/LeaveList.aspx?";   // 请假列表

    public final static String LEAVE_DAYS_URL = SERVER_URL + "/LeaveDays.aspx?";  //请假剩余天数

    public final static String LEAVE_ADD_URL = SERVER_URL + "/LeaveAdd.aspx?";  // 休假申请

    public final static String LEAVE_ITEM_URL = SERVER_URL + "/LeaveItem.aspx?";  //休假详情

    public final static String LEAVE_AUDITOR_LEAVE_LIST_URL = SERVER_URL + "/LeaveAuditor_LeaveList.aspx?";  // 请假待审核列表

    public final static String LEAVE_AUDITOR_AUDITOR_STATUS_URL = SERVER_URL + "/LeaveAuditor_AuditorStatus.aspx?";  //节假日审核状态

    public final static String LEAVE_AUDITOR_LEAVE_HISTORY_LIST_URL = SERVER_URL + "/LeaveAuditor_LeaveHistoryList.aspx?";  //请假审核历史列表

    public final static String PUSH_LOG_LIST_LEAVE_HISTORY_URL = SERVER_URL + "/PushLogList_LeaveHistory.aspx?";   // 请假发往排班退件

    public final static String PUSH_LOG_LIST_PUSH_HISTORY_URL = SERVER_URL + "/PushLogList_PushHistory.aspx?"; //排班发往休假退件

    public final static String PUSH_LOG_LIST_EDIT_BACK_URL = SERVER_URL + "/PushLogList_EditBack.aspx?"; //排班发往上岗编辑退件

    public final static String USER_INFO_ITEM_URL = SERVER_URL + "/UserInfoItem.aspx?"; //用户基本信息编辑页面

    public final static String USER_INFO_CONFIRM_URL = SERVER_URL + "/UserInfoConfirm.aspx?"; //提交用户基本信息编辑页面

    public final static String POINT_USER_LIST_URL = SERVER_URL + "/PointUserList.aspx?";  // 用户基本信息列表

    public final static String USER_CERTIFICATE_UPLOAD_ITEM_URL = SERVER_URL + "/UserCertificateUploadItem.aspx?";  //获取证件信息

    public final static String USER_CERTIFICATE_ITEM_URL = SERVER_URL + "/UserCertificateItem.aspx?";  //获取证件信息

    public final static String USER_CERTIFICATE_TYPE_URL = SERVER_URL + "/UserCertificateType.aspx?";  // 证件类型

    public final static String USER_CERTIFICATE_ITEM_ADD_URL = SERVER_URL + "/UserCertificateItemAdd.aspx?";   //新增证件信息

    public final static String USER_CERTIFICATE_ITEM_EDIT_URL = SERVER_URL + "/UserCertificateItemEdit.aspx?";  //编辑证件信息

    public final static String USER_CERTIFICATE_ITEM_LIST_URL = SERVER_URL + "/UserCertificateUploadItemList.aspx?"; //获取证件信息流程

    public final static String USER_CERTIFICATE_LIST_URL = SERVER_URL + "/UserCertificateList.aspx?"; //证件列表

    public final static String USER_CERTIFICATE_CONFIRM_URL = SERVER_URL + "/UserCertificateConfirm.aspx?"; //证件提交

    /**
     * This UserProfile page and the ones after it through UPLOAD_RECORDS_LIST_URL carry no
     * trailing '?', unlike most SERVER_URL pages. Appending parameters therefore needs an explicit
     * separator, e.g. FINE_QUALITY_LIST_URL + "?a=1" gives ".../UserProfileList.aspx?a=1".
     */
    public final static String FINE_QUALITY_LIST_URL = SERVER_URL + "/UserProfileList.aspx"; //个人资料列表

    public final static String A_FINE_QUALITY_DETAIL_URL = SERVER_URL + "/UserProfileItem.aspx"; //个人资料详情

    public final static String FINE_QUALITY_USER_PROFILE_ADD_URL = SERVER_URL + "/UserProfileAdd.aspx"; //新增个人资料

    public final static String FINE_QUALITY_USER_PROFILE_EDIT_URL = SERVER_URL + "/UserProfileEdit.aspx"; //编辑个人资料

    public final static String AUDIT_RECORD_URL = SERVER_URL + "/UserProfileUploadItem.aspx"; //个人资料审核记录

    public final static String UPLOAD_RECORDS_LIST_URL = SERVER_URL + "/UserProfileUploadItemList.aspx"; //个人资料上传记录列表

    public final static String USER_SCHEDULE_LIST_URL = SERVER_URL + "/UserScheduleList.aspx?";   //查看下属列表排班

    public final static String USER_SCHEDULE_INFO_URL = SERVER_URL + "/UserScheduleInfo.aspx?";  //查看下属列表排班详情

    public final static String SCHEDULE_LIST_URL = SERVER_URL + "/ScheduleList.aspx?"; // 排班列表

    /**
     * SCHEDULE_LIST_URL, SCHEDULE_LIST1_URL, SCHEDULE_USER_LIST_URL and SCHEDULE_USER_LIST_1_URL
     * point at four separate pages. The digit is part of the page name, not a query parameter.
     */
    public final static String SCHEDULE_LIST1_URL = SERVER_URL + "/ScheduleList1.aspx?"; // 排班列表1

    public final static String SCHEDULE_USER_LIST_URL = SERVER_URL + "/ScheduleUserList.aspx?"; // 排班列表按人

    public final static String SCHEDULE_USER_LIST_1_URL = SERVER_URL + "/ScheduleUserList1.aspx?"; // 排班列表按人1

    public final static String SCHEDULE_CALENDAR_URL = SERVER_URL + "/ScheduleCalendar.aspx?"; // 排班日历

    public final static String SCHEDULE_CALENDAR_ITEM_URL = SERVER_URL + "/ScheduleCalendarItem.aspx?"; // 排班日历详情

    public final static String SCHEDULE_LOG_LIST_URL = SERVER_URL + "/ScheduleLogList.aspx?"; // 排班日志列表

    public final static String SCHEDULE_COPY_URL = SERVER_URL + "/ScheduleCopy.aspx?";  // 复制上天排班

    public final static String SCHEDULE_DELETE_URL = SERVER_URL + "/ScheduleDelete.aspx?";    //删除排班

    public final static String VERIFICATION_CODE_SEND_URL = SERVER_URL + "/VerificationCodeSend.aspx?";         //发送验证码

    /**
     * Unlike RESE_URL, this and RESE_FAIL_URL end at ".aspx" with no '?', so each is a complete
     * page address; anything appended to them must start with its own '?'.
     */
    public final static String RESE_SUCCESS_URL = SERVER_URL + "/ReseSuccess.aspx";     //重置密码成功

    public final static String RESE_FAIL_URL = SERVER_URL + "/ReseFail.aspx"; //重置密码失败

    public final static String USER_PIC_URL = SERVER_URL + "/UserPic.aspx?";  //录入用户照片

    public final static String USER_LIST_UNCHECK_URL = SERVER_URL + "/UserList_UnCheck.aspx?";  //审批用户授权

    public final static String PUSH_LOG_LIST_URL = SERVER_URL + "/PushLogList.aspx?"; //待审核退件

    public final static String GET_TIME_NOW_STATUS_URL = SERVER_URL + "/GetTimeNowStatus.aspx?"; //获取现在的时间并且获取讴歌后台服务时间是否是现在状态

    public final static String USER_ACCOUNT_EDIT_TEL_URL1 = UrlPath.SERVER_URL1 + "api/useraccount/EditTel";

    /**
     * An .aspx phone-edit page that sits beside the check-api EditTel route above. The two resolve
     * to different hosts and paths, so the address a request reaches depends entirely on which
     * constant it names.
     */
    public final static String EDIT_USER_ACCOUNT_TEL_URL = SERVER_URL + "/EditUserAccountTel.aspx?"; //修改手机号接口

    /**
     * Resolves to ".../AppealAdd.aspx?", a different page from URL_CHECK_APPEAL's CheckAppeal.aspx
     * further down.
     */
    public final static String URL_ALERT_ADD = SERVER_URL + "/AppealAdd.aspx?"; // 申诉提交


    public final static String RECRUIT_MAIN_PAGE_URL = SERVER_URL + "/Recruit_MainPage.aspx?"; // 招聘主页

    public final static String RECRUIT_CAPTAIN_MANAGER_URL = SERVER_URL + "/Recruit_CaptainManager.aspx?"; // 点长招聘列表

    public final static String RECRUIT_CAPTAIN_MANAGER_USER_INFO_URL = SERVER_URL + "/Recruit_CaptainManager_UserInfo.aspx?"; // 招聘申请资料填写

    public final static String RECRUIT_SHARE_LIST_URL = SERVER_URL + "/Recruit_ShareList.aspx?"; // 招聘分享

    public final static String RECRUIT_SHARE_RECORD_ADD = SERVER_URL + "/RecruitShareRecordAdd.aspx?"; // 招聘分享记录新增

    public final static String RECRUIT_USER_LIST_URL = SERVER_URL + "/Recruit_UserList.aspx?"; // 招聘用户列表

    public final static String COURSE_LIST_MAIN_PAGE_URL = SERVER_URL + "/CourseList_MainPage.aspx?"; // 课程列表主页

    public final static String COURSE_LIST_LIVE = SERVER_URL + "/CourseList_Live.aspx?"; // 直播课程列表

    public final static String COURSE_ITEM_URL = SERVER_URL + "/CourseItem.aspx?"; // 课程详情

    public final static String COURSE_LIST = SERVER_URL + "/CourseList.aspx?"; // 课程类别列表

    public final static String COURSE_LIST_DAY_LIVE = SERVER_URL + "/CourseListDay_Live.aspx?"; // 直播每日排课

    public final static String COURSE_LIST_CHECK_LIVE = SERVER_URL + "/CourseListCheck_Live.aspx?"; // 课程签到

    public final static String COURSE_ITEM_LIVE_LIVE = SERVER_URL + "/CourseItem_Live.aspx?"; // 直播课程详情

    public final static String COURSE_THUMBS_UP_ADD_URL = SERVER_URL + "/CourseThumbsUpAdd.aspx?"; // 课程点赞收藏

    public final static String COURSE_MEMO_ADD_URL = SERVER_URL + "/CourseMemoAdd.aspx?"; // 课程评论发送

    public final static String COURSE_MEMO_LIST_URL = SERVER_URL + "/CourseMemoList.aspx?"; // 课程评论列表

    public final static String COURSE_MY = SERVER_URL + "/CourseMy.aspx?"; // 我学的课程

    public final static String COURSE_QUESTION_LIST = SERVER_URL + "/CourseQuestionList.aspx?"; // 问卷调查

    /**
     * An absolute address on a host of its own, not derived from SERVER_URL, so changing
     * SERVER_URL leaves it untouched. It also has no trailing '?', so parameters need their own
     * separator.
     */
    public final static String APP_CHECK_UPDATE_URL = "https://ver.service.example/pages/appedition_view.aspx";        //APP检查升级

    /**
     * Kept as a String rather than a number, so it can be concatenated into a query string as-is
     * without conversion.
     */
    public final static String APP_TYPE = "15";         //APP类型

    /**
     * The extra "/PC" segment makes this ".../API/PC/ScheduleList.aspx?", a different address from
     * SCHEDULE_LIST_URL even though the page names match.
     */
    public final static String PC_SCHEDULE_LIST_URL = SERVER_URL + "/PC/ScheduleList.aspx?";         //PC滚动排班获取数据源

    public final static String COURSE_HOUR_ITEM_URL = SERVER_URL + "/CourseHourItem.aspx?";     //获取课时详情

    public final static String COURSE_STUDY_URL = SERVER_URL + "/CourseStudy.aspx?";        //视频播放学习次数

    public final static String COURSE_STUDY_LIST = SERVER_URL + "/CourseStudyList.aspx?";        //查看详细课时完成信息

    public final static String COURSE_CATALOG_LIST = SERVER_URL + "/CourseCatalogList.aspx?";              //课程分类编目列表

    public final static String OVERTIME_APPLICATION_ADD_URL = SERVER_URL + "/OvertimeApplicationAdd.aspx?";        //加班申请

    public final static String OVERTIME_APPLICATION_LIST_URL = SERVER_URL + "/OvertimeApplicationList.aspx?";      //加班申请列表

    public final static String OVERTIME_APPLICATION_ITEM_URL = SERVER_URL + "/OvertimeApplicationItem.aspx?";      //加班申请编辑

    public final static String OVERTIME_APPLICATION_DELETE_URL = SERVER_URL + "/OvertimeApplicationDelete.aspx?";        //删除加班

    /**
     * The only int field and the only one here that is not an address; it is a plain numeric
     * constant and is not joined to any base.
     */
    public final static int TENCENT_PLAY_APP_ID = 0;        //腾讯播放器ID

    /**
     * POINT_USER_LIST_URL and the numbered PointUserList2 to PointUserList6 constants are six
     * separate pages. Each number is baked into the page name rather than passed as a parameter.
     */
    public final static String POINT_USER_LIST_2_URL = SERVER_URL + "/PointUserList2.aspx?";        //据点用户列表2

    public final static String POINT_USER_LIST_3_URL = SERVER_URL + "/PointUserList3.aspx?";    //据点用户列表3

    public final static String POINT_USER_LIST_4_URL = SERVER_URL + "/PointUserList4.aspx?";              //据点用户列表4

    public final static String POINT_USER_LIST_5_URL = SERVER_URL + "/PointUserList5.aspx?";      //据点用户列表5

    public final static String POINT_USER_LIST_6_URL = SERVER_URL + "/PointUserList6.aspx?";      //据点用户列表6

    /**
     * The PointPersonMobilization list, history, user-edit, add, delete and item addresses share
     * only the page prefix. The variants ending in 2 are separate pages too, not modes chosen by a
     * query value.
     */
    public final static String POINT_PERSON_MOBILIZATION_LIST_URL = SERVER_URL + "/PointPersonMobilizationList.aspx?";      //据点人员调动列表

    public final static String POINT_PERSON_MOBILIZATION_LIST_HISTORY_LIST_URL = SERVER_URL + "/PointPersonMobilizationList_HistoryList.aspx?";      //据点人员调动历史列表

    public final static String POINT_PERSON_MOBILIZATION_LIST_USER_EDIT_URL = SERVER_URL + "/PointPersonMobilizationList_UserEdit.aspx?";      //据点人员调动用户编辑

    public final static String POINT_PERSON_MOBILIZATION_LIST_USER_EDIT_2_URL = SERVER_URL + "/PointPersonMobilizationList_UserEdit2.aspx?";      //据点人员调动用户编辑2

    public final static String POINT_PERSON_MOBILIZATION_ADD_LIST_URL = SERVER_URL + "/PointPersonMobilizationAdd.aspx?";      //新增据点人员调动

    public final static String POINT_PERSON_MOBILIZATION_DELETE_URL = SERVER_URL + "/PointPersonMobilizationDelete.aspx?";      //删除据点人员调动

    public final static String POINT_PERSON_MOBILIZATION_ITEM_URL = SERVER_URL + "/PointPersonMobilizationItem.aspx?";      //据点人员调动详情

    public final static String POINT_PERSON_MOBILIZATION_ITEM_2_URL = SERVER_URL + "/PointPersonMobilizationItem2.aspx?";      //据点人员调动详情2

    public final static String POINT_PERSON_ADVANCE_BACK_ADD_URL = SERVER_URL + "/PointPersonAdvanceBackAdd.aspx?";      //据点人员提前返回新增

    public final static String URL_RECRUIT_MEMBER_SHARE_LIST = SERVER_URL + "/Recruit_MemberShareList.aspx?";        //招聘-人人分成列表

    /**
     * Together with RECRUIT_CAPTAIN_MANAGER_URL and its UserInfo page, this opens the
     * Recruit_CaptainManager family. The ApplyPointList, ApplyEditShow, ApplyItem and ApplyClose
     * pages below extend the same prefix with a different suffix each.
     */
    public final static String RECRUIT_CAPTAIN_MANAGER_USER_AUDITOR_URL = SERVER_URL + "/Recruit_CaptainManager_UserAuditor.aspx?";    //审核奖励

    public final static String RECRUIT_CAPTAIN_MANAGER_APPLY_POINT_LIST_URL = SERVER_URL + "/Recruit_CaptainManager_ApplyPointList.aspx?"; //申请奖励据点列表

    public final static String RECRUIT_CAPTAIN_MANAGER_APPLY_EDIT_SHOW_URL = SERVER_URL + "/Recruit_CaptainManager_ApplyEditShow.aspx?";  //审申请奖励详情

    public final static String RECRUIT_CAPTAIN_MANAGER_APPLY_ITEM_URL = SERVER_URL + "/Recruit_CaptainManager_ApplyItem.aspx?"; //申请奖励详情

    public final static String RECRUIT_CAPTAIN_MANAGER_APPLY_CLOSE_URL = SERVER_URL + "/Recruit_CaptainManager_ApplyClose.aspx?"; //申请奖励撤销申请

    public final static String APPLY_POST_CLASS_URL = SERVER_URL + "/ApplyPostClassList.aspx?"; // 岗位申请列表

    public final static String APPLY_POST_CLASS_ITEM_URL = SERVER_URL + "/ApplyPostClassItem.aspx?"; // 岗位申请详情

    public final static String APPLY_POST_CLASS_ADD_URL = SERVER_URL + "/ApplyPostClassAdd.aspx?"; // 岗位申请新增

    /**
     * The three CheckWages pages differ only after the underscore, TimeInterval, ComplaintAdd and
     * WagesList, and each ends in '?' for direct parameter appending.
     */
    public final static String CHECK_WAGES_TIME_INTERVAL_URL = SERVER_URL + "/CheckWages_TimeInterval.aspx?";   // 薪酬按照时间区间获取列表

    public final static String CHECK_WAGES_COMPLAINT_ADD_URL = SERVER_URL + "/CheckWages_ComplaintAdd.aspx?";   // 薪酬申诉

    public final static String CHECK_WAGES_WAGES_LIST_URL = SERVER_URL + "/CheckWages_WagesList.aspx?";   // 薪酬态度评价

    /**
     * 公告投诉
     */
    public final static String NOTICE_FEEDBACK = SERVER_URL + "/NoticeFeedbackAdd.aspx?";

    /**
     * Resolves to ".../CheckAppeal.aspx?", separate from the AppealAdd page held by URL_ALERT_ADD.
     */
    public final static String URL_CHECK_APPEAL = SERVER_URL + "/CheckAppeal.aspx?";  // 补卡申请


    public final static String URL_NOTICE_CAPTAIN_WORK = SERVER_URL + "/Notice_CaptainWork.aspx?"; // 获取消息列表数据

    public final static String URL_CAPTAIN_ACHIEVEMENT_ITEM = SERVER_URL + "/CaptainAchievementItem.aspx?"; // 平安点长成绩单

    /**
     * The CaptainAchievement item, ranking item, ranking list and confirm pages are four separate
     * addresses under SERVER_URL, each ending in '?'.
     */
    public final static String URL_CAPTAIN_ACHIEVEMENT_RANKING_ITEM = SERVER_URL + "/CaptainAchievementRankingItem.aspx?"; // 平安点长成绩单 排名

    public final static String URL_CAPTAIN_ACHIEVEMENT_RANKING_LIST = SERVER_URL + "/CaptainAchievementRankingList.aspx?"; // 同等级平安点长排名列表
    public final static String URL_CAPTAIN_ACHIEVEMENT_CONFIRM = SERVER_URL + "/CaptainAchievementConfirm.aspx?"; // 平安点长成绩单详情

    public final static String URL_CAPTAIN_WORK_RANKING_LIST = SERVER_URL + "/CaptainWorkRankingList.aspx?"; // 点长工作排名列表

    public final static String URL_CHECK_WORK_TAG_ALERT_CONFIRM = SERVER_URL + "/CheckWorkTagAlertConfirm.aspx?"; // 一键拍照批量选择立即处理 / 忽略

    /**
     * The Recruit contribution, reward, point-recruit-info, point-reward-info, reward-item and
     * reward-history pages each resolve to their own Recruit_*.aspx address.
     */
    public final static String RECRUIT_CONTRIBUTION_LIST_URL = SERVER_URL + "/Recruit_ContributionList.aspx?"; // 贡献列表

    public final static String RECRUIT_REWARD_LIST_URL = SERVER_URL + "/Recruit_RewardList.aspx?"; // 奖励列表

    public final static String RECRUIT_POINT_RECRUIT_INFO = SERVER_URL + "/Recruit_PointRecruitInfo.aspx?"; // 招募信息统计

    public final static String RECRUIT_POINT_REWARD_INFO = SERVER_URL + "/Recruit_PointRewardInfo.aspx?"; // 据点奖励信息

    public final static String RECRUIT_REWARD_ITEM_URL = SERVER_URL + "/Recruit_RewardItem.aspx?"; // 奖励详情列表

    public final static String RECRUIT_REWARD_HISTORY_URL = SERVER_URL + "/Recruit_RewardHistory.aspx?"; // 奖励历史记录


    public final static String SERVER_URL_VISIT = "https://visit-api.guest.example/xcx-rel/";

    public static final String URL_FILL_INFO_UPLOAD = SERVER_URL_VISIT + "api/fillInfo/upload";

    public static final String URL_FILL_INFO_DETAIL = SERVER_URL_VISIT + "api/fillInfo/detail";

    // 体温申报提交
    public final static String URL_COVID_REPORT_ADD = SERVER_URL + "/CovidReportAdd.aspx?";

    // 体温申报审核列表
    public final static String URL_COVID_REPORT_APPROVALT_LIST = SERVER_URL + "/CovidReporApprovaltList.aspx?";

    // 体温申报审核
    public final static String URL_COVID_REPORT_APPROVALT = SERVER_URL + "/CovidReportApproval.aspx?";


    // 体温申报列表查询
    public final static String URL_COVID_REPORT_LIST = SERVER_URL + "/CovidReportList.aspx?";


    /**=================培训日志==========================**/

    // 获取培训日志年周
    public final static String URL_OF_TRAIN_LOG_LIST_FOR_YEAR = SERVER_URL + "/TrainLogListForYear.aspx";

    // 培训日志创建修改
    public final static String URL_OF_TRAIN_LOG_ADD = SERVER_URL + "/TrainLogAdd.aspx";

    // 培训日志详情
    public final static String URL_OF_TRAIN_LOG_ITEM = SERVER_URL + "/TrainLogItem.aspx";

    // 培训日志月列表
    public final static String URL_OF_Train_LOG_LIST_FOR_MONTH = SERVER_URL + "/TrainLogListForMonth.aspx";

    // 培训日志周列表
    public final static String URL_OF_TRAIN_LOG_LIST_FOR_WEEK = SERVER_URL + "/TrainLogListForWeek.aspx";

    // 可用培训连队列表
    public final static String URL_OF_TRAIN_LOG_USER_LIST = SERVER_URL + "/TrainLogUserList.aspx?";

    // 培训日志类型列表
    public final static String URL_OF_TRAIN_LOG_TYPE_LIST = SERVER_URL + "/TrainLogTypeList.aspx?";

    /** ==============任务===============**/

    // 任务列表
    public final static String URL_TASK_LIST = UrlPath.SERVER_URL2 + "personalTask/list";

    // 任务详情
    public final static String URL_TASK_DETAIL = UrlPath.SERVER_URL2 + "personalTask/detail";

    // 任务进展
    public final static String URL_TASK_LOG = UrlPath.SERVER_URL2 + "personalTask/taskLog";

    // 任务反馈
    public final static String URL_TASK_FEED_BACK = UrlPath.SERVER_URL2 + "personalTask/feedBack";


    // 来访接口
    public static final String URL_VISIT_LIST = UrlPath.SERVER_URL1 + "api/management/visitList"; // 来访记录列表

    public static final String URL_VISIT_MANAGEMENT_OUT = UrlPath.SERVER_URL1 + "api/management/out"; // 来宾出门

    public static final String URL_VISIT_CUSTOMER_LIST = UrlPath.SERVER_URL1 + "api/visitingInfo/customerList"; // 来宾客户列表

    public static final String URL_VISIT_POST_LIST = UrlPath.SERVER_URL1 + "api/visitingInfo/postList"; // 来访岗位列表

    public static final String URL_VISIT_INTO = UrlPath.SERVER_URL1 + "api/visitingInfo/into"; // 来宾进门

    public static final String URL_VISIT_OUT = UrlPath.SERVER_URL1 + "api/visitingInfo/out"; // 来宾out

    public static final String URL_VISIT_TOKEN = UrlPath.SERVER_URL1 + "api/visitingInfo/visitToken"; // 来访令牌


    /**
     * check-api
     */

    public final static String SERVER_URL1 = "https://check-api.service.example/rel/";
    public static final String POINT_URL1 = SERVER_URL1 + "api/point"; //据点下拉列表

    public static final String POINT_USER_URL1 = SERVER_URL1 + "api/pointUser"; //监管下据点用户信息列表

    /**
     * A second login address beside LOGIN_URL, on a different host and path. The two strings never
     * coincide, so switching between them changes which service receives the request.
     */
    public static final String LOGIN_URL1 = SERVER_URL1 + "api/login";  //登录接口

    public static final String USER_ACCOUNT_EDIT_PWD_URL1 = SERVER_URL1 + "api/useraccount/EditPwd"; //修改密码接口

    public static final String VERIFICATION_CODE_URL1 = SERVER_URL1 + "api/verificationCode"; //发送验证码

    public static final String VERIFICATION_CODE_CHECK_CODE_URL1 = SERVER_URL1 + "api/verificationCode/CheckCode"; //验证验证码

    /**
     * UpdatePwd and EditPwd are separate routes under api/useraccount, so they are not
     * interchangeable even though both concern passwords.
     */
    public static final String USER_ACCOUNT_UPDATE_PWD_URL1 = SERVER_URL1 + "api/useraccount/UpdatePwd"; //忘记密码
    public static final String POINT_USER_USER_INFO_URL1 = SERVER_URL1 + "api/pointUser/userInfo";  //据点下某个员工基本信息

    public static final String CHANGE_USER_POST_HISTORY_URL1 = SERVER_URL1 + "api/pointUser/changeUserPostHistory";  //岗位调动历史记录

    /**
     * Built on SERVER_URL1 like its neighbours despite lacking the 1 suffix, resolving to
     * ".../rel/api/user/payroll".
     */
    public static final String SALARY_SLIP_URL = SERVER_URL1 + "api/user/payroll"; //工资条

    /**
     * go-rel api
     */

    public final static String SERVER_URL2 = "https://check-api.service.example/go-rel/api/";

    /**
     * Spelled out in full rather than built from SERVER_URL2. Today it equals SERVER_URL2 +
     * "check/selfCheck/confirm", but it, and CHECK_SELF_CHECK_CONTENT_URL2 below, will not follow
     * if SERVER_URL2 is edited.
     */
    public final static String CHECK_SELF_CHECK_CONFIRM_URL2 = "https://check-api.service.example/go-rel/api/check/selfCheck/confirm";  //马上打卡发起服务器请求

    public final static String CHECK_SELF_CHECK_CONTENT_URL2 = "https://check-api.service.example/go-rel/api/check/selfCheck/content";  //接口，获取打卡行为内容

    public final static String MANAGEMENT_POINT_LIST_URL = SERVER_URL2 + "management/pointList";//管理据点列表

    public final static String MANAGEMENT_POINT_CHECK_LIST_URL = SERVER_URL2 + "management/pointCheck/list";//管理据点岗位正常考勤列表

    public final static String MANAGEMENT_POINT_CHECK_OTHER_WORK_LIST_URL = SERVER_URL2 + "management/pointCheck/otherWorkList";//管理据点其他考勤列表

    public final static String MANAGEMENT_POINT_CHECK_VIEW_CHECK_REPORT_URL = SERVER_URL2 + "management/pointCheck/viewCheckReport";//管理据点普通考勤报告


    public final static String MANAGEMENT_POINT_CHECK_DETAIL_URL = SERVER_URL2 + "management/pointCheck/detail";//管理据点岗位考勤明细


    /**
     * The management postReport routes and the workContent postReport routes further down share
     * the tails areaList, list and detail but sit under different prefixes.
     * MANAGEMENT_POST_REPORT_LIST_URL and WORK_CONTENT_POST_REPORT_LIST_URL are therefore
     * different addresses.
     */
    public final static String MANAGEMENT_POST_REPORT_AREA_LIST_URL = SERVER_URL2 + "management/postReport/areaList";//据点完成简报条件查询
    public final static String MANAGEMENT_POST_REPORT_LIST_URL = SERVER_URL2 + "management/postReport/list";//据点完成简报列表
    public final static String MANAGEMENT_POST_REPORT_DETAIL_URL = SERVER_URL2 + "management/postReport/detail";//据点完成简报详情

    public final static String WORK_CONTENT_URL = SERVER_URL2 + "workContent/myWork";  //获取服务器我的工作内容

    public final static String WORK_CONTENT_POINT_CHECK_WORK_ITEM_URL = SERVER_URL2 + "workContent/pointCheck/workItem";//据点考勤工作项

    public final static String WORK_CONTENT_POINT_CHECK_LOG_ADD_URL = SERVER_URL2 + "workContent/pointCheck/logAdd";//上传考勤工作项

    public final static String WORK_CONTENT_POINT_REPORT_ADD_URL = SERVER_URL2 + "workContent/postReport/add";//新增简报
    public final static String WORK_CONTENT_POINT_REPORT_DETAIL_URL = SERVER_URL2 + "workContent/postReport/detail";//据点岗位简报信息
    /**
     * WORK_CONTENT_POST_REPORT_LIST_URL and WORK_CONTENT_POST_REPORT_LIST_URL_2 hold the same
     * string, ".../workContent/postReport/list", so either constant reaches the same route.
     */
    public final static String WORK_CONTENT_POST_REPORT_LIST_URL = SERVER_URL2 + "workContent/postReport/list";//我的岗位简报
    public final static String WORK_CONTENT_POST_REPORT_LIST_URL_2 = SERVER_URL2 + "workContent/postReport/list";//我的岗位简报
    public final static String WORK_CONTENT_POST_REPORT_AREA_LIST_URL = SERVER_URL2 + "workContent/postReport/areaList";//新增简报或我的简报时调用获取调用
    public final static String WORK_CONTENT_POINT_CHECK_VIEW_CHECK_REPORT_URL = SERVER_URL2 + "workContent/pointCheck/viewCheckReport";//考岗内容下查看考勤报告
    public final static String WORK_CONTENT_POINT_CHECK_OTHER_WORK_LIST_URL = SERVER_URL2 + "workContent/pointCheck/otherWorkList";//考岗内容下其它工作项列表

    public final static String WORK_CONTENT_POST_CHECK_OTHER_WORK_LOG_ADD_URL = SERVER_URL2 + "workContent/pointCheck/otherWorkLogAdd";//其他项工作 新增记录
    public final static String WORK_CONTENT_SUBMITTABLE_WORK_TYPE_LIST_URL = SERVER_URL2 + "workContent/submittableWorkTypeList";//可填写的项

    /**
     * The pointCheck routes from here to WORK_CONTENT_POINT_POSITION_STATUS_URL all share the
     * prefix SERVER_URL2 + "workContent/pointCheck/" and differ only in the final segment.
     */
    public final static String WORK_CONTENT_POINT_CHECK_CHECK_PLAN_STATUS_URL = SERVER_URL2 + "workContent/pointCheck/checkPlanStatus";//查询服务器当前的考纲状态
    public final static String WORK_CONTENT_POINT_CHECK_CHECK_PLAN_MEMO_ADD_URL = SERVER_URL2 + "workContent/pointCheck/checkPlanMemoAdd";//简报附加一个备注

    public final static String WORK_CONTENT_POINT_CHECK_CURRENT_POINT_CHECK_URL = SERVER_URL2 + "workContent/pointCheck/currentPointCheck";//岗位考岗状态查询接口

    public final static String WORK_CONTENT_POINT_CHECK_CURRENT_CAN_FILL_MEMO_CHECK_PLAN_LIST_URL = SERVER_URL2 + "workContent/pointCheck/currentCanFillMemoCheckPlanList";//当前可填写备注的考岗计划列表

    /**
     * Resolves to ".../go-rel/api/workContent/pointCheck/status", separate from the
     * checkPlanStatus and currentPointCheck routes above.
     */
    public final static String WORK_CONTENT_POINT_POSITION_STATUS_URL = SERVER_URL2 + "workContent/pointCheck/status";//岗位状态查询接口

    /**
     * Resolves to ".../go-rel/api/management/info", alongside the other management routes on
     * SERVER_URL2.
     */
    public final static String MANAGEMENT_INFO_URL2 = SERVER_URL2 + "management/info";

    /**
     * This and the three photo routes after it sit under SERVER_URL2 + "inspectionTask/", e.g.
     * ".../go-rel/api/inspectionTask/share". None end in '?', so any query needs its own
     * separator.
     */
    public final static String SHARE_URL2 = SERVER_URL2 + "inspectionTask/share";

    public final static String PHOTO_ADD_URL2 = SERVER_URL2 + "inspectionTask/photoAdd";

    public final static String PHOTO_LIST_URL2 = SERVER_URL2 + "inspectionTask/photoList";

    /**
     * Deletion has its own route, ".../inspectionTask/photoDel", rather than a parameter on
     * PHOTO_LIST_URL2 or PHOTO_ADD_URL2.
     */
    public final static String PHOTO_DEL_URL2 = SERVER_URL2 + "inspectionTask/photoDel";
}
