/*
 * Exposes a static entry point for a game client to an account, billing, analytics and
 * localization SDK, keeping all shared state in static fields of one class. Setup has a required
 * order: setTestMode or setBuildVersion, setAes, setLanguageEndCallback and setInitEndCallback
 * must all run before startInitialize. startInitialize then either lets the SDK pick the language
 * or has the server check the game's language, and the remaining work runs on the shared thread
 * pool. Most later calls check initApp, and many also check loginSuccess, only logging a warning
 * when the check fails. onDestroy resets every field to its starting value so the flow can run
 * again.
 */
package ixrelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ixrelio.activity.BannerActivity;
import ixrelio.activity.GoogleGameActivity;
import ixrelio.activity.HelperActivity;
import ixrelio.activity.PermissionActivity;
import ixrelio.analytics.AnalyticsDefine;
import ixrelio.analytics.GtAnalytics;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.AppStatusManager;
import ixrelio.common.Channel;
import ixrelio.common.FCMToken;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.OrderTrace;
import ixrelio.common.ScreenShot;
import ixrelio.common.IxrelioProxyManager;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.common.i18n;
import ixrelio.inf.Executable;
import ixrelio.inf.StringCallback;
import ixrelio.task.AdvidTask;
import ixrelio.task.ApiTaskCheckEnv;
import ixrelio.task.ApiTaskCheckLanguage;
import ixrelio.task.ApiTaskPayInfo;
import ixrelio.task.ApiTaskPromoInfo;
import ixrelio.task.ApiTaskResourceLanguage;
import ixrelio.task.WebTaskAPKBilling;
import ixrelio.task.WebTaskFBCommOpen;
import ixrelio.task.WebTaskLogin;
import ixrelio.task.WebTaskService;
import ixrelio.ui.GtProgressDialog;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.FtMenuWrapper;
import ixrelio.wrapper.GPBL_GoogleWrapper;
import ixrelio.wrapper.LocaleHelper;
import ixrelio.wrapper.UpdateWrapper;

/**
 * Only static members, so one copy of this state serves the whole process and every Activity that
 * calls in.
 */
public class Gtv3 {
    public static GtCallback.LoginEnd loginCallback;
    public static GtCallback.APKBillingEnd apkBillingCallback;
    public static GtCallback.GoogleBillingEnd googleBillingCallback;
    /**
     * Starts as a no-op so code can call trigger() without checking for null; onDestroy puts the
     * same no-op back.
     */
    public static GtCallback.PressBackEnd pressBackCallback = new GtCallback.PressBackEnd() {
        @Override
        public void trigger() {
            //default empty
        }
    };
    /**
     * Set when a login screen is started, so a second startLogin is refused while the first is
     * still running.
     */
    public static boolean runningLogin;
    /**
     * Holds the first Activity passed to setMainActivity; many methods use it as their Context and
     * to start screens.
     */
    private static Activity mainActivity;
    /**
     * Passed to GtSetting.init when the main Activity is recorded, but only once setModeFinished
     * is true.
     */
    private static boolean isTest = true;
    /**
     * Read only by GoogleMarketNotFind, where a true value makes that method return without
     * acting.
     */
    private static boolean actANDcallback = true;
    public static boolean ServerConnect = true;
    public static boolean setModeFinished;
    public static boolean initApp;
    public static Boolean loginSuccess = false;
    private static Executable initEndCallback;
    private static StringCallback ResourceCallback;
    public static boolean useSDKLanguage = true;
    public static boolean startGooglePurchase;
    /**
     * Slot 0 holds the key, 1 the IV and 2 the salt; initialize copies all three into GtSetting.
     */
    private static String[] Aes = {"", "", ""};

    /**
     * One flag per required setup call, in the order CheckCallbackANDTestMode checks them: 0 mode,
     * 1 AES, 2 language callback, 3 init-end callback.
     */
    private static Boolean[] initParameterCheck = new Boolean[]{
            false,
            false,
            false,
            false};
    private static String ClientId = "";

    public static void setClientId(String ClientId) {
        Gtv3.ClientId = ClientId;
    }

    public static String getClientId() {
        return ClientId;
    }

    /**
     * Remembers whether onCreate set a proxy, so onDestroy clears it only in that case.
     */
    private static boolean ProxyOpen;
    /**
     * Only non-null while a price lookup started by getCurrency is in progress.
     */
    private static BillingClient mBillingClient;

