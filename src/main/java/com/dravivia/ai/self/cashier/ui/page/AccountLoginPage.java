/*
 * Drives the account-and-password login screen of the cashier app. On creation it builds the
 * views, jumps straight to AiCashierPage when AccountPresenter reports an existing login, loads
 * saved login history into a horizontal list and shows a version line. Both input fields use the
 * on-screen KeyBoardViewUtil, whose mode depends on which field has focus, and a click on
 * tv_sure_in_keyboard_view runs an emptiness check before handing the credentials to the
 * presenter. Tapping a history entry fills in its account number, while swiping an entry upward
 * deletes it and saves the shortened list through LoginHistoryManager. A language picker saves the
 * choice and relaunches the app, and each resume asks for file access.
 */
package com.dravivia.ai.self.cashier.ui.page;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.utils.CollectionUtils;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePage;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TextChangedWatcher;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.params.AccountLoginParam;
import com.dravivia.ai.self.cashier.presenter.AccountPresenter;
import com.dravivia.ai.self.cashier.utils.FocusInputUtils;
import com.dravivia.ai.self.cashier.utils.SafeUtil;
import com.dravivia.ai.self.cashier.widget.ClearEditText;
import com.dravivia.ai.self.cashier.widget.decoration.SpaceItemDecoration;
import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardViewUtil;
import com.dravivia.base.AppConfiguration;
import com.dravivia.base.serialno.DeviceSerialNumberManager;
import com.dravivia.common.android.common.utils.AppLanguageManager;
import com.dravivia.pos.main.utils.LoginHistoryManager;
import com.dravivia.pos.main.utils.LoginHistoryManager.LoginHistoryModel;
import com.dravivia.pos.presentation.view.component.PullDownCheckView;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginPage extends BasePage implements View.OnClickListener {
    private ClearEditText edtUserName;
    private ClearEditText edtPassword;
    private KeyBoardViewUtil mKeyBoardViewUtil;
    private AccountPresenter loginPresenter;
    /**
     * Its backing list, returned by getData(), is shared state: setLoginHistoryData refills it
     * from disk, the item click listener changes selection flags in it, and the swipe handler
     * removes entries from it and writes it back to LoginHistoryManager.
     */
    private BaseQuickAdapter<LoginHistoryModel, BaseViewHolder> adapter;
    private RecyclerView mRecyclerView;

    @Override
    public int layoutResID() {
        return R.layout.page_login_account;
    }

    @Override
    protected void onCreate(Bundle extras) {
        super.onCreate(extras);
        // initViews must run before setLoginHistoryData, because the adapter that
        // setLoginHistoryData fills is only created in initRecycleView, which initViews calls.
        initViews();
        // If the presenter says a user is already logged in, this opens the cashier page and calls
        // finish(), but the rest of onCreate still runs on the finishing page.
        initPresenter();
        setLoginHistoryData();
        showAppVersionInfo();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so the user is asked again each time the page returns while access
        // is still missing.
        requestFileAccessPermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any activity started from here that returns
        // RESULT_OK closes the login page.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void initPresenter() {
        loginPresenter = new AccountPresenter(this, contentView());
        //判断是否登录，如果登录了直接跳转到收银端
        if (loginPresenter.isLogin()) {
            openPage(AiCashierPage.class); //收银页面
            finish();
        }
    }

    private void initViews() {
        edtUserName = findViewById(R.id.edt_input_username);
        edtUserName.requestFocus();
        edtPassword = findViewById(R.id.edt_input_password);
        ImageView imageLogo = findViewById(R.id.iv_logo_image);
        imageLogo.setVisibility(View.VISIBLE);
        TextView forgetPassword = findViewById(R.id.tv_forget_password);
        TextView toRegister = findViewById(R.id.tv_to_register);
        forgetPassword.setVisibility(View.INVISIBLE);
        toRegister.setVisibility(View.INVISIBLE);
        forgetPassword.setOnClickListener(this);
        toRegister.setOnClickListener(this);


        // Overrides the keyboard's next action so that, after the base behaviour runs, focus moves
        // from the username field to the password field.
        mKeyBoardViewUtil = new KeyBoardViewUtil(findViewById(R.id.ll_layout_keboard_container), this) {
            @Override
            protected void onNext() {
                super.onNext();
                edtPassword.requestFocus();
            }
        };

        // Only gaining focus matters: the focused field picks the keyboard mode through
        // setupKeyBoard, and losing focus changes nothing.
        edtUserName.setOnFocusChangeCallback((v, hasFocus) -> {
            if (hasFocus) {
                setupKeyBoard(v);
            }
        });

        edtPassword.setOnFocusChangeCallback((v, hasFocus) -> {
            if (hasFocus) {
                setupKeyBoard(v);
            }
        });

        //监听密码输入框，更改样式
        edtPassword.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                YgLog.d("count " + count);
                // The login button turns blue only when the username is non-empty and the password
                // has at least four characters: "abc" keeps it grey (0xFFCDCFD1), while "abcd"
                // turns it blue (0xFF3377FF). The check runs only when the password text changes.
                if (!TextUtils.isEmpty(edtUserName.getText()) && s.length() > 3) {
                    mKeyBoardViewUtil.setLoginButtonSolidColor(0xFF3377FF);
                } else {
                    mKeyBoardViewUtil.setLoginButtonSolidColor(0xFFCDCFD1);
                }
            }
        });

        //不需要使用系统的虚拟键盘
        //输入框获取焦点的时候需要显示自己定义的键盘
        FocusInputUtils.setEditTextHasFocusNotShowSoftKwyBoard(getWindow(), edtUserName);
        FocusInputUtils.setEditTextHasFocusNotShowSoftKwyBoard(getWindow(), edtPassword);

        //初始化历史登录账户列表
        initRecycleView();
        //QR码登陆，强制使用密码登陆
        View qrCodeLoginView = findViewById(R.id.iv_qr_code_switch);
        qrCodeLoginView.setOnClickListener(null);

        //初始化下拉切换语言控件
        PullDownCheckView checkView = findViewById(R.id.checkChangeLanguage);
        // Each id is later cast back to an int and used as an index into
        // AppLanguageManager.LANGUAGES, so the order of langs below must follow that list.
        long[] ids = new long[]{0, 1, 2, 3};
        final String zh = getString(R.string.text_app_language_setting_zh);
        final String en = getString(R.string.text_app_language_setting_en);
        final String ms = getString(R.string.text_app_language_setting_ms);
        final String ja = getString(R.string.text_app_language_setting_ja);
        final String[] langs = new String[]{zh, en, ms,ja};
        checkView.setCheckItemDatas(ids, langs);
        checkView.setSeledTextColor(Color.parseColor("#454A4E")); //选中文字颜色
        checkView.setContentDefaultText(getString(R.string.text_app_language_setting_zh)); //默认文字
        checkView.setContentDefaultTextColor(Color.parseColor("#454A4E"));
        // The saved language is then looked up in LANGUAGES, and its position selects the matching
        // label in langs, so the picker opens on the current language rather than the default
        // text.
        checkView.onReset();

        String currentLang = AppLanguageManager.getAppSettingLanguage();
        int index = AppLanguageManager.LANGUAGES.indexOf(currentLang);
        checkView.setSelect(index, langs[index]);

        checkView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override public void onSelected(PullDownCheckView.CheckViewMoel checkItem) {
                // The selected item's id becomes the LANGUAGES index: picking the third label, id
                // 2, saves LANGUAGES.get(2) before the app relaunches.
                int pos = (int) SafeUtil.toLong(checkItem.getId());
                String langName = AppLanguageManager.LANGUAGES.get(pos);
                AppLanguageManager.saveAppLanguageSetting(langName);
                //重启应用保证语言生效
                AppUtils.relaunchApp();
            }
        });
    }

    /**
     * Maps the focused field to a keyboard mode: false for the username field and true for the
     * password field. Views with any other id leave the mode unchanged.
     */
    private void setupKeyBoard(View v) {
        if (v.getId() == R.id.edt_input_username) {
            mKeyBoardViewUtil.setKeyboardMode(false);
        }
        if (v.getId() == R.id.edt_input_password) {
            mKeyBoardViewUtil.setKeyboardMode(true);
        }
    }

    /**
     * Replaces the adapter's contents with the history read from disk rather than appending, so
     * calling it again does not duplicate entries.
     */
    private void setLoginHistoryData() {
        List<LoginHistoryModel> historys = LoginHistoryManager.getManagerInstance().getHisitoryFromDisk();
        adapter.getData().clear();
        adapter.getData().addAll(historys);
        adapter.notifyDataSetChanged();
    }

    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.recy_view_icon_login);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty; setLoginHistoryData fills this same list through adapter.getData().
        final List<LoginHistoryModel> list = new ArrayList<>();

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Dimen.dpToPx(16f)));
        adapter = new BaseQuickAdapter<LoginHistoryModel, BaseViewHolder>(R.layout.layout_item_scroll_icon, list) {
            @Override protected void convert(@NonNull BaseViewHolder helper, LoginHistoryModel item) {
                if (item == null) return;
                ImageView iconView = helper.getView(R.id.iv_item_login_history);
                ImageTool.show(iconView, item.getHeadPicUrl(), R.drawable.icon_default_account_logo);
                helper.setText(R.id.tv_item_login_history, item.getName());
                // The selected state on root_view reflects the model's select flag, which the item
                // click listener sets on exactly one entry.
                helper.getView(R.id.root_view).setSelected(item.isSelect());
            }

            @Override public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                View view = holder.getView(R.id.root_view);
                // The swipe-to-delete touch handling is attached again on every bind, so each
                // rebind resets the item's scroll and alpha and captures its current position.
                initUpToRemove(view, position);
            }
        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<LoginHistoryModel> data = AccountLoginPage.this.adapter.getData();
                if (CollectionUtils.isEmpty(data)) return;
                // RecyclerView.NO_POSITION is -1, so a click on an item that is no longer laid out
                // is ignored.
                if (position == -1) return;
                LoginHistoryModel item = data.get(position);
                if (item == null) return;
                for (LoginHistoryModel o : data) {
                    o.setSelect(false);
                }
                item.setSelect(true);
                AccountLoginPage.this.adapter.notifyDataSetChanged();

                // The field is filled with the account number, not the display name shown under
                // the icon. The password is cleared and gets focus, which through its focus
                // callback switches the keyboard to password mode.
                String name = item.getNumber();
                if (!TextUtils.isEmpty(name)) {
                    //填入账号并切换到密码输入框
                    edtUserName.setText(name);
                    edtPassword.setText("");
                    edtPassword.requestFocus();
                }
            }
        });
    }

    /**
     * Implements swipe-up-to-delete on one history item. The touch listener returns true for DOWN,
     * MOVE and UP, so it consumes the gesture and must call performClick itself for a plain tap.
     */
    private void initUpToRemove(View view, final int position) {
        view.scrollTo(0, 0);//初始化状态
        view.setAlpha(1f);//初始化透明度
        // The tag written here is compared in onTouch with the position captured by this listener,
        // and touches on a view whose tag differs are not handled.
        view.setTag(position);//标记Item的位置，方便删除Item
        view.setOnTouchListener(new View.OnTouchListener() {
            //记录Item按下时的Y值
            private float downY;
            //记录是否第一次按下
            public boolean OneHit;
            private VelocityTracker vTracker = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int selectPosition = (int) v.getTag();//获取View的标记值
                //只有标记相同才能对相应的Item进行操作
                if (selectPosition != position) return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The tracker is obtained on the first press and cleared on later ones; on
                        // UP, CANCEL or OUTSIDE it is recycled and set back to null.
                        if (vTracker == null) {
                            vTracker = VelocityTracker.obtain();
                        } else {
                            vTracker.clear();
                        }
                        //记录手按下时的Y值
                        downY = event.getRawY();
                        //记录第一次Down事件
                        OneHit = true;
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        vTracker.getYVelocity();
                        vTracker.recycle();
                        vTracker = null;
                        int maximumVelocity = ViewConfiguration.get(AccountLoginPage.this).getScaledMaximumFlingVelocity();
                        // Upward movement gives a negative dY, because screen Y decreases toward
                        // the top.
                        float dY = event.getRawY() - downY;
                        // Deletion needs an upward travel of more than a quarter of the item
                        // height: with a height of 80 px, rising 25 px (-dY = 25 > 20) deletes the
                        // item, while rising 15 px does not.
                        if (-dY > (float) view.getHeight() / 4) {
                            Prompt.toast(getString(R.string.txt_tip_delete_success));
                            //移除Item
                            if (position < adapter.getData().size() && OneHit) {
                                adapter.getData().remove(position);
                                // The refresh is posted so that the adapter rebinds after the
                                // current touch event has been handled, while the list is saved at
                                // once.
                                mRecyclerView.post(() -> adapter.notifyDataSetChanged());
                                LoginHistoryManager.getManagerInstance().replaceLoginHistory(adapter.getData());
                                OneHit = false;//保证只移除一个Item
                            }
                            return true;
                        } else if (dY < 0 && -dY > ViewConfiguration.get(AccountLoginPage.this).getScaledTouchSlop()) {
                            Prompt.toast(getString(R.string.txt_toast_keep_slide_to_delete));
                            view.scrollTo(0, 0);
                            view.setAlpha(1);
                        } else {
                            //使label实现点击
                            view.performClick();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Item0的移动距离
                        dY = event.getRawY() - downY;
                        //判断dY为什么是负数？因为我们是要手指向上移动，屏幕坐标手指越往上坐标越小
                        if (dY < 0) {
                            if (-dY > ViewConfiguration.get(AccountLoginPage.this).getScaledTouchSlop()) {
                                // The item fades four times as fast as its height: with a height
                                // of 80 px, dY = -10 gives an alpha of 0.5 and dY = -20 gives 0.
                                view.setAlpha(1 - Math.abs(dY * 4) / view.getHeight());
                                // dY is the total distance since ACTION_DOWN, not a per-event
                                // delta, so each move event scrolls the view to half of the whole
                                // offset so far.
                                view.scrollTo(0, (int) -dY / 2);
                            }
                        }
                        vTracker.addMovement(event);
                        vTracker.computeCurrentVelocity(1000);
                        return true;

                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure_in_keyboard_view) {
            // Login is requested only after both fields pass checkNotEmpty.
            if (checkNotEmpty()) {
                requestLogin();
            }
        }
    }


    private boolean checkNotEmpty() {
        String userName = edtUserName.getText().toString();
        String password = edtPassword.getText().toString();

        // The username is checked first, so when both fields are empty only the username prompt is
        // shown.
        if (TextUtils.isEmpty(userName)) {
            Prompt.toast(getString(R.string.txt_toast_right_phone));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            Prompt.toast(getString(R.string.txt_toast_plase_password));
            return false;
        }

        return true;
    }

    //直接使用密码登陆
    private void requestLogin() {
        String userName = edtUserName.getText().toString();
        String password = edtPassword.getText().toString();

        AccountLoginParam param = new AccountLoginParam();
        param.setUsername(userName);
        param.setPassword(password);
        loginPresenter.requestLoginCheck(param); //密码登陆
    }

    private void showAppVersionInfo() {
        StringBuilder sb = new StringBuilder();
        final String appVersionName = AppUtils.getAppVersionName();
        AppConfiguration.Environment env = AppConfiguration.environment;
        // For version name 2.3.1, PRODUCTION shows "V2.3.1.release", while TEST shows
        // "V2.3.1.test" with the device serial number on a second line when it is not null. Any
        // other environment leaves the text empty.
        switch (env) {
            case PRODUCTION:
                sb.append("V").append(appVersionName).append(".release");
                break;

            case TEST:
            case DEVELOP:
                String sn = DeviceSerialNumberManager.getDefault().getSerailNumber();
                sb.append("V")
                        .append(appVersionName)
                        .append(".").append(env.name().toLowerCase());
                if (sn != null) {
                    sb.append("\n")
                            .append(sn);
                }
                break;
            default:
                break;
        }
        TextView tvAppInfo = findViewById(R.id.tvAppInfo);
        tvAppInfo.setText(sb.toString());
    }


    private void requestFileAccessPermission(BasePage page) {
        // On API 30 and above, broad file access comes from a settings screen rather than a
        // runtime permission, so the app-specific screen is opened when access is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                try {
                    page.startActivity(intent);
                } catch (Throwable ex){
                    ex.printStackTrace();
                    // If launching the app-specific screen throws, the general all-files-access
                    // settings screen is opened instead.
                    page.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                }
            }
        } else {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // The first permission not yet granted triggers one request for both permissions with
            // request code 1, and the loop stops there.
            for (String permission : permissions) {
                int haspermission = ActivityCompat.checkSelfPermission(page, permission);
                if (haspermission != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    //没有权限，向用户请求权限
                    ActivityCompat.requestPermissions(page, permissions, 1);
                    break;
                }
            }
        }
    }
}
