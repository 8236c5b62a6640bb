/*
 * A row of a flat grouped list, either a header or a member. groupId plus groupWithChildStatus
 * place it in a group, localId picks out one member, and the collapse state says whether the
 * group's members are shown.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.group.core;

public class CollapsedGroupObject {
    /**
     * 组id
     */
    private long groupId;

    private String groupName;

    /**
     * 所属分组状态, 与 GroupWithChildStatus 的 statuts 对应
     */
    private int groupWithChildStatus;

    /**
     * 成员的本地唯一标识, 用于移除指定成员
     */
    private String localId;

    /**
     * New rows start expanded, so a header counts as open until its state is set.
     */
    private GroupCollapsedStatus groupCollapsedStatus = GroupCollapsedStatus.EXPANDED;

    /**
     * New rows start as members, so header rows must have their type set explicitly.
     */
    private GroupMemberType groupMemberType = GroupMemberType.CHILD;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public GroupCollapsedStatus getGroupCollapsedStatus() {
        return groupCollapsedStatus;
    }

    public void setGroupCollapsedStatus(GroupCollapsedStatus groupCollapsedStatus) {
        this.groupCollapsedStatus = groupCollapsedStatus;
    }

    public GroupMemberType getGroupMemberType() {
        return groupMemberType;
    }

    public void setGroupMemberType(GroupMemberType groupMemberType) {
        this.groupMemberType = groupMemberType;
    }

    public int getGroupWithChildStatus() {
        return groupWithChildStatus;
    }

    public void setGroupWithChildStatus(int groupWithChildStatus) {
        this.groupWithChildStatus = groupWithChildStatus;
    }

    @Override
    public String toString() {
        // Used when rows are logged, since the handler concatenates them into log messages.
        return "CollapsedGroupObject{" +
                "localId='" + localId + '\'' +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupCollapsedStatus=" + groupCollapsedStatus +
                ", groupMemberType=" + groupMemberType +
                ", groupWithChildStatus=" + groupWithChildStatus +
                '}';
    }
}
