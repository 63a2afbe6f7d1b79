/*
 * Thirteen code strings held as public static fields; they are not final, so any caller can
 * reassign them and every reader sees the change.
 */
package com.quadarix.model;

/*定义全局码值列表*/
public class CodeConstants {
    public static String CODE_EF = "EF";
    public static String CODE_QF = "QF";
    public static String CODE_SF = "SF";
    public static String CODE_TF = "TF";
    public static String CODE_JS = "JS";
    public static String CODE_A = "A";
    public static String CODE_B = "B";
    public static String CODE_C = "C";
    public static String CODE_D = "D";
    public static String CODE_E = "E";
    public static String CODE_F = "F";
    public static String CODE_G = "G";
    public static String CODE_H = "H";
}
