/*
 * Registers a new member or edits an existing one, depending on whether a member model was
 * supplied before the views are built. Each show fires three requests (member levels, shop growth
 * settings, attribute configuration) counted by a RequestQueueWorker, and handlerAttrs turns the
 * attribute list into input rows through MemberAttrHandler once the worker reports that all three
 * succeeded. On submit, a freshly taken head photo is uploaded first if there is one. Each known
 * field is then validated through checkResult, and a register or modify request goes out through
 * the member presenter, whose view callbacks land back in this class. While the dialog is open, a
 * card reader listener feeds swiped card numbers into the form; dismiss removes it.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.base.utils.ButtonSoundManager;
import com.dravivia.base.utils.TelPoTool;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.DateTimeUtil;
import com.dravivia.common.android.common.utils.ObjectUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.android.common.utils.button.ClickUtils;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.data.repository.CommodityRepository;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.model.UploadImageDataModel;
import com.dravivia.pos.domain.model.model.cashier.MembeModifyResult;
import com.dravivia.pos.domain.model.model.cashier.MembeRegisterResult;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.MemberCustomAttr;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;
import com.dravivia.pos.domain.model.model.member.MemberLevelBean;
import com.dravivia.pos.domain.model.model.member.MemberStatusBean;
import com.dravivia.pos.domain.model.model.member.ModifyMemberInfoParam;
import com.dravivia.pos.domain.model.model.member.ShopMemberGrowthSettingModel;
import com.dravivia.pos.domain.model.param.ShopSetUploadImageParam;
import com.dravivia.pos.domain.model.param.member.CashierMembeRegisterParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.main.utils.PicUploadUtil;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.UploadImageLogoPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.presenter.impl.UpdateImagePresenterImpl;
import com.dravivia.pos.presentation.view.business.common.RequestQueueWorker;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.member.attr.MemberAttrHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会员注册 / 编辑
 */
public class MemberRegistDialog extends BaseMemberDialog<MemberDialogEvent> implements MemberPresenter.CashierMembeRegisterView, MemberPresenter.ModifyMemberInfoView{

    private static final String TAG = "MemberRegistDialog" ;

    private TextView tvDialogTitle ;
    private LinearLayout llMemberMustFillAttrs ;
    private LinearLayout llMemberNotMustFillAttrs ;
    private View dlLine ;
    private TextView tvMemberRegister ;
    private CircleImageView ivHeadPortrait ; //会员头像
    private MemberPresenter memberRegisterPresenter; //注册会员
    private MemberAttrQueryHelper mMemberAttrQueryHelper ;
    /**
     * Attribute list that is actually rendered, set by handlerAttrs; it stays null or empty until
     * the three startup queries succeed, which is why both submit paths stop early in that case.
     */
    private List<MemberInfoAttr> mMemberInfoAttrs ;
    private MemberAttrHandler mMemberAttrHandler ;
    private String phoneNumber ;        //主动输入的手机号
    private String nfcCardNo ;          //刷卡卡号
    /**
     * Set only when a photo is taken in this dialog; while it is non-empty, a submit goes through
     * uploadImage first, and saveFeature2LocalDB decodes the image from this path.
     */
    private String mHeaderImageLoaclPath = null;
    private MemberInfoModel mMemberInfoModel ; //为空时为添加会员，否则为编辑会员
    /**
     * Fixed status choices with codes 1 to 4; the first entry's name is the default shown in the
     * form, and edit mode maps the selected name back to its code with findByName.
     */
    private List<MemberStatusBean> memberStatusBeans = Arrays.asList(
        new MemberStatusBean(1, mRes.getString(R.string.text_member_register_hint_member_status_normal)),
        new MemberStatusBean(2, mRes.getString(R.string.text_member_register_hint_member_status_report_lost)),
        new MemberStatusBean(3, mRes.getString(R.string.text_member_register_hint_member_status_stop)),
        new MemberStatusBean(4, mRes.getString(R.string.text_member_register_hint_member_status_obsolete))
    ) ;
    /**
     * Filled by queryMemberLevels by appending, not replacing; both submit paths resolve the
     * chosen level name to a level id through this list.
     */
    private List<MemberLevelBean> memberLevelBeans = new ArrayList<>();
    /**
     * Response of the last successful avatar upload; its URL is only sent when a local photo path
     * also exists.
     */
    private UploadImageDataModel mUploadImageDataModel ;
    /**
     * Attributes returned by the configuration query, held here until the request worker reports
     * that all three startup queries have finished.
     */
    private List<MemberInfoAttr> mOriginalMemberInfoAttrs = new ArrayList<>();

    /**
     * Recreated on every show; it counts the completions of the three startup queries.
     */
    private RequestQueueWorker mRequestQueueWorker ;
    /**
     * Sent as the feature field of register and modify requests only when non-empty.
     */
    private String feature ;

