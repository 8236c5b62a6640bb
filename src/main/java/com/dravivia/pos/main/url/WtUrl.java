/*
 * Holds the relative paths of the POS back-end endpoints as string constants and turns them into
 * full addresses. getUrl puts the base address from NetServiceConfiguration in front of a path, so
 * the constants carry only the part after the host. getMacauApiUrl targets a separate host chosen
 * by a system property. getLoggerHttpUrl returns the logging address from the same configuration
 * with nothing added. A path's last character shows how it is finished: '?' takes a query string,
 * '=' takes one parameter value, and '/' takes one more path segment; the class keeps no mutable
 * state.
 */
package com.dravivia.pos.main.url;

import com.dravivia.base.NetServiceConfiguration;

/**
 * 服务器接口对象
 */

public class WtUrl {
    public static final String UselessBaseUrl = "http://192.168.1.110:15001/";

    /**
     * Joins the base address and the given path by plain concatenation, with no separator
     * inserted. No path in this class begins with '/', so the base value must end in one to give a
     * well-formed address. For a base B and MEMBER_REGISTER the result is B followed by
     * EsMember/register. The base is fetched on every call, so when the configuration changes,
     * later calls pick up the new host without any constant changing.
     */
    public static String getUrl(String url) {
        // Java string concatenation turns a null path into the text null, so a null argument
        // yields the base followed by null rather than an exception.
        return NetServiceConfiguration.getBaseUrl() + url;
    }

    /**
     * 拼接澳门版接口的完整地址
     */
    public static String getMacauApiUrl(String url) {
        // The host ends without "/", and the caller's path has no leading "/", so one is put between
        // them. A null argument yields the host followed by "/null". The system property
        // pos.macauUrl points it at this machine in local runs and tests.
        return System.getProperty("pos.macauUrl", "http://www.pay-gateway.example") + "/" + url;
    }

    /**
     * Returns the configured logging address unchanged; unlike getUrl it joins no path from this
     * class, so the configured value must already be a complete address.
     */
    public static String getLoggerHttpUrl() {
        return NetServiceConfiguration.getLoggerHttpUrl();
    }

    /**
     * 上传图片
     */
    public static final String COMMON_UPLOAD_IMAGE = "globalUpload";   //公共图片上传
    /**
     * Paths come in two shapes: a bare controller/action pair like this one, and an api/<service>/
     * prefixed form like QUERY_MEMBER_CUSTOM_ATTRS. getUrl treats both alike and puts the one base
     * address in front of either.
     */
    public static final String MEMBER_REGISTER = "EsMember/register";   //门店会员注册
    public static final String MEMBER_LOGIN = "EsMember/findByPhone";   //根据手机号查询会员
    public static final String QUERY_MEMBER_INFO_SHOW_ATTRS = "weChatMember/getForm";   //查询门店会员管理前台展示的属性
    /**
     * Ends in '?', so parameters joined after it start with the first name directly. For name n
     * and value v the tail is n=v, and each further pair is added with '&'. A second '?' added
     * here would become part of the first parameter's name.
     */
    public static final String QUERY_MEMBER_CUSTOM_ATTRS = "api/es-server/memberFiled/search?";    //查询门店会员自定义属性
    public static final String SAVE_MEMBER_INFO_ATTR_CONFIG = "api/es-server/memberFiled/saveConfig";
    public static final String DEL_MEMBER_CUSTOM_ATTR = "api/es-server/memberFiled/del?";
    public static final String ADD_MEMBER_INFO_ATTR = "api/es-server/memberFiled/save?";
    /**
     * Same trailing '?' form: the scanned code and any other parameters go straight after it as
     * name=value pairs.
     */
    public static final String QUERY_COMMODITY_BY_SCAN_BARCODE = "api/commodity-server/sPcommodity/scan?"; //扫码查询商品
    public static final String QUERY_COMMODITY_BY_IDS = "api/es-server/sPcommodity/findByIdIn";//离线商铺商品列表
    /**
     * ADD_COMMODITY_BY_SCAN_BARCODE and SAVE_NEW_COMMODITY hold the same path. Editing one string
     * leaves the other on the old route, so both must change if the route moves.
     */
    public static final String ADD_COMMODITY_BY_SCAN_BARCODE = "CommSpCommodity/save";///添加商品
    public static final String SAVE_NEW_COMMODITY = "CommSpCommodity/save";   //保存新商品

    public static final String QUERY_COMMODITY_LIST = "CommSpCommodity/appList?";              //收银台商品列表

    /**
     * Reaches the sPcommodity service path rather than the CommSpCommodity controller used by
     * QUERY_COMMODITY_LIST above. Both end in '?' and take appended parameters the same way.
     */
    public static final String QUERY_COMMODITY_LIST_SIMPLE = "api/commodity-server/sPcommodity/findCommodityList?";              //收银台商品列表

