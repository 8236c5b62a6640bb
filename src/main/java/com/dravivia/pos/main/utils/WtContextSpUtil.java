/*
 * Keeps the values a cashier session needs after login (shop ids, cashier data, permission flags,
 * logo links) in one private SharedPreferences file, reached through a lazily created singleton.
 * init binds the file to the application context and then copies matching keys over from
 * SPGlobalUtils. If init was never called, each accessor opens the file itself through checkNull
 * using App's context. put and get choose the typed SharedPreferences call from the runtime type
 * of the value or default, and strings pass through SPSecretTool on the way in and on the way out.
 */
package com.dravivia.pos.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.secret.SPSecretTool;
import com.dravivia.pos.main.App;

import java.util.Map;

/**
 * 描述 ：保存登录后上下文所需信息
 * <p/>
 * 具体保存或获取信息只需要调用该工具的方法key静态常量；
 * <p/>
 * <p/>
 * 如：
 * <p/>
 * 保存
 * WtContextSpUtil.getDefault().put(WtContextSpUtil.SP_CASHIER_NAME, name);
 * <p/>
 * <p/>
 * 获取：
 * WtContextSpUtil.getDefault().get(WtContextSpUtil.SP_CASHIER_NAME, "");
 * <p/>
 * <p/>
 * 支持Boolean、Float、Integer、Long和String类型，String类型加密存储；
 */
public class WtContextSpUtil {

    /**
     * Used only as the logger tag for the migration messages.
     */
    private static final String TAG = "WtContextSpUtil";

    /**
     * Stays null until init or checkNull opens the file, so every public method goes through
     * checkNull before touching it.
     */
    private SharedPreferences sp;
    private static final String FILE_NAME = "wt_context_sp";

    // 以下为sp的key ########

    // SP_IS_INTO_SHOP 是否进店      ----   旧版本校验是否升级存储字段（在旧key存储字段存在时且新key中不包含该key则会升级数据）
    public static final String SP_IS_INTO_SHOP = "isIntoShop";
    // SP_TOTAL_SHOP_ID 总店id
    public static final String SP_TOTAL_SHOP_ID = "totalShopId";
    // SP_SHOP_ID 门店id
    public static final String SP_SHOP_ID = "shopId";
    //  SP_ACCESS_TOKEN 进店令牌
    public static final String SP_ACCESS_TOKEN = "accessToken";
    // SP_USER_NAME 用户名
    public static final String SP_USER_NAME = "userName";
    // SP_SHOP_NAME 门店名称
    public static final String SP_SHOP_NAME = "shopName";
    // SP_SHOP_SHORT_NAME 门店短名称
    public static final String SP_SHOP_SHORT_NAME = "shopShortName";
    // SP_CASHIER_NAME 收银员名称
    public static final String SP_CASHIER_NAME = "cashierName";
    // SP_CASHIER_ID 收银员id
    public static final String SP_CASHIER_ID = "cashierId";
    // SP_BASE_URL 请求地址url
    public static final String SP_BASE_URL = "baseUrl";
    // SP_IS_CHAIN     是否连锁
    public static final String SP_IS_CHAIN = "isChain";
    // SP_IS_BOSS    是否店老板（权限）
    public static final String SP_IS_BOSS = "isBoss";
    // SP_DEVICE_SERIAL_NO 设备SN号
    public static final String SP_DEVICE_SERIAL_NO = "deviceSerialNo";
    // SP_ACCOUNT_LOGO_URL   商家logo
    public static final String SP_ACCOUNT_LOGO_URL = "accountLogoUrl";
    // SP_SHOP_LOGO_URL      门店logo
    public static final String SP_SHOP_LOGO_URL = "shopLogoUrl";
    // SP_CASHIER_CAN_DISCOUNT 收银员是否能折扣（权限）
    public static final String SP_CASHIER_CAN_DISCOUNT = "cashierCanDiscount";
    // SP_CASHIER_CAN_DISCOUNT_AMOUNT 收银员最低折扣额度（权限）
    public static final String SP_CASHIER_CAN_DISCOUNT_AMOUNT = "cashierCanDiscountAmount";
    // SP_ROLE_NAME   登录角色名称
    public static final String SP_ROLE_NAME = "roleName";