    public static void onCreate(Activity a) {
        // Reads a boolean from the app's settings bundle, defaulting to false when the key is
        // absent.
        ProxyOpen = GtSetting.getBundle(a).getBoolean("gt.networkswitch", false);
        // When the switch is on, traffic goes through a fixed proxy host and port with empty
        // credentials.
        if (ProxyOpen) {
            IxrelioProxyManager.setProxy("203.0.113.35", 3128, "", "");
        }
    }

    public static void onStart(Activity a) {
    }

    public static void onStop() {
    }


    /**
     * Returns every static field to the value it has at class load, so a new Activity can go
     * through the full setup order again.
     */
    public static void onDestroy() {
        if (ProxyOpen) {
            IxrelioProxyManager.clearProxy();
        }
        loginCallback = null;
        apkBillingCallback = null;
        googleBillingCallback = null;
        pressBackCallback = new GtCallback.PressBackEnd() {
            @Override
            public void trigger() {
                //default empty
            }
        };
        // Clearing this lets the next setMainActivity call record a new Activity; while it is set,
        // later calls are ignored.
        mainActivity = null;
        Gtv3.isTest = true;
        Gtv3.actANDcallback = true;
        ServerConnect = true;
        setModeFinished = false;
        initApp = false;
        loginSuccess = false;
        initEndCallback = null;
        ResourceCallback = null;
        useSDKLanguage = true;
        // A new array of the same length holds three nulls, so setAes must run again before the
        // next initialize.
        Aes = new String[Aes.length];
        initParameterCheck = new Boolean[]{false, false, false, false};
        ProxyOpen = false;
        mBillingClient = null;
        runningLogin = false;

        // Closes any progress or alert dialog that is still showing, since its Activity is going
        // away.
        if (GtProgressDialog.getDialog() != null) {
            if (GtProgressDialog.getDialog().isShowing()) {
                GtProgressDialog.getDialog().dismiss();
            }
        }

        // The builder reference is nulled so that later checks treat the alert as gone.
        if (UIUtility.builder != null) {
            UIUtility.alertDialog.dismiss();
            UIUtility.builder = null;
        }
        Log.i("Gtv3", "Gtv3 onDestroy");
    }


    /**
     * Saves a screenshot of the main Activity to the given path, and only after initialization has
     * finished.
     */
    public static void ScreenShot(String path) {
        if (initApp) {
            ScreenShot ss = new ScreenShot();
            ss.getScreenShot(Gtv3.getMainActivity(), null, true, path, "ScreenShot");
        } else {
            Log.w("Gtv3", "ScreenShot: plz wait initialize finish.");
        }
    }

    /**
     * Before initialization finishes this returns an empty string instead of asking FCMToken for a
     * token.
     */
    public static String getFCMID() {
        if (initApp) {
            FCMToken fcm = new FCMToken();
            return fcm.getToken();
        } else {
            Log.w("Gtv3", "getFCMID: plz wait initialize finish.");
            return "";
        }
    }

    /**
     * Replaces the handler that the SDK's screens run on back press; openFBCommunity also replaces
     * it with its close callback.
     */
    public static void setPressBackCallback(GtCallback.PressBackEnd Callback) {
        pressBackCallback = Callback;
    }

    /**
     * Logs the text as an error and also shows it to the user as a Toast for the given duration.
     */
    public static void ServerConnectFailAlert(final Activity activity, final String text, final int duration) {
        Log.e("Gtv3", text);

        Toast toast = Toast.makeText(activity, text, duration);
        toast.show();
    }


    public static Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Only the first Activity is kept; later calls, including those from onAppResume, just log
     * until onDestroy clears the field.
     */
    private static void setMainActivity(Activity act) {
        GtLog.i("Gtv3", "set MainActivity");
        GtLog.i("Gtv3", "activity name:" + act.getClass().getName());
        if (mainActivity == null) {
            GtLog.i("Gtv3", "set MainActivity successful");
            mainActivity = act;
            // If the mode is not set yet, GtSetting.init is skipped here and the Activity is still
            // stored.
            if (setModeFinished) {
                GtSetting.init(mainActivity, isTest);
            }
        }
    }


    /**
     * Marks slot 0 of initParameterCheck, so the mode check in CheckCallbackANDTestMode passes.
     */
    public static void setTestMode(boolean test) {
        isTest = test;
        if (isTest) {
            GtLog.i("Gtv3", "set Mode - Test");
        } else {
            GtLog.i("Gtv3", "set Mode - Production");
        }
        setModeFinished = true;
        initParameterCheck[0] = true;
    }