    public static final String QUERY_COMMODITY_CATEGORY = "CommCategory/selectTree?";          // 查询商品分类树
    public static final String QUERY_COMMODITY_BY_ID = "CommSpCommodity/appInfo?";             // 根据商品id查询商品信息

    /**
     * Routes under system/ follow neither the controller style nor the api/ prefix, yet getUrl
     * resolves them against the same single base.
     */
    public static final String REQUEST_RESET_PASSWORD = "system/user/resetPwd";                     //重置密码
    public static final String QUERY_ALL_SUPPLIER = "CommShopSupplier/list?";                    //查询供货商

    /**
     * The shopCommodity paths end in neither '?' nor '/', so they are complete as written. A query
     * string added after one needs its own leading '?'.
     */
    public static final String QUERY_ALL_COMMODITY_ARCHIVE = "api/commodity-server/shopCommodity/findByShopId"; //全部商品
    public static final String ADD_COMMODITY_ARCHIVE = "api/commodity-server/shopCommodity/save"; //商品添加提交
    public static final String MODIFY_COMMODITY_ARCHIVE_INFO = "api/commodity-server/shopCommodity/update"; //商品修改
    public static final String DELETE_COMMODITY_ARCHIVE = "api/commodity-server/shopCommodity/del"; //商品删除
    public static final String QUERY_COMMODITY_AMOUNT_OUTLINE = "api/commodity-server/shopCommodity/count"; //获取商品总数，在售等
    public static final String QUERY_COMMODITY_CHECK_BARCODE = "api/commodity-server/shopCommodity/checkBbarcode"; //查询条码是否被占用
    public static final String QUERY_COMMODITY_WEIGH_NEWEST_PLU = "api/commodity-server/plu/getPlu"; //获取最新PLU码
    /**
     * Unlike the other shopCommodity routes above, this one ends in '?', so its parameters follow
     * directly without another separator.
     */
    public static final String UPDATE_COMMODITY_TAG = "api/commodity-server/shopCommodity/modify?"; //修改商品标签

    public static final String QUERY_LABEL_COMMODITY_COUNT = "api/commodity-server/lable/countLable"; //获取标签商品
    public static final String QUERY_ALL_LABEL = "api/commodity-server/lable/findAll"; //标签列表
    public static final String ADD_LABEL = "api/commodity-server/lable/insert"; //添加标签
    public static final String MODIFY_LABEL_INFO = "api/commodity-server/lable/update"; //修改标签
    public static final String DELETE_LABEL = "api/commodity-server/lable/delete"; //删除标签

    public static final String QUERY_ALL_COMMODITY_CATEGORY = "api/commodity-server/category/category/tree"; //全部商品分类
    /**
     * Checks a barcode through the CommSpCommodity controller with appended parameters.
     * QUERY_COMMODITY_CHECK_BARCODE performs a similar check through the shopCommodity service
     * path, which ends without '?'.
     */
    public static final String ADD_COMMODITY_BARCODE_CHECK = "CommSpCommodity/checkBarcode?";        //检查用户输入的条码是否被占用
    public static final String QUERY_COMMODITY_CHECK_IS_BlANCK = "api/commodity-server/shopCommodity/checkBlackList"; //查询商品是否存在数据库中
    public static final String EDIT_UPDATE_COMMODITY = "api/commodity-server/sPcommodity/update"; //更新商品信息
    public static final String ADD_SUPPLIER = "api/commodity-server/supplier/addNewSupplier"; //添加供货商
    /**
     * Ends with '/', so the supplier identifier is appended as the next path segment: for
     * identifier 42 the path becomes api/commodity-server/supplier/delete/42.
     */
    public static final String DELETE_SUPPLIER = "api/commodity-server/supplier/delete/"; //删除供货商
    /**
     * Unlike DELETE_SUPPLIER, which takes its identifier as a path segment, MODIFY_SUPPLIER_INFO
     * and SEARCH_SUPPLIER take their parameters after a trailing '?'.
     */
    public static final String MODIFY_SUPPLIER_INFO = "api/commodity-server/supplier/update?"; //修改供货商
    public static final String SEARCH_SUPPLIER = "api/commodity-server/supplier/detail?"; //查询供货商详情
    public static final String GENERATE_BARCODE = "CommSpCommodity/getBarcodeNew?";     // 生成条码接口
    public static final String QUERY_WARNNING_COMMODITY_LIST_INFO = "api/commodity-server/shopCommodity/getInadequate"; //查询警报商品列表信息
    public static final String QUERY_COMMODITY_GET_WARNNING_INFO = "api/commodity-server/shopCommodity/checkWarning";  //查看是否存在警报商品

