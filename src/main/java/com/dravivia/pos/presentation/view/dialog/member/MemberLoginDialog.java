/*
 * Drives the member login dialog. A member is identified in one of three ways: a phone number
 * typed on the on-screen keypad, a card number that arrives as keystrokes in a hidden focused
 * field, or a phone number returned by face recognition. Each path ends in memberLogin, which
 * builds a CashierMemberLoginParam and hands it to MemberPresenterImpl. The presenter answers
 * through memberLoginSuccess or memberLoginFail, which read the isBackStageLogin flag set by the
 * last memberLogin call to choose between dismissing the dialog and reporting a
 * MemberBackLoginResult. A static instance is shared through the get methods and cleared by
 * onDestory.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.guo.android_extend.widget.CameraGLSurfaceView;
import com.guo.android_extend.widget.CameraSurfaceView;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.model.cashier.MemberBackLoginResult;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.param.member.CashierMemberLoginParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.ai.self.cashier.manager.CashierKeyBoardEditTextInputHelper;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.ai.self.cashier.widget.InputTextViewType;
import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.main.helper.textview.TextWatcherListener;
import com.dravivia.pos.main.sdk.face.FaceRecoSDKHelper;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.component.EnhanceEditText;
import com.dravivia.pos.presentation.view.dialog.cashier.CashierModifyCommodityPriceDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV5Dialog;

public class MemberLoginDialog extends BaseMemberDialog<MemberDialogEvent> implements MemberPresenter.CashierMemberLoginView {
    private static final String TAG = "MemberLoginDialog";
    /**
     * Single shared dialog handed out by the get methods; onDestory sets it back to null, after
     * which get() returns null until one of the other get methods runs.
     */
    private static MemberLoginDialog instance;
    private BaseKeyboardHelper mBaseKeyboardHelper;
    private CashierKeyBoardEditTextInputHelper mCashierKeyBoardEditTextInputHelper;

    private TextView tvInputContent;
    private CashierModifyCommodityPriceDialog.OnResultCallback resultCallback;

    private MemberPresenter mCashierMemberPresenter;
    private MemberRepository mRepository;
    /**
     * Kept from the last memberLogin call so memberLoginFail can tell whether the failed attempt
     * used a card number.
     */
    private CashierMemberLoginParam loginParam;
    //true：代表后台登录
    private boolean isBackStageLogin = false;
    private EnhanceEditText etMemberCardNo;

    //人脸识别
    private View llSearchUserTips;
    private FaceRecoViewHelper mFaceRecoViewHelper;
    /**
     * Guards initFaceRecognition so the camera helper is built once, even though onFaceStart runs
     * on every show.
     */
    private boolean isFaceRecognitionInit = false;
    private CameraSurfaceView mSurfaceView;
    private View rlLeft;

    //记录是否成功登录过
    public boolean hasLoginDone;
    /**
     * The caller's show listener is stored here instead of on the dialog, so initViews can keep
     * its own listener registered with the superclass and call this one from it.
     */
    private OnShowListener showListener;

    public MemberLoginDialog(Context context) {
        super(context);
    }

    /**
     * Returns the shared dialog, creating it with the given context only when none exists; an
     * existing one is returned even if it was built with a different context.
     */
    public static MemberLoginDialog get(Context context) {
        if (instance == null) {
            instance = new MemberLoginDialog(context);
        } else {
            Logger.t(TAG).d(TAG + " 初始化 ### Dialog已经创建...");
        }
        return instance;
    }

    public void clearText(){
        tvInputContent.setText("");
    }

    /**
     * Like get(Context), but replaces the shared dialog when it was created for a different
     * activity, so a dialog tied to an older activity is not reused.
     */
    public static MemberLoginDialog get(MainActivity activity) {
        if (instance == null) {
            instance = new MemberLoginDialog(activity);
        } else {
            Logger.t(TAG).d(TAG + " 初始化 ### Dialog已经创建...");
            Activity instanceActivity = instance.getActivity();
            if (instanceActivity == activity) {
                // 当前的Activity是之前创建Dialog的Activity
                Logger.t(TAG).d(TAG + " 初始化 ### 正常...");
            } else {
                // 当前的对活动已经和之前创建Dialog时传入的Activity不一样了，需要重新创建Dialog对象
                Logger.t(TAG).d(TAG + " 初始化 ### 原Activity已经销毁，需要重新创建Dialog对象");
                instance = new MemberLoginDialog(activity);
            }
        }
        return instance;
    }

    public static MemberLoginDialog get() {
        return instance;
    }

    /**
     * A caller's listener runs after the dialog's own show handling (initViews sets that one).
     */
    @Override
    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    /**
     * Wraps the caller's listener; hasLoginDone is reset to false after that listener runs, and
     * only when a non-null listener was passed.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // 重写监听
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismiss(dialogInterface);

                    //Dialog隐藏后重置登录标记
                    hasLoginDone = false;
                }
            }
        });
    }

    /**
     * Clears both inputs, drops the helpers, presenter and repository, and releases the shared
     * instance; a later memberLogin with isBackStage true rebuilds the presenter through
     * initPresenter.
     */
    public void onDestory() {
        if (tvInputContent != null) {
            tvInputContent.setText("");
        }

        if (etMemberCardNo != null) {
            etMemberCardNo.setText("");
        }

        mCashierKeyBoardEditTextInputHelper = null;
        resultCallback = null;
        mCashierMemberPresenter = null;
        mBaseKeyboardHelper = null;
        mRepository = null;
        mFaceRecoViewHelper = null;
        mSurfaceView = null;
        instance = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_login;
    }

    @Override
    protected void initDatas() {
        // Order matters: initViews sets tvInputContent, which the keyboard helper reads, and
        // initOkBtnView needs the mBaseKeyboardHelper built by initKeyBoardAndEditTextHelper.
        initViews();
        initKeyBoardAndEditTextHelper();
        initOkBtnView();
        initPresenter();
    }

    private void initViews() {
        initCloseAll(R.id.rl_dialog_close);

        // rlLeft has to be found before the onFaceStart call below, which toggles its visibility.
        rlLeft           = findViewById(R.id.rl_left);
        tvInputContent   = (TextView) findViewById(R.id.tv_input_content);
        llSearchUserTips = findViewById(R.id.ll_search_user_tips);
        // Swaps the search tips and the input text whenever the input changes, including when it
        // is cleared.
        tvInputContent.addTextChangedListener(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onHideShowTipUserView();
            }
        });

        //人脸识别初始化
        onFaceStart();

        //会员档案
        findViewById(R.id.tv_member_archives).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFacePause();
                new MemberListDialog(mContext).show();
            }
        });

        //监听弹出Dialog
        super.setOnShowListener(new OnShowListener() {
            // Registered on the superclass because setOnShowListener is overridden to store the
            // caller's listener. On each show this clears old input, rechecks face availability,
            // restarts recognition with a fresh timeout, and calls the caller's listener last.
            @Override
            public void onShow(DialogInterface dialog) {
                Logger.t("MemberLoginDialog onShow...");
                //清除上一次输入记录
                if (tvInputContent != null) {
                    tvInputContent.setText("");
                }

                onFaceStart();

                //重新开始人脸识别
                if (mFaceRecoViewHelper != null) {
                    mFaceRecoViewHelper.setRecognitionRun(true);
                    mFaceRecoViewHelper.setTimeOut();
                    onFaceResume();
                }
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });
        //初始化会员卡刷卡输入
        initMemberCardNoInput();
    }

    /**
     * A card reader delivers its number as typed text ending in a newline; the field keeps focus
     * without showing the soft keyboard so those keystrokes land here.
     */
    private void initMemberCardNoInput() {
        etMemberCardNo = (EnhanceEditText) findViewById(R.id.etMemberCardNo);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(this, etMemberCardNo);
        etMemberCardNo.requestFocus();
        etMemberCardNo.addTextChangedListener(new AfterTextChangedTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("刷卡接收会员卡Id... " + s.toString());
                String memberId = s.toString();
                // Spaces are stripped before the newline check: "1234 56\n" becomes "123456\n",
                // length 7, and substring(0, 6) yields "123456".
                if (memberId.contains(" ")) {
                    memberId = memberId.replaceAll(" ", "");
                }
                int length = memberId.length();
                if (memberId.endsWith("\n")) {
                    // Clearing the field re-enters this watcher with empty text, which has no
                    // trailing newline and so does nothing; text without a newline just
                    // accumulates until the reader finishes.
                    etMemberCardNo.setText("");
                    length--;
                    String newMemberId = memberId.substring(0, length);
                    // A bare newline leaves nothing to log in with.
                    if (newMemberId.length() == 0) {
                        return;
                    }
                    tvInputContent.setText(newMemberId);
                    memberLoginByNfcCard(newMemberId);
                }
            }
        });
    }


    /**
     * Builds the camera helper on the two surface views and starts recognition. Its callback fills
     * the input with the recognized value and logs in only when that value is a mobile number; a
     * timeout only shows a toast.
     */
    private void initFaceRecognition() {
        CameraGLSurfaceView glSurfaceView = (CameraGLSurfaceView) findViewById(R.id.glsurfaceView);
        mSurfaceView                      = (CameraSurfaceView) findViewById(R.id.surfaceView);

        mFaceRecoViewHelper = new FaceRecoViewHelper(mContext);
        mFaceRecoViewHelper.setOnFaceRecognitionCallback(new FaceRecoViewHelper.OnFaceRecognitionCallback() {
            @Override
            public void onResult(String userInfo) {
                if (!TextUtils.isEmpty(userInfo)) {
                    Logger.d("启动人脸对比功能 ### 识别结果 userInfo = " + userInfo);
                    if (!TextUtils.isEmpty(userInfo) && FaceRecoSDKHelper.getInstance().canUseFaceFunction()) {
                        if (tvInputContent != null) {
                            tvInputContent.setText(userInfo);
                        }
                        if (StringUtil.isMobileNO(userInfo)) {
                            memberLogin(userInfo);
                        }
                    }
                }
            }

            @Override
            public void onTimeOut() {
                Logger.d("启动人脸对比功能 ### 识别结果 userInfo = " + null + " ### 超时，未识别到会员信息");

                ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_match_time_out));
            }
        });
        mFaceRecoViewHelper.onCreate(glSurfaceView, mSurfaceView);
        mFaceRecoViewHelper.setRecognitionRun(true);

        isFaceRecognitionInit = true;
    }

    /**
     * Shows the camera panel and initializes recognition when the face function is available,
     * otherwise hides the panel; it can run repeatedly because isFaceRecognitionInit blocks a
     * second initialization.
     */
    public void onFaceStart() {
        if (FaceRecoSDKHelper.getInstance().canUseFaceFunction()) {
            rlLeft.setVisibility(View.VISIBLE);

            if (!isFaceRecognitionInit) {
                initFaceRecognition();
            }
        } else {
            rlLeft.setVisibility(View.GONE);
        }
    }

    protected void onFaceResume() {
        if (mFaceRecoViewHelper != null) {
            mFaceRecoViewHelper.onResume();
        }
    }

    /**
     * Stops the camera helper; the member archives button calls this before opening the member
     * list dialog on top.
     */
    protected void onFacePause() {
        if (mFaceRecoViewHelper != null) {
            mFaceRecoViewHelper.onStop();
        }
    }

    /**
     * Creates the repository and presenter only when they are missing, so repeated calls keep the
     * existing presenter.
     */
    private void initPresenter() {
        if (mRepository == null) {
            mRepository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        }
        if (mCashierMemberPresenter == null) {
            mCashierMemberPresenter = new MemberPresenterImpl(this, mRepository);
        }
    }

    //初始化相关键盘监听输入和执行OK按钮事件
    private void initKeyBoardAndEditTextHelper() {
        mCashierKeyBoardEditTextInputHelper = new CashierKeyBoardEditTextInputHelper(mActivity);
        // Keypad handler: OK runs the permission check and then memberLogin on the trimmed input,
        // while other keys go to the input helper with an 11-character phone limit.
        mBaseKeyboardHelper = new BaseKeyboardHelper(this) {
            @Override
            public void onKeyboardClick(KeyBoardInputType type, String value) {
                Logger.d("onKeyboardClick = " + value);
                String inputContent = tvInputContent.getText().toString().trim();
                if (type == KeyBoardInputType.TYPE_OK) {
                    Logger.d("inputContent = " + inputContent);
                    //[服务员账号]使用会员登录功能：(默认授权选中)
                    if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_LOGIN)){
                        UserPermissionManager.showPermissionDeniedTips(mContext);
                        return;
                    }
                    memberLogin(inputContent);
                } else {
                    // Once the input holds 11 characters, every key except delete is ignored; a
                    // digit pressed on "13800000000" changes nothing.
                    if (!TextUtils.isEmpty(inputContent) && inputContent.length() >= 11 && type != KeyBoardInputType.TYPE_DEL) {
                        //输入长度达到11，只允许删除操作
                    } else {
                        mCashierKeyBoardEditTextInputHelper.onKeyClick(tvInputContent, InputTextViewType.TYPE_NUMBER_PHONE, type, 11, value);
                    }
                }
            }

            @Override
            public void onKeyboardLongClick(KeyBoardInputType type, String value) {
                mCashierKeyBoardEditTextInputHelper.onKeyLongClick(tvInputContent, type);
            }
        };

        mBaseKeyboardHelper.setTextColor(Color.parseColor("#5B6D7F"), Color.parseColor("#FFFFFF"));
        mBaseKeyboardHelper.setSureBtnText(mRes.getString(R.string.cashier_text_bt_member_login));
        mBaseKeyboardHelper.setShowDot(false);
        mBaseKeyboardHelper.setShowDoubleZero(false);
    }

    /**
     * Starts with OK disabled and enables it on the first non-empty input. Clearing the input does
     * not disable it again here; onStart does that when the dialog starts with empty input.
     */
    private void initOkBtnView() {
        //默认输入为空时，不可点击
        mBaseKeyboardHelper.setOkViewEnabled(false);
        tvInputContent.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String inputValue = s.toString().trim();
                if (TextUtils.isEmpty(inputValue)) {
                    //输入值为空，不处理，不改变按钮状态
                    return;
                }
                if (inputValue.length() > 0) {
                    mBaseKeyboardHelper.setOkViewEnabled(true);
                } else {
                    mBaseKeyboardHelper.setOkViewEnabled(false);
                }
            }
        });
    }

    /**
     * Resets the OK button for empty input and returns focus to the card field, so reader input is
     * caught each time the dialog starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (tvInputContent != null) {
            String inputValue = tvInputContent.getText().toString().trim();
            if (TextUtils.isEmpty(inputValue)) {
                //输入值为空，修改按钮为不可点击状态
                if (mBaseKeyboardHelper != null) {
                    mBaseKeyboardHelper.setOkViewEnabled(false);
                }
            } else {
                if (inputValue.length() == 0) {
                    if (mBaseKeyboardHelper != null) {
                        mBaseKeyboardHelper.setOkViewEnabled(false);
                    }
                }
            }
        }

        //刷卡输入框获取焦点
        if (etMemberCardNo != null) {
            EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(MemberLoginDialog.this, etMemberCardNo);
            etMemberCardNo.requestFocus();
        }
    }

    /**
     * Stops recognition and clears the input when the dialog stops, but only when face recognition
     * was initialized.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mFaceRecoViewHelper != null) {
            //停止人脸识别
            mFaceRecoViewHelper.setRecognitionRun(false);
            mFaceRecoViewHelper.setTimeOut();
            if (tvInputContent != null) {
                tvInputContent.setText("");
            }
        }
    }

    /**
     * 设置回调
     *
     * @param resultCallback
     */
    public void setResultCallback(CashierModifyCommodityPriceDialog.OnResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public interface OnResultCallback {
        void onResult(double price);
    }


    //前台登录
    public void memberLogin(String phoneNumber) {
        memberLogin(phoneNumber, false);
    }

    //手机号登录，指定是否后台登录
    public void memberLogin(String phoneNumber, boolean isBackStage) {
        memberLogin(phoneNumber, isBackStage, false);
    }

    //前台刷卡登录
    public void memberLoginByNfcCard(String nfcCardNo) {
        memberLoginByNfcCard(nfcCardNo, false);
    }

    //刷卡登录，指定是否后台登录
    public void memberLoginByNfcCard(String nfcCardNo, boolean isBackStage) {
        // All four overloads funnel into the three-argument memberLogin; card logins skip the
        // mobile-number check.
        memberLogin(nfcCardNo, isBackStage, true);
    }

    /**
     * [输入手机号登录，或者用刷卡器刷卡号登录]
     *
     * @param phoneNumber 用户输入登录手机号，或者刷卡器刷卡号
     * @param isBackStage true:后台登录  false:前台登录
     * @param isNfcCardNo true:phoneNumber为会员卡号
     */
    public void memberLogin(String phoneNumber, boolean isBackStage, boolean isNfcCardNo) {
        // The input must be a mobile number unless it is a card number; otherwise a toast is shown
        // and nothing is sent.
        boolean isMobileNO = StringUtil.isMobileNO(phoneNumber);
        if (!isMobileNO && !isNfcCardNo) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_login_phone_error));
            return;
        }

        // Stored for the asynchronous success or failure callback, which uses it to decide how to
        // report the result.
        isBackStageLogin = isBackStage;

        showProgress();
        loginParam = new CashierMemberLoginParam();
        loginParam.setPhoneNumber(phoneNumber);
        loginParam.setShopId(WtContext.getInstance().getShopId());
        loginParam.setNfcCardNo(isNfcCardNo);
        // Back-stage calls rebuild the presenter and repository if they were cleared, for example
        // by onDestory.
        if (isBackStage) {
            initPresenter();
        }
        // After the request is sent, face features are synced only for front-stage logins and only
        // when the face function is enabled.
        mCashierMemberPresenter.memberLogin(loginParam);

        //前台登录时才同步人脸信息
        if (!isBackStage) {
            //异步同步人脸信息
            onSyncFaceFeature();
        }
    }

    /**
     * Rejects a null result and any member whose non-null status is not 1; status 2, for example,
     * produces a message naming that status, while a null status is let through.
     */
    @Override
    public void memberLoginSuccess(final MemberInfoModel memberInfo) {
        if (memberInfo == null) {
            hideProgress();
            ToastCommom.show(mContext, "查询会员信息异常");
            return;
        }

        Integer status = memberInfo.getStatus();
        if (status != null && status != 1) {
            hideProgress();
            ToastCommom.show(mContext, String.format("该会员状态已%s，无法登录", MemberInfoModel.formatMemberStatusStr(status)));
            return;
        }

        //记录是否成功登录过
        hasLoginDone = true;

        //登录之后，立即查询会员次卡信息
        queryMemberTimesCards(memberInfo.getId(), new ICommonCallback() {
            // The progress stays visible until the times-card query calls back, and the member is
            // cached only then.
            @Override
            public void callback(Object data) {
                //查询会员次卡结束
                hideProgress();
                MemberCache.getInstance().login(memberInfo);
                if (tvInputContent != null) {
                    tvInputContent.setText("");
                }
                // Back-stage logins keep the dialog open and report through resultCallback2;
                // front-stage logins dismiss the dialog and announce the cached phone number by
                // voice.
                if (isBackStageLogin) {
                    //后台登录：需要回调登录结果
                    if (resultCallback2 != null) {
                        MemberBackLoginResult loginResult = new MemberBackLoginResult();
                        loginResult.setMemberId(memberInfo.getId());
                        loginResult.setMemberPhone(memberInfo.getPhone());
                        loginResult.setSuccess(true);
                        resultCallback2.onResult(loginResult);
                    }
                } else {
                    //前台登录，关闭弹框
                    dismiss();

                    //语音播报会员登录成功
                    VoiceSpeakHelper.getInstance().vipLoginSuccess(MemberCache.getInstance().getMemberPhone());
                }
            }
        });
    }


    /**
     * Back stage: shows a toast, with code 2105 shown as member not found, and reports a failed
     * MemberBackLoginResult carrying msg. Front stage: codes 1, 2102, 2103, 2105 and 10056 offer
     * registration, and any other code just shows msg.
     */
    @Override
    public void memberLoginFail(final int code, final String msg) {
        hideProgress();
        Logger.d("会员登录结果 ### 失败 ### errCode = " + code + " errMsg = " + msg);
        if (isBackStageLogin) {
            ToastCommom.ToastShow(code == 2105 ? "当前会员不存在" : msg);
            if (resultCallback2 != null) {
                MemberBackLoginResult loginResult = new MemberBackLoginResult();
                loginResult.setSuccess(false);
                loginResult.setMessage(msg);
                resultCallback2.onResult(loginResult);
            }
        } else {
            if (code == 1 || code == 2102 || code == 2103 || code == 2105 || code == 10056) {
                Logger.d("会员登录结果 ### 失败 ### 提示注册会员");
                new WtCommonConfirmV5Dialog.Builder()
                        .setTitle(mRes.getString(R.string.cashier_text_common_dialog_title))
                        .setMessage(mRes.getString(R.string.cashier_text_member_login_no_regist_tips))
                        .setNagetive(mRes.getString(R.string.cashier_text_common_dialog_cancel))
                        .setPositive(mRes.getString(R.string.cashier_text_common_dialog_ok))
                        .setCallback(new WtCommonConfirmV5Dialog.CommonConfirmCallbackV5() {
                            @Override
                            public void onConfirm(Object object) {
                                //错误码为2105时使用errMsg，否则使用当前输入内容
                                String phoneNumberValue = msg;

                                //[服务员账号]使用会员注册功能
                                if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_REGISTER)){
                                    UserPermissionManager.showPermissionDeniedTips(mContext);
                                    return;
                                }
                                Logger.d("会员登录结果 ### 失败 ### 提示注册会员 ### 打开会员注册页面");
                                MemberRegistDialog registDialog = new MemberRegistDialog(mContext);
                                // For code 2105 the message itself is used as the number;
                                // otherwise the trimmed input is used, so code 2102 with input
                                // "13800000000" prefills that number.
                                if (code != 2105) {
                                    phoneNumberValue = tvInputContent.getText().toString().trim();
                                }
                                // A failed card login with a code other than 2105 passes the value
                                // as the second argument of setPhoneNumber; every other case
                                // passes it as the first.
                                if (loginParam.isNfcCardNo() && code != 2105) {
                                    registDialog.setPhoneNumber(null, phoneNumberValue);
                                } else {
                                    registDialog.setPhoneNumber(phoneNumberValue, null);
                                }
                                registDialog.show();
                                dismiss();
                            }
                        }).build(mContext).show();
            } else {
                ToastCommom.ToastShow(msg);
            }
        }
    }


    /**
     * Shows the search tips while the input is blank and the input otherwise, so exactly one of
     * the two is visible.
     */
    private void onHideShowTipUserView() {
        //根据输入内容切换提示视图和输入内容的显示
        boolean isEmpty = TextUtils.isEmpty(tvInputContent.getText().toString().trim());
        llSearchUserTips.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvInputContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    //同步会员人脸信息
    private void onSyncFaceFeature() {
        //判断是否启用[人脸识别]功能
        if (FaceRecoSDKHelper.getInstance().canUseFaceFunction()) {
            MemberFaceFeatureSyncHandler.get(mContext).start();
        }
    }

    //查询会员次卡信息
    private void queryMemberTimesCards(final Long memberId, final ICommonCallback callback) {
        TimesCardCommon.queryCards(memberId, false, callback);
    }
}