    /**
     * A build version of -1 forces production mode and shows a warning dialog; any other value
     * asks the server which environment to use.
     */
    public static void setBuildVersion(final Activity activity, int buildVersion, GtCallback.setBuildVersionEnd Callback) {
        GtLog.i("Gtv3", "setBuildVersion");

        // This branch calls setTestMode(false) directly, so slot 0 is marked at once and the
        // Callback is not used.
        if (buildVersion == -1) {
            setTestMode(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle("Warning")
                    .setMessage("Build Version = -1, set Mode - Production")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();

        } else {
            // The game code and the reverse-proxy flag come from the app's settings bundle.
            Bundle bundle = GtSetting.getBundle(activity);
            ApiTaskCheckEnv Task = new ApiTaskCheckEnv(buildVersion,
                    bundle.getString("gt.gameCode"),
                    Callback,
                    bundle.getBoolean("gt.reverseProxy"));
            // Runs on the shared cached pool, so it can run alongside other SDK tasks instead of
            // waiting behind them.
            Task.executeOnExecutor(Cached_Thread_Pool);
        }
    }


    /**
     * Marks slot 1 of initParameterCheck; the values are copied into GtSetting only later, in
     * initialize.
     */
    public static void setAes(String key, String iv, String salt) {
        GtLog.i("Gtv3", "set Aes");
        Aes[0] = key;
        Aes[1] = iv;
        Aes[2] = salt;
        initParameterCheck[1] = true;
    }

    /**
     * The callback is handed to LocaleHelper in initialize, and the setter marks slot 2.
     */
    public static void setLanguageEndCallback(StringCallback Callback) {
        GtLog.i("Gtv3", "set LanguageEndCallback");
        ResourceCallback = Callback;
        initParameterCheck[2] = true;
    }

    /**
     * The callback is run by initEnd, and the setter marks slot 3.
     */
    public static void setInitEndCallback(Executable Callback) {
        GtLog.i("Gtv3", "set InitEndCallback");
        initEndCallback = Callback;
        initParameterCheck[3] = true;
    }

    /**
     * Unlike startInitialize, this passes reload=true, so after the server checks the language
     * only the language resources are fetched again and initialize is not repeated.
     */
    public static void changeLanguage(String language, Activity activity) {
        GtLog.i("Gtv3", "change Language");
        if (initApp) {
            setGameLanguage(activity, language, true);
        } else {
            Log.w("Gtv3", "changeLanguage: plz wait initialize finish.");
        }
    }

    /**
     * Returns true only when all four setup flags are true; otherwise it shows a Toast and logs an
     * error for the first missing step.
     */
    private static boolean CheckCallbackANDTestMode(Activity activity) {
        int i = 0;
        // i counts the true flags met so far, so at the first false flag it equals that flag's
        // index. For example, {true, true, false, false} reaches the switch with i = 2 and reports
        // setLanguageEndCallback.
        for (Boolean check : initParameterCheck) {
            if (check) {
                i++;
                continue;
            }
            switch (i) {
                case 0:
                    Toast.makeText(activity, "plz use setTestMode() or setBuildVersion() first", Toast.LENGTH_LONG).show();
                    GtLog.e("Gtv3", "plz use setTestMode() or setBuildVersion() first");
                    return false;
                case 1:
                    Toast.makeText(activity, "plz use setAes() first", Toast.LENGTH_LONG).show();
                    GtLog.e("Gtv3", "plz use setAes() first");
                    return false;
                case 2:
                    Toast.makeText(activity, "plz use setLanguageEndCallback() first", Toast.LENGTH_LONG).show();
                    GtLog.e("Gtv3", "plz use setLanguageEndCallback() first");
                    return false;
                case 3:
                    Toast.makeText(activity, "plz use setInitEndCallback() first", Toast.LENGTH_LONG).show();
                    GtLog.e("Gtv3", "plz use setInitEndCallback() first");
                    return false;
            }
            break;

        }
        return true;
    }

    /**
     * With IxrelioLanguage true, the SDK picks the language itself. Otherwise the given Language is
     * first checked by the server, and initialization continues from that task's callback.
     */
    public static void startInitialize(boolean IxrelioLanguage, String Language, Activity activity) {
        // Validation comes before setMainActivity, so a failed check leaves no Activity recorded.
        GtLog.i("Gtv3", "start Initialize");

        if (!CheckCallbackANDTestMode(activity))
            return;

        setMainActivity(activity);
        if (IxrelioLanguage) {
            useSDKLanguage = true;
            initialize(activity);
        } else {
            useSDKLanguage = false;
            // The server-side check is asynchronous, and initialize runs from its callback rather
            // than here.
            setGameLanguage(activity, Language, false);
        }
    }

    /**
     * The reload flag chooses what runs after the server returns a language: the initial setup
     * path, or a resource refresh for a later change.
     */
    private static void setGameLanguage(final Activity activity, final String language, final boolean reload) {
        GtLog.i("Gtv3", "set Language");
        final StringCallback languageCallback = new StringCallback() {
            @Override
            public void onCall(String gotLang) {
                // The language returned by the server, not the one requested, is applied to the
                // Activity.
                LocaleHelper.setLanguage(activity, gotLang);
                if (reload) {
                    getResource();
                } else {
                    initialize(activity);
                }
            }
        };

        // Runs on the shared pool, and the StringCallback above runs when the task finishes.
        ApiTaskCheckLanguage taskcheckLanguage = new ApiTaskCheckLanguage(activity, language, languageCallback);
        taskcheckLanguage.executeOnExecutor(Cached_Thread_Pool);
    }

    /**
     * Applies the AES values, sets the app status to 2 and registers the language callback, then
     * starts the language process chosen by useSDKLanguage.
     */
    private static void initialize(final Activity activity) {
        GtLog.i("Gtv3", "initialize");
        GtSetting.setAes(Aes[0], Aes[1], Aes[2]);
        AppStatusManager.getInstance().setAppStatus(2);
        LocaleHelper.setCallback(ResourceCallback);

        // With the SDK choosing the language, LocaleHelper runs its own language process;
        // otherwise the language is already set, so the flow goes straight to the promotion info
        // request.
        if (useSDKLanguage) {
            LocaleHelper.checkLanguageProgress(activity);
        } else {
            getPromoteInfo();
        }
    }


    public static String getLanguage() {
        return LocaleHelper.getLanguage();
    }

    /**
     * Runs the init-end callback only when it is set and initApp is true; in every other case it
     * only logs a warning.
     */
    public static void initEnd() {
        if (initEndCallback != null && initApp) {
            initEndCallback.execute();
        } else {
            Log.w("Gtv3", "initEnd: plz wait initialize finish.");
        }
    }

    /**
     * Does nothing until the mode is set; the task uses the stored main Activity, not a parameter.
     */
    public static void getPromoteInfo() {
        if (setModeFinished) {
            ApiTaskPromoInfo task = new ApiTaskPromoInfo(mainActivity);
            task.executeOnExecutor(Cached_Thread_Pool);
        }
    }

    /**
     * Same gate as getPromoteInfo; changeLanguage calls this after a language change.
     */
    public static void getResource() {
        if (setModeFinished) {
            ApiTaskResourceLanguage task = new ApiTaskResourceLanguage(mainActivity);
            task.executeOnExecutor(Cached_Thread_Pool);
        }
    }


    public static void startLogin(GtCallback.LoginEnd Callback) {
        GtLog.i("Gtv3", "start Login");
        // Both checks must pass: initialization is finished and no login is already running.
        if (initApp && !runningLogin) {
            Gtv3.runningLogin = true;
            loginCallback = Callback;
            // Allows the SDK menu to be opened before the login screen starts.
            GtSetting.setcanOpenMenu(true);

            Intent intent = new Intent();
            // The login flow starts on BannerActivity, launched from the stored main Activity.
            intent.setClass(mainActivity, BannerActivity.class);
            mainActivity.startActivity(intent);
        } else {
            if (initApp) {
                Log.w("Gtv3", "startLogin: plz wait login finish.");
            } else {
                Log.w("Gtv3", "startLogin: plz wait initialize finish.");
            }
        }
    }

    /**
     * Clears the stored email first, then runs the login web task with execute() instead of the
     * shared pool.
     */
    public static void loginPhase2() {
        if (initApp) {
            UserInfo.setUserEmail("");
            WebTaskLogin loginTask = new WebTaskLogin(mainActivity);
            loginTask.execute();
        } else {
            Log.w("Gtv3", "loginPhase2: plz wait initialize finish.");
        }
    }


    /**
     * Google game sign-out applies only to builds whose channel is not the official one; the
     * official channel has nothing to stop.
     */
    public static void logoutGoogleGame() {
        if (setModeFinished) {
            if (GtSetting.getChannel() != Channel.IXRELIO_OFFICIAL) {
                GoogleGameActivity.stop();
            }
        } else {
            Log.w("Gtv3", "logout: plz wait initialize finish.");
        }
    }

    /**
     * Has no initialization check, only the channel check and a non-null main Activity.
     */
    public static void startGoogleGameLogin() {
        if (GtSetting.getChannel() != Channel.IXRELIO_OFFICIAL && mainActivity != null) {
            GoogleGameActivity.start(mainActivity);
        }
    }

    /**
     * Runs the login task whether the storage permission is granted or denied, so login goes on
     * either way.
     */
    private static void AskStoragePermission(final WebTaskLogin loginTask) {
        if (initApp) {

            GtCallback.PermissionResult permissionResultCallback = new GtCallback.PermissionResult() {
                @Override
                public String getRationale() {
                    return i18n.get(mainActivity, TextId.permission_storage_access);
                }

                @Override
                public void granted() {
                    loginTask.execute();

                }

                @Override
                public void denied() {
                    loginTask.execute();
                }
            };


            // askPermission itself checks initApp again, and the last argument false is sent as
            // the request's "important" extra.
            askPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "this is content1",
                    "this is content2",
                    false,
                    permissionResultCallback);

        } else {
            Log.w("Gtv3", "AskStoragePermission: plz wait initialize finish.");
        }
    }