    private static WtContextSpUtil instance;
    /**
     * Static so that checkNull can reopen the file later without a context argument.
     */
    private static Context mContext;

    private WtContextSpUtil() {
    }

    /**
     * 获取单例
     */
    public static WtContextSpUtil getDefault() {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (WtContextSpUtil.class) {
                if (instance == null) {
                    instance = new WtContextSpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("WtContextSpUtil初始化参数上下文不能为空");
        }

        // Keeps the application context rather than the caller's, so this static field never holds
        // a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // Runs after sp is set, because isNeedMigrate calls contains and migration calls put, and
        // both need the file to be open.
        migration();
    }

    /**
     * Returns true only when the file could not be opened; callers then do nothing, so put, remove
     * and clear write nothing, get and getAll return null and contains returns false.
     */
    private boolean checkNull() {
        if (sp == null) {
            try {
                if (mContext == null) {
                    mContext = App.getContext().getApplicationContext();
                }
                sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("WtContextSpUtil ##  checkNull ### sp 对象为空");
                return true;
            }
        }
        return false;
    }

    /**
     * 保存信息
     */
    public void put(String key, Object object) {
        try {
            if (checkNull()) return;

            SharedPreferences.Editor edit = sp.edit();
            if (object instanceof Boolean) {
                edit.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                edit.putFloat(key, (Float) object);
            } else if (object instanceof Integer) {
                edit.putInt(key, (Integer) object);
            } else if (object instanceof Long) {
                edit.putLong(key, (Long) object);
            } else {
                // Any value that is not one of the four boxed types is cast to String, so a
                // Double, for example, throws ClassCastException here, the catch below swallows
                // it, and nothing is stored.
                String music = (String) object;
                music = SPSecretTool.getInstance().encrypt(music);
                edit.putString(key, music);
            }
            // commit writes to disk on the calling thread before put returns.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的信息
     */
    public Object get(String key, Object defaultObject) {
        // On failure this returns null, not defaultObject.
        if (checkNull()) return null;

        try {
            // The default's type must match the type the key was saved with; a value saved as Long
            // but read with an Integer default makes SharedPreferences throw ClassCastException,
            // which the catch turns into a null result.
            if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof String) {
                String defaultStr = (String) defaultObject;
                String resultStr = sp.getString(key, defaultStr);
                // A missing key gives back the caller's default unchanged, so a plain default
                // never goes to decrypt; only a stored value that differs from it is decrypted.
                if (defaultStr.equals(resultStr)) {
                    return defaultStr;
                }
                return SPSecretTool.getInstance().decrypt(resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when defaultObject is null or of any other type, since no branch above
        // matches it.
        return null;
    }

    /**
     * 移除某个key值以及对应的值
     */
    public void remove(String key) {
        if (checkNull()) return;

        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 获取全部值
     */
    public Map<String, ?> getAll(Context context) {
        // The context argument is ignored, and string values come back in their stored, encrypted
        // form because they skip the decrypt step in get.
        if (checkNull()) return null;

        return sp.getAll();
    }

    /**
     * 清除所有
     */
    public void clear() {
        if (checkNull()) return;

        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 查询某个key是否存在
     */
    public boolean contains(String key) {
        if (checkNull()) return false;

        return sp.contains(key);
    }


    /**
     * 数据迁移
     * 逻辑判断：只有SPGlobalUtils中包含对应字段，且
     *          新的类中（WtContextSpUtil）不包含值的情况下，才会选择性地将某些字段的值存储到新类的实现中
     */
    private void migration() {
        // Returns at once unless all five old keys exist in SPGlobalUtils and none of them exists
        // in this file.
        if (!isNeedMigrate()) return;

        boolean isIntoShop = (Boolean) SPGlobalUtils.get(SP_IS_INTO_SHOP, false);
        // 是否需要存储
        Logger.t(TAG).d("旧版本数据迁移 ### isIntoShop = " + isIntoShop);
        // Copies only when the old record says the user had entered a shop; otherwise nothing is
        // copied or removed, so the same check runs again at every init.
        if (isIntoShop) {
            // 将旧key值的数据存储到新的对象
            put(SP_IS_INTO_SHOP, (Boolean) SPGlobalUtils.get(SP_IS_INTO_SHOP, false));
            put(SP_TOTAL_SHOP_ID, (Long) SPGlobalUtils.get(SP_TOTAL_SHOP_ID, 0L));
            put(SP_SHOP_ID, (Long) SPGlobalUtils.get(SP_SHOP_ID, 0L));
            put(SP_USER_NAME, (String) SPGlobalUtils.get(SP_USER_NAME, ""));
            put(SP_SHOP_NAME, (String) SPGlobalUtils.get(SP_SHOP_NAME, ""));
            put(SP_SHOP_SHORT_NAME, (String) SPGlobalUtils.get(SP_SHOP_SHORT_NAME, ""));
            put(SP_CASHIER_NAME, (String) SPGlobalUtils.get(SP_CASHIER_NAME, ""));
            put(SP_CASHIER_ID, (Long) SPGlobalUtils.get(SP_CASHIER_ID, 0L));
            put(SP_IS_CHAIN, (Boolean) SPGlobalUtils.get(SP_IS_CHAIN, false));
            put(SP_IS_BOSS, (Boolean) SPGlobalUtils.get(SP_IS_BOSS, false));
            put(SP_ACCOUNT_LOGO_URL, (String) SPGlobalUtils.get(SP_ACCOUNT_LOGO_URL, ""));
            put(SP_SHOP_LOGO_URL, (String) SPGlobalUtils.get(SP_SHOP_LOGO_URL, ""));
            // The discount amount is read and written as a String; the access token, base url,
            // device serial number, discount flag and role name are not copied.
            put(SP_CASHIER_CAN_DISCOUNT_AMOUNT, (String) SPGlobalUtils.get(SP_CASHIER_CAN_DISCOUNT_AMOUNT, ""));

            // 删除旧版key值
            SPGlobalUtils.remove(SP_IS_INTO_SHOP);
            // Removes only the five keys that isNeedMigrate tests, so the other copied keys stay
            // in SPGlobalUtils. Because SP_IS_INTO_SHOP now exists in this file, later calls to
            // isNeedMigrate return false.
            SPGlobalUtils.remove(SP_SHOP_ID);
            SPGlobalUtils.remove(SP_USER_NAME);
            SPGlobalUtils.remove(SP_CASHIER_ID);
            SPGlobalUtils.remove(SP_CASHIER_NAME);
        }
    }

    /**
     * 是否需要做数据迁移（即旧版本数据迁移）
     */
    private boolean isNeedMigrate() {
        // 检查旧版本是否存储数据
        boolean oldVersion = SPGlobalUtils.contains(SP_IS_INTO_SHOP) && SPGlobalUtils.contains(SP_SHOP_ID)
                && SPGlobalUtils.contains(SP_USER_NAME) && SPGlobalUtils.contains(SP_CASHIER_ID)
                && SPGlobalUtils.contains(SP_CASHIER_NAME);

        // 检查新版本是否存在旧key的字段
        boolean newVersion = !contains(SP_IS_INTO_SHOP) && !contains(SP_SHOP_ID)
                && !contains(SP_USER_NAME) && !contains(SP_CASHIER_ID) && !contains(SP_CASHIER_NAME);

        // 所有字段满足条件则判定旧版本存在，且新版本不存在
        boolean result = oldVersion && newVersion;
        Logger.t(TAG).d("是否需要数据迁移 ### oldVersion = " + oldVersion + "  newVersion = " + newVersion);

        // True only when both conditions hold; for example, if SP_SHOP_ID is already saved here,
        // newVersion is false and no migration runs, even when all old keys are present.
        return result;
    }
}
