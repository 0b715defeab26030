package com.valrabex.wrapper.network;

/**
 * <p/>
 * 包含所有的接口url 项目中使用时 修改相应配置之后使用
 */
public class ApiConfig {

    /**
     * Not final, so it can be pointed at another server at runtime; keep its trailing slash,
     * because the paths below begin without one.
     */
    public static String HOST = "http://api.example/";
    /*登录*/
    public static final String API_LOGIN = "api/login/index";
    //登出
    public static final String API_LOGOUT = "api/login/logout";
    /*获取Tips*/
    public static final String API_GET_TIPS = "api/login/tips";
    /*找回密码*/
    public static final String API_FIND_PWD = "api/login/findpwd";
    /*修改密码*/
    public static final String API_RESET_PASSWORD = "api/login/resetpwd";
    /**
     * Registration path on the regist controller; the verify-mobile, referrer-name and agreement
     * paths further down share this prefix.
     */
    public static final String API_REGISTER = "api/regist/index";
    //验证手机号
    public static final String API_VERIFY_MOBILE = "api/regist/verifyMobile";
    //发送手机验证码
    public static final String API_SEND_MOBILE_CODE = "api/common/sendMobileCode";
    //发送支付验证码
    public static final String API_SEND_MOBILE_PAY_CODE = "api/common/sendMobilePayCode";
    //第三方账号登录
    public static final String API_THIRD_LOGIN = "api/thirdBind/thirdLogin";
    /**
     * Binding uses the member_third controller, a different prefix from the thirdBind one used by
     * the third-party login path above.
     */
    public static final String API_THIRD_BIND = "api/member_third/bind";
    //我的页面
    public static final String API_MEMBER_CENTER = "api/member_center/index";
    /**
     * The member's product list, from the product controller's card action.
     */
    public static final String API_MEMBER_PRODUCT_LIST = "api/product_product/card";
    //获取提现，安全，收货地址，升级，消息，退出的url
    public static final String API_MEMBER_SETTING = "api/member_setting/index";
    // 会员收藏列表
    public static final String API_MEMBER_FAVORITE = "api/member_favorite/index";
    // 商品详情
    public static final String API_GOOD_DETAIL = "api/product_product/index";
    // 取消收藏
    public static final String API_COLLECT_CANCEL = "api/member_favorite/cancel";
    // 浏览列表
    public static final String API_GET_BROWSING_LIST = "api/member_browse/index";
    // 修改支付密码
    public static final String API_RESET_PAY_PWD = "api/member_setting/resetPaypwd";
    /**
     * Customer editing goes through member_setting, the controller that also holds the
     * pay-password and login-password paths.
     */
    public static final String API_EDIT_CUSTOMER = "api/member_setting/editCustomer";
    //开通plus 升级
    public static final String API_PLUS_INFO = "api/member_card/info";
    //投诉建议
    public static final String API_FEEDBACK_ADD = "api/member_feedback/add";
    //消息列表
    public static final String API_MESSAGE_LIST = "api/member_message/sys";
    /**
     * Read-marking action that pairs with the sys listing path above on the member_message
     * controller.
     */
    public static final String API_SYS_MESSAGE_READ = "api/member_message/read";

    //修改登录密码
    public static final String API_CHANGE_PASSWORD = "api/member_setting/password";

    //获取分公司列表
    public static final String API_SELECT_BRANCH = "api/index/companyList";

    //附近公司
    public static final String API_GET_NEAR_COMPANY = "api/index/getNearCompany";

    //   设置分公司
    public static final String API_SET_BRANCH = "api/index/setCompany";
    //星级
    public static final String API_GET_GROWTH = "api/member_growth";
    /**
     * Common mobile-number endpoint.
     */
    public static final String API_CIMMON_MOBILE = "api/common/mobile";
    /*首页消息总数*/
    public static final String API_SYS_UNREAD_MSG_COUNT = "api/index/unreadMsgCount";


