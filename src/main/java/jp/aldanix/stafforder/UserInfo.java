/*
 * Plain holder for a user's number, two names, password, password date and color.
 */
package jp.aldanix.stafforder;

class UserInfo {
    public int User = 0;
    public String UserName = "";
    public String UserName2 = "";
    public String Password = "";
    public int PasswordDate = 0;
    public String Color = "";
}
