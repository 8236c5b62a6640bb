/*
 * Holds one template element; the shorter constructors leave x, y and fontSize at 0, and the
 * five-argument one reuses the two-argument one for id and name.
 */
package com.dravivia.printer.universal.view;

/**
 * 标签模板中的一个元素: id为LabelAttr的value(自定义文字元素时为自定义类型ID，name为其文字)，
 * x、y为打印位置(点)，fontSize为字体倍数1~3(未设置时为1)
 */
public class SubLabelItem {

    private int id;
    private String name;
    private int x;
    private int y;
    private int fontSize;

    public SubLabelItem(int id) {
        this.id = id;
    }

    public SubLabelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SubLabelItem(int id, String name, int x, int y, int fontSize) {
        this(id, name);
        this.x = x;
        this.y = y;
        this.fontSize = fontSize;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getFontSize() {
        // A stored 0 or negative value reads as 1, while toString prints the raw field, so an item
        // built with SubLabelItem(7) shows fontSize=0 there but returns 1 here.
        return fontSize < 1 ? 1 : fontSize;
    }

    @Override
    public String toString() {
        return "SubLabelItem{id=" + id + ", name='" + name + "', x=" + x + ", y=" + y + ", fontSize=" + fontSize + '}';
    }
}
