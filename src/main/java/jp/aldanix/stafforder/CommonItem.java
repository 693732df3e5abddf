/*
 * Code-and-name pair with an optional Tag, used as spinner items; the no-argument form gives code
 * 0, an empty name and a null tag.
 */
package jp.aldanix.stafforder;

class CommonItem {
    public int Code;
    public String Name;
    public Object Tag;

    public CommonItem(int code,String name){
        Code = code;
        Name = name;
        Tag = null;
    }
    public CommonItem(int code,String name,Object tag){
        Code = code;
        Name = name;
        Tag = tag;
    }
    public CommonItem(){
        Code = 0;
        Name = "";
        Tag = null;
    }
}
