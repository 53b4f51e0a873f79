/*
 * IDs of two raw resources, type byte 0x06, indices 0 and 1.
 */
package cn.telveno.patient;

public final class R$raw {
    public static final int beep=0x7f060000;
    public static final int outgoing=0x7f060001;
}
