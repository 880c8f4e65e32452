/*
 * Holds the query strings for the server's actions, each pairing ct=sdk with an ac action name.
 * Most carry no host, so a base address has to be put in front before use.
 */
package obnerel.core.http;

import obnerel.core.base.KyzhSpDatas;

public class KyzhHttpUrl {
    /**
     * All fields are public, static and not final, so any code can reassign them.
     */
    public static String accountLogin = "?ct=sdk&ac=login";
    public static String accountRegister = "?ct=sdk&ac=reg";
    public static String guestLogin = "?ct=sdk&ac=shiwan";
    public static String wallet = "?ct=sdk&ac=wallet";
    public static String gift = "?ct=sdk&ac=lb";
    public static String news = "?ct=sdk&ac=news";
    public static String getGift = "?ct=sdk&ac=get_lb";
    public static String ball = "?ct=sdk&ac=user";
    public static String userCenter = "?ct=sdk&ac=user_info";
    public static String service = "?ct=sdk&ac=contact";
    public static String coupon = "?ct=sdk&ac=Coupon";
    public static String getCoupon = "?ct=sdk&ac=GetCoupon";
    public static String newsDetail = "?ct=sdk&ac=news_info";
    public static String sendEmailCode = "?ct=sdk&ac=Emailcode";
    public static String bindEmail = "?ct=sdk&ac=Bindemail";
    public static String unBindEmail = "?ct=sdk&ac=ClearEmail";
    public static String bindPhone = "?ct=sdk&ac=BindMobile";
    public static String unbindPhone = "?ct=sdk&ac=RemoveMobile";
    public static String sendSms = "?ct=sdk&ac=sendsms";
    public static String changePassword = "?ct=sdk&ac=Retrieve";
    public static String verify = "?ct=sdk&ac=Idcard";
    public static String userInfo = "?ct=sdk&ac=user_login";
    public static String pushRole = "?ct=sdk&ac=role";
    public static String payhistory = "?ct=sdk&ac=pay";
    public static String appLogin = "?ct=sdk&ac=AppLogin";
    public static String phoneLogin = "?ct=sdk&ac=Mobile_login";
    /**
     * These three agreement pages, ids 2, 1 and 3, are full addresses: BASEURL is concatenated
     * when the class is initialized, so a later change to BASEURL does not reach them.
     */
    public static String yinsi = KyzhSpDatas.BASEURL + "?ct=zhanwu&ac=agreement&id=2";
    public static String yonghu = KyzhSpDatas.BASEURL + "?ct=zhanwu&ac=agreement&id=1";
    public static String ertong = KyzhSpDatas.BASEURL + "?ct=zhanwu&ac=agreement&id=3";

    /**
     * These entries follow the same ct=sdk pattern and are likewise relative query strings.
     */
    public static String country_num = "?ct=sdk&ac=country_num";
    public static String update = "?ct=sdk&ac=game_isupdate";
    public static String notice = "?ct=sdk&ac=checkwhuid";
    public static String heartbeat = "?ct=sdk&ac=heartbeat";
}