    //我要邀请
    public static final String API_INVITE = "api/member_spread";
    /**
     * Adds a relation action to the member_spread prefix that the invite path above uses on its
     * own.
     */
    public static final String API_MY_INVITE = "api/member_spread/relation";

    /*我的资产*/
    public static final String API_MEMBER_ASSETS_INDEX = "api/member_assets/index";//获取账户余额、银行提现方式
    /**
     * Default bank entry; the other member_bank actions (index, bankOptions, addBank, removeBank)
     * appear further down.
     */
    public static final String API_MEMBER_BANK_GETDEFAULT = "api/member_bank/getDefault";
    public static final String API_MEMBER_BANK_GETSUB = "api/member_bank/getSub";//获取银行支行的列表
    /**
     * Region paths are spelled with both region and Region; keep each spelling as written rather
     * than unifying them.
     */
    public static final String API_REGION_GETDATABYNAME = "api/region/getDataByName";
    /**
     * Activation action on member_card, the controller the plus-info path above also uses.
     */
    public static final String API_MEMBER_ACTIVIE = "api/member_card/act";
    public static final String API_MEMBER_ASSETS_WITHDRAWBONUS = "api/member_assets/withdrawBonus";//消费卡积分转换
    public static final String API_MEMBER_ASSETS_BONUSDETAIL = "api/member_assets/bonusDetail";//积分明细
    /*首页*/
    public static final String API_INDEX_RECOMMEND = "api/index/recommend";
    /**
     * Second api/index action for the home page next to recommend; other api/index paths cover
     * branches and unread counts.
     */
    public static final String API_INDEX_INFO = "api/index/indexInfo";
    //获取省份列表
    public static final String API_GET_REGION_PARENT_LIST = "api/Region/ajaxGetRegionList";
    //获取地区列表
    public static final String API_GET_REGION_CHILDREN_LIST = "api/Region/getChildren";
    //获取会员权益
    public static final String API_GET_MEMBER_RIGHT = "api/article/rights";
    //获取会员协议
    public static final String API_GET_MEMBER_AGREEMENT = "api/article/agreement";
    //获取会员卡信息
    public static final String API_GET_MY_MEMBER_CARD = "api/member_myCard";
    /*账户明细*/
    public static final String API_GET_POINT_DETAILS = "api/member_assets/point";
    /**
     * Wallet detail on member_assets, the controller shared by the assets, bonus, point, withdraw,
     * cash, coupon and recharge paths.
     */
    public static final String API_WALLET_DETAIL = "api/member_assets/walletDetail";
    /*提现管理*/
    public static final String API_WITHDRAW_ADD = "api/member_assets/withdrawAdd";
    public static final String API_GET_CASH = "api/member_assets/cash";
    public static final String API_GET_COUPON = "api/member_assets/coupon";
    /**
     * Holds the same string as API_MEMBER_ASSETS_INDEX, so both names reach one endpoint; editing
     * one constant does not change the other.
     */
    public static final String API_ACCOUNT_CASH = "api/member_assets/index";
    /**
     * Referrer-name lookup kept on the regist controller with the registration path.
     */
    public static final String API_GET_NAME_BY_REFERRERE_CODE = "api/regist/getNameByReferrereCode";
    //查询品牌专区链接
    public static final String API_GET_CHANNEL_ADS = "api/product_product/channelAds";

    /**
     * Distinct from API_GET_MEMBER_AGREEMENT, which uses the article controller rather than
     * regist.
     */
    public static final String API_GET_AGREEMENT = "api/regist/getAgreement";

    /**
     * Code validation on api/common, next to the send-code paths for mobile and pay codes.
     */
    public static final String API_VALID_CODE = "api/common/validCode";

    /**
     * 分类接口
     */
// 分类
    public static final String API_SORT = "api/product_category/category";
    // 顶部