    public static final String QUERY_WEIGHT_GOODS_HOTKEY_LIST = "CommShopPlucode/list";     //查询称重商品热键列表
    public static final String UPDATE_WEIGHT_GOODS_HOTKEY = "CommShopPlucode/update";       //更新称重商品热键

    /**
     * The cash, stored-value, sign-bill and phone order constants all hold OrderOffline/save. They
     * name one endpoint, so a change to that route must be made in each of the four strings.
     */
    public static final String CASHIER_SETTLE_OFFLINE_CASH_PAY_MAKE_ORDER = "OrderOffline/save";            //现金支付下单
    public static final String CASHIER_SETTLE_OFFLINE_STORED_VALUE_PAY_MAKE_ORDER = "OrderOffline/save";      //储值卡支付下单
    /**
     * This is the only path in the order-creation group that is not OrderOffline/save; it points
     * at the refund action of the same controller.
     */
    public static final String CASHIER_SETTLE_OFFLINE_RETURN_GOOGDS_CASH_PAY_MAKE_ORDER = "OrderOffline/refund";//退货现金支付下单
    public static final String CASHIER_SETTLE_OFFLINE_SIGN_BILL_PAY_MAKE_ORDER = "OrderOffline/save";          //挂账下单
    public static final String CASHIER_SETTLE_OFFLINE_PHONE_PAY_MAKE_ORDER = "OrderOffline/save";            //手机支付下单

    /**
     * QUERY_COMMODITY_OFFLINE_ORDER_LIST and ORDER_MANAGEMENT_QUERY_ORDERS name the same
     * OrderOffline/appList route. Only the second ends in '?', so the first needs a '?' added
     * before any query string.
     */
    public static final String QUERY_COMMODITY_OFFLINE_ORDER_LIST = "OrderOffline/appList";                   //离线订单列表
    public static final String QUERY_COMMODITY_OFFLINE_ORDER_LIST_DETAIL = "api/order-server/orderDetail/orderDetail";   //离线订单详情
    public static final String ORDER_MANAGEMENT_QUERY_ORDERS = "OrderOffline/appList?";                   //订单管理查询订单列表
    /**
     * Uses the same orderDetail controller as QUERY_COMMODITY_OFFLINE_ORDER_LIST_DETAIL but a
     * different action, and ends in '?' so parameters attach directly.
     */
    public static final String ORDER_MANAGEMENT_QUERY_ORDER_DETAIL = "api/order-server/orderDetail/offlineOrderDetail?";   //订单管理查询订单详情

    public static final String MEMBER_INFO_MODIFY = "EsMember/modify";        //会员信息修改
    public static final String QUERY_MEMBER_TIMES_CARDS = "CommonTimesCard/list?";  // 会员绑定次卡卡材料
    public static final String QUERY_SHOP_TIMES_CARDS = "api/es-server/times/lists?";  // 门店次卡列表
    public static final String QUERY_MEMBER_LEVELS = "EsMember/shopMemberLevelList?";   //查询门店会员等级信息
    public static final String QUERY_MEMBER_LIST = "EsMember/list?";                    //查询会员列表
    /**
     * The credit group mixes forms: the list ends in '?' for appended parameters, while add and
     * delete are complete paths with no separator at the end.
     */
    public static final String QUERY_SIGN_BILL_PERSONS = "api/es-server/credit/list?";    //查询挂账人员列表
    public static final String ADD_SIGN_BILL_PERSONS = "api/es-server/credit/add";      //添加挂账人员
    public static final String QUERY_MEMBER_INFO_AFTER_SETTLE = "api/es-server/member/list/orderNo?"; //获取结算后会员信息
    public static final String DELETE_SIGN_BILL_PERSONS = "api/es-server/credit/delete";  //删除挂账人员
    /**
     * Ends with '/', so the order number is written straight after it as the final path segment.
     */
    public static final String QUERY_MEMBER_CONSUME_ORDER_DETAIL = "api/order-server/offline/orderNo/";  //查询会员消费详情
    public static final String QUERY_MEMBER_POINT_DETAIL = "api/es-server/point/list?";      //查询会员积分详情
    public static final String QUERY_SHOP_MEMBER_RULE = "api/es-server/pointRule/find/hqPointRule?";      //查询门店会员积分规则
    public static final String UPDATE_SHOP_MEMBER_RULE = "api/es-server/pointRule/save";      //保存门店会员积分规则

    /**
     * Ends in '?', so recharge parameters appended here sit in the query string of the address
     * itself.
     */
    public static final String MEMBER_RECHARGE = "api/es-server/shop/member/recharge?";      //会员充值