    /**
     * Needs a finished initialization and a successful login; otherwise it only logs.
     */
    public static void openCustomService(int serverId) {
        if (initApp && loginSuccess) {
            new WebTaskService(mainActivity, serverId).execute();
        } else {
            Log.w("Gtv3", "openCustomService: plz wait initialize finish or login first.");
        }
    }


    /**
     * Stores the callback and runs the web billing task only when the SDK is in testing or the
     * channel is the official one.
     */
    public static void startGtBilling(int productid, String productName, String payload, String customOrder, GtCallback.APKBillingEnd Callback) {
        GtLog.i("Gtv3", "start Gt billing");
        if (initApp && loginSuccess) {
            if (GtSetting.isTesting() || GtSetting.getChannel() == Channel.IXRELIO_OFFICIAL) {
                apkBillingCallback = Callback;
                WebTaskAPKBilling apkTask = new WebTaskAPKBilling(mainActivity, productid, productName, payload, customOrder);
                apkTask.execute();
            } else {
                GtLog.d("Gtv3", "startGtBilling fail: your channel is not ixrelio_official please check manifest");
            }
        } else {
            Log.w("Gtv3", "startGtBilling: plz wait initialize finish or login first.");
        }
    }

    /**
     * @param productid:    商品 id
     * @param productName:  商品名稱
     * @param payload:      開發者資訊
     * @param googleBillingCallback: google billing結束後的callback, 裡面可以接到很多error
     */
    public static void startGoogleBilling(int productid, String productName, String payload, final GtCallback.GoogleBillingEnd googleBillingCallback) {
        // The checks run in order: initialization and login, Google Play presence, a trade already
        // in progress, then the channel; each failing check stops the purchase.
        GtLog.i("Gtv3", "start google billing");
        if (!initApp || !loginSuccess) {
            Log.w("Gtv3", "startGoogleBilling: plz wait initialize finish or login first.");
            return;
        }
        // Both flags are reset at the start of each purchase so state from an earlier purchase
        // does not carry over.
        actANDcallback = true;
        BillingManager.BillingServerError = false;

        if (!GPBL_GoogleWrapper.haveGoogleMarket(mainActivity)) {
            GoogleMarketNotFind(googleBillingCallback);
            return;
        }

        // When another trade is running, the user sees a dialog and the callback gets
        // GOOGLE_IS_TRADING right away.
        if (GPBL_GoogleWrapper.isTrading()) {
            UIUtility.showConfirmDali18n(mainActivity, TextId.error_title, TextId.google_billing_another_trading, null);
            googleBillingCallback.error(GtCallback.Error.GOOGLE_IS_TRADING);
            return;
        }

        // Allowed only in testing or on the Google Play channel; any other channel only logs a
        // debug line and calls no callback.
        if (GtSetting.isTesting() || GtSetting.getChannel() == Channel.GOOGLE_PLAY) {
            startGooglePurchase = true;
            Gtv3.googleBillingCallback = googleBillingCallback;
            // The product id, name and payload go into an OrderTrace, and the pay-info task on the
            // shared pool carries the purchase on from there.
            OrderTrace trace = new OrderTrace(productid, productName, payload);
            ApiTaskPayInfo task = new ApiTaskPayInfo(mainActivity, trace);
            task.executeOnExecutor(Cached_Thread_Pool);
        } else {
            GtLog.d("Gtv3", "startGoogleBilling fail: your channel is not google_play please check manifest");
        }
    }