    public static final String API_HEAD_ADS = "api/product_category/cateAds";
    // 热卖banner
    public static final String API_SORT_HEAD_HOT = "api/product_category/ads";
    // 热门banner的商品
    public static final String API_OTHER_GOOD = "api/index/hotSaleProduct";
    /**
     * 商品专区 （商品列表）
     */
    public static final String API_GOOD_LIST = "api/product_product/list";
    /**
     * Shares the product_product controller with the list path above; its action segment is the
     * single letter d.
     */
    public static final String API_DB_GOODS_LIST = "api/product_product/d";
    /**
     * 热门搜索
     */
    public static final String API_HOT_SEARCH = "api/product_product/keywords";
    //清除历史搜索词汇
    public static final String API_ClEAR_SEARCH = "api/product_product/clearSearchHistory";
    /**
     * 购物车
     */
//    和后台购物车数据同步接口
    public static final String API_CART_DATA = "sales/shoppingCart/sync";
    //    搭配购，猜你喜欢配件
    public static final String API_CART_LIKE = "api/product_product/guessULike";

    /**
     * 商品详情
     */
    //收藏接口
    public static final String API_GOOD_ADD_COLLECTION = "api/member_favorite/add";

    /**
     * Same string as API_COLLECT_CANCEL, so two names point at one endpoint and have to be changed
     * together.
     */
    public static final String API_GOOD_CANCEL_COLLECTION = "api/member_favorite/cancel";

    //商品评论
    public static final String API_GOOD_COMMENT = "api/product_product/evaluate";



    /**
     * Ads相关
     */
    //Ads信息
    public static final String API_ADS_INFO = "api/member_adsOrder/getAdsInfo";
    /**
     * Edit counterpart of the ads-info path, both on the member_adsOrder controller.
     */
    public static final String API_UPDATE_ADS_INFO = "api/member_adsOrder/editAdsInfo";
    //Ads订单列表
    public static final String API_GET_ADS_LIST = "api/member_adsOrder/getList";
    //取消Ads订单
    public static final String API_CANCEL_ADS_ORDER = "api/member_adsOrder/cancel";
    //创建支付
    public static final String ORDER_ADS_PAY_INFO = "sales/ads_payment/createPay";
    //去支付
    public static final String ORDER_ADS_GO_PAY = "sales/ads_payment/pay";
    //取消订单
    public static final String API_CANCEL_ORDERS = "sales/order/cancel";

    //创建OADS订单
    public static String API_CREATE_ADS_ORDER = "api/member_adsOrder/generate";
    /**
     * Not final and equal to API_GET_ADS_LIST; reassigning one at runtime leaves the other on the
     * old path.
     */
    public static String API_ADS_ORDER_LIST = "api/member_adsOrder/getList";

    /**
     * 团购
     */
    //团购页面列表
    public static final String API_GROUPON_LIST = "mobile/groupbuy/list";
    //团购头部详情
    public static final String API_GROUPON_HEADER = "api/promo_groupBuy/getInfo";

    /**
     * 售后相关
     */
    //售后列表
    public static final String API_GET_REFUND_LIST = "after/barter_order/getList";
    //申请售后
    public static final String API_APPLY_REFUND = "after/barter_order/apply";
    //拒绝签收
    public static final String API_BARTER_CONFIRM_ACCEPT = "after/barter_order/confirmAccept";
    //售后订单详情
    public static final String API_GET_REFUND_INFO = "after/barter_order/getInfo";
    //返回售后流程
    public static final String API_REFUND_BACK_TRANS = "after/barter_order/back";


    /*订单相关url*/

