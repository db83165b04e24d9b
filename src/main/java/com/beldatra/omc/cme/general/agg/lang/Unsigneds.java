package com.beldatra.omc.cme.general.agg.lang;

/**
 * 关于无符号数据的工具类。
 */
public final class Unsigneds {

    private Unsigneds() {
    }

    /**
     * 将(实际)有符号字节数据以无符号形式返回。
     * <ul>
     * <li>当<code>byte</code> = <code>0xFF</code>时，无符号
     * 返回 <code>255</code>。
     * <li>参照{@link java.io.DataInput#readUnsignedByte()}的定义。
     * </ul>
     * @param num 有符号字节数
     * @return 无符号字节数
     */
    public static short unsignedByte(byte num) {
        // Masking after the widen drops the sign extension: (byte) 0xFF is -1 but becomes 255.
        return (short) (num & 0x00FF);
    }

    /**
     * 将 (实际)有符号数据 以 无符号 形式返回。
     * <ul>
     * <li>当<code>short</code>= <code>0xFFFF</code>时，无符号
     * 返回 <code>65535</code>。
     * </ul>
     * @param num 有符号数
     * @return 无符号数
     */
    public static int unsignedShort(short num) {
        return ((int) num) & 0xFFFF;
    }

    /**
     * 将 (实际)有符号数据 以 无符号 形式返回。
     * @param num 有符号数
     * @return 无符号数
     */
    public static long unsignedInt(int num) {
        // The L suffix matters. An int mask 0xFFFFFFFF is -1 and would keep the sign; with it, -1
        // becomes 4294967295.
        return ((long) num) & 0xFFFFFFFFL;
    }
}