    /**
     * Lets other code choose whether GoogleMarketNotFind shows its dialog and reports an error.
     */
    public static void setactANDcallback(boolean flag) {
        actANDcallback = flag;
    }

    /**
     * Only when initialization and login are done and actANDcallback is false does this store the
     * callback, show the not-supported dialog and report GOOGLE_NOT_SUPPORT.
     */
    public static void GoogleMarketNotFind(GtCallback.GoogleBillingEnd Callback) {
        if (!initApp || !loginSuccess) {
            Log.w("Gtv3", "GoogleMarketNotFind: plz wait initialize finish.");
            return;
        }

        if (actANDcallback) {
            return;
        }
        googleBillingCallback = Callback;
        String title = i18n.get(mainActivity, TextId.error_title);
        UIUtility.showConfirmDialog(mainActivity,
                title,
                i18n.get(mainActivity, TextId.google_billing_google_not_support),
                null);
        googleBillingCallback.error(GtCallback.Error.GOOGLE_NOT_SUPPORT);
    }

    /**
     * Needs a finished initialization and a successful login; the close callback replaces
     * pressBackCallback before the community page opens.
     */
    public static void openFBCommunity(GtCallback.PressBackEnd CloseCallback) {
        if (initApp && loginSuccess) {
            pressBackCallback = CloseCallback;
            int serverId = UserInfo.getServerId();
            // Built for the current server id, then given to the Facebook wrapper, which signs in
            // before the task runs.
            WebTaskFBCommOpen FBTask = new WebTaskFBCommOpen(mainActivity, serverId, 0);
            FBWrapper.login2Game(mainActivity, FBTask);
        } else {
            Log.w("Gtv3", "openFBCommunity: plz wait initialize finish or login first.");
        }
    }