    //订单确认
    public static final String ORDER_CONFIRM = "sales/order/preview";
    //订单生成
    public static final String ORDER_GENERATE = "sales/order/generate";
    //创建支付
    public static final String ORDER_PAY_INFO = "sales/order_payment/createPay";
    /**
     * Recharge payment spans two prefixes: this api/member_assets action and the
     * sales/recharge_payment createPay and pay paths.
     */
    public static final String RECHARGE_ORDER_PAY_INFO = "api/member_assets/pay";
    /**
     * Recharge counterpart of ORDER_PAY_INFO, with recharge_payment in place of order_payment
     * under sales.
     */
    public static final String RECHARGE_ORDER_GO_PAY_INFO = "sales/recharge_payment/createPay";
    //去支付
    public static final String ORDER_GO_PAY = "sales/order_payment/pay";
    //去支付
    public static final String RECHARGE_ORDER_PAY = "sales/recharge_payment/pay";
    //生成充值订单
    public static final String API_GENERATE_RECHARGE = "api/member_assets/generate";
    //我的订单列表
    public static final String API_GET_ORDERS_LIST = "sales/order/getList";
    //确认收货
    public static final String API_CONFIRM_RECEIPET = "sales/order/confirmAccept";
    //我的订单详情
    public static final String API_ORDERS_INFO = "sales/order/getInfo";
    //首单选择购物车
    public static final String API_EDIT_COMMAND = "sales/order/command";
    //物流列表
    public static final String API_DELIVERY_ORDER = "carrier/shipping_order/getList";
    //物流详情
    public static final String API_DELIVERY_ORDER_DETAILS = "carrier/express_api/query";





    //删除浏览记录
    public static final String API_DELETE_HISTORY = "api/member_browse/del";
    //商品评价
    public static final String API_ADD_COMMENT = "api/member_evaluate/do";
    //上传评价图片
    public static final String API_UPLOAD_EVA_IMAGE = "api/member_evaluate/uploadEvaImage";
    /**
     * Same member_evaluate/do action as API_ADD_COMMENT, but under the mobile prefix instead of
     * api.
     */
    public static final String API_UPLOAD_EVA_SAVE = "mobile/member_evaluate/do";

    /*佣金相关*/
    public static final String API_GET_COMMISSION = "api/member_profit/index";
    /**
     * Record listing on member_profit, the controller of the commission path above.
     */
    public static final String API_COMMISSION_LIST = "api/member_profit/record";
    public static final String API_COMMISSION_DETAIL = "api/member_profit/info";
    /**
     * Exchange action completing the member_profit group of index, record, info and exchange.
     */
    public static final String API_COMMISSION_EXCHANGE = "api/member_profit/exchange";
    //提现银行卡信息
    public static final String API_CUSTOMER_BANK_SAVE = "customer/bank/save";
    //删除银行卡
    public static final String API_CUSTOMER_BANK_DEL = "customer/bank/del";
    /**
     * The payment-type list comes from the member_bank index action, while the save and delete
     * paths above use customer/bank.
     */
    public static final String API_PAY_TYPE_LIST = "api/member_bank/index";
    public static final String API_GET_BANK = "api/member_bank/bankOptions";
    /**
     * Add and remove on member_bank sit beside the customer/bank save and del paths; the two pairs
     * use different prefixes.
     */
    public static final String API_ADD_BANK = "api/member_bank/addBank";
    public static final String API_REMOVE_BANK = "api/member_bank/removeBank";
    //申请达人
    public static final String API_APPLY_TALENT = "mobile/member_expert/apply";

    /*上传图片共用*/
    public static final String API_UPLOAD_IMAGE = "api/common/uploadImage";
    /*多个*/
    public static final String API_BATCH_UP_LOAD_IMAGE = "api/common/batchUploadImage";
    // 会员绑定银行卡
    public static String API_BIND_BANK_WEB = "customer/bank/auth";
    /**
     * Identity-card path under customer/auth, separate from the api/member_identity paths further
     * down.
     */
    public static final String API_ADD_IDENTITY_CARD = "customer/auth/addIdentityCard";
    // 获取分区id和名
    public static final String API_GET_FULL_NAME = "api/Region/getFullName";
    /*地址相关*/

