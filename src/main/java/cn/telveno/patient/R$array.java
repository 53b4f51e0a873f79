/*
 * IDs for two array resources, type byte 0x0a, entries 0 and 1.
 */
package cn.telveno.patient;

public final class R$array {
    public static final int popup_item01=0x7f0a0000;
    public static final int popup_item02=0x7f0a0001;
}