    /**
     * Stores the role and server in UserInfo, which later server-id lookups such as
     * openFBCommunity and askComment read, and reports the login to analytics.
     */
    public static void loginWithServerId(String roleId, int serverId) {
        GtLog.i("Gtv3", "start loginWithServerId");
        if (initApp && loginSuccess) {
            UserInfo.setServerId(serverId);
            UserInfo.setRoleId(roleId);
            GtAnalytics.loginWithServerId(roleId, serverId);
        } else {
            Log.w("Gtv3", "loginWithServerId: plz wait initialize finish or login first.");
        }

    }

    /**
     * This and the analytics methods below all forward to GtAnalytics only after initialization
     * and login, and otherwise log a warning and drop the event.
     */
    public static void getMoney(String currencyName, int currencyAmount, String reason, String Callbackssr) {
        GtLog.i("Gtv3", "start getMoney");
        if (initApp && loginSuccess) {
            GtAnalytics.getMoney(currencyName, currencyAmount, reason, Callbackssr);
        } else {
            Log.w("Gtv3", "getMoney: plz wait initialize finish or login first.");
        }
    }

    public static void buyItem(String itemName, int itemCount, String reason, String Callbackssr) {
        GtLog.i("Gtv3", "start buyItem");
        if (initApp && loginSuccess) {
            GtAnalytics.buyItem(itemName, itemCount, reason, Callbackssr);
        } else {
            Log.w("Gtv3", "buyItem: plz wait initialize finish or login first.");
        }
    }

    public static void gameProgress(AnalyticsDefine.ProgressionStatus status, String stageName, String score, String Callbackssr) {
        GtLog.i("Gtv3", "start gameProgress");
        if (initApp && loginSuccess) {
            GtAnalytics.gameProgress(status, stageName, score, Callbackssr);
        } else {
            Log.w("Gtv3", "gameProgress: plz wait initialize finish or login first.");
        }
    }

    public static void customevent(String eventName, int score) {
        GtLog.i("Gtv3", "start customevent");
        if (initApp && loginSuccess) {
            GtAnalytics.customevent(eventName, score);
        } else {
            Log.w("Gtv3", "customevent: plz wait initialize finish or login first.");
        }
    }

    public static void createRole() {
        GtLog.i("Gtv3", "start createRole");
        if (initApp && loginSuccess) {
            GtAnalytics.createRole();
        } else {
            Log.w("Gtv3", "createRole: plz wait initialize finish or login first.");
        }

    }

    public static void achievedLevel(int level) {
        GtLog.i("Gtv3", "start achievedLevel");
        if (initApp && loginSuccess) {
            GtAnalytics.achievedLevel(level);
        } else {
            Log.w("Gtv3", "achievedLevel: plz wait initialize finish or login first.");
        }
    }

    public static void FinishTutorial(String tutorial, boolean first) {
        GtLog.i("Gtv3", "start completedTutorial");
        if (initApp && loginSuccess) {
            GtAnalytics.completedTutorial(tutorial, first);
        } else {
            Log.w("Gtv3", "completedTutorial: plz wait initialize finish or login first.");
        }
    }

