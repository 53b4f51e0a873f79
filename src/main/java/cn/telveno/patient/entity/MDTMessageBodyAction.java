/*
 * Five message actions, each bound to a fixed integer code from 1 to 5, returned by getValue.
 */
package cn.telveno.patient.entity;

public enum MDTMessageBodyAction {

    ADDFRIEND(1),////申请添加好友
    TRANSFER(2),////发起会话
    FINISHTRANSFER(3),////忽略会话
    ONLINE(4),////开通视频
    ENDLINE(5) ;////结束视频

    private final int value ;

    private MDTMessageBodyAction(int i) {
        value = i ;
    }

    public int getValue(){
        return value ;
    }
}
