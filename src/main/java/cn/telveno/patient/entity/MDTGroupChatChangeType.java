/*
 * Maps each change kind to the number carried in the message. There is no lookup from number to
 * constant, so callers compare getValue.
 */
package cn.telveno.patient.entity;

/**
 * What a group-change message (attribute "mdtGroupChatChangeType") tells: the group was renamed
 * or members were added.
 */
public enum MDTGroupChatChangeType {

    MDTXGroupChatChangeTypeName(1),////修改群名称
    MDTXGroupChatChangeTypeAddMembers(2);////添加群成员

    private final int value;

    MDTGroupChatChangeType(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }
}