    /**
     * Outside touches and the back key do not cancel this dialog.
     */
    public MemberRegistDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_regist_v2;
    }

    /**
     * initViews reads mMemberInfoModel, phoneNumber and nfcCardNo, so setMemberInfo and
     * setPhoneNumber must be called before this runs for the edit title, preset phone and card
     * number to take effect.
     */
    @Override
    protected void initDatas() {
        initCloseAll(R.id.rl_dialog_close);
        // In edit mode a cancel reports a null result to the caller, just like the cancel button
        // does.
        setOnCancelListener(dialog -> {
            if (mMemberInfoModel != null && resultCallback2 != null) {
                resultCallback2.onResult(null);
            }
        }) ;
        initViews();
        initListeners();
        initPresenter();
        initHeaderPortrait();
        initAttrs();
    }

    /**
     * Binds views and seeds the attribute handler with the member model, preset phone, card number
     * and default status before any attribute rows exist; refreshUi then switches the title and
     * button text for edit mode.
     */
    private void initViews() {
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title) ;
        llMemberMustFillAttrs = (LinearLayout) findViewById(R.id.ll_member_must_fill_attrs) ;
        llMemberNotMustFillAttrs = (LinearLayout) findViewById(R.id.ll_member_not_must_fill_attrs) ;
        dlLine = findViewById(R.id.dl_line) ;
        tvMemberRegister = (TextView) findViewById(R.id.tv_member_register) ;
        ivHeadPortrait = (CircleImageView) findViewById(R.id.iv_head_portrait) ;
        mMemberAttrHandler = new MemberAttrHandler(mContext);
        mMemberAttrHandler.setMemberInfoModel(mMemberInfoModel);
        mMemberAttrHandler.setPhoneNumber(phoneNumber);
        mMemberAttrHandler.setNfcCardNo(nfcCardNo);
        mMemberAttrHandler.setDefaultStatusName(memberStatusBeans.get(0).getName());
        refreshUi();
        //获取固定盒子上面刷卡信息
        TelPoTool.getInstance().listenDecodeReaderT(new TelPoTool.readerListener() {
            @Override
            public void onRecvData(final String cardNo) {
                // A null card number is ignored without playing the sound.
                if (cardNo == null) {
                    return;
                }
                ButtonSoundManager.getInstance().play();
                // The handler and the EditText are only touched inside this posted runnable, which
                // runs on the main thread.
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //刷卡信息通过  会员增加 和 会员编辑 接口修改 nfcCardNo 值
                        mMemberAttrHandler.setNfcCardNo(cardNo);
                        // The handler always keeps the swiped number, but only edit mode also
                        // writes it into the visible card-number field; in register mode only the
                        // handler's stored value changes here.
                        if (!isMemberRegisterMode()) {
                            MemberInfoAttr attr = getMemberInfoAttr("nfcCardNo");
                            if (attr != null) {
                                View view = mMemberAttrHandler.getView(attr.getKey(), 2);
                                if (view != null) {
                                    EditText editText = (EditText) view;
                                    editText.setText(cardNo);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * This dialog is passed as both the register view and the modify view, so presenter results
     * come back through membeRegisterSuccess/Fail and modifyMemberInfoSuccess/Fail.
     */
    private void initPresenter() {
        MemberRepository memberRepository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        memberRegisterPresenter = new MemberPresenterImpl(this, memberRepository);
    }

    //头像拍照
    private void initHeaderPortrait() {
        // Tapping the avatar closes the login dialog and opens the camera dialog; a String result
        // is taken as the local photo path, previewed at once, and uploaded on submit.
        findViewById(R.id.iv_head_portrait).setOnClickListener(v -> {
            //关闭登录框弹框
            MemberLoginDialog.get(mContext).dismiss();
            //打开拍照框弹框
            TakePictureDialog dialog = new TakePictureDialog(mContext);
            dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                @Override
                public void onResult(Object data) {
                    //照片本地地址
                    if (data != null && data instanceof String) {
                        // A null or non-String result leaves any earlier photo path as it was.
                        mHeaderImageLoaclPath = (String) data;
                        Logger.d("人脸识别 ### 拍照 ### 照片本地地址 ### mHeaderImageLoaclPath = " + mHeaderImageLoaclPath) ;
                        loadHeaderImage(mHeaderImageLoaclPath);
                    }
                }
            });
            dialog.show();
        });
    }

    private void initListeners() {
        // Clicks within 1500 ms are debounced, so one tap sends one request. With no local photo
        // the form is submitted directly; with a photo, the upload runs first and its success
        // callback submits.
        ClickUtils.applySingleDebouncing(findViewById(R.id.tv_member_register), 1500L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mHeaderImageLoaclPath)) {
                    //会员注册 / 编辑
                    if (isMemberRegisterMode()) {
                        memberRegister();
                    } else {
                        modifyMemberInfo();
                    }
                } else {
                    uploadImage();
                }
            }
        }) ;
        findViewById(R.id.tv_member_register_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; in edit mode the caller then gets a null result.
                dismiss() ;
                //从登录框 --> 编辑
                if (mMemberInfoModel != null && resultCallback2 != null) {
                    resultCallback2.onResult(null);
                }
            }
        });
    }

    //属性处理
    private void initAttrs() {
        // Only the callbacks are attached here; the query itself runs in queryAttrs on each show.
        mMemberAttrQueryHelper = new MemberAttrQueryHelper() ;
        mMemberAttrQueryHelper.setOnRequestShowAttrCallback(new MemberAttrQueryHelper.OnRequestShowAttrCallback() {
            @Override
            public void onSuccess(List<MemberInfoAttr> memberInfoAttrs) {
                // Cleared before refilling, because handlerAttrs appends fixed rows to this same
                // list and those must not carry over into the next show.
                mOriginalMemberInfoAttrs.clear();
                if (CollectionUtil.isNotEmpty(memberInfoAttrs)) {
                    mOriginalMemberInfoAttrs.addAll(memberInfoAttrs);
                }
                mRequestQueueWorker.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                ToastCommom.ToastShow(mContext,message);
                // On failure the divider is hidden and the failure is reported to the worker, so
                // the form is not rebuilt from partial data.
                dlLine.setVisibility(View.GONE);
                mRequestQueueWorker.onError(code, message);
            }
        });
    }

    /**
     * The queries run on every show, not once per dialog, so reopening fetches levels, growth
     * settings and attributes again.
     */
    @Override
    public void show() {
        super.show();
        queryDatas();
    }

    private void queryDatas() {
        // A new worker is created per show and expects exactly three results; each of the three
        // queries below reports once with onSuccess or onError, so adding or removing a query
        // means changing this count.
        mRequestQueueWorker = new RequestQueueWorker();
        mRequestQueueWorker.setRequestNumber(3);
        mRequestQueueWorker.setCallback(new RequestQueueWorker.Callback() {
            @Override
            public void onFinish(boolean isAllSuccess) {
                hideProgress();
                // The form is built only when all three queries succeeded; otherwise only the
                // progress is hidden and the attribute rows stay as they were.
                if (!isAllSuccess) return ;
                handlerAttrs(mOriginalMemberInfoAttrs);
            }

            @Override
            public void onError(String errMsg) {
                hideProgress();
            }
        });
        mRequestQueueWorker.start();
        showProgress();
        queryMemberLevels();
        queryShopMemberGrowthSetting();
        queryAttrs();
    }

    /**
     * The level flagged by findDefault is marked as default and its name becomes the handler's
     * preselected level. A null or empty list adds nothing but still counts as a success for the
     * worker.
     */
    private void queryMemberLevels() {
        RequestManager requestManager = RequestManager.newInstance();
        requestManager.addCallback(new IRequestCallback<List<MemberLevelBean>>() {
            @Override
            public void onSuccess(List<MemberLevelBean> data) {
                MLog.d(TAG, "查询会员等级列表成功 : datas = " + data);
                if (CollectionUtil.isNotEmpty(data)) {
                    MemberLevelBean memberLevelBean = MemberLevelBean.findDefault(data);
                    if (memberLevelBean != null) {
                        memberLevelBean.setDefault(true);
                        mMemberAttrHandler.setDefaultMemberLevelName(memberLevelBean.getMemberName());
                    }
                    memberLevelBeans.addAll(data);
                }
                mRequestQueueWorker.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                MLog.d(TAG, "查询会员等级列表失败 : message = " + message);
                ToastCommom.show(mContext, message);
                mRequestQueueWorker.onError(code, message);
            }
        }).queryMemberLevels(WtContext.getInstance().getShopId());
    }

    private void queryShopMemberGrowthSetting() {
        RequestManager requestManager = RequestManager.newInstance();
        requestManager.addCallback(new IRequestCallback<ShopMemberGrowthSettingModel>() {
            @Override
            public void onSuccess(ShopMemberGrowthSettingModel data) {
                MLog.d(TAG, "查询店铺会员成长值设置成功 : data = " + data);
                // A null response gives a bonus time of 0. A bonus time of 0 gives the open-ended
                // date 9999-12-31, while any other value, say 2, is passed to
                // DateTimeUtil.getDistanceYearDate to compute the default date shown in the form.
                int bonusTime = data == null ? 0 : SafeUtil.toInt(data.getBonusTime());
                String defaultExpiredDate = (bonusTime == 0) ? "9999-12-31" : DateTimeUtil.getDistanceYearDate(bonusTime);
                mMemberAttrHandler.setDefaultPointExpiredDate(defaultExpiredDate);
                mRequestQueueWorker.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                MLog.d(TAG, "查询店铺会员成长值设置失败 : message = " + message);
                ToastCommom.show(mContext, message);
                mRequestQueueWorker.onError(code, message);
            }
        }).queryShopMemberGrowthSetting();
    }

    /**
     * Results arrive in the callbacks attached in initAttrs.
     */
    private void queryAttrs() {
        Logger.t("").d("会员信息字段配置查询...");
        mMemberAttrQueryHelper.query();
    }

    /**
     * Null is ignored, so once a dialog has been given a member it cannot switch back to register
     * mode.
     */
    public void setMemberInfo(MemberInfoModel memberInfoModel) {
        if (memberInfoModel == null) return ;
        this.mMemberInfoModel = memberInfoModel;
        Logger.d("会员信息编辑 ### 会员信息 ### mMemberInfoModel = " + mMemberInfoModel);
    }

    /**
     * Both values are only read in initViews, so they must be set before the dialog builds its
     * views.
     */
    public void setPhoneNumber(String phoneNumber, String nfcCardNo){
        this.phoneNumber = phoneNumber;
        this.nfcCardNo = nfcCardNo;
    }

    /**
     * Register mode keeps the layout's default title, button text and placeholder avatar.
     */
    private void refreshUi() {
        if (mMemberInfoModel == null) return ;
        tvDialogTitle.setText(mRes.getString(R.string.cashier_text_member_info_edit_title));
        tvMemberRegister.setText(mRes.getString(R.string.cashier_text_member_info_edit_save));
        loadHeaderImage(mMemberInfoModel.getImageUrl()) ;
    }

    private void loadHeaderImage(final String url) {
        // The same placeholder is used while loading and on error; this method loads both remote
        // image URLs and local photo paths.
        ImageLoadUtil.getInstance().load(mContext, url, ivHeadPortrait, R.drawable.icon_account_default, R.drawable.icon_account_default);
    }

    //注册会员
    private void memberRegister() {
        // Fields are validated in a fixed order, and the method stops at the first failure, which
        // has already shown its own toast. The integer passed to checkResult is forwarded to
        // MemberAttrHandler.getContent as that field's value type. The list is empty until
        // handlerAttrs has run, for example after a failed startup query.
        if (CollectionUtil.isEmpty(mMemberInfoAttrs)) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_get_param_exception));
            return ;
        }

        //2
        MemberInfoAttr.MemberAttrResult phoneCheckResult = checkResult("phone", 2);
        // Status 1 means a must-fill field was left empty.
        if (phoneCheckResult.getStatus() == 1) return ;
        // The phone is required here even if its attribute is configured as optional, and it must
        // also pass StringUtil.isMobileNO.
        if (TextUtils.isEmpty(phoneCheckResult.getContent())) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_bt_member_regist_phone_is_null));
            return ;
        }
        if (!StringUtil.isMobileNO(phoneCheckResult.getContent())) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_bt_member_regist_phone_format_is_error));
            return ;
        }
        //2
        MemberInfoAttr.MemberAttrResult nameCheckResult = checkResult("name", 2);
        if (nameCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult addressCheckResult = checkResult("address", 2);
        if (addressCheckResult.getStatus() == 1) return ;
        //100
        MemberInfoAttr.MemberAttrResult birthDayCheckResult = checkResult("birthDay", 100);
        if (birthDayCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult emailCheckResult = checkResult("email", 2);
        if (emailCheckResult.getStatus() == 1) return ;
        //101
        MemberInfoAttr.MemberAttrResult genderCheckResult = checkResult("gender", 101);
        if (genderCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult educationBackgroundCheckResult = checkResult("educationBackground", 3);
        if (educationBackgroundCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult habitCheckResult = checkResult("habit", 3);
        if (habitCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult idcardCheckResult = checkResult("idcard", 2);
        if (idcardCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult incomeCheckResult = checkResult("income", 3);
        if (incomeCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult industryCheckResult = checkResult("industry", 3);
        if (industryCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult nfcCardNoCheckResult = checkResult("nfcCardNo", 2);
        if (nfcCardNoCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult levelCheckResult = checkResult("level", 3);
        if (levelCheckResult.getStatus() == 1) return ;
        // The level picker yields a display name, which is mapped back to a level id through the
        // loaded list; a name not found there blocks the submit.
        MemberLevelBean memberLevelBean = MemberLevelBean.findByName(memberLevelBeans, levelCheckResult.getContent());
        if (memberLevelBean == null) {
            ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_must_set_member_level));
            return ;
        }
        //102
        MemberInfoAttr.MemberAttrResult integralTimeCheckResult = checkResult("pointExPiredDate", 102);
        // For a new member the expiry date must always pass checkPointExpiredDateValidity, so an
        // empty date or one that fails the check is rejected.
        if (integralTimeCheckResult.getStatus() == 1) return ;
        //判断积分过期日是否大于当前日期
        if (!checkPointExpiredDateValidity(integralTimeCheckResult.getContent())) {
            ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_point_expired_date_must_after_today));
            return ;
        }
        //自定义属性
        List<MemberCustomAttr> memberCustomAttrs = new ArrayList<>();
        // Only attributes of type 2 are sent as custom properties, named by their key. They repeat
        // checkResult's must-fill check because they are not among the fixed fields above, and
        // empty optional values go through StringUtil.toSafeString.
        if (!CollectionUtil.isEmpty(mMemberInfoAttrs)) {
            for (MemberInfoAttr attr : mMemberInfoAttrs) {
                if (attr.getType() == 2) {
                    String content = mMemberAttrHandler.getContent(attr.getKey(), attr.getTextType());
                    if (isAttrMustFill(attr)) {
                        if (TextUtils.isEmpty(content)) {
                            if (attr.getTextType() == 2) {
                                ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_start_with_01) + attr.getKey());
                            } else {
                                ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_start_with_02) + attr.getKey());
                            }
                            return ;
                        }
                    }
                    MemberCustomAttr customAttr = new MemberCustomAttr();
                    customAttr.setName(attr.getKey());
                    customAttr.setValue(StringUtil.toSafeString(content));
                    memberCustomAttrs.add(customAttr);
                }
            }
        }
        showProgress() ;
        CashierMembeRegisterParam param = new CashierMembeRegisterParam();
        // Shop ids are sent as strings.
        param.setHqId(String.valueOf(WtContext.getInstance().getTotalShopId()));
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setPhone(phoneCheckResult.getContent());
        param.setName(nameCheckResult.getContent());
        param.setAddress(addressCheckResult.getContent());
        param.setBirthDay(birthDayCheckResult.getContent());
        param.setEmail(emailCheckResult.getContent());
        param.setSex(genderCheckResult.getContent());
        param.setEducationBackground(educationBackgroundCheckResult.getContent());
        param.setHabit(habitCheckResult.getContent());
        param.setIdcard(idcardCheckResult.getContent());
        param.setIncome(incomeCheckResult.getContent());
        param.setIndustry(industryCheckResult.getContent());
        param.setNfcCardNo(nfcCardNoCheckResult.getContent());
        param.setLevelId(memberLevelBean.getId());
        param.setIntegralTime(integralTimeCheckResult.getContent());
        // The uploaded URL is included only when a photo was taken and an upload response is
        // stored; otherwise the request carries no image URL.
        if (!TextUtils.isEmpty(mHeaderImageLoaclPath) && mUploadImageDataModel != null) {
            param.setImageUrl(mUploadImageDataModel.getUrl());
        }
        if (!TextUtils.isEmpty(feature)) {
            param.setFeature(feature);
        }
        param.setProperties(memberCustomAttrs);
        Logger.d("会员注册 ### 参数 = " + param.toString()) ;
        // The outcome arrives in membeRegisterSuccess or membeRegisterFail.
        memberRegisterPresenter.membeRegister(param);
    }

    @Override
    public void membeRegisterSuccess(MembeRegisterResult listResult) {
        // After closing, the phone and card number are read again through checkResult. They are
        // used for face learning and to open the detail dialog for the new member by phone.
        Logger.d("会员注册 ### 成功 ### result = " + listResult) ;
        hideProgress() ;
        ToastCommom.ToastShow(mContext, mRes.getString(R.string.text_member_str_10));
        dismiss();
        //1、刷新会员列表
        MemberListDialog.refresh();
        //2、然后弹出会员详情
        MemberInfoAttr.MemberAttrResult phoneCheckResult = checkResult("phone", 2);
        MemberInfoAttr.MemberAttrResult nfcCardNoCheckResult = checkResult("nfcCardNo", 2);
        saveFeature2LocalDB(0, nfcCardNoCheckResult.getContent(), phoneCheckResult.getContent(), 0);
        MemberDetailDialog memberDetailDialog = new MemberDetailDialog(mContext);
        memberDetailDialog.show();
        memberDetailDialog.setMemberInfo(phoneCheckResult.getContent());
    }

    //用拍摄的头像学习会员人脸特征
    private void saveFeature2LocalDB(long tenantId, String cardNo, String phone, long gender){
        // Runs only when a photo was taken in this dialog; the decoded bitmap and its size are
        // passed to the AI SDK, with the card number and phone as identifiers.
        if(StringUtil.isNotEmpty(mHeaderImageLoaclPath)){
            Bitmap bitmap = BitmapFactory.decodeFile(mHeaderImageLoaclPath);
            DraviviaAiSDK.getInstance().faceLearnBitmap(cardNo, phone, bitmap, bitmap.getWidth(), bitmap.getHeight(), 0);
            Logger.d("缓存会员脸部特征信息 ### 结果 ### result = ");
        }
    }

    @Override
    public void membeRegisterFail(int code, String errMsg) {
        // The dialog stays open, so the user can correct the input and submit again.
        Logger.d("会员注册 ### 失败 ### errMsg = " + errMsg) ;
        hideProgress() ;
        ToastCommom.ToastShow(errMsg);
    }

    //添加会员 会员编辑
    private void handlerAttrs(List<MemberInfoAttr> memberInfoAttrs) {
        // When the server returns no attributes, a fallback of phone, name, gender and birthday is
        // used. When it does return some, the rows added below go into that same list, which is
        // mOriginalMemberInfoAttrs.
        if (CollectionUtil.isEmpty(memberInfoAttrs)) {
            memberInfoAttrs = new ArrayList<>();
            // 手机号
            memberInfoAttrs.add(new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_phone_number),
                1, "phone", 1, 1, ""));
            //    姓名
            memberInfoAttrs.add(new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_name),
                1, "name",1, 1, ""));
            //性别
            memberInfoAttrs.add(new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_gender),
                1, "gender", 1, 1, ""));
            //生日
            memberInfoAttrs.add(new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_birthday),
                1, "birthDay", 1, 1, ""));
        }
        // Status is only editable in edit mode; its options are serialized from memberStatusBeans.
        if (!isMemberRegisterMode()) {
            //    会员状态
            memberInfoAttrs.add(new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_status),
                1, "status", 1, 3, MemberStatusBean.list2JsonString(memberStatusBeans)));
        }
        //    会员等级
        boolean isBoss = WtContext.getInstance().isBoss();
        // Only a boss may change the level; for other roles the row is disabled and carries the
        // role-restriction message.
        MemberInfoAttr attr = new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_level),
            1, "level", 1, 3, MemberLevelBean.list2JsonString(memberLevelBeans));
        attr.setDisableSelect(!isBoss);
        String message = isBoss? "" : mRes.getString(R.string.text_member_register_hint_current_role_can_not_edit_member_level);
        attr.setDisableSelectMessage(message);
        memberInfoAttrs.add(attr);
        //    积分过期日期
        memberInfoAttrs.add(new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_point_expired_date),
            1, "pointExPiredDate", 1, 1, ""));
        //    刷卡卡号
        memberInfoAttrs.add(0, new MemberInfoAttr(mRes.getString(R.string.text_member_register_title_card_no),
            1, "nfcCardNo", 2, 1, ""));
        //保存起来方便后续取值
        mMemberInfoAttrs = memberInfoAttrs;
        //清除master UI
        mMemberAttrHandler.cleanAllViews();
        //动态创建返回的数据
        if (!CollectionUtil.isEmpty(memberInfoAttrs)) {
            // Earlier rows were cleared just above, so a repeat show does not duplicate them. The
            // card-number row was inserted at index 0, so it is built first, and the list is kept
            // in mMemberInfoAttrs for later lookups.
            for (MemberInfoAttr memberInfoAttr: memberInfoAttrs) {
                //展示方式
                int submitType = memberInfoAttr.getSubmitType();
                // Rows are built only for submitType 1 (must fill) and 2 (optional); an attribute
                // with any other value gets no row but stays in mMemberInfoAttrs.
                if (submitType == 1) {
                    //必填
                    mMemberAttrHandler.createNewAttrView(memberInfoAttr);

                } else if (submitType == 2) {
                    //非必填
                    mMemberAttrHandler.createNewAttrView(memberInfoAttr);
                }
            }
            //masterUI add
            llMemberMustFillAttrs.removeAllViews();
            // Both containers are emptied before the handler's freshly built rows are added, so
            // rows from an earlier show do not remain.
            llMemberNotMustFillAttrs.removeAllViews();
            //1、添加必填项
            if (!CollectionUtil.isEmpty(mMemberAttrHandler.getMustFillAttrViews())) {
                List<LinearLayout> linearLayouts = mMemberAttrHandler.getMustFillAttrViews();
                for (LinearLayout linearLayout : linearLayouts) {
                    llMemberMustFillAttrs.addView(linearLayout);
                }
            }
            //2、添加选填项
            if (!CollectionUtil.isEmpty(mMemberAttrHandler.getNotMustFillAttrViews())) {
                // The divider and the optional section are only shown when there is at least one
                // optional row.
                dlLine.setVisibility(View.VISIBLE);
                llMemberNotMustFillAttrs.setVisibility(View.VISIBLE);
                List<LinearLayout> linearLayouts = mMemberAttrHandler.getNotMustFillAttrViews();
                for (LinearLayout linearLayout : linearLayouts) {
                    llMemberNotMustFillAttrs.addView(linearLayout);
                }
            } else {
                dlLine.setVisibility(View.GONE);
                llMemberNotMustFillAttrs.setVisibility(View.GONE);
            }
        }
    }

    //会员信息修改
    private void modifyMemberInfo() {
        // Follows the same validation order as memberRegister, but without the phone, which is
        // taken from the existing model instead of the form, and with an added status check.
        if (CollectionUtil.isEmpty(mMemberInfoAttrs)) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_get_param_exception));
            return ;
        }
        //2
        MemberInfoAttr.MemberAttrResult nameCheckResult = checkResult("name", 2);
        if (nameCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult addressCheckResult = checkResult("address", 2);
        if (addressCheckResult.getStatus() == 1) return ;
        //100
        MemberInfoAttr.MemberAttrResult birthDayCheckResult = checkResult("birthDay", 100);
        if (birthDayCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult emailCheckResult = checkResult("email", 2);
        if (emailCheckResult.getStatus() == 1) return ;
        //101
        MemberInfoAttr.MemberAttrResult genderCheckResult = checkResult("gender", 101);
        if (genderCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult educationBackgroundCheckResult = checkResult("educationBackground", 3);
        if (educationBackgroundCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult habitCheckResult = checkResult("habit", 3);
        if (habitCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult idcardCheckResult = checkResult("idcard", 2);
        if (idcardCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult incomeCheckResult = checkResult("income", 3);
        if (incomeCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult industryCheckResult = checkResult("industry", 3);
        if (industryCheckResult.getStatus() == 1) return ;
        //2
        MemberInfoAttr.MemberAttrResult nfcCardNoCheckResult = checkResult("nfcCardNo", 2);
        if (nfcCardNoCheckResult.getStatus() == 1) return ;
        //3
        MemberInfoAttr.MemberAttrResult statusCheckResult = checkResult("status", 3);
        if (statusCheckResult.getStatus() == 1) return ;
        // The selected status name is mapped back to its code; a name that matches none of the
        // four choices blocks the submit.
        MemberStatusBean memberStatusBean = MemberStatusBean.findByName(memberStatusBeans, statusCheckResult.getContent());
        if (memberStatusBean == null) {
            ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_must_set_member_status));
            return ;
        }
        //3
        MemberInfoAttr.MemberAttrResult levelCheckResult = checkResult("level", 3);
        if (levelCheckResult.getStatus() == 1) return ;
        MemberLevelBean memberLevelBean = MemberLevelBean.findByName(memberLevelBeans, levelCheckResult.getContent());
        if (memberLevelBean == null) {
            ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_must_set_member_level));
            return ;
        }
        //102
        MemberInfoAttr.MemberAttrResult integralTimeCheckResult = checkResult("pointExPiredDate", 102);
        // Expiry date rule in edit mode: a member with no stored date must enter a date that
        // passes the check. If the stored date is submitted unchanged it is accepted even if it no
        // longer passes, while a changed date must pass. For example, an expired stored date left
        // as is goes through, but changing it to another past date is rejected.
        if (integralTimeCheckResult.getStatus() == 1) return ;
        //判断日期是否需要改动
        if (ObjectUtil.isEmpty(mMemberInfoModel.getIntegralTime())) {
            //判断积分过期日是否大于当前日期
            if (!checkPointExpiredDateValidity(integralTimeCheckResult.getContent())) {
                ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_point_expired_date_must_after_today));
                return ;
            }
        } else {
            if (!mMemberInfoModel.getIntegralTime().equals(integralTimeCheckResult.getContent())) {
                //判断积分过期日是否大于当前日期
                if (!checkPointExpiredDateValidity(integralTimeCheckResult.getContent())) {
                    ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_point_expired_date_must_after_today));
                    return ;
                }
            }
        }
        //如果更改了积分过期日，则判断积分过期日是否大于当前日期
        if (!checkPointExpiredDateValidity(integralTimeCheckResult.getContent())) {
            // This rejects only when the entered date fails the check, a stored date exists and
            // the two differ.
            if (ObjectUtil.isNotEmpty(mMemberInfoModel.getIntegralTime())) {
                if (!mMemberInfoModel.getIntegralTime().equals(integralTimeCheckResult.getContent())) {
                    ToastCommom.show(mContext, mRes.getString(R.string.text_member_register_hint_point_expired_date_must_after_today));
                    return ;
                }
            }
        }
        //自定义属性
        List<MemberCustomAttr> memberCustomAttrs = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mMemberInfoAttrs)) {
            for (MemberInfoAttr attr : mMemberInfoAttrs) {
                if (attr.getType() == 2) {
                    String content = mMemberAttrHandler.getContent(attr.getKey(), attr.getTextType());
                    if (isAttrMustFill(attr)) {
                        if (TextUtils.isEmpty(content)) {
                            if (attr.getTextType() == 2) {
                                ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_start_with_01) + attr.getKey());
                            } else {
                                ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_start_with_02) + attr.getKey());
                            }
                            return ;
                        }
                    }
                    MemberCustomAttr customAttr = new MemberCustomAttr();
                    customAttr.setName(attr.getKey());
                    customAttr.setValue(StringUtil.toSafeString(content));
                    memberCustomAttrs.add(customAttr);
                }
            }
        }
        showProgress();
        ModifyMemberInfoParam param = new ModifyMemberInfoParam();
        // Id, card number, disable flag and phone come from the loaded model, not from the form.
        param.setId(mMemberInfoModel.getId());
        param.setHqId(String.valueOf(WtContext.getInstance().getTotalShopId()));
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setCardNo(mMemberInfoModel.getCardNo());
        param.setDisable(mMemberInfoModel.isDisable());
        param.setPhone(mMemberInfoModel.getPhone());
        param.setName(nameCheckResult.getContent());
        param.setAddress(addressCheckResult.getContent());
        param.setBirthDay(birthDayCheckResult.getContent());
        param.setEmail(emailCheckResult.getContent());
        param.setGender(genderCheckResult.getContent());
        param.setEducationBackground(educationBackgroundCheckResult.getContent());
        param.setHabit(habitCheckResult.getContent());
        param.setIdcard(idcardCheckResult.getContent());
        param.setIncome(incomeCheckResult.getContent());
        param.setIndustry(industryCheckResult.getContent());
        param.setNfcCardNo(nfcCardNoCheckResult.getContent());
        param.setStatus(memberStatusBean.getCode());
        param.setLevelId(memberLevelBean.getId());
        param.setIntegralTime(integralTimeCheckResult.getContent());
        if (!TextUtils.isEmpty(mHeaderImageLoaclPath) && mUploadImageDataModel != null) {
            param.setImageUrl(mUploadImageDataModel.getUrl());
        }
        // A fresh upload's URL replaces the image; otherwise the member's existing image URL is
        // sent back so the current avatar is kept.
        if (!TextUtils.isEmpty(mHeaderImageLoaclPath) && mUploadImageDataModel != null) {
            param.setImageUrl(mUploadImageDataModel.getUrl());
        } else {
            param.setImageUrl(mMemberInfoModel.getImageUrl());
        }
        if(!TextUtils.isEmpty(feature)) {
            param.setFeature(feature);
        }
        param.setPropertyList(memberCustomAttrs);
        Logger.d("修改会员信息 ### 参数 = " + param.toString()) ;
        // The outcome arrives in modifyMemberInfoSuccess or modifyMemberInfoFail.
        memberRegisterPresenter.modifyMemberInfo(param);
    }

    @Override
    public void modifyMemberInfoSuccess(MembeModifyResult data) {
        // Reports MODIFY_SUCCESS to the caller and refreshes the member list. Face learning uses
        // the card number and phone stored on the model, not the edited form values.
        Logger.d("会员信息修改 ### 成功 ### " + data) ;
        hideProgress() ;
        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_info_modify_success));
        dismiss();
        //从登录框 --> 编辑
        if (mMemberInfoModel != null && resultCallback2 != null) {
            resultCallback2.onResult("MODIFY_SUCCESS");
        }
        MemberListDialog.refresh();
        saveFeature2LocalDB(0, mMemberInfoModel.getNfcCardNo(), mMemberInfoModel.getPhone(), 0);
    }

    @Override
    public void modifyMemberInfoFail(int code, String errMsg) {
        Logger.d("会员信息修改 ### 失败 ### errMsg = " + errMsg) ;
        hideProgress();
        ToastCommom.ToastShow(mContext, errMsg) ;
    }

    //图片上传处理
    private void uploadImage() {
        // The photo is Base64-encoded on a new thread, then the upload starts on the main thread.
        // An exception while starting it hides the progress, so the dialog is not left blocked.
        Logger.d("会员信息提交 ### 头像图片上传... ");
        showProgress();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Logger.d("会员信息提交 ### 头像图片上传... 图片转base64...");
                String encodeBase64File = PicUploadUtil.encodeBase64FileV2(mContext, mHeaderImageLoaclPath);
                subscriber.onNext(encodeBase64File);
            }
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String t) {
                    try {
                        Logger.d("会员信息提交 ### 头像图片上传... 开始上传...");
                        runUploadImageTask(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                }
            });
    }

    /**
     * Uploads under a random UUID key with a .jpg suffix, so every attempt gets a unique name.
     * Only code 0 counts as success: the response is stored and the same register or edit path as
     * a photo-less submit runs, now with the image URL. A non-zero code shows the server message,
     * and a null result only hides the progress.
     */
    private void runUploadImageTask(String t) throws Exception {
        ShopSetUploadImageParam param = new ShopSetUploadImageParam();
        param.setModType("shop");
        param.setUploadKey(UUID.randomUUID().toString() + ".jpg");
        param.setFile(t);
        CommodityRepository commodityRepository = RepositoryNetManagerImpl.getRepositoryManager().getCommodityRepository();
        UpdateImagePresenterImpl updateImagePresenter = new UpdateImagePresenterImpl(commodityRepository, new UploadImageLogoPresenter.UplodPicView() {
            @Override
            public void uploadSuccess(UploadImageDataModel result) {
                hideProgress();
                Logger.d("会员头像上传 ### 结果 ### resutl = " + result);
                if (result != null && result.getCode() == 0) {
                    mUploadImageDataModel = result;
                    //会员注册 / 编辑
                    if (isMemberRegisterMode()) {
                        memberRegister();
                    } else {
                        modifyMemberInfo();
                    }
                } else if (result != null) {
                    ToastCommom.ToastShow(mContext, result.getMessage());
                }
            }

            @Override
            public void uploadFailed(int code, String message) {
                hideProgress();
                Logger.d("会员头像上传 ### 失败 ### message = " + message);
                ToastCommom.ToastShow(mContext, message);
            }
        });
        updateImagePresenter.uploadImageLogo(param);
    }

    /**
     * Linear scan by getName that returns the first match; null when the list is empty or not
     * built yet, or when the field is not configured.
     */
    private MemberInfoAttr getMemberInfoAttr(String attrName) {
        if (CollectionUtil.isEmpty(mMemberInfoAttrs)) return null;
        MemberInfoAttr memberInfoAttr = null;
        for (MemberInfoAttr attr : mMemberInfoAttrs) {
            if (attr.getName().equals(attrName)) {
                memberInfoAttr = attr;
                break;
            }
        }
        return memberInfoAttr;
    }

    //属性是否必填
    private boolean isAttrMustFill(MemberInfoAttr attr) {
        return (attr.getSubmitType() == 1);
    }

    /**
     * Reads a field's value through the handler and sets status 1 when a must-fill field is empty,
     * showing one of two prompt prefixes: validateType 2 selects the first, any other value the
     * second. For example, a must-fill name left blank with type 2 shows the first prefix plus the
     * key and returns status 1. A field absent from the rendered list returns the result
     * untouched, so that field never blocks the submit.
     */
    private MemberInfoAttr.MemberAttrResult checkResult(String attrName, int validateType) {
        MemberInfoAttr.MemberAttrResult result = new MemberInfoAttr.MemberAttrResult();
        //是否必填属性
        MemberInfoAttr memberInfoAttr = getMemberInfoAttr(attrName);
        if (memberInfoAttr != null) {
            String content = mMemberAttrHandler.getContent(memberInfoAttr.getKey(), validateType);
            result.setContent(content);
            //必填 && 内容为空
            if (isAttrMustFill(memberInfoAttr)) {
                if (TextUtils.isEmpty(content)) {
                    if (validateType == 2) {
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_start_with_01) + memberInfoAttr.getKey());
                    } else {
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.member_text_info_attr_hint_start_with_02) + memberInfoAttr.getKey());
                    }
                    result.setStatus(1);
                }
            }
        }
        return result;
    }

    //会员注册 / 会员编辑
    private boolean isMemberRegisterMode() {
        return (mMemberInfoModel == null);
    }

    /**
     * 验证积分过期日期有效性 <br>
     * 判断积分过期日期日期是否在当前日期之后 <br>
     *
     * @param expiredDate 积分过期日期 <br>
     * @return 如果 积分过期日期 合法 返回 true, 否则返回 false. <br>
     */
    private boolean checkPointExpiredDateValidity(String expiredDate) {
        // Empty input is invalid. Today's date string and the given date are both parsed by
        // DateTimeUtil.strToDate before DateTimeUtil.moreThan compares them.
        MLog.d(TAG, "checkPointExpiredDateValidity : date : " + expiredDate);
        if (ObjectUtil.isEmpty(expiredDate)){
            return false;
        }
        Date today = DateTimeUtil.strToDate(DateTimeUtil.getTodayString());
        Date date = DateTimeUtil.strToDate(expiredDate);
        return DateTimeUtil.moreThan(date, today);
    }

    @Override
    public void dismiss() {
        // The card reader listener is cleared before closing, so later swipes no longer reach this
        // form.
        TelPoTool.getInstance().listenDecodeReaderT(null);
        super.dismiss();
    }
}
