/*
 * Holds the state of one menu button for MenuAdapter: Level decides which of iGMenu, iGoods or
 * iGListHead gives the label and image, and the flags pick the background. clone copies fields
 * only, so a copy shares its record objects and saveColor with its source.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

class MenuInfo implements Cloneable {
    boolean selected;
    int Level;
    Drawable saveColor;
    public DBTable.IGMenu iGMenu;
    public DBTable.IGMenuSelfData iGMenuSelfData;
    public DBTable.IGoods iGoods;
    public DBTable.IGListHead iGListHead;

    public boolean ControlButton;
    public boolean CellSpace;
    public boolean DisplayImage;

    MenuInfo() {
        this.selected = false;
        this.Level = 0;
        this.saveColor = null;
        this.iGMenu = null;
        this.iGMenuSelfData = null;
        this.iGoods = null;
        this.iGListHead = null;

        this.ControlButton = false;
        this.CellSpace = false;
        this.DisplayImage = false;

    }
    @Override
    public MenuInfo clone() throws CloneNotSupportedException {
        return (MenuInfo)super.clone();
    }
}
