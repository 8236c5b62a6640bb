/*
 * Turns a flat list of member rows into a display list with a header row for each status. It
 * collapses or expands groups by moving rows between that caller-owned list and an internal remove
 * pool. The subclass supplies the ordered statuses through getGroupWithChildStatus, which drives
 * both convert2GroupData and recovery2GroupData. A per-status map of collapse flags, filled by
 * setupGroupCollapseStatusRecords, decides whether new headers start collapsed;
 * setupBatchItemCollapsed then moves the members of those headers into the pool.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.group.core;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 封装下组操作 (数据转换层)
 */
public abstract class GroupDataCoreHandler<T extends CollapsedGroupObject> {

    private static final String TAG = "GroupDataCoreHandler";

    /**
     * 本地折叠移除池
     */
    private List<T> mRemoveDatas = new ArrayList<>();
    /**
     * 记录每一组的折叠状态
     * key: groupWithChildStatus
     * value: true 代表折叠, false 代表展开
     */
    private Map<Long, Boolean> mGroupParentCollapseStatusRecords = new HashMap<>();

    public List<T> getRemoveDatas() {
        return mRemoveDatas;
    }

    public static <H extends CollapsedGroupObject> H createGroupModel(
            Class<H> classT,
            GroupMemberType type,
            int groupWithChildStatus,
            Long groupId,
            String groupName,
            GroupCollapsedStatus collapsed) {
        H model = null;
        try {
            model = classT.newInstance();
        }catch (Exception e) {
            e.printStackTrace();
        }
        model.setGroupId(groupId);
        model.setGroupName(groupName);
        model.setGroupMemberType(type);
        model.setGroupWithChildStatus(groupWithChildStatus);
        // A null state becomes expanded, so headers built without a record are open.
        model.setGroupCollapsedStatus(collapsed == null? GroupCollapsedStatus.EXPANDED : collapsed);
        return model;
    }

    /**
     * 创建组
     * @param groupId
     */
    public List<T> convert2GroupData(
            Class<T> tClass,
            Long groupId,
            List<T> mContextDatas) {
        // For each status, in the subclass order, a GROUP header is emitted, followed by the
        // matching rows in input order. Statuses with no match get no header, and rows of other
        // groups are dropped. Example: statuses [1, 2] and rows of group 5 with statuses 2, 1, 2
        // give [header 1, row 1, header 2, row 2, row 2].
        List<T> list = new ArrayList<>();
        List<GroupWithChildStatus> groupWithChildStatus = getGroupWithChildStatus();
        if (groupWithChildStatus == null
                || groupWithChildStatus.size() == 0) {
            return list;
        }
        for (GroupWithChildStatus status : groupWithChildStatus) {
            int i$statuts = status.getStatuts();
            List<T> group = new ArrayList<>();
            for(int i = 0; i < mContextDatas.size(); i++) {
                T t = mContextDatas.get(i);
                // 当该组和本地组id相同, 而且该组的status等于模型中属于该组的status时.
                if (groupId == t.getGroupId()
                        && i$statuts == t.getGroupWithChildStatus()) {
                    group.add(t);
                }

            }
            if (group.size() > 0) {
                // The header takes its state from the record for this status, but its members are
                // still added; setupBatchItemCollapsed is what pulls members of collapsed headers
                // out.
                GroupCollapsedStatus groupCollapseStatus = getGroupCollapseStatus(i$statuts);
                Logger.t(TAG).d("createGroupModel ### getGroupCollapseStatus = " + groupCollapseStatus);
                T group_global = createGroupModel(
                        tClass,
                        GroupMemberType.GROUP,
                        i$statuts,
                        groupId,
                        status.getDescription(),
                        groupCollapseStatus);
                list.add(group_global);
                list.addAll(group);
            }
        }
        return list;
    }