    /**
     * Has no body, so pausing changes no state.
     */
    public static void onAppPause(Activity activity) {
    }

    public static void onAppResume(Activity activity) {
        if (initApp) {
            // Has an effect only when no main Activity is stored, because setMainActivity ignores
            // later Activities.
            setMainActivity(activity);
            GtAnalytics.onAppResume();

            //Ins
            AdvidTask.InsExecute(activity);
        } else {
            Log.w("Gtv3", "onAppResume: plz wait initialize finish.");
        }
    }

    /**
     * The message is stored in UserInfo, and only after initialization and login.
     */
    public static void customShareMessage(String shareMSG) {
        if (!initApp || !loginSuccess) {
            Log.w("Gtv3", "customShareMessage: plz wait initialize finish.");
            return;
        }
        UserInfo.setShareMsg(shareMSG);
    }

    /**
     * One cached pool shared by every task that uses executeOnExecutor here: it creates threads as
     * needed and reuses idle ones, so tasks can run at the same time.
     */
    public static final ExecutorService Cached_Thread_Pool =
            Executors.newCachedThreadPool();


    /**
     * Hands the update check to UpdateWrapper once initialization is done.
     */
    public static void checkUpdate(Activity activity) {
        GtLog.i("Gtv3", "start check update");
        if (initApp) {
            UpdateWrapper.triggerCheck(activity);
        } else {
            Log.w("Gtv3", "checkUpdate: plz wait initialize finish.");
        }
    }

    /**
     * The result callback is registered on PermissionActivity before it is started, so it is in
     * place when the request returns.
     */
    public static void askPermission(Activity activity, String permission, String content1, String content2, boolean query_forse, GtCallback.PermissionResult resultCallback) {
        GtLog.i("Gtv3", "start sak permission");
        if (initApp) {
            // The Intent's target class is set from the stored main Activity, but the Activity
            // passed in is the one that starts it.
            PermissionActivity.setPermissionCallback(resultCallback);
            Intent intent = new Intent();
            intent.setClass(mainActivity, PermissionActivity.class);
            intent.putExtra("execute", HelperActivity.HelpAction.REQUEST_PERMISSION);
            intent.putExtra("permission", permission);
            intent.putExtra("content1", content1);
            intent.putExtra("content2", content2);
            // The query_forse argument is sent under the "important" key.
            intent.putExtra("important", query_forse);
            activity.startActivity(intent);

        } else {
            Log.w("Gtv3", "askPermission: plz wait initialize finish.");
        }
    }

    /**
     * Positive answer leads to the store's rating page; negative answer leads to askComment, which
     * offers customer service instead.
     */
    public static void askRateApp() {
        GtLog.i("Gtv3", "start ask RateApp");
        if (initApp) {

            DialogInterface.OnClickListener rateYES = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rateApp();
                }
            };

