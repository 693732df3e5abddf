/*
 * Mutable record of one choice: its codes, name, count and input-lock flag, defaulting to zero,
 * empty or false.
 */
package jp.aldanix.stafforder;

class ChoiceInfo {
    public int Goods = 0;
    public int Function = 0;
    public int Page = 0;
    public int Group = 0;
    public int choiceCode = 0;
    public String choiceName = "";
    public int Count = 0;
    public boolean InputLock = false;
}