    /**
     * 切换组的折叠/展开状态
     * 展开时从移除池中恢复成员并插入到该组之后, 折叠时将成员移到移除池中
     *
     * @param position
     * @param group
     * @param mContextDatas
     */
    public void setupItemCollapsed(int position, CollapsedGroupObject group, List<T> mContextDatas) {
        Logger.d("setupItemVisible ### group = " + group);
        // The current state picks the action: a collapsed header is expanded, and any other state
        // is collapsed.
        if (group.getGroupCollapsedStatus() == GroupCollapsedStatus.COLLAPSED) {
            Logger.d("setupItemVisible ### 展开操作");
            /**
             * 如果是展开组的话将从移除池中恢复到展示中
             */
            /** 改变当前折叠分组状态 */
            group.setGroupCollapsedStatus(GroupCollapsedStatus.EXPANDED);
            Iterator<T> removeIterator = mRemoveDatas.iterator();
            List<T> addToContext = new ArrayList<>();
            /**
             * 当点击的是grand group展开时候, 需要恢复其包含的组
             */
            if (group.getGroupMemberType() == GroupMemberType.GRAND_GROUP) {
                // Rebuilds from the pool the header and members for each status of this groupId,
                // setting each rebuilt header to expanded. These rows stay in the pool until the
                // loop below drops them.
                List<T> datas = recovery2GroupData(group.getGroupId(), mRemoveDatas);
                addToContext.addAll(datas);
            }
            // For a GRAND_GROUP, every pool row with its groupId is dropped, rebuilt or not. For a
            // plain header, only CHILD rows with the same groupId and status move back, in pool
            // order.
            while (removeIterator.hasNext()) {
                T next = removeIterator.next();
                if (next.getGroupId() == group.getGroupId() ) {
                    if (group.getGroupMemberType() == GroupMemberType.GRAND_GROUP) {
                        removeIterator.remove();
                        continue;
                    }
                    if (next.getGroupWithChildStatus() == group.getGroupWithChildStatus()
                            && next.getGroupMemberType() == GroupMemberType.CHILD) {
                        addToContext.add(next);
                        removeIterator.remove();
                    }
                }
            }
            /** 成员/组处理完毕 */
            mContextDatas.addAll(position + 1, addToContext);
        } else {
            // 数据移除处理
            Logger.d("setupItemVisible ### 折叠操作");
            group.setGroupCollapsedStatus(GroupCollapsedStatus.COLLAPSED);
            // Iterator removal keeps the walk valid while rows are deleted. A GRAND_GROUP sends
            // every row with its groupId to the pool except GRAND_GROUP rows, so headers go too. A
            // plain header sends only its CHILD rows and stays itself. Example: collapsing H1 in
            // [G, H1, a, H2, b] gives [G, H1, H2, b] with pool [a].
            Iterator<T> removeIterator = mContextDatas.iterator();
            while (removeIterator.hasNext()) {
                T next = removeIterator.next();
                if (next.getGroupId() == group.getGroupId()) {
                    if (group.getGroupMemberType() == GroupMemberType.GRAND_GROUP) {
                        if (next.getGroupMemberType() != GroupMemberType.GRAND_GROUP) {
                            mRemoveDatas.add(next);
                            removeIterator.remove();
                        }
                        continue;
                    }
                    if (next.getGroupWithChildStatus() == group.getGroupWithChildStatus()
                            && next.getGroupMemberType() == GroupMemberType.CHILD) {
                        mRemoveDatas.add(next);
                        removeIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 批量处理: 将处于折叠状态的组的成员移到移除池中
     * @param list
     */
    public void setupBatchItemCollapsed(List<T> list) {
        if (CollectionUtil.isEmpty(list)) return;
        // Headers are gathered first so the list is not modified while being scanned. Only GROUP
        // headers already marked collapsed qualify, as after convert2GroupData has applied the
        // records.
        List<CollapsedGroupObject> collapsed = new ArrayList<>();
        for (T t : list) {
            if (t.getGroupMemberType() == GroupMemberType.GROUP && t.getGroupCollapsedStatus() == GroupCollapsedStatus.COLLAPSED) {
                collapsed.add(t);
            }
        }
        if (CollectionUtil.isEmpty(collapsed)) return;
        // For each gathered header, its CHILD rows with the same groupId and status move to the
        // pool, while the headers stay in the list.
        for (CollapsedGroupObject group : collapsed) {
            Iterator<T> removeIterator = list.iterator();
            while (removeIterator.hasNext()) {
                T next = removeIterator.next();
                if (next.getGroupId() == group.getGroupId()) {
                    if (group.getGroupMemberType() == GroupMemberType.GRAND_GROUP) {
                        if (next.getGroupMemberType() != GroupMemberType.GRAND_GROUP) {
                            mRemoveDatas.add(next);
                            removeIterator.remove();
                        }
                        continue;
                    }
                    if (next.getGroupWithChildStatus() == group.getGroupWithChildStatus()
                            && next.getGroupMemberType() == GroupMemberType.CHILD) {
                        mRemoveDatas.add(next);
                        removeIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 根据组id从给定数据中恢复组及其成员, 恢复的组置为展开
     * @param flCategory
     * @param datas
     * @return
     */
    public List<T> recovery2GroupData(Long flCategory, List<T> datas) {
        // Reads datas without removing anything. For each status in order, it pairs the GROUP
        // header for flCategory with its CHILD rows and emits them only when a header exists; if
        // several headers match, the last one wins.
        List<T> addToContext = new ArrayList<>();
        List<GroupWithChildStatus> groupWithChildStatus = getGroupWithChildStatus();
        if (groupWithChildStatus == null
                || groupWithChildStatus.size() == 0) {
            return addToContext;
        }
        for (GroupWithChildStatus status : groupWithChildStatus) {
            int i$statuts = status.getStatuts();
            T group = null;
            List<T> tmps = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                T t = datas.get(i);
                if (flCategory == t.getGroupId()) {
                    // 当前为父组
                    if (t.getGroupMemberType() == GroupMemberType.GROUP) {
                        if (i$statuts == t.getGroupWithChildStatus()) {
                            group = t;
                        }
                    } else if (t.getGroupMemberType() == GroupMemberType.CHILD){
                        // 当前为成员
                        if (i$statuts == t.getGroupWithChildStatus()) {
                            tmps.add(t);
                        }
                    }
                }
            }
            if (group != null) {
                // This changes the shared header object, so it also reads as expanded wherever
                // else that object is held.
                group.setGroupCollapsedStatus(GroupCollapsedStatus.EXPANDED);
                addToContext.add(group);
                addToContext.addAll(tmps);
            }
        }
        return addToContext;
    }

    /**
     * 根据折叠记录获取组的折叠状态
     * @param i
     * @return
     */
    public GroupCollapsedStatus getGroupCollapseStatus(int i) {
        // The cast is needed because an int cannot be boxed straight to the Long parameter;
        // records are keyed by status.
        boolean groupCollapseStatusRecords = getGroupCollapseStatusRecords((long) i);
        return groupCollapseStatusRecords ? GroupCollapsedStatus.COLLAPSED : GroupCollapsedStatus.EXPANDED;
    }

    /**
     * 移除指定的item
     * @param localIds
     * @param mContextDatas
     */
    public void remove(List<String> localIds, List<T> mContextDatas) {
        // Empty inputs do nothing and blank ids are skipped. Each id goes through the single-id
        // remove in turn, which may also drop a header left without members.
        if (CollectionUtil.isEmpty(localIds)) return ;
        if (CollectionUtil.isEmpty(mContextDatas)) return ;
        for (String localId : localIds) {
            if (TextUtils.isEmpty(localId)) continue ;
            remove(localId, mContextDatas);
        }
    }


    /**
     * 移除成员, 组内无成员时同时移除该组
     * @param localId
     * @param datas
     */
    public void remove(String localId, List<T> datas) {
        if (TextUtils.isEmpty(localId)) return ;
        if (CollectionUtil.isEmpty(datas)) return ;
        // The first pass removes every CHILD row with this localId, and headers are never matched
        // by id. status and category keep the values of the last row removed.
        Iterator<T> removeIterator = datas.iterator();
        // If no row matches, these stay at zero, and the second pass still runs for groupId 0 and
        // status 0.
        long category = 0L;
        // 组内已无成员时直接移除该组
        T group = null;
        int status = 0;
        while (removeIterator.hasNext()) {
            T next = removeIterator.next();
            if (localId.equals(next.getLocalId())
                    && next.getGroupMemberType() == GroupMemberType.CHILD) {
                status = next.getGroupWithChildStatus();
                category = next.getGroupId();
                removeIterator.remove();
            }
        }
        // The second pass finds the header for that group and status and counts its remaining
        // CHILD rows in datas only, so members held in the pool are not counted. Example: for a
        // header with a and b, removing a keeps the header, and then removing b drops it.
        Iterator<T> groupIterator = datas.iterator();
        int i$index = 0;
        while (groupIterator.hasNext()) {
            T next = groupIterator.next();
            if (status == next.getGroupWithChildStatus()
                    && category == next.getGroupId()
                    && next.getGroupMemberType() == GroupMemberType.GROUP) {
                group = next;
            }
            if (status == next.getGroupWithChildStatus()
                    && category == next.getGroupId()
                    && next.getGroupMemberType() == GroupMemberType.CHILD) {
                ++i$index;
            }
        }
        if (i$index == 0
                && group != null) {
            datas.remove(group);
        }
    }

    /**
     * 移除所有
     * @param list
     */
    public void removeAll(List<T> list) {
        // An empty or null list returns before the pool is cleared, so the pool survives that
        // case; collapse records are never touched here.
        if (list == null || list.size() == 0) {
            return ;
        }
        // 动态组关系组容器清理
        list.clear();
        // 组件移出池清理
        mRemoveDatas.clear();
    }

    public void cleanRemovePool() {
        // 清理移除池
        mRemoveDatas.clear();
    }

    /**
     * 新增成员
     *
     * @param groupId
     * @param groupName
     * @param groupWithChildStatus
     * @param group
     * @param datas
     */
    public void add(Long groupId, String groupName, int groupWithChildStatus, T group, List<T> datas) {
        // Turns the passed object itself into an expanded CHILD row and appends it at the end of
        // datas, not after its header. Its localId is left as the caller set it. A null groupId or
        // object does nothing.
        if (groupId == null
                || group == null) {
            return ;
        }
        group.setGroupId(groupId);
        group.setGroupName(groupName);
        group.setGroupMemberType(GroupMemberType.CHILD);
        group.setGroupWithChildStatus(groupWithChildStatus);
        group.setGroupCollapsedStatus(GroupCollapsedStatus.EXPANDED);
        datas.add(group);
    }


    /**
     * 移除所有组项
     * @param list
     */
    public void removeAllGroupItem(List<T> list) {
        // Leaves only member rows and does not touch the pool. Since convert2GroupData does not
        // check type, stripping headers first keeps old headers from being copied in as members.
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (next.getGroupMemberType() == GroupMemberType.GROUP
                    || next.getGroupMemberType() == GroupMemberType.GRAND_GROUP) {
                iterator.remove();
            }
        }
    }


    /**------------------------------------------
     * 组折叠记录(记录折叠和非折叠状态)*/
    public void setupGroupCollapseStatusRecords(CollapsedGroupObject group) {
        // The record is keyed only by the header's status, widened to long.
        int key = group.getGroupWithChildStatus();
        GroupCollapsedStatus status = group.getGroupCollapsedStatus();
        setupGroupCollapseStatusRecords(key, status);
    }


    public void setupGroupCollapseStatusRecords(long key, GroupCollapsedStatus collapsed) {
        if (mGroupParentCollapseStatusRecords == null) {
            mGroupParentCollapseStatusRecords = new HashMap<>();
        }
        boolean statusBoolean = false;
        // Only COLLAPSED stores true; null or expanded stores false, and a later call for the same
        // key overwrites it.
        statusBoolean = collapsed != null
                && collapsed == GroupCollapsedStatus.COLLAPSED;
        if (mGroupParentCollapseStatusRecords.containsKey(key)) {
            mGroupParentCollapseStatusRecords.remove(key);
        }
        Logger.d("setupGroupCollapseStatusRecords ### key = " + key + "  statusValue = " + statusBoolean);
        mGroupParentCollapseStatusRecords.put(key, statusBoolean);
    }

    /**
     * 根据每一组折叠状态记录判断是否折叠
     * @param key groupWithChildStatus
     * @return 是否折叠
     */
    public boolean getGroupCollapseStatusRecords(Long key) {
        Boolean statusBoolean = mGroupParentCollapseStatusRecords.get(key);
        Logger.d("getGroupCollapseStatusRecords ### key = " + key + "  status = " + statusBoolean);
        // A status with no record reads as not collapsed.
        return statusBoolean == null? false : statusBoolean;
    }

    /**
     * 清理所有折叠记录
     */
    public void setupCleanGroupStatusRecords() {
        Logger.d("GroupCollapseStatusRecords ### setupClean...");
        // Only the records are cleared, and the pool is left as is. Headers built afterwards by
        // convert2GroupData start expanded.
        mGroupParentCollapseStatusRecords.clear();
    }

    /**
     * 获取所有分组状态
     * @return
     */
    public abstract List<GroupWithChildStatus> getGroupWithChildStatus();
}
