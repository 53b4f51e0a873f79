/*
 * Follows MDTGroupChatChangeType: a fixed number for each constant, read through getValue, with no
 * reverse lookup.
 */
package cn.telveno.patient.entity;

/**
 * What a message's body is (attribute "mdtMessageBodyType"): a medical record, or a change of a
 * group chat.
 */
public enum MDTMessageBodyType {

    CASEMESSAGE(1),////病历消息
    GROUPCHANGE(2);////群聊变更

    private final int value;

    MDTMessageBodyType(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }
}
