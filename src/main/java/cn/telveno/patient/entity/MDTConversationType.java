/*
 * Three conversation modes, each carrying a fixed integer code from 0 to 2, read through getValue.
 */
package cn.telveno.patient.entity;

public enum MDTConversationType {

    MDTConversationTypeNormal(0),////未发起视频时点击聊天
    MDTConversationTypeTranslation(1),///视频变语音
    MDTConversationTypeOnline(2);////视频

     int value ;

    MDTConversationType(int i) {
        value = i ;
    }

    public int getValue() {
        return value;
    }
}