    public static final String QUERY_USER_PERMISSION = "api/auth/role/getShopPermissionList?";       //查询用户权限
    public static final String CHECK_INFO_BACKSTAGE_PERMISSION = "api/auth/role/pos-into-backstage";       //检查进入后台的权限
    public static final String QUERY_SHOPLIST_INFO = "EsShop/hqShopListContainHq";                 //查询门店或区域
    /**
     * Ends with '/'. The value that completes this route goes in as a path segment, not as a named
     * parameter.
     */
    public static final String MEMBER_REGISTER_GET_VERIFICATION = "api/es-server/shop/member/mscode/";       //注册手机号码获取验证码

    /**
     * Same trailing-'/' form: for member identifier 9 the path becomes
     * api/es-server/shop/member/findById/9.
     */
    public static final String GET_MEMBER_INFO_BY_ID = "api/es-server/shop/member/findById/";    //根据ID获取少量信息

    public static final String QUERY_OPERATE_LOG = "";      //查询操作日志

    public static final String QUERY_POINT_DEDUCTION_AMOUNT = "api/order-server/shop/memAct/searchPonitRule?";       // 查询积分抵现金额
    public static final String CHECK_GOODS_AFTER_MEMBER_LOGIN = "api/order-server/shop/memAct/addPostMacParam";       // 会员登录后校验商品
    /**
     * REQUEST_LOGIN_CHECK and REQUEST_LOGOUT are single words, so getUrl puts them directly under
     * the base address with no controller segment.
     */
    public static final String REQUEST_LOGIN_CHECK = "login";                   // 登录验证
    public static final String REQUEST_LOGOUT = "logout";                       // 退出登录
    public static final String REQUEST_PUSH_SDK_TOKEN = "api/push-server/push/getToken?";                   // 获取token

    public static final String QUERY_SOFT_USE_EXPIRE = "EsShop/shopListByUserName?";      //查询软件使用到期时间
    /**
     * Sits under a platform/ prefix, a third form beside the controller-style and api/ paths, and
     * still goes through the same base.
     */
    public static final String UPGRADE_URL = "platform/app/release/getLastAppRelease";      //查询最新版本

    public static final String GET_MOBILE_CHECKCODE = "EsMember/mscode";                        //微信支付获取验证码
    public static final String VERIFICATION_MOBILE_CHECKCODE = "mina/checkCaptcha?";            //微信支付验证验证码

    //会员优惠
    public static final String MARKETING_MEMBER_REQUEST_MARKTING_LIST_RULE = "api/order-server/memAct/list";
    /**
     * The member-discount routes share the memAct controller and differ only in their final
     * action. None ends in '?', so any query string needs its own separator.
     */
    public static final String MARKETING_MEMBER_RULE_ADD = "api/order-server/memAct/save";          //添加会员优惠
    public static final String MARKETING_MEMBER_RULE_DELETE = "api/order-server/memAct/delete";     //删除会员优惠
    public static final String MARKETING_MEMBER_RULE_UPDATE = "api/order-server/memAct/update";     //编辑会员优惠
    public static final String MARKETING_MEMBER_RULE_UPDATE_STATUS = "api/order-server/memAct/updateStatus";        //更新会员优惠状态
    public static final String MARKETING_MEMBER_POINT_DEDUCTION_MODIFY = "";                    //积分抵现金额编辑

    public static final String QUERY_DEVICE_BIND_INFO = "EsShopMac/bindInfo";      //查询设备绑定门店信息
    public static final String QUERY_FACILITATOR_ID = "api/es-server/facilitator/get-facilitator-id?";
    /**
     * BIND_DEVICE_SHOP and UN_BIND_DEVICE_SHOP differ only in the action segment of the EsShopMac
     * controller, the same controller that QUERY_DEVICE_BIND_INFO reads from.
     */
    public static final String BIND_DEVICE_SHOP = "EsShopMac/bind";               //设备绑定门店
    public static final String UN_BIND_DEVICE_SHOP = "EsShopMac/unbundled";       //设备解绑门店

    public static final String MODITY_ACCOUNT_INFO = "EsShopEmployee/updateAccountInfo";         //修改收银员信息
    public static final String QUERY_ACCOUNT_INFO = "EsShopEmployee/accountInfo";                //根据Id查询收银员信息
    public static final String MODIFY_ACCOUNT_PHONE = "system/user/updatePhone?";                   //修改收银员手机号
    public static final String REGISTER_ACCOUNT = "system/user/add";                                //创建收银员
    /**
     * A single-segment route ending in '?', so getUrl gives the base, then updateShopId?, then the
     * appended parameters.
     */
    public static final String UPDATE_USER_CURRENT_SHOPID = "updateShopId?";                        //切换用户当前门店

