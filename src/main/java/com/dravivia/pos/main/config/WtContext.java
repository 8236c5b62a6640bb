/*
 * Keeps the logged-in POS session (shop, cashier, account, access token and device serial) in one
 * process-wide singleton backed by the WtContextSpUtil key-value store. Setters write the field
 * and the store together. Some setters also push the value to ProcessConfigruation and send a
 * CommonBroadcastHandler broadcast. Most getters treat zero, empty or null as not loaded and
 * re-read the store. On first use, the constructor reloads every stored value, but only when the
 * stored isIntoShop flag is true. Device serial lookup tries several sources in turn and can block
 * the calling thread for two seconds.
 */
package com.dravivia.pos.main.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.orhanobut.logger.Logger;
import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.base.serialno.DeviceSerialNumberManager;
import com.dravivia.base.utils.DeviceNoUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.tray.ProcessConfigruation;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.utils.WtContextSpUtil;
import com.dravivia.pos.presentation.view.business.common.CommonBroadcastHandler;
import com.dravivia.pos.presentation.view.business.devicenumberupdate.DeviceSerialNumberUpdateHandler;

import java.io.UnsupportedEncodingException;

/**
 * 上下文环境信息
 */
public class WtContext {

    /**
     * Tag passed to Logger.t so this class's debug lines can be filtered.
     */
    private static final String TAG = "WtContext";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile WtContext instance;

    /**
     * Store key for the shop logo URL, shared by init, getShopLogoUrl and setShopLogoUrl.
     */
    private static final String SP_SHOP_LOGO_URL = "shopLogoUrl";


    //设备号（Base64编码前）
    private String  deviceNo;
    /**
     * Decides whether init reloads the other values from the store; setIntoShop and clear change
     * it.
     */
    private boolean isIntoShop = false;
    private String  userName;//用户名
    private String  accountLogoUrl;//用户头像


    /**
     * Zero means not loaded: getTotalShopId, getShopId and getCashierId re-read the store while
     * their field is zero.
     */
    private long    totalShopId;
    private long    shopId;
    private String  shopName;
    private String  shopShortName;
    private String  shopLogoUrl;
    /**
     * Boxed so that null can mean not yet loaded; isBoss, isChain and the two discount getters
     * read the store only while their field is null.
     */
    private Boolean isBoss;//开始是否为老板 拥有最高权限
    private Boolean isChain;//用于区分账号登陆的属于总店还是分店


    private long    cashierId;
    private String  cashierName;//店员->收银员名字
    private Double  cashierCanDiscountAmount;
    private Double  cashierCanDiscount;
    private String  roleName;//cashierRole
    private String  accessToken;



