/*
 * Caches a shop's ticket template configuration and attribute lists, filled by two chained network
 * queries whose presenters report back to this singleton. queryConfigure starts the chain. A
 * successful configuration result is stored and triggers the attribute query. A successful
 * attribute result is stored, each attribute's status is set from the configuration's
 * comma-separated id list, and head and tail image preloads begin. A failure marks the request
 * finished and schedules a delayed retry through the base handler, whose onRequestRetry reruns
 * queryConfigure; readers then take attributes, ad text and bitmaps from the caches.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateConfigModel;
import com.dravivia.pos.domain.model.param.cashier.QueryTicketAttrParam;
import com.dravivia.pos.domain.model.param.cashier.QueryTicketConfigureParam;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.retry.BaseRequestRetryHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票模板配置信息缓存
 * <p>
 * 小票模板配置管理者，用于管理小票模板配置信息，比如缓存，刷新等。
 * <p>
 * 该类继承于{@link BaseRequestRetryHandler}方便延时重试。
 */
public class TicketConfigureHelper extends BaseRequestRetryHandler implements
        CashierDeskPreseter.QueryTicketConfigureView,
        CashierDeskPreseter.QueryTicketAttrView
{
    /**
     * 单例对象
     */
    private static TicketConfigureHelper instance = null;
    /**
     * 小票模板请求控制
     */
    private CashierDeskRepository repository;
    /**
     * 查询小票模板配置控制
     */
    private CashierDeskPreseter queryConfigurePresenter;
    /**
     * 查询小票模板属性控制
     */
    private CashierDeskPreseter queryAttrPresenter;
    /**
     * 小票模板配置列表缓存
     */
    private List<TicketTemplateConfigModel> mTicketConfigureCache = new ArrayList<>();
    /**
     * 小票模板属性列表缓存
     */
    private List<TicketTemplateAttrModel> mTicketAttrCache = new ArrayList<>();
    /**
     * 请求是否完成，利用一个boolean值来标识请求是否完成，
     * 只有当所有的请求都处理了才算完成。
     */
    private boolean isQueryRequestFinish = true;

    /**
     * 屏蔽无参构造
     */
    private TicketConfigureHelper()
    {
        // The presenters are built here, so queryConfigure can be called straight after
        // getInstance.
        initPresenter();
    }

    /**
     * DCL单例模式获取单例对象
     *
     * @return 单例
     */
    public static TicketConfigureHelper getInstance()
    {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null)
        {
            synchronized (TicketConfigureHelper.class)
            {
                if (instance == null)
                {
                    instance = new TicketConfigureHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化数据及控制类对象
     */
    private void initPresenter()
    {
        // Both presenters share this one repository.
        repository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();

        // There is one presenter per query, and each reports back to this object through the view
        // interface it implements.
        queryConfigurePresenter = new CashierDeskPreseterImpl(repository, this);
        queryAttrPresenter = new CashierDeskPreseterImpl(repository, this);
    }

    /**
     * 查询小票模板配置信息
     */
    public void queryConfigure()
    {
        // Set false here and set true again only when the chain ends: on a failure, on a null
        // result, or after attribute handling. Callers polling isQueryRequestFinish therefore see
        // the two queries as one request.
        isQueryRequestFinish = false;

        QueryTicketConfigureParam param =
                new QueryTicketConfigureParam();
        param.setType(2);
        param.setShopId(WtContext.getInstance().getShopId());
        queryConfigurePresenter.queryTicketConfigure(param);
    }

    /**
     * 请求对应的小票模板配置属性
     */
    private void queryAttr()
    {
        // After clean() this presenter is null, so a late configuration callback stops here
        // without querying.
        if (queryAttrPresenter == null)
        {
            return;
        }
        QueryTicketAttrParam param =
                new QueryTicketAttrParam();
        param.setType(2);

        queryAttrPresenter.queryTicketAttr(param);
    }

    @Override
    public void queryTicketConfigureSuccess(List<TicketTemplateConfigModel> result)
    {
        Logger.d("小票模板配置查询成功 ### result = " + result);
        // A null result ends the chain and leaves the existing caches untouched. No retry is
        // scheduled for it.
        if (result == null)
        {
            isQueryRequestFinish = true;
            return;
        }

        // The cache is replaced rather than appended to, so repeated refreshes don't duplicate
        // entries.
        mTicketConfigureCache.clear();

        mTicketConfigureCache.addAll(result);

        // Attributes are queried only after configuration succeeds, because handleTicketConfigure
        // needs both lists.
        queryAttr();
    }

    @Override
    public void queryTicketConfigureFail(int errCode, String errMsg)
    {
        Logger.d("小票模板配置查询失败");
        // Marks the chain finished, then setupDelayRetry schedules onRequestRetry, which restarts
        // from the configuration query.
        isQueryRequestFinish = true;

        setupDelayRetry();
    }

    @Override
    public void queryTicketAttrSuccess(List<TicketTemplateAttrModel> result)
    {
        Logger.d("查询小票模板属性成功 ### result = " + result);
        if (result == null)
        {
            isQueryRequestFinish = true;
            return;
        }
        mTicketAttrCache.clear();
        mTicketAttrCache.addAll(result);

        // This runs before the flag goes true, so a caller that sees the chain finished also sees
        // the updated status values.
        handleTicketConfigure();

        isQueryRequestFinish = true;

    }

    @Override
    public void queryTicketAttrFail(int errCode, String errMsg)
    {

        Logger.d("查询小票模板属性成功 ### errMsg = " + errMsg);
        isQueryRequestFinish = true;

        // A failed attribute query retries the whole chain, so the configuration is fetched again
        // too.
        setupDelayRetry();
    }

    /**
     * 处理模板配置信息
     */
    private void handleTicketConfigure()
    {
        Logger.d("小票模板配置查询成功 ### handleTicketConfigure = ");
        // Both lists must be non-empty; otherwise the attribute statuses stay as the query
        // returned them.
        if (mTicketConfigureCache == null || mTicketConfigureCache.size() == 0)
        {
            return;
        }

        if (mTicketAttrCache == null || mTicketAttrCache.size() == 0)
        {
            return;
        }

        int type;
        String detail;
        for (TicketTemplateConfigModel configModel : mTicketConfigureCache)
        {
            type = configModel.getType();
            detail = configModel.getDetail();
            Logger.d("小票模板配置查询成功 ### type = " + type + " detail:" + detail);

            // detail holds attribute ids separated by commas, for example "3,7".
            String[] indexStrs = detail.split(",");

            for (TicketTemplateAttrModel attrModel : mTicketAttrCache)
            {
                // Only attributes whose type matches this configuration's type are changed. With
                // configuration type 3 and detail "3,7", the type-3 attribute with id 7 gets
                // status 1, the type-3 attribute with id 5 gets 0, and attributes of other types
                // are left alone.
                if (attrModel.getType() == type)
                {
                    attrModel.setStatus(isContain(indexStrs, (int) attrModel.getId()) ? 1 : 0);
                }
            }

            // Images load asynchronously and the bitmaps are set on the configuration model later,
            // so getBitmap can return null until loading finishes.
            if (StringUtil.isNotEmpty(configModel.getHeadImage()))
            {
                preLoadAdImage(configModel.getHeadImage(), configModel, 1);
            }

            if (StringUtil.isNotEmpty(configModel.getTailImage()))
            {
                preLoadAdImage(configModel.getTailImage(), configModel, 2);
            }

        }

        Logger.d("处理小票模板配置完成 mTicketAttrCache = " + mTicketAttrCache);
    }

    /**
     * 判断数组中是否包含指定值
     *
     * @param array 待查找的数组
     * @param value 指定值
     * @return true包含
     */
    private boolean isContain(String[] array, int value)
    {
        if (array == null || array.length == 0)
        {
            return false;
        }

        for (String detail : array)
        {
            // Each piece is converted with SafeUtil.toInt and compared with the id; the first
            // match returns true.
            if (SafeUtil.toInt(detail) == value)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据小票模板获取广告位文字信息
     *
     * @param type 1表示顶部，2表示底部
     * @return 广告位文字信息，没有时为null
     */
    private String getAdTextContent(int type)
    {
        if (CollectionUtil.isEmpty(mTicketConfigureCache))
        {
            return null;
        }
        for (TicketTemplateConfigModel configModel : mTicketConfigureCache)
        {
            // Only the first configuration of type 3 supplies ad text: type 1 gives its head
            // message and type 2 its tail message. Any other value of type falls through and
            // returns null.
            if (configModel.getType() == 3)
            {
                if (type == 1)
                {
                    return configModel.getHeadmsg();
                }
                else if (type == 2)
                {
                    return configModel.getTailmsg();
                }
            }
        }

        return null;
    }

    /**
     * 获取小票模板属性配置集合
     *
     * @return 小票模板属性配置集合
     */
    public List<TicketTemplateAttrModel> getConfigure()
    {
        //当缓存中没有数据时，再去请求一遍
        if (CollectionUtil.isEmpty(mTicketAttrCache))
        {
            // An empty cache triggers an immediate refetch, but the still-empty list is returned
            // now. Callers see data only after the query chain completes, since this returns the
            // live cache list.
            setupImmediatelyRetry();
        }

        return mTicketAttrCache;
    }

    /**
     * 获取广告位的部分图片
     *
     * @param position 广告的位置
     * @return null，表示没有对应的图片
     */
    public Bitmap getBitmap(int position)
    {
        if (CollectionUtil.isEmpty(mTicketConfigureCache))
        {
            return null;
        }
        for (TicketTemplateConfigModel configModel : mTicketConfigureCache)
        {
            // Uses the same rule as getAdTextContent: the first type-3 configuration answers, with
            // position 1 for the head bitmap and 2 for the foot bitmap.
            if (configModel.getType() == 3)
            {
                if (position == 1)
                {
                    return configModel.getHeadBitmap();
                }
                else if (position == 2)
                {
                    return configModel.getFootBitmap();
                }
            }
        }

        return null;
    }

    /**
     * 获取顶部广告位文字信息
     */
    public String getTopAdText()
    {
        return getAdTextContent(1);
    }

    /**
     * 获取底部广告位文字信息
     */
    public String getBottomAdText()
    {
        return getAdTextContent(2);
    }

    /**
     * 清除缓存内容
     */
    public void clean()
    {
        // Stops the base class's retry task before the state is torn down.
        onRetryTaskStop();

        mTicketConfigureCache.clear();
        mTicketAttrCache.clear();

        // Clearing instance makes the next getInstance build a fresh helper with new presenters
        // and an empty cache.
        instance = null;
        repository = null;
        queryConfigurePresenter = null;
        queryAttrPresenter = null;

        isQueryRequestFinish = true;
    }

    /**
     * 预加载广告位图片
     *
     * @param imageUrl 图片地址
     * @param data     对应的小票模板配置数据对象
     * @param type     对应的哪个广告位，1：顶部广告位，2：底部广告位
     */
    public void preLoadAdImage(String imageUrl, final TicketTemplateConfigModel data,
                               final int type)
    {
        // Loads with the application context, so the request isn't tied to any activity's
        // lifecycle.
        Glide.with(App.getContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Type 1 stores the bitmap as the head image and type 2 as the foot image; any
                // other value drops the result.
                if (type == 1){
                    data.setHeadBitmap(bitmap);
                }
                if (type == 2){
                    data.setFootBitmap(bitmap);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }


    /**
     * 获取请求是否完毕的状态
     *
     * @return true，当前网络请求已经完成；false，当前网络请求还在请求过程中
     */
    public boolean isQueryRequestFinish()
    {
        return isQueryRequestFinish;
    }

    @Override
    public void onRequestRetry()
    {
        // Every retry restarts the chain from the configuration query and clears the finish flag
        // again.
        queryConfigure();
    }
}