    public static final String QUERY_HAND_OVER_INFO = "EsHandover/find";                               //查询当前交班信息
    /**
     * The three handover constants share the EsHandover controller: find reads the current record,
     * add creates one, and updateBySignOutTime is the action that ends it.
     */
    public static final String CREATE_HAND_OVER_RECORD = "EsHandover/add";                               //创建交班记录
    public static final String HAND_OVER_LOGOUT = "EsHandover/updateBySignOutTime";                       //结束交班

    //小票相关
    public static final String REQUEST_COMMCONFIG_MANAGE = "CommConfigManage/getConfigManage";
    public static final String REQUEST_TICKET_ATTR = "EsTicketDetail/list?";
    /**
     * Both ticket routes end in '?' and take their filters as appended parameters.
     * REQUEST_COMMCONFIG_MANAGE above is a complete path.
     */
    public static final String REQUEST_TICKET_CONFIGURE = "EsShopTicketTemplate/list?";                 //请求小票配置项目

    public static final String QUERY_COMMODITY_REPORT_OUTLINE = "api/order-server/shopReport/orderReport";                          //商品概要，每日营业额等汇总信息
    public static final String QUERY_COMMODITY_REPORT_DAILY_SALES = "api/order-server/dailyOrderReport/list/shop";                   //商品日销
    /**
     * Ends in 'shopId=', so the shop's identifier is appended directly as that parameter's value.
     * For shop 7 the tail reads ?shopId=7, and each further parameter needs a leading '&'.
     */
    public static final String QUERY_COMMODITY_REPORT_COUNT_SALES = "api/order-server/salesReport/list?shopId=";                     //商品销售流水
    /**
     * Same 'shopId=' ending as QUERY_COMMODITY_REPORT_COUNT_SALES, so the shop identifier is
     * appended as the value with nothing in between.
     */
    public static final String QUERY_COMMODITY_REPORT_MOBIEPAY = "api/order-server/mobilePay/list?shopId=";                          //手机支付下单记录
    public static final String QUERY_COMMODITY_CREDIT_BILL_LIST = "api/order-server/credit/list";                                    //查询挂单记录
    public static final String QUERY_COMMODITY_CREDIT_BILL_DETAIL = "api/order-server/orderDetail/creditDetail";                    //获取挂单详情信息

    public static final String QUERY_RECEIVE_ORDER_CONFIG = "api/es-server/shop/mac/set/findPosSetting?";     //获取收单机配置
    public static final String UPDATE_RECEIVE_ORDER_CONFIG = "api/es-server/shop/mac/set/add";          //设置收单机配置

    public static final String QUERY_DESK_BY_CATEGORY = "api/es-server/desk/deskList?";       // 获取对应区域的桌位信息
    public static final String QUERY_DESK_CATEGORY_LIST = "api/es-server/shopArea/shopAreaList?";       // 获取区域列表
    public static final String REQUEST_MAKE_DESK_ORDER = "api/order-server/preOrder/save";       // 生成桌位单据
    /**
     * Ends with '/'. The value that identifies which orders to remove is added as the last path
     * segment.
     */
    public static final String REQUEST_DELETE_DESK_ORDER = "api/order-server/preOrder/deleteAll/";       // 删除桌位单据
    public static final String REQUEST_GET_DESK_ORDER = "api/order-server/preOrder/find?";       // 查询桌位单据
    public static final String REQUEST_ADD_DESK_ORDER = "api/order-server/preOrder/update";       // 桌位单据新增商品
    /**
     * Same trailing-'/' form as REQUEST_DELETE_DESK_ORDER, within the same preOrder controller.
     */
    public static final String REQUEST_CANCEL_RELATION_TABLE = "api/order-server/preOrder/cancelFictitious/";       // 取消关联桌位
    public static final String REQUEST_WAITER = "api/es-server/employee/accountList?";          // 查询门店服务员
    /**
     * REQUEST_OPEN_DESK, REQUEST_CHANGE_DESK and REQUEST_UPDATE_DESK_STATUS all hold
     * desk/editStatus. The address alone cannot tell opening, changing and status updates apart,
     * and a route change must be copied into all three.
     */
    public static final String REQUEST_OPEN_DESK = "api/es-server/desk/editStatus";          // 开台
    public static final String REQUEST_CHANGE_DESK = "api/es-server/desk/editStatus";          // 换桌
    /**
     * Ends in '?', unlike the preOrder update route above, so the new desk identifier and order
     * reference are appended as query parameters.
     */
    public static final String REQUEST_CHANGE_DESK_UPDATE_ORDER = "api/order-server/preOrder/updateDeskId?";  // 更换桌位，更换preorder的deskId
    public static final String REQUEST_UPDATE_DESK_STATUS = "api/es-server/desk/editStatus";  // 更新删除订单后的桌位状态

