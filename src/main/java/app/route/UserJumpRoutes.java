/*
 * Fills a map supplied by the caller with user-side jump routes, each keyed by an upper-case name.
 * Each value is a "|"-separated string of candidates: route paths that begin with "/", fully
 * qualified class names, or both, with any paths listed before the class names. Map.put replaces
 * any value already stored under the same key, so keys the caller had set before this call are
 * overwritten. Several keys share the same value, and some values are empty or a bare token.
 */
package app.route;

import jump.router.JumpRouter;

import java.util.Map;

/**
 * Implements the router's initializer hook and keeps no state of its own, so every call to
 * initJump makes the same puts again.
 */
public class UserJumpRoutes implements JumpRouter.RouteInitializer {
  @Override
  public void initJump(Map<String, String> bzSettingRoute) {
    // Splitting this value on "|" gives three parts: "/common/baseweb", then two BaseWebActivity
    // class names in different packages. The share, Duiba goods, 2020 static and report keys reuse
    // this string or its last two parts.
    bzSettingRoute.put("USER_STATIC_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");//静态页面
    // Holds only the two class names and no route path, unlike USER_STATIC_PAGE.
    bzSettingRoute.put("USER_SHARE_PAGE", "com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");//分享页面
    // Has exactly the same string as USER_MANY_STORE_PART_JOB_DETAIL. Editing one of the two
    // entries leaves the other unchanged.
    bzSettingRoute.put("USER_PART_JOB_DETAIL_PAGE", "/jobs/workdetail|com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity|com.obdatix.customer.WorkDetailActivity"); //兼职详情
    bzSettingRoute.put("USER_PRACTICE_DETAIL_PAGE", "/jobs/interdetail|com.obdatix.customer.jobs.job.ui.InternDetailActivity|com.obdatix.customer.InternDetailActivity"); //实习详情
    bzSettingRoute.put("USER_COMPANY_HOME_PAGE", "/jobs/company_home|com.obdatix.customer.jobs.job.ui.CompanyHomeActivity|com.obdatix.customer.CompanyHomeActivity"); //企业主页
    // Uses the same HomeJianZhiActivity class names as USER_PART_JOB_SORT_PAGE but the
    // "/jobs/work_tag" path. Both "/job/" and "/jobs/" prefixes appear in this map.
    bzSettingRoute.put("USER_PART_JOB_TAG_PAGE", "/jobs/work_tag|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity"); //兼职分区列表
    bzSettingRoute.put("USER_MANY_STORE_PART_JOB_DETAIL", "/jobs/workdetail|com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity|com.obdatix.customer.WorkDetailActivity");
    bzSettingRoute.put("USER_TASK_DETAIL_PAGE", "/smallTask/detail|com.obdatix.customer.task.ui.TaskDetailContainerActivity|com.obdatix.customer.TaskDetailActivity");//小任务详情页
    bzSettingRoute.put("USER_PART_JOB_SORT_PAGE", "/job/all_job|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");//兼职分区列表
    // The first-class and second-class keys map to the identical string, so their values alone do
    // not tell the two pages apart.
    bzSettingRoute.put("USER_PART_JOB_FIRST_CLASS_PAGE", "/job/job_archive|com.obdatix.customer.jobs.job.ui.SubClassPartJobArchiveActivity|com.obdatix.customer.SubClassPartJobArchiveActivity");//兼职分类页
    bzSettingRoute.put("USER_PART_JOB_SECOND_CLASS_PAGE", "/job/job_archive|com.obdatix.customer.jobs.job.ui.SubClassPartJobArchiveActivity|com.obdatix.customer.SubClassPartJobArchiveActivity");//职位分类页
    // Lists two route paths before the class names, which shows that a value may hold more than
    // one path.
    bzSettingRoute.put("USER_TASK_LIST_PAGE", "/point/daily_earn_money|/smallTask/home|com.obdatix.customer.task.ui.TaskNewHomeActivity|com.obdatix.customer.TaskListActivity");//领取任务列表
    bzSettingRoute.put("USER_REAL_NAME_AUTHENTICATION_PAGE", "/me/auth_verify|com.obdatix.customer.me.ui.UserVerifyActivity|com.obdatix.customer.UserVerifyActivity");//用户实名认证页
    // Has only two parts, one path and one class name.
    bzSettingRoute.put("USER_JOB_FLASH_COLLECTION_PAGE", "/job/hotwork_archive|com.obdatix.customer.HotWorkArchiveActivity");    // 极速闪招
    // Stores an empty string, so containsKey returns true while the value holds no candidates. The
    // two third-party jump keys further down are stored the same way.
    bzSettingRoute.put("USER_STATIC_IMAGE", ""); //静态图片
    bzSettingRoute.put("USER_NEW_PERSON_PAGE", "/jobs/newuser/home|/homepage/newuser/home|/newuser/home|com.obdatix.customer.homepage.ui.NewPeopleContainerActivity|com.obdatix.customer.jobs.job.ui.NewPeopleContainerActivity|com.obdatix.customer.homepage.newpeople.New");//新人专区
    bzSettingRoute.put("USER_INTEGRAL_MALL_PAGE", "/bean/beanmall|com.obdatix.customer.greenbeanmall.beanmall.ui.ExchangeMallActivity|com.obdatix.customer.exchange.ExchangeMallActivity");//积分商城
    bzSettingRoute.put("USER_ZHONGCAO_GOODS_DETAIL_PAGE", "/grassgroup/detail|com.obdatix.customer.taobaoguest.detail.TaoBaoGuestDetailActivity");
    //点点客商品详情
    bzSettingRoute.put("USER_ZHONGCAO_PAGE", "/grassgroup/home|com.obdatix.customer.taobaoguest.TaoBaoGuestActivity");
    //点点客
    bzSettingRoute.put("USER_DUIBA_GOODS_DETAIL_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");// 兑吧商品详情
    bzSettingRoute.put("USER_VOTE_LIST_PAGE", "/bean/vote|com.obdatix.customer.greenbeanmall.beanmall.ui.VoteHomeActivity|com.obdatix.customer.vote.votedown.VoteDownActivity");//投票列表
    // A bare token with neither "/" nor ".", so it is neither a route path nor a class name.
    // USER_JXW_TASK_PAGE and USER_TUIA_RESOURCE are stored the same way.
    bzSettingRoute.put("USER_CLIENT_OPEN_MINI_APP", "WXMini");//打开小程序
    // USER_SELECT_TAB, USER_PART_JOB_LIST_ALL_PAGE and USER_SELECT_TAB_MESSAGE all store this same
    // main-fragment string, so the value itself carries no tab choice.
    bzSettingRoute.put("USER_SELECT_TAB", "/main/mainfragment|com.obdatix.customer.MainFragmentActivity");//选择下方tab
    bzSettingRoute.put("USER_PART_JOB_LIST_ALL_PAGE", "/main/mainfragment|com.obdatix.customer.MainFragmentActivity");//兼职列表全部兼职
    bzSettingRoute.put("USER_PERSONAL_RESUME_PAGE", "/me/resume_step_one|com.obdatix.customer.me.ui.UserResumeStepOneActivity|com.obdatix.customer.UserResumeStepOneActivity");//个人简历
    bzSettingRoute.put("USER_VOTE_HISTORY_LIST_PAGE", "/bean/voteHis|com.obdatix.customer.greenbeanmall.beanmall.ui.VoteHistoryActivity|com.obdatix.customer.vote.votehistory.VoteHistoryActivity");//投票历史列表
    bzSettingRoute.put("PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE", "/jobs/sign_detail|com.obdatix.customer.jobs.job.ui.SignDetailActivityNew|com.obdatix.customer.SignDetailActivity");//报名兼职详情页
    bzSettingRoute.put("PUSH_USER_PRACTICE_APPLY_DETAIL_PAGE", "/jobs/sign_practice|com.obdatix.customer.jobs.job.ui.SignPracticeNewActivity|com.obdatix.customer.SignPracticeActivity");//报名实习详情页
    bzSettingRoute.put("PUSH_USER_TASK_APPLY_DETAIL_PAGE", "/smallTask/signDetail|com.obdatix.customer.task.ui.SignTaskDetailNewActivity|com.obdatix.customer.SignTaskDetailActivity");//报名小任务详情页
    bzSettingRoute.put("PUSH_USER_BEANS_BILL_PAGE", "/bean/detail|com.obdatix.customer.greenbeanmall.beanmall.ui.BeanDetailActivity|com.obdatix.customer.greenbean.GreenBeanDetailActivity");//绿豆明细页
    // Holds a single class name with no route path.
    bzSettingRoute.put("PUSH_USER_MONEY_TICKET_LIST_PAGE", "com.obdatix.customer.task.ui.TicketActivity");//代金券列表页
    bzSettingRoute.put("USER_DAY_20_IMAGE", "/jobs/secondlevel|com.obdatix.customer.jobs.job.ui.SecondLevelNewActivity|com.obdatix.customer.homepage.SecondLevelActivity");
    // Holds a path only, with no class-name candidate. Most of the entries that follow have this
    // shape.
    bzSettingRoute.put("USER_ZFB_RED_BAG_GUIDE", "/task/ali_redpacket");//支付宝红包引导页
    bzSettingRoute.put("USER_START_COMPANY_LIST", "/jobs/famousecompany/list");// 明星企业列表
    bzSettingRoute.put("USER_START_COMPANY_DETAIL", "/jobs/famous_company_detail");// 明星企业详情
    // Lists two alternative paths and no class names.
    bzSettingRoute.put("USER_PERSONAL_HEALTH", "/me/health_cert|/mine/health_cert");// 健康证页面
    bzSettingRoute.put("USER_PERSONAL_RESUME_PAGE_THREE", "com.obdatix.customer.me.ui.UserResumeStepThreeActivity|com.obdatix.customer.UserResumeStepThreeActivity");// 基本信息
    bzSettingRoute.put("USER_EXPERIENCE_DETAIL", "/jobs/experience_detail");// 最新体验派详情
    bzSettingRoute.put("USER_EXPERIENCE_LIST", "/jobs/experience_board");// 体验派列表
    bzSettingRoute.put("USER_PART_JOB_MORE_CLASS_PAGE", "/jobs/work_tag|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");// 最多分类
    bzSettingRoute.put("USER_CREDIT_SCORE_PAGE", "/me/credit/main");// 信用分
    bzSettingRoute.put("NEW_USER_PERSONAL_RESUME_PAGE", "/newuser/fillresume");//完善简历
    // Uses the same path as QT_VOLUNTEER, so both keys resolve to "/jobs/volunteer".
    bzSettingRoute.put("USER_TRAVEL_LIST_PAGE", "/jobs/volunteer");//最新派差列表
    bzSettingRoute.put("USER_ZMXY_AUTH_PAGE", "/me/zhima/credit/auth");//芝麻信用
    bzSettingRoute.put("USER_ZMXY_AUTH_DETAIL_PAGE", "/me/zhima/credit/detail");//芝麻信用详情页
    bzSettingRoute.put("USER_THIRD_MINI_APP_JUMP_PAGE", "");//小程序
    bzSettingRoute.put("USER_THIRD_ZFB_APP_JUMP_PAGE", "");//支付宝
    bzSettingRoute.put("USER_INTEGRAL_MALL_GOODS_PAGE", "/greenbeanshop/goodDetail");//积分商城详情
    bzSettingRoute.put("USER_INTEGRAL_MALL_NEW", "/greenbeanshop/home");//积分商城新页面
    bzSettingRoute.put("USER_JXW_TASK_PAGE", "QTSThird");//接下文活动
    bzSettingRoute.put("USER_EVALUATION_LIST_PAGE", "/jobs/eval_list");//评价列表
    bzSettingRoute.put("USER_PART_JOB_APPLY_LIST_PAGE", "/jobs/sign_archive");//我的兼职
    bzSettingRoute.put("USER_TUIA_RESOURCE", "TUIA");//推啊资源
    bzSettingRoute.put("USER_EARLY_PUNCH", "/clockin/getup_punch");// 早起打卡路由
    bzSettingRoute.put("USER_TASK_AUDIT_LIST_PAGE", "/smallTask/normal_task");//练手
    bzSettingRoute.put("USER_TASK_PLAY_LIST_PAGE", "/smallTask/demo_task");//玩耍得钱
    bzSettingRoute.put("USER_TASK_READ_LIST_PAGE", "/smallTask/news_task");//看新闻得钱
    bzSettingRoute.put("PUSH_ROB_ACTIVITY_DETAIL", "/shop/precious/detail");//抢购详情

    // Shares its value with USER_SELECT_TAB. The blank lines around it only group the entries and
    // change nothing in the map.
    bzSettingRoute.put("USER_SELECT_TAB_MESSAGE", "/main/mainfragment|com.obdatix.customer.MainFragmentActivity");//消息页

    bzSettingRoute.put("USER_PAY_PART_JOB_PAGE", "/jobs/paid_part_jobs");//付费兼职

    bzSettingRoute.put("USER_EXPERIENCE_RAFFLE_HOME", "/shop/dailyLottery/home");//体验派抽奖首页
    bzSettingRoute.put("USER_EXPERIENCE_RAFFLE_DETAIL", "/dailyLottery/detail");// 体验派抽奖详情
    bzSettingRoute.put("USER_PART_JOB_COLLECT_PAG", "/jobs/job_collect");//兼职推荐

    bzSettingRoute.put("USER_2020_STATIC_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");//2020静态页面
    bzSettingRoute.put("USER_DOWNLOAD_APP", "/service/download");

    bzSettingRoute.put("USER_ONLINE_JOB_COLLECT_PAGE", "/shop/answer/browse_work");//线上收藏列表
    bzSettingRoute.put("SHOP_ANSWER_2020_HOME", "/shop/answer/home");
    bzSettingRoute.put("USER_JOB_APPLY_RECORD_LIST", "com.obdatix.customer.jobs.job.ui.SignArchiveActivity");//投递记录

    // Is USER_PART_JOB_TAG_PAGE's value with "/main/flutter" placed in front of it as the first
    // candidate.
    bzSettingRoute.put("USER_PART_JOB_TAG_PAGE_QTZP", "/main/flutter|/jobs/work_tag|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");

    //举报
    bzSettingRoute.put("USER_REPORT_STATIC_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");//举报页
    bzSettingRoute.put("USER_GOLDEN_COIN_PAGE", "/point/detail");// 金币明细页
    bzSettingRoute.put("USER_TTZLH_PAGE", "/point/daily_earn_money");//天天赚立花
    bzSettingRoute.put("GOLD_COIN_ACCOUNT_PAGE", "/point/gold_coin_account");//金币账户页

    bzSettingRoute.put("USER_JOB_LIST_NEAR", "/jobs/landing_page");//附近兼职首页
    bzSettingRoute.put("USER_NOVEL_PAGE", "/homepage/newpeople/interest_jobs");//新人专区小说首页
    bzSettingRoute.put("USER_NEW_PERSON_SECOND", "/homepage/newpeople/new_people_jobs");//新人专区
    bzSettingRoute.put("FAMOUS_COMPANY_INDEX", "/jobs/famous_company_index");//新家明星企业首页
    bzSettingRoute.put("USER_HOST_SECOND_PAG", "/jobs/game_anchor_list_job");//渠道分类
    bzSettingRoute.put("ANCHOR_MAJOR_JOBS", "/homepage/anchor_major");//主播招募人
    bzSettingRoute.put("JOB_RANK_PAGE", "/jobs/rank_jobs");//榜单
    bzSettingRoute.put("CIRCLE_RECOMMEND_JOBS", "/jobs/circle_recommend");//同圈推荐
    bzSettingRoute.put("WORK_TAG_NEW", "/jobs/work_tag_new");//全部兼职二级页
    bzSettingRoute.put("WORK_RANK", "/jobs/work_rank");//热门兼职排行榜页
    bzSettingRoute.put("COLLECT", "/jobs/collect");
    bzSettingRoute.put("QT_VOLUNTEER", "/jobs/volunteer");
    bzSettingRoute.put("USER_LEAVE_MESSAGE", "/jobs/leave_message");//和站内信回复
    bzSettingRoute.put("USER_WORK_EVAL", "/jobs/work_eval");//立即评价

    bzSettingRoute.put("USER_FIND", "/find");
    bzSettingRoute.put("FLOWER_SEASON_USER", "/point/flower_season_user");// 花样季首页
    // Holds one path followed by one class name.
    bzSettingRoute.put("HM_DETAIL", "/smallTask/hm_detail|com.obdatix.customer.task.ui.HMTaskDetailContainerActivity");// 发单模板详情
      // 伙伴兼职
    bzSettingRoute.put("USER_MULTI_YOUTH_PAGE", "/main/flutter");// Flutter
    bzSettingRoute.put("NEWER_WELFARE", "/point/newer_welfare");// 伙伴兼职新人专区
    // The two logoff keys and USER_MULTI_YOUTH_PAGE all store "/main/flutter", so these three
    // entries differ only by key.
    bzSettingRoute.put("MINE_LOGOFF_VERIFY_PAGE", "/main/flutter");//用户注销验证
    bzSettingRoute.put("MINE_LOGOFF_RESULT_PAGE", "/main/flutter");//用户注销结果
    // Uses "/main/flutter_dialog", which no other key in this map stores.
    bzSettingRoute.put("BASE_INFO_DIALOG_PAGE", "/main/flutter_dialog");//基础信息助手引导
    // Holds a single class name from a package outside the customer tree used by the other
    // entries, with no route path.
    bzSettingRoute.put("TASK_ZQL_PAGE", "com.sdk.zqluisdk.ZqlWebViewActivity");
  }
}
