/*
 * Holds request query strings that select an SDK action through the ct and ac parameters, appended
 * to a base URL by callers. Two agreement entries are full URLs instead.
 */
package com.tellerel.sdk2;

public class ApiPaths {
    /**
     * Fields are public and non-final, so any caller can repoint an action by assigning a new
     * string.
     */
    public static String loginPath = "?ct=sdk&ac=login";
    public static String shiwanPath = "?ct=sdk&ac=shiwan";
    public static String sendSmsPath = "?ct=sdk&ac=sendsms";
    public static String mobileLoginPath = "?ct=sdk&ac=Mobile_login";
    public static String regPath = "?ct=sdk&ac=reg";
    public static String retrievePath = "?ct=sdk&ac=Retrieve";
    public static String userPath = "?ct=sdk&ac=user";
    public static String userInfoPath = "?ct=sdk&ac=user_info";
    public static String bindMobilePath = "?ct=sdk&ac=BindMobile";
    public static String removeMobilePath = "?ct=sdk&ac=RemoveMobile";
    public static String idCardPath = "?ct=sdk&ac=Idcard";
    public static String payPath = "?ct=sdk&ac=pay";
    public static String newsPath = "?ct=sdk&ac=news";
    public static String newsInfoPath = "?ct=sdk&ac=news_info";
    public static String contactPath = "?ct=sdk&ac=contact";
    public static String lbPath = "?ct=sdk&ac=lb";
    public static String getLbPath = "?ct=sdk&ac=get_lb";
    public static String couponPath = "?ct=sdk&ac=Coupon";
    public static String getCouponPath = "?ct=sdk&ac=GetCoupon";
    public static String rolePath = "?ct=sdk&ac=role";
    public static String userLoginPath = "?ct=sdk&ac=user_login";
    public static String emailCodePath = "?ct=sdk&ac=Emailcode";
    public static String bindEmailPath = "?ct=sdk&ac=Bindemail";
    public static String clearEmailPath = "?ct=sdk&ac=ClearEmail";
    public static String appLoginPath = "?ct=sdk&ac=AppLogin";
    public static String walletPath = "?ct=sdk&ac=wallet";
    /**
     * Evaluated once when ApiPaths is initialized, so these keep the baseUrl value of that moment;
     * a later change to SdkConfig.baseUrl, such as the one made by resolveServer, does not reach
     * them.
     */
    public static String agreementIdTwoPath = SdkConfig.baseUrl + "?ct=zhanwu&ac=agreement&id=2";
    public static String agreementIdOnePath = SdkConfig.baseUrl + "?ct=zhanwu&ac=agreement&id=1";

    /**
     * The same ct=sdk form as the entries above; the caller supplies the base URL.
     */
    public static String countryNumPath = "?ct=sdk&ac=country_num";
    public static String gameUpdatePath = "?ct=sdk&ac=game_isupdate";
    public static String checkWhUidPath = "?ct=sdk&ac=checkwhuid";
}