    public static final String REQUEST_MEMBER_FACE_FEATURE = "";  // 检查会员是否存在脸部特征码
    public static final String REQUEST_FACE_FILE_INFO = "api/es-server/property/findARF?";  // 获取相应资料以开启人脸识别功能
    /**
     * Ends in '?' even though it sends a list; any parameters beyond the list still attach
     * directly after it.
     */
    public static final String UPDATE_MEMBER_FACE_FEATURE = "api/es-server/member/feature/list?"; //发送包含人脸特征码的会员信息列表
    public static final String REQUEST_WX_FACE_PAY_MERCHANT_INFO = "api/pay-server/facePay/getSub";
    /**
     * The two facePay routes are complete paths in the pay-server service, with nothing appended
     * to the address.
     */
    public static final String REQUEST_WX_FACE_PAY = "api/pay-server/facePay/pay";

    public static final String REQUEST_CASHIER_CONFIGURE = "EsShopButton/list?";
    public static final String REQUEST_TASTE = "CommUniqueProperty/list?";
    public static final String QUERY_COMBINED_COMMODITY_DETAILS = "api/commodity-server/combination/getCombinationDetail?";
    public static final String QUERY_RELATION_GOODS = "api/commodity-server/sPcommodity/getRelateGoods?";
    public static final String QUERY_SPEC_PROPERTIES = "api/commodity-server/sPcommodity/getPosSpessProperties?";
    /**
     * QUERY_SPEC_PROPERTIES and QUERY_GOODS_BY_SPEC both end in '?', so the chosen specification
     * values are appended as query parameters.
     */
    public static final String QUERY_GOODS_BY_SPEC = "api/commodity-server/sPcommodity/getGoodsBySpec?";

    public static final String QUERY_SHOP_COMMODITY_COUNT = "api/commodity-server/sPcommodity/count?";//查询门店商品统计
    public static final String QUERY_OFFLINE_ORDER_LIST = "api/order-server/offline/list/pos?";//查询线下订单列表
    public static final String QUERY_PAY_OFFINE_ORDER = "api/order-server/offline/phoneOrder?";//查询线下订单单个详情
    /**
     * Ends with 'offlineOrderId=', so the order identifier is appended as the value: for order 15
     * the tail is ?offlineOrderId=15.
     */
    public static final String QUERY_PAY_OFFINE_DETAIL_ORDER = "api/order-server/orderDetail/orderDetail?offlineOrderId=";//查询线上支付订单的详情
    public static final String QUERY_BIG_TEXT_MESSAGE = "api/push-server/platform/getMsgContentById?";//查询大文本提醒消息

    public static final String QUERY_WECHAT_SCAN_CODE_LOGIN_URL = "api/weChat/authorization";//查询微信扫码登录url
    public static final String QUERY_WECHAT_BIND_ACCOUNT_INFO = "api/weChat/queryBindingInfo?";//查询绑定关系接口
    public static final String BIND_WECHAT = "api/weChat/binding?";//绑定微信
    public static final String CHECK_WECHAT_BIND_STATUS = "api/weChat/checkBinding?";//检测是否绑定微信（是否过期）
    public static final String WECHAT_QR_CODE_LOGIN_QUERY_OPENID = "api/weChat/callBack?";//查询微信openid
    /**
     * All six weChat routes except the authorization one end in '?', so their parameters are
     * appended directly.
     */
    public static final String UN_BIND_WECHAT = "api/weChat/unbinding?";//解绑微信

    public static final String QUERY_COUPON_LIST = "ActivityCouponReceive/list?";//查询优惠劵列表
    public static final String QUERY_UNIT_LIST = "CommUnit/list?";//查询单位列表
    public static final String QUERY_BRAND_LIST = "CommBrand/list?";//查询品牌列表

    /**
     * A complete path with no separator at the end, in the same dailyOrderReport controller as
     * QUERY_COMMODITY_REPORT_DAILY_SALES.
     */
    public static final String QUERY_CASHIER_HANDOVER_LIST = "api/order-server/dailyOrderReport/handover";//查询拉去交班记录列表

    public static final String CHECK_ACTIVITY_VALIDITY = "api/es-server/activity/checkActivity";          //校验活动有效性
    public static final String CHECK_GOODS_ACTIVITY_INFO = "api/es-server/activity/makeUpActivityPos";    //获取商品满赠、拼团活动信息
    /**
     * Ends in '?', unlike the two activity routes above it, which are complete paths.
     */
    public static final String QUERY_ACTIVITYCOMMODITY_LIST = "api/commodity-server/sPcommodity/findActivityCommodityList?"; //查询活动商品

