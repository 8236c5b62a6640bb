/*
 * Shows a paged, searchable list of shop members and lets staff open a member's details, log a
 * member in, or open registration, with each action gated by a user permission. initDatas builds
 * the presenter, search box and list. A refresh or load-more from PullRefreshLoadMoreHelper calls
 * requestMemberListData, which sends the current page and the search text to the presenter. The
 * presenter answers through queryShopMembersSuccess or queryShopMembersFail, which hand the result
 * back to the helper. The static refresh posts event id 2, which onEventMainThread turns into a
 * new refresh.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.camera.CameraView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.impl.MemberNetRepositoryImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.MemberBackLoginResult;
import com.dravivia.pos.domain.model.model.member.MemberResultModel;
import com.dravivia.pos.domain.model.param.member.QueryShopMembersParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.pos.main.helper.keyboard.FuzzySearchFrequencyHelper;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.adapter.member.MemberListInfoAdapter;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示会员列表Dialog
 */

public class MemberListDialog extends BaseMemberDialog<MemberDialogEvent> implements View.OnClickListener,
		MemberPresenter.QueryShopMembersView{
	private TextView tvMemberRegister;
	/**
	 * The same list object is given to the adapter, so item clicks read the member at the clicked
	 * position from here.
	 */
	private List<MemberResultModel> mDatas = new ArrayList<>();

	/**
	 * Owns paging state; its current page feeds each request, and every request must end in a
	 * success or fail call on it.
	 */
	private PullRefreshLoadMoreHelper mPullRefreshLoadMoreHelper;
	private RecyclerView mRecyclerView;
	private MemberPresenter mRequestMemberListPresenter;
	private MemberListInfoAdapter adapter;

	private EditText etSearch;
	private CameraView mCameraView;

	private FuzzySearchFrequencyHelper mFuzzySearchFrequencyHelper;
	/**
	 * Trimmed search text, sent as the query keys on every page request; null until the first
	 * search.
	 */
	private String memberPhone;// 搜索的会员（变量）

	public MemberListDialog(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_member_list;
	}

	@Override
	public void onEventMainThread(BaseEvent event) {
		super.onEventMainThread(event);
		if(event == null) {
			return;
		}
		// 事件 2：刷新会员列表
		if(event instanceof MemberDialogEvent && ((MemberDialogEvent) event).getEventId() == 2) {
			if(mPullRefreshLoadMoreHelper != null) {
				mPullRefreshLoadMoreHelper.autoRefresh();
			}
		}
	}

	@Override
	protected void initDatas() {
		initCloseAll(R.id.rl_dialog_close);

		// Going back reopens the login dialog before this one is dismissed, so the member flow
		// always returns to login.
		findViewById(R.id.rl_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backLoginDialog();
				dismiss();
			}
		});

		// A cancel (for example the system back key) takes the same route back to login as the
		// back button.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				backLoginDialog();
			}
		});

        tvMemberRegister = (TextView) findViewById(R.id.tv_member_register);
        tvMemberRegister.setOnClickListener(this);

		MemberNetRepositoryImpl memberNetRepository = new MemberNetRepositoryImpl();
        mRequestMemberListPresenter = new MemberPresenterImpl(this, memberNetRepository);

		initSearchView();
		initMemberListView();
	}

	private void backLoginDialog() {
		MemberLoginDialog mlDialog = MemberLoginDialog.get(mContext);
		if(!mlDialog.isShowing()) {
			mlDialog.show();
		}
		// Called even when the login dialog was already showing, so its face capture resumes
		// either way.
		mlDialog.onFaceResume();
	}

	/**
	 * 初始化搜索
	 */
	private void initSearchView() {
		etSearch = (EditText) findViewById(R.id.et_search);
		// The watcher only dereferences the frequency helper when text changes, so creating that
		// helper on the next statement still works.
		etSearch.addTextChangedListener(new AfterTextChangedTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				mFuzzySearchFrequencyHelper.onChange();
			}
		});

		// Input is not searched on every keystroke; the helper decides when to call onSearch.
		mFuzzySearchFrequencyHelper = new FuzzySearchFrequencyHelper(new FuzzySearchFrequencyHelper.ICallSearch() {
			@Override
			public void onStartSearch() {
				onSearch();
			}
		});
	}

	private void initMemberListView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
		//创建适配器
		adapter = new MemberListInfoAdapter(getContext(), mDatas);
		//Item单击事件监听
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opening details needs the member-query permission; without it a tip is shown and
                // nothing opens.
                if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_QUERY)) {
                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return ;
                }

				final MemberResultModel members = mDatas.get(position);
				if(members == null) {
					return ;
				}

				MemberDetailDialog dialog = new MemberDetailDialog(mContext);
				dialog.show();
				dialog.setMemberInfo(members.getPhone());
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

		adapter.setOnItemClickCallback(new MemberListInfoAdapter.OnItemClickCallback() {
			@Override
			public void onClick(int job, MemberResultModel data) {
                if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_LOGIN)) {
                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return ;
                }

				if(data == null) {
					return;
				}

				// Logging a member in from a row reuses the shared login dialog rather than
				// creating a new one.
				MemberLoginDialog memberLoginDialog = MemberLoginDialog.get(getActivity());
				// Only a MemberBackLoginResult with isSuccess true closes every dialog and reports
				// 1d to this dialog's own result callback; any other result is ignored here.
				memberLoginDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
					@Override
					public void onResult(Object data) {
						if(data != null && data instanceof MemberBackLoginResult) {
							if(((MemberBackLoginResult) data).isSuccess()) {
								ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_login_success_tips));
								closeAll();
								if(resultCallback != null) {
									resultCallback.onResult(1d);
								}
							}
						}
					}
				});
                memberLoginDialog.memberLogin(data.getPhone(), true);
			}
		});

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);

		// Page size 20 here must match setPageSzie(20) in requestMemberListData, or the helper's
		// paging would be out of step with the server pages.
		mPullRefreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
				.setListView(mRecyclerView)
				.setIAdapter(adapter)
				.setPerPageSize(20)
				.setSwipeToLoadLayout((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout))
				.setLoadMoreFooterView((LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer))
				.setRefreshEnable(true)
				.setLoadMoreEnable(true)
				.setRecyclerView2BottomAutoLoadMore(true)
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
                        if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_QUERY)) {
                            UserPermissionManager.showPermissionDeniedTips(mContext);
                            // Telling the helper the load failed ends its refresh or load-more
                            // state even though no request was sent.
                            mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
                            return ;
                        }

						requestMemberListData();
					}
				})
				.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
                        if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_QUERY)) {
                            UserPermissionManager.showPermissionDeniedTips(mContext);
                            mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
                            return ;
                        }

						requestMemberListData();
					}
				}).end();
		// Loads the first page as soon as the dialog is built.
		mPullRefreshLoadMoreHelper.autoRefresh();
	}

	private void requestMemberListData() {
        if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_QUERY)) {
            UserPermissionManager.showPermissionDeniedTips(mContext);
            return ;
        }

		// Refresh and load-more both use this method; the page number from the helper is what
		// tells them apart.
		QueryShopMembersParam queryShopMembersParam = new QueryShopMembersParam();
		queryShopMembersParam.setShopId(WtContext.getInstance().getShopId());
		queryShopMembersParam.setPageSzie(20);
		queryShopMembersParam.setQueryPage(mPullRefreshLoadMoreHelper.getCurPage());
		// With an empty or null search the keys carry no filter text, and the server decides what
		// that returns.
		queryShopMembersParam.setKeys(memberPhone);
		mRequestMemberListPresenter.queryShopMembers(queryShopMembersParam);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_member_register : {
                if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_REGISTER)) {
                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return ;
                }

				MemberRegistDialog memberRegistDialog = new MemberRegistDialog(mContext);
				memberRegistDialog.show();
				break;
			}
		}
	}

	@Override
	public void queryShopMembersSuccess(PageModel<MemberResultModel> model) {
		// A null page counts as a failure, so the helper still leaves its loading state.
		if(model == null) {
			mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
			Logger.d("查询店铺会员列表失败");
		} else {
			mPullRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(model);
		}
	}

	@Override
	public void queryShopMembersFail(int errCode, String errMsg) {
		// Only the message is logged; the error code is not used.
		mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
		Logger.d("查询店铺会员列表失败 errMsg = " + errMsg);
	}

	private void onSearch() {
        if(UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_QUERY)) {
            UserPermissionManager.showPermissionDeniedTips(mContext);
            return ;
        }
        // The search text is read only at this point, so typing after a search takes effect on the
        // next search.
        memberPhone = etSearch.getText().toString().trim();
		// While a refresh is already running no second one is started; that running request keeps
		// the keys it was sent with.
		if (!mPullRefreshLoadMoreHelper.isRefreshing()) {
			mPullRefreshLoadMoreHelper.autoRefresh();
		}
	}

	/**
	 * 会员列表刷新会员列表
	 */
	public static void refresh() {
		// Every open MemberListDialog registered on the default EventBus gets this event and
		// reloads its list.
		EventBus.getDefault().post(new MemberDialogEvent(2));
	}

}
