/*
 * Supplies the server base address and the relative endpoint paths that APiController.buildUrl
 * joins into request URLs. getUrl chooses the base on every call: the switch selector is a fixed
 * literal, so it returns the renttaxidriver.api.url system property when set and prodBaseUrl
 * otherwise. Each path has the form DA/<module>/<action>, with no leading slash, to match base
 * addresses that end with '/'.
 */
package com.alnevex.renttaxidriver.api;

/**
 * Has only static members. Callers pass the constants as the path argument of
 * APiController.requestWithClass or requestWithType; for example, AppUpdateManager.checkUpdate
 * passes latestClientVersionPath and parses the reply into AppVersionInfo.
 */
public class Api {

    /**
     * 1：DEV
     * 2：PROD
     */
    public static String getUrl() {
        // Because the selector is the literal 2, case 2 is the branch taken. Changing the literal
        // to 1 would choose devBaseUrl, and any other value would choose prodBaseUrl.
        switch (2) {
            case 1:
                return devBaseUrl;
            case 2:
                // The property is read on each call, so a value set at run time applies from the
                // next request onward. Such a value must end with '/'. For example, a base ending
                // in "api/v1/" plus "DA/Login/InByDriver" gives ".../api/v1/DA/Login/InByDriver",
                // while a base without the slash would merge "v1" and "DA".
                return System.getProperty("renttaxidriver.api.url", prodBaseUrl);
            default:
                return prodBaseUrl;
        }
    }

    /**
     * DEV版
     */
    public static final String devBaseUrl = "http://203.0.113.10:9090/api/v1/";

    /**
     * 生产地址
     */
    public static final String prodBaseUrl = "http://203.0.113.20:7001/api/v1/";

    /**
     * 获取登录验证码
     */
    public static final String verificationCodeForLoginPath = "DA/Login/GetVerificationCodeForLogin";

    /**
     * 登录
     */
    public static final String inByDriverPath = "DA/Login/InByDriver";

    /**
     * 登出
     */
    public static final String outByDriverPath = "DA/Login/OutByDriver";

    /**
     * 激活
     */
    public static final String activateByDriverPath = "DA/Login/ActivateByDriver";

    /**
     * 获取司机信息
     */
    public static final String driverDetailInfoPath = "DA/DriverManagement/DriverDetailInfo";

    /**
     * 提交验证码（重置密码）
     */
    public static final String postSmsCodeForResetPath = "DA/DriverManagement/PostSMSCodeForReset";

    /**
     * 获取验证码（重置密码）
     */
    public static final String verificationCodeForResetPath = "DA/DriverManagement/GetVerificationCodeForReset";

    /**
     * 修改司机营运状态
     */
    public static final String dutyStatusForDriverPath = "DA/DriverManagement/DutyStatusForDriver";

    /**
     * 获取公告数据
     */
    public static final String allArticlePath = "DA/ArticleManagement/GetAllArticle";

    /**
     * 获取消息分类
     */
    public static final String allCategoryNamePath = "DA/MessageManagement/GetAllCategoryName";

    /**
     * 获取对应分类下的消息列表
     */
    public static final String messageListByCategoryPath = "DA/MessageManagement/GetMessageListByCategoryCode";

    /**
     * 获取最新到账信息
     */
    public static final String latestArrivedAccountPath = "DA/BillManagement/LatestArrivedAccountForDriver";

    /**
     * 获取账单列表
     */
    public static final String billListPath = "DA/BillManagement/GetBillList";

    /**
     * 获取账单合计
     */
    public static final String billTotalPath = "DA/BillManagement/GetBillTotal";

    /**
     * 获取已到账的总额和明细
     */
    public static final String arrivedAccountTotalDetailPath = "DA/BillManagement/GetArrivedAccountTotalAndDetail";

    /**
     * 获取未到账的总额和明细
     */
    public static final String noArrivedAccountTotalDetailPath = "DA/BillManagement/GetNoArrivedAccountTotalAndDetail";

    /**
     * 获取账单的分组列表
     */
    public static final String billListGroupPath = "DA/BillManagement/GetBillListGroup";

    /**
     * 获取最近一次营运的营收
     */
    public static final String lastestOnDutyIncomePath = "DA/DriverIncomeManagement/LastestOnDutyIncome";

    /**
     * 获取最新时间的司机营收
     */
    public static final String latestIncomeForDriverPath = "DA/DriverIncomeManagement/LatestIncomeForDriver";

    /**
     * 获取司机营业时段内的营收
     */
    public static final String incomeByTimeBucketPath = "DA/DriverIncomeManagement/GetIncomeByTimeBucket";

    /**
     * 获取司机日期营收合计
     */
    public static final String incomeTotalByDayPath = "DA/DriverIncomeManagement/GetIncomeTotalByDay";

    /**
     * 获取司机时间段营收合计
     */
    public static final String incomeTotalByTimeBucketPath = "DA/DriverIncomeManagement/GetIncomeTotalByTimeBucket";

    /**
     * 获取按支付方式的营收合计
     */
    public static final String incomeTotalByPayMethodPath = "DA/DriverIncomeManagement/GetIncomeTotalByPayMethod";

    /**
     * 获取司机营收明细
     */
    public static final String incomeDetailPath = "DA/DriverIncomeManagement/GetIncomeDetail";

    /**
     * 获取司机日期营收合计
     */
    public static final String incomeTotalByDatePath = "DA/DriverIncomeManagement/GetIncomeTotalByDate";

    /**
     * 获取调度信息
     */
    public static final String dzInfoPath = "DA/DZManagement/GetDZInfo";

    /**
     * 获取待接调度信息
     */
    public static final String doingDzInfoPath = "DA/DZManagement/GetDoingDZInfo";

    /**
     * 获取乘客电话号码
     */
    public static final String passengerPhoneByOrderPath = "DA/DZManagement/GetPassengerPhoneByOrderNumber";

    /**
     * 获取出发终点地点
     */
    public static final String startEndPointByOrderPath = "DA/DZManagement/GetStartPointAndEndPointByOrderNumber";

    /**
     * 更新推送ID
     */
    public static final String postPushIdPath = "DA/DriverManagement/PostPushID";

    /**
     * 获取绑定信用卡的验证码
     */
    public static final String smsCodeForCreditCardPath = "DA/DriverManagement/GetSMSCodeForCreditCardNumber";

    /**
     * 提交信用卡号
     */
    public static final String postCreditCardNumberPath = "DA/DriverManagement/PostCreditCardNumber";

    /**
     * 获取绑定司机信用卡信息
     */
    public static final String driverCreditCardInfoPath = "DA/DriverManagement/GetDriverCreditCardInfo";

    /**
     * 获取首页数据
     */
    public static final String homePageDataPath = "DA/Index/GetHomePageData";

    /**
     * 获取司机结算方的地址
     */
    public static final String driverCompanyClearingUrlPath = "DA/DriverCompanyClearing/GetDriverCompanyClearingURL";

    /**
     * 获取司机公司的合同地址
     */
    public static final String driverCompanyContractUrlPath = "DA/DriverCompanyClearing/GetDriverCompanyContractURL";

    /**
     * 获取最新的客户端版本信息
     */
    public static final String latestClientVersionPath = "DA/ClientManagement/LatestClientVersion";

}