    public static final String QUERY_TAKEOUT_ORDER_LIST = "api/order-server/takeOutOrder/list-take-out-food-order?";//查询外卖订单列表
    /**
     * ACCEPT_TAKEOUT_ORDER_ACTION and REFUSE_TAKEOUT_ORDER_ACTION hold the same path, so accepting
     * and refusing reach one endpoint. The difference has to come from the parameters or body sent
     * with it, since the address is identical.
     */
    public static final String ACCEPT_TAKEOUT_ORDER_ACTION = "api/order-server/takeOutOrder/take-out-food-order-accept-or-refuse?";//接受/拒绝外卖订单
    public static final String REFUSE_TAKEOUT_ORDER_ACTION = "api/order-server/takeOutOrder/take-out-food-order-accept-or-refuse?";//接受/拒绝外卖订单
    public static final String TAKEOUT_ORDER_CONFIRM_DELIVERY_ACTION = "api/order-server/takeOutOrder/user-pick-up-goods?";//外卖订单确认配送Action
    public static final String QUERY_TAKEOUT_ORDER_DETAIL = "api/order-server/takeOutOrder/get-take-out-food-order-info?";//查询外卖订单详情
    /**
     * Ends in '?', so the order reference and any refund parameters are appended straight after
     * it.
     */
    public static final String TAKEOUT_ORDER_REFUND_ORIGINAL_WAY_CHANGE_TO_CASH = "api/order-server/takeOutOrder/take-out-food-stop-refund-order?";//外卖退款 - {电子现金退款} 方式退款

    public static final String TAKEOUT_MINI_PROGRAM_AUTHORIZATION_STATUS = "api/es-server/wechat/getMiniproparm";    //领取小程序回调链接查询是否完成授权
    /**
     * TAKEOUT_SETTING_QUERY and TAKEOUT_MINI_PROGRAM_AUTHORIZATION_STATUS share the wechat
     * controller of the es-server service and are complete paths.
     */
    public static final String TAKEOUT_SETTING_QUERY = "api/es-server/wechat/getMiniproparmSetting";            //领取小程序回调链接查询自身已设置的其他参数

    public static final String GET_NET_SHOP_SWITCH_INFO = "";                                           //获取网店开关信息
    public static final String QUERY_SETTING_NET_SHOP = "api/es-server/settings/listForFeign";          //查询网店设置
    public static final String UPDATE_SETTING_NET_SHOP = "api/es-server/settings/updateStatus";         //更新网店设置状态

    public static final String QUERY_NUMBER_PLATE_STATUS = "EsShopSettings/getShopNumberPlateStatus?";
    /**
     * QUERY_NUMBER_PLATE_STATUS and GENERATE_NUMBER_PLATE share one controller and both end in
     * '?', so the shop identifier and other parameters follow directly.
     */
    public static final String GENERATE_NUMBER_PLATE = "EsShopSettings/generateShopNumberPlate?";
    public static final String QUERY_MEMBER_STATISTIC = "api/es-server/member/memberCount?";    //会员基础统计
    public static final String QUERY_MEMBER_BALANCE_DETAIL = "api/es-server/balance/list?";   //会员余额详情
    /**
     * Ends in 'shopId=', so the shop identifier is appended as the value.
     * QUERY_MEMBER_RECHAR_STATISTIC below has the same form.
     */
    public static final String QUERY_MEMBER_CONSUME_STATISTIC = "api/es-server/balance/list/reduceRecordlist?shopId=";   //门店总消费统计
    public static final String QUERY_MEMBER_RECHAR_STATISTIC = "api/es-server/balance/list/addRecordlist?shopId=";  //门店总充值统计

    public static final String GET_SHOP_INFO = "EsShop/find";//获取门店详情数据
    public static final String CREATE_SHOP = "EsShop/add";//创建门店
    public static final String MODIFY_SHOP_INFO = "api/es-server/shop/edit";//修改店铺信息接口
    /**
     * Same accountList route as REQUEST_WAITER but without the trailing '?', so a query string
     * added here needs its own '?'.
     */
    public static final String EMPLOYEE_LIST = "api/es-server/employee/accountList";    //人事列表查询接口
    public static final String EMPLOYEE_INVITATION = "api/es-server/employee/invite";     //人事邀请接口

    public static final String MODIFY_EMPLOYEE = "api/es-server/employee/edit";     //人事修改接口
    /**
     * Ends in '?', unlike the other EsShopEmployee routes nearby, which are complete paths.
     */
    public static final String EMPLOYEE_QUERY = "EsShopEmployee/getEmployeeInfo?";     //员工信息查询
    public static final String QUERY_INVIATION_INFO = "EsShopEmployee/employeeInfo";     //邀请信息查询
    public static final String INVITATION_OPERATE = "EsShopEmployee/updateStatus";     //邀请操作
    public static final String EMPLOYEE_DELETE = "api/es-server/employee/delete";     //删除员工

