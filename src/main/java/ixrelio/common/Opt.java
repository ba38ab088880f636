package ixrelio.common;

/**
 * Settings read through GtSetting.get. Each URL_* carries its path on the server.
 */
public enum Opt {
	GAME_CODE(null),
	AES_KEY(null),
	AES_IV(null),
	AES_SALT(null),
	URL_CHECK_ENV("checkEnv"),
	URL_CHECK_LANGUAGE("checkLanguage"),
	URL_PROMO_INFO("promoInfo"),
	URL_RESOURCE_LANGUAGE("resourceLanguage"),
	URL_PAY_INFO("payInfo"),
	URL_PAY_VERIFY("payVerify"),
	URL_ANALYTIC_CUSTOM("analytic/custom"),
	URL_UPDATE("update"),
	URL_LOGIN("login"),
	URL_SERVICE("service"),
	URL_APK_BILLING("apkBilling"),
	URL_COMMUNITY("community");

	final String path;

	Opt(String path) {
		this.path = path;
	}
}