    public static final String API_MEMEBR_ADDRESS_GET = "customer/delivery/getList";
    /**
     * Delivery address actions share the customer/delivery prefix.
     */
    public static final String API_MEMEBR_ADDRESS_DELETE = "customer/delivery/delete";
    public static final String API_MEMEBR_ADDRESS_SAVE = "customer/delivery/save";
    public static final String API_MEMEBR_ADDRESS_SET_DEFAULT = "customer/delivery/setDefault";
    /**
     * Info is its own delivery action; address checking uses api/common instead of
     * customer/delivery.
     */
    public static final String API_MEMEBR_ADDRESS_INFO = "customer/delivery/getInfo";
    //校验收货地址
    public static final String API_CHECK_ADDRESS = "api/common/checkDeliveryAddress";

    /*更新相关*/

    public static final String API_ANDROID_UPDATE = "api/version/androidApp";

    /*身份验证相关*/
    public static final String API_AUTH_LIST = "api/member_identity/list";
    /**
     * Apply action on member_identity; list, info, del and setDefault share this prefix.
     */
    public static final String API_AUTH_APPLY = "api/member_identity/apply";
    public static final String API_AUTH_INFO = "api/member_identity/info";

    public static final String API_AUTH_DEL = "api/member_identity/del";
    /**
     * Same setDefault action name as the delivery address path, but on the member_identity
     * controller.
     */
    public static final String API_AUTH_SET_DEFAULT = "api/member_identity/setDefault";
    //店铺相关
    public static final String API_STORE_IINDEX = "api/store/index";
    /**
     * List and info actions sit beside the store index path on the same controller.
     */
    public static final String API_STORE_LIST = "api/store/list";
    public static final String API_STORE_INFO = "api/store/info";

    //关注品牌
    public static final String API_MEMBER_FAVORITESTORE = "api/member_favoriteStore/index";
    /**
     * Add, check and cancel share member_favoriteStore with its index path, much as the product
     * favourites share member_favorite.
     */
    public static final String API_MEMBER_FAVORITESTORE_ADD = "api/member_favoriteStore/add";
    public static final String API_MEMBER_FAVORITESTORE_CHECK = "api/member_favoriteStore/check";
    public static final String API_MEMBER_FAVORITESTORE_CANCEL = "api/member_favoriteStore/cancel";

    /*发票*/
    public static final String API_INVOICE_CREATE = "invoice/index/add";
    /**
     * Ads-order invoices use their own action on invoice/index, apart from the general add path.
     */
    public static final String API_ADS_INVOICE_CREATE = "invoice/index/addAdsOrderInvoice";
    /**
     * Category and tips lookups are further actions on the same invoice/index prefix.
     */
    public static final String API_INVOICE_CATE = "invoice/index/cate";
    public static final String API_INVOICE_TIPS = "invoice/index/tips";

    //普通消息
    public static final String API_GET_ARTICLE = "api/common/getArticle";
    //文章类型
    public static final String API_GET_ARTICLE_LIST = "api/common/getArticleList";
    //获取二级类型
    public static final String API_GET_ARTICLE_SUBCATE = "api/common/getArticleSubCate";
    //按区域获取分公司列表
    public static final String API_GET_BRANCH = "api/index/companyListByRegion";

    //获取物流列表
    public static final String API_GET_WULIU_LIST = "api/member_freight/list";
    //获取物流公司详情
    public static final String API_GET_WULIU_INFO = "api/member_freight/info";
    //设置客户端类型
    public static final String API_SET_CLIENT_TYPE = "api/common/setClientType";
    /**
     * Single shipping-order info on carrier/shipping_order, whose getList action serves the
     * delivery list above.
     */
    public static final String API_TRANS_INFO = "carrier/shipping_order/getInfo";
    /**
     * Express company list on the carrier prefix, which also hosts the express_api query path for
     * delivery details.
     */
    public static final String API_TRANS_COMPANY_LIST = "carrier/express_company/getList";

}