            DialogInterface.OnClickListener rateNo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    askComment();
                }
            };


            UIUtility.showOKCancelDialog(
                    mainActivity,
                    i18n.get(mainActivity, TextId.client_rating_title),
                    i18n.get(mainActivity, TextId.client_rating_guide),
                    i18n.get(mainActivity, TextId.clinet_rating_go_rating),
                    i18n.get(mainActivity, TextId.client_no_thanks),
                    rateYES, rateNo);
        } else {
            Log.w("Gtv3", "askRateApp: plz wait initialize finish.");
        }
    }

    /**
     * Confirming opens customer service for the stored server id, which openCustomService accepts
     * only after a successful login.
     */
    private static void askComment() {
        if (initApp) {
            DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openCustomService(UserInfo.getServerId());
                }
            };

            UIUtility.showOKCancelDialog(
                    mainActivity,
                    i18n.get(mainActivity, TextId.client_rating_title),
                    i18n.get(mainActivity, TextId.client_comment_guide),
                    i18n.get(mainActivity, TextId.client_go_comment),
                    i18n.get(mainActivity, TextId.client_no_thanks),
                    callback,
                    null);
        } else {
            Log.w("Gtv3", "askComment: plz wait initialize finish.");
        }
    }

    /**
     * Tries the market: scheme first; if no app handles it, ActivityNotFoundException is caught
     * and the https store page is opened instead.
     */
    private static void rateApp() {
        if (initApp) {
            try {
                Intent rateIntent = rateIntentForUrl("market://details");
                mainActivity.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                mainActivity.startActivity(rateIntent);
            }
        } else {
            Log.w("Gtv3", "rateApp: plz wait initialize finish.");
        }
    }

    /**
     * Returns null before initialization; rateApp checks initApp first, so its calls always get an
     * Intent.
     */
    private static Intent rateIntentForUrl(String url) {
        Intent intent = null;
        if (initApp) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, mainActivity.getPackageName())));
            // The store opens as its own document and task and is not kept in history, so going
            // back returns to the game.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            intent.addFlags(flags);
        } else {
            Log.w("Gtv3", "rateIntentForUrl: plz wait initialize finish.");
        }
        return intent;
    }

    /**
     * Changes the floating menu button's visibility only after initialization and login.
     */
    public static void setFloatingMenuVisible(boolean visible) {
        if (initApp && loginSuccess) {
            FtMenuWrapper.setMainBtnVisibility(visible);
        } else {
            Log.w("Gtv3", "setFloatingMenuVisible: plz wait initialize finish or login first.");
        }
    }

    /**
     * False whenever no client exists, which holds outside a running getCurrency lookup, since the
     * lookup ends the connection and nulls the client.
     */
    public static boolean BillingClientIsReady() {
        GtLog.i("Gtv3", "check BillingClientIsReady");
        if (mBillingClient == null) {
            return false;
        } else {
            return mBillingClient.isReady();
        }
    }

    /**
     * Looks up localized prices for the given in-app product ids and always answers through the
     * callback, with error on refusal or success with a map.
     */
    public static void getCurrency(ArrayList<String> nameList, GtCallback.searchCurrencyEnd CurrencyCallback) {
        GtLog.i("Gtv3", "getCurrency start");
        if (!initApp) {
            Log.w("Gtv3", "getCurrency: plz wait initialize finish.");
            CurrencyCallback.error("getCurrency: plz wait initialize finish.");
            return;
        }
        // Refused while BillingManager is working, so this lookup does not run at the same time as
        // a purchase.
        if (BillingManager.BillingManagerWorking) {
            GtLog.i("Gtv3", "正在儲值中，目前無法查詢幣值");
            CurrencyCallback.error("getCurrency: 正在儲值中，目前無法查詢幣值");
            return;
        }

        GtLog.i("Gtv3", "getCurrency can search currency");
        // A new client is built on each call and replaces mBillingClient; its purchase listener is
        // empty because this client only queries prices.
        mBillingClient = BillingClient.newBuilder(Gtv3.getMainActivity())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                    }
                }).build();

        // Only in-app product types are queried, using the names the caller passed.
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(nameList).setType(BillingClient.SkuType.INAPP);
        // The query starts only once setup finishes; if the service disconnects, the client is
        // ended and cleared.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                startSearchCurrency(params, CurrencyCallback);
            }

            @Override
            public void onBillingServiceDisconnected() {
                endBillingClientConnection();
            }
        });
    }

    /**
     * Builds the query parameters and sends the response list on to getSkuPriceList.
     */
    private static void startSearchCurrency(SkuDetailsParams.Builder params, final GtCallback.searchCurrencyEnd CurrencyCallback) {
        GtLog.i("Gtv3", "startSearchCurrency");
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                getSkuPriceList(skuDetailsList, CurrencyCallback);
            }
        });
    }

    /**
     * Builds a map from each product id to its description, price and currency code, ends the
     * billing connection, then reports the map.
     */
    private static void getSkuPriceList(List<SkuDetails> skuDetailsList, GtCallback.searchCurrencyEnd CurrencyCallback) {
        GtLog.i("Gtv3", "getSkuPriceList start");
        // For example, a product "gem_100" priced at 0.99 USD becomes data["gem_100"] = {name,
        // price "$0.99", CurrencyCode "USD"}.
        Map info = null;
        Map data = new HashMap();

        // A null list gives an empty map, and success is still called with it.
        if (skuDetailsList != null) {
            for (SkuDetails skuDetail : skuDetailsList) {
                info = new HashMap();
                info.put("name", skuDetail.getDescription());
                info.put("price", skuDetail.getPrice());
                info.put("CurrencyCode",skuDetail.getPriceCurrencyCode());
                data.put(skuDetail.getSku(), info);
            }
        }
        GtLog.i("Gtv3", "getSkuPriceList: " + data.toString());
        // The connection ends before the callback runs, so BillingClientIsReady is already false
        // inside success.
        endBillingClientConnection();
        CurrencyCallback.success(data);
    }

    /**
     * Safe to call more than once: after the first call the client is null and nothing more
     * happens.
     */
    public static void endBillingClientConnection() {
        GtLog.i("Gtv3", "endBillingClientConnection");
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }


}