    /**
     * Private; runs only from getInstance, so init executes once per process.
     */
    private WtContext() {
        init();
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static WtContext getInstance() {
        if (instance == null) {
            synchronized (WtContext.class) {
                if (instance == null) {
                    instance = new WtContext();
                }
            }
        }
        return instance;
    }


    private void init() {
        // The cast unboxes, so the store must return a Boolean for this key.
        isIntoShop = (boolean) WtContextSpUtil.getDefault().get("isIntoShop", false);
        // When not in a shop, the fields keep their Java defaults (0, null), and the getters load
        // them lazily later.
        if (isIntoShop) {
            // Going through the setters writes each value back to the store, and setShopId and
            // setAccessToken also update ProcessConfigruation and broadcast. Shop id is set before
            // the token so that setAccessToken's broadcast carries the loaded id. setIntoShop is
            // not called here, so no device number report happens on startup.
            setTotalShopId((long) WtContextSpUtil.getDefault().get("totalShopId", 0L));
            setShopId((long) WtContextSpUtil.getDefault().get("shopId", 0L));
            setUserName((String) WtContextSpUtil.getDefault().get("userName", ""));
            setShopName((String) WtContextSpUtil.getDefault().get("shopName", ""));
            setShopShortName((String) WtContextSpUtil.getDefault().get("shopShortName", ""));
            setCashierName((String) WtContextSpUtil.getDefault().get("cashierName", ""));
            setCashierId((long) WtContextSpUtil.getDefault().get("cashierId", 0L));
            setChain((boolean) WtContextSpUtil.getDefault().get("isChain", false));
            setBoss((boolean) WtContextSpUtil.getDefault().get("isBoss", false));
            setRoleName((String) WtContextSpUtil.getDefault().get("roleName", ""));
            setAccountLogoUrl((String) WtContextSpUtil.getDefault().get("accountLogoUrl", ""));
            setShopLogoUrl((String) WtContextSpUtil.getDefault().get(SP_SHOP_LOGO_URL, ""));
            setAccessToken((String) WtContextSpUtil.getDefault().get("accessToken", ""));

            setCashierCanDiscountAmount(SafeUtil.toDouble((String) WtContextSpUtil.getDefault()
                                                                                  .get("cashierCanDiscountAmount", "")));

            setCashierCanDiscount(SafeUtil.toDouble((String) WtContextSpUtil.getDefault()
                                                                            .get("cashierCanDiscount", "")));

        }

        // toString masks the access token, so logging the whole state here does not print it.
        Logger.t(TAG).d(toString());

    }

    /**
     * Resets each listed field through its setter, so ProcessConfigruation and the ad-service
     * broadcast see zero and empty values. The store is cleared last, which discards the values
     * the setters had just written. The logo URL fields and deviceNo are not reset here.
     */
    public void clear() {
        setIntoShop(false);
        setTotalShopId(0L);
        setShopId(0L);
        setUserName("");
        setShopName("");
        setShopShortName("");
        setCashierName("");
        setCashierId(0L);
        setChain(false);
        setBoss(false);
        setRoleName("");
        setAccessToken("");
        setCashierCanDiscountAmount(0);
        setCashierCanDiscount(0);
        ProcessConfigruation.setToken(App.getInstance(), "");
        ProcessConfigruation.setCurrentShopId(App.getInstance(), 0L);
        WtContextSpUtil.getDefault().clear();
    }

    public boolean isIntoShop() {
        return isIntoShop;
    }

    /**
     * Persists the flag. Only on entering a shop does it compute the Base64 device number and hand
     * it to DeviceSerialNumberUpdateHandler. That call goes through getDeviceNoWithNoEncode and
     * may sleep for two seconds.
     */
    public void setIntoShop(boolean intoShop) {
        isIntoShop = intoShop;
        WtContextSpUtil.getDefault().put("isIntoShop", isIntoShop);
        if (intoShop) {
            Context context = getContext().getApplicationContext();
            String deviceNum = getDeviceNo();
            new DeviceSerialNumberUpdateHandler().setIntoShopDeviceNumber(context, deviceNum);
        }

    }

    public Context getContext() {
        return App.getInstance().getApplicationContext();
    }


    /**
     * Returns "" when no raw serial is found; otherwise returns the Base64 of its UTF-8 bytes.
     */
    public String getDeviceNo() {
        String deviceNo = getDeviceNoWithNoEncode();
        if (TextUtils.isEmpty(deviceNo)) {
            return "";
        }

        try {
            // If encoding throws, the raw unencoded serial is returned instead.
            deviceNo = Base64.encodeToString(deviceNo.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT ends the output with a newline and wraps long output. For example, a
        // 10-character serial gives 16 Base64 characters plus "\n", and 16 characters remain after
        // this step. replace removes every newline, not only the last.
        if (deviceNo.endsWith("\n")) {
            deviceNo = deviceNo.replace("\n", "");
        }

        Logger.t(TAG).d("Base64加密后的设备号 ： mDeviceNo = " + deviceNo);

        return deviceNo;
    }


    /**
     * The argument is kept only as a fallback. getDeviceNo prefers DeviceSerialNumberManager, so
     * the Base64 value sent to ProcessConfigruation may come from the manager rather than from
     * this argument.
     */
    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        WtContextSpUtil.getDefault().put("deviceSerialNo", deviceNo);
        ProcessConfigruation.setMacNo(App.getInstance().getApplicationContext(), getDeviceNo());
        CommonBroadcastHandler.sendData2AdService(getShopId());
    }


    /**
     * Lookup order: manager value, manager file, then this object's deviceNo field, or the stored
     * "deviceSerialNo" if that field is empty, and finally the manager again after a delay. The
     * result can be empty, or whatever the last manager call returned.
     */
    public String getDeviceNoWithNoEncode() {
        String mDeviceNo = DeviceSerialNumberManager.getDefault().getSerailNumber();
        Logger.t(TAG).d("查询设备号 ### 正常流程查询 ： mDeviceNo = " + mDeviceNo);

        if (TextUtils.isEmpty(mDeviceNo)) {
            Context context = App.getInstance()
                                 .getApplicationContext();
            mDeviceNo = DeviceSerialNumberManager.getDefault().getSerialNumberFromFile(context);
            Logger.t(TAG).d("查询设备号 ### 异常处理1 ### 从设备管理器本地文件缓存中查询 ： mDeviceNo = " +
                            mDeviceNo);
        }


        if (TextUtils.isEmpty(mDeviceNo)) {
            if (TextUtils.isEmpty(deviceNo)) {
                mDeviceNo = (String) WtContextSpUtil.getDefault().get("deviceSerialNo", "");
                Logger.t(TAG).d("查询设备号 ### 异常处理2 ### 从WtContext的缓存文件中查询 ： mDeviceNo = " + mDeviceNo);
            } else {
                mDeviceNo = deviceNo;
                Logger.t(TAG).d("查询设备号 ### 从WtContext的缓存变量中查询 ： mDeviceNo = " + mDeviceNo);
            }
        }


        if (TextUtils.isEmpty(mDeviceNo)) {
            //延时后再次查询
            try {
                // Blocks the calling thread for two seconds; a call from the UI thread stalls it
                // for that long.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mDeviceNo = DeviceSerialNumberManager.getDefault().getSerailNumber();
            Logger.t(TAG).d("查询设备号 ### 异常处理3 ### 延时查询 ： mDeviceNo = " + mDeviceNo);
        }

        if (TextUtils.isEmpty(mDeviceNo)) {
            Logger.t(TAG).d("查询设备号 ### 异常警告 ==============》 WtContext 读取设备号为空");
            //返回值将置空
        } else {
            // Caching a found value lets later calls fall back to the field or the store if the
            // manager goes empty.
            deviceNo = mDeviceNo;
            WtContextSpUtil.getDefault().put("deviceSerialNo", mDeviceNo);
            Logger.t(TAG).d("查询设备号 #### 查询成功 ### Base64加密前的设备号 ### mDeviceNo = " + mDeviceNo);
        }



        return mDeviceNo;
    }


    /**
     * Encodes the DeviceNoUtil value the same way as getDeviceNo, including the newline stripping,
     * but without the empty check.
     */
    @Deprecated
    public String getOldDeviceNo() {
        String mOldDeviceNo = DeviceNoUtil.getDeviceNoWithAliUtdidPlan(getContext());

        try {
            mOldDeviceNo = Base64.encodeToString(mOldDeviceNo.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (mOldDeviceNo.endsWith("\n")) {
            mOldDeviceNo = mOldDeviceNo.replace("\n", "");
        }

        Logger.d("mOldDeviceNo = " + mOldDeviceNo);
        return mOldDeviceNo;
    }



    /**
     * The store is re-read on every call for as long as both the field and the stored value are
     * zero.
     */
    public long getTotalShopId() {
        if (totalShopId == 0)
            totalShopId = (long) WtContextSpUtil.getDefault().get("totalShopId", 0L);
        return totalShopId;
    }

    public void setTotalShopId(long totalShopId) {
        this.totalShopId = totalShopId;
        WtContextSpUtil.getDefault().put("totalShopId", totalShopId);
    }


    public long getShopId() {
        if (shopId == 0)
            shopId = (long) WtContextSpUtil.getDefault().get("shopId", 0L);
        return shopId;
    }

    /**
     * Besides storing the id, it updates ProcessConfigruation and broadcasts with the new id.
     * clear relies on this to reset the process-level shop id.
     */
    public void setShopId(long shopId) {
        this.shopId = shopId;
        WtContextSpUtil.getDefault().put("shopId", shopId);
        ProcessConfigruation.setCurrentShopId(App.getInstance(), shopId);
        CommonBroadcastHandler.sendData2AdService(shopId);
    }


    public String getUserName() {
        if (TextUtils.isEmpty(userName))
            userName = (String) WtContextSpUtil.getDefault().get("userName", "");
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        WtContextSpUtil.getDefault().put("userName", userName);
    }


    public String getShopName() {
        if (TextUtils.isEmpty(shopName))
            shopName = (String) WtContextSpUtil.getDefault().get("shopName", "");
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
        WtContextSpUtil.getDefault().put("shopName", shopName);
    }


    public String getCashierName() {
        if (TextUtils.isEmpty(cashierName))
            cashierName = (String) WtContextSpUtil.getDefault().get("cashierName", "");
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
        WtContextSpUtil.getDefault().put("cashierName", cashierName);
    }


    public long getCashierId() {
        if (cashierId == 0)
            cashierId = (long) WtContextSpUtil.getDefault().get("cashierId", 0L);
        return cashierId;
    }

    public void setCashierId(long cashierId) {
        this.cashierId = cashierId;
        WtContextSpUtil.getDefault().put("cashierId", cashierId);
    }


    /**
     * Unboxes on return; the lazy load replaces the null, so the unboxing has a value to work
     * with.
     */
    public double getCashierCanDiscountAmount() {
        if (cashierCanDiscountAmount == null)
            cashierCanDiscountAmount = SafeUtil.toDouble((String) WtContextSpUtil.getDefault()
                                                                                 .get("cashierCanDiscountAmount", ""));
        return cashierCanDiscountAmount;
    }

    public void setCashierCanDiscountAmount(double cashierCanDiscountAmount) {
        this.cashierCanDiscountAmount = cashierCanDiscountAmount;
        WtContextSpUtil.getDefault().put("cashierCanDiscountAmount", cashierCanDiscountAmount + "");
    }


    public double getCashierCanDiscount() {
        if (cashierCanDiscount == null)
            cashierCanDiscount = SafeUtil.toDouble((String) WtContextSpUtil.getDefault().get("cashierCanDiscount", ""));
        return cashierCanDiscount;
    }

    public void setCashierCanDiscount(double cashierCanDiscount) {
        this.cashierCanDiscount = cashierCanDiscount;
        WtContextSpUtil.getDefault().put("cashierCanDiscount", cashierCanDiscount + "");
    }


    /**
     * The cast unboxes, so the store must return a Boolean for this key.
     */
    public boolean isChain() {
        if (isChain == null)
            isChain = (boolean) WtContextSpUtil.getDefault().get("isChain", false);
        return isChain;
    }

    public void setChain(boolean chain) {
        isChain = chain;
        WtContextSpUtil.getDefault().put("isChain", isChain);
    }


    public boolean isBoss() {
        if (isBoss == null)
            isBoss = (boolean) WtContextSpUtil.getDefault().get("isBoss", false);
        return isBoss;
    }

    public void setBoss(boolean boss) {
        isBoss = boss;
        WtContextSpUtil.getDefault().put("isBoss", isBoss);
    }


    /**
     * Unlike the other getters, there is no store fallback; it stays null until init or
     * setRoleName sets it.
     */
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
        WtContextSpUtil.getDefault().put("roleName", roleName);
    }


    public String getAccessToken() {
        if (TextUtils.isEmpty(accessToken))
            accessToken = (String) WtContextSpUtil.getDefault().get("accessToken", "");
        return accessToken;
    }

    /**
     * Broadcasts with getShopId(), which may itself load the shop id from the store.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        WtContextSpUtil.getDefault().put("accessToken", accessToken);
        ProcessConfigruation.setToken(App.getInstance(), accessToken);
        CommonBroadcastHandler.sendData2AdService(getShopId());
    }


    public String getAccountLogoUrl() {
        if (TextUtils.isEmpty(accountLogoUrl)) {
            accountLogoUrl = (String) WtContextSpUtil.getDefault().get("accountLogoUrl", "");
        }
        return accountLogoUrl;
    }

    public void setAccountLogoUrl(String accountLogoUrl) {
        this.accountLogoUrl = accountLogoUrl;
        WtContextSpUtil.getDefault().put("accountLogoUrl", accountLogoUrl);
    }

    public String getShopLogoUrl() {
        if (TextUtils.isEmpty(shopLogoUrl)) {
            shopLogoUrl = (String) WtContextSpUtil.getDefault().get(SP_SHOP_LOGO_URL, "");
        }
        return shopLogoUrl;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.shopLogoUrl = shopLogoUrl;
        WtContextSpUtil.getDefault().put(SP_SHOP_LOGO_URL, shopLogoUrl);
    }


    public String getShopShortName() {
        if (TextUtils.isEmpty(shopShortName))
            shopShortName = (String) WtContextSpUtil.getDefault().get("shopShortName", "");
        return shopShortName;
    }

    public void setShopShortName(String shopShortName) {
        this.shopShortName = shopShortName;
        WtContextSpUtil.getDefault().put("shopShortName", shopShortName);
    }


    /**
     * Fields are printed as held, so lazily loaded values show as null or 0 until their getter has
     * run. The token is shown only as "***" or empty.
     */
    @Override
    public String toString() {
        return "WtContext{" +
                "isIntoShop=" + isIntoShop +
                ", deviceNo='" + deviceNo + '\'' +
                ", userName='" + userName + '\'' +
                ", accountLogoUrl='" + accountLogoUrl + '\'' +
                ", totalShopId=" + totalShopId +
                ", shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", shopShortName='" + shopShortName + '\'' +
                ", shopLogoUrl='" + shopLogoUrl + '\'' +
                ", isBoss=" + isBoss +
                ", isChain=" + isChain +
                ", cashierId=" + cashierId +
                ", cashierName='" + cashierName + '\'' +
                ", cashierCanDiscountAmount=" + cashierCanDiscountAmount +
                ", cashierCanDiscount=" + cashierCanDiscount +
                ", roleName='" + roleName + '\'' +
                ", accessToken='" + (TextUtils.isEmpty(accessToken) ? "" : "***") + '\'' +
                '}';
    }


    /**
     * Saves the current NetServiceConfiguration base URL; getBaseUrlFromSp returns "" if it was
     * never saved.
     */
    public void saveBaseUrl2Sp() {
        WtContextSpUtil.getDefault().put("baseUrl", NetServiceConfiguration.getBaseUrl());
    }

    public String getBaseUrlFromSp() {
        return (String) WtContextSpUtil.getDefault().get("baseUrl", "");
    }

}