    public static final String QUERY_SHOP_OPERATE_STATUS = "api/es-server/shop/operateStatus?";     //查询门店营业状态
    public static final String QUERY_PHONE_PAYMENT_METHOD = "EsShopSettings/getByShopId?";     //查询支付方式
    public static final String SET_PHONE_PAYMENT_METHOD = "api/es-server/shopCode/updateShopId";     //设置支付方式
    /**
     * Ends in '?', so the order or amount parameters for the payment link are appended directly.
     */
    public static final String QUERY_PHONE_PAY_WTPAY_CODE_URL = "PayOrder/getPayLink?";     //查询微云付二维码链接
    public static final String PHONE_SCAN_CODE_PAY = "PayOrder/scannedPay";     //扫码支付
    /**
     * Complete path with nothing to append; PHONE_SCAN_CODE_PAY above uses the same PayOrder
     * controller.
     */
    public static final String PHONE_SCAN_CODE_PAY_RESULT = "PayOrder/getOrderPayStatus";     //查询扫码支付订单状态
    public static final String UPDATE_PHONE_PAY_ORDER_STATUS = "OrderOffline/updateOrderPayStatus?";     //设置手机订单支付状态
    public static final String QUERY_CARD_PAY_BANKS = "EsShopBank/list";     //查询银行信息
    public static final String QUERY_ORDER_DETAILS_URL = "OrderOffline/info";     //查询订单信息

    public static final String QUERY_RESERVE_SWITCH_STATUS = "api/es-server/handover/getPettyCashStatus";    //查询备用金开关状态
    public static final String SUBMIT_RESERVE_AMOUNT = "api/es-server/handover/insertPettyCash?";    //提交备用金

    public static final String QUERY_ALIYUN_STS_TOKEN = "api/getStsToken?";  //查询阿里云sdk临时访问凭证
    /**
     * Shares the v1/uploadImageBySimpleMethod action with QRCODE_MAKER_TO_UPLOAD_IMAGE_URL, which
     * adds a basic-server/api/ prefix. Through getUrl the two resolve to different addresses under
     * the same base.
     */
    public static final String COMMODITY_PIC_UPLOAD_URL = "v1/uploadImageBySimpleMethod"; //上传商品图片
    public static final String QRCODE_MAKER_TO_UPLOAD_IMAGE_URL = "basic-server/api/v1/uploadImageBySimpleMethod";  //上传二维码二维码

    /**
     * Written without a leading '/', as getMacauApiUrl expects of its argument; under getUrl it
     * would instead follow the main base directly.
     */
    public static final String MACAU_VERSION_GENERATE_NUMBER_PLATE = "v1/dravivia/generate/order-reference-id"; //澳门版生成订单参考号

    public static final String QR_CODE_UPLOAD = "api/qrCodeUpload?";

    /**
     * Ends in 'shopId=', so the shop identifier is appended as the value and further filters each
     * follow with '&'.
     */
    public static final String INVENTORY_LIST = "api/commodity-server/inventory/shop-list?shopId=";//门店盘点/调拨/调价,盘赢/盘亏 列表
    public static final String INVENTORY_DETAILS = "api/commodity-server/inventory/detail?";  //门店盘点/调拨/调价,盘赢/盘亏 详情
    /**
     * Same 'shopId=' ending as INVENTORY_LIST; the identifier goes straight after the '=' with no
     * separator.
     */
    public static final String INVENTORY_CHANGEDETAIL = "api/commodity-server/inventory/changeDeatil?shopId=";  //门店调价/门店报溢 详情
    public static final String INVENTORY_INBOUND = "api/commodity-server/inventory/inBound?";    //调拨入库  盘点入库
    public static final String INVENTORY_OUTBOUND = "api/commodity-server/inventory/outBound?";   //调拨出库   盘点出库  出库列表
    public static final String INVENTORY_CONFIRM_STOCK = "api/commodity-server/inventory/confirm";   //确认入库   盘赢 盘亏确认库存
    /**
     * Ends in 'orderNumber=', so the inventory document's number is appended as the value, and
     * nothing else is needed to name the record.
     */
    public static final String INVENTORY_DELETE = "api/commodity-server/inventory/delete?orderNumber=";   //删除盘点，调拨数据
    /**
     * Complete path with no trailing separator, unlike most inventory routes above, so a query
     * string added here needs its own '?'.
     */
    public static final String INVENTORY_QUERY_WHOLE_DETAIL = "api/commodity-server/inventory/message";    //查询出库单或入库单详情清单数据   （拉去门店，盘点，调拨入库 详情，查询库存）

}
