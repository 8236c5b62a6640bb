/*
 * Hands out one shared instance of each network repository, creating the manager and each
 * repository lazily on first request. The manager uses double-checked locking on a volatile field,
 * and every getter is synchronized on the manager. Concurrent first calls therefore still build
 * only one repository of each kind.
 */
package com.dravivia.pos.data.net;

import com.dravivia.pos.data.net.impl.CashierDeskNetRepositoryImpl;
import com.dravivia.pos.data.net.impl.CommodityNetRepositoryImpl;
import com.dravivia.pos.data.net.impl.MemberNetRepositoryImpl;
import com.dravivia.pos.data.net.impl.ReportNetRepositoryImpl;
import com.dravivia.pos.data.net.impl.SettingNetRepositoryImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.data.repository.CommodityRepository;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.data.repository.SettingRepository;

/**
 * 发放各个网络仓库, 每种仓库只创建一次
 */
public class RepositoryNetManagerImpl {

    /**
     * volatile stops another thread from seeing the reference before the constructor has finished.
     */
    private static volatile RepositoryNetManagerImpl sInstance;

    private CashierDeskRepository mCashierDeskRepository;
    private CommodityRepository mCommodityRepository;
    private MemberRepository mMemberRepository;
    private SettingRepository mSettingRepository;
    private ReportRepository mReportRepository;

    /**
     * The class keeps the default public constructor, so only the instance obtained here shares
     * these cached repositories.
     */
    public static RepositoryNetManagerImpl getRepositoryManager() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that also passed the outer check from building another instance.
        if (sInstance == null) {
            synchronized (RepositoryNetManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new RepositoryNetManagerImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * All five getters lock the same monitor, so a slow first construction here also holds up
     * callers of the other getters.
     */
    public synchronized CashierDeskRepository getCashierDeskRepository() {
        if (mCashierDeskRepository == null) {
            mCashierDeskRepository = new CashierDeskNetRepositoryImpl();
        }
        return mCashierDeskRepository;
    }

    public synchronized CommodityRepository getCommodityRepository() {
        if (mCommodityRepository == null) {
            mCommodityRepository = new CommodityNetRepositoryImpl();
        }
        return mCommodityRepository;
    }

    public synchronized MemberRepository getMemberRepository() {
        if (mMemberRepository == null) {
            mMemberRepository = new MemberNetRepositoryImpl();
        }
        return mMemberRepository;
    }

    public synchronized SettingRepository getSettingRepository() {
        if (mSettingRepository == null) {
            mSettingRepository = new SettingNetRepositoryImpl();
        }
        return mSettingRepository;
    }

    public synchronized ReportRepository getReportRepository() {
        if (mReportRepository == null) {
            mReportRepository = new ReportNetRepositoryImpl();
        }
        return mReportRepository;
    }
}
