/*
 * IDs of four menu resources, type byte 0x0d, indices 0 to 3 in name order.
 */
package cn.telveno.patient;

public final class R$menu {
    public static final int delete_contact=0x7f0d0000;
    public static final int delete_message=0x7f0d0001;
    public static final int main=0x7f0d0002;
    public static final int menu_update_group_name=0x7f0d0003;
}
