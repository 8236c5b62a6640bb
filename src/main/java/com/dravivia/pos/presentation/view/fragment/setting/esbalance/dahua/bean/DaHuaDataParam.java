/*
 * Holds one scale PLU record as plain fields: barcode, price, name, PLU number and hot key.
 * getPlu2 left-pads the PLU to the fixed width that the hot key message builder writes for each
 * slot.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

/**
 * Description : 大华 PLU
 */
public class DaHuaDataParam implements Serializable {
    /**
     * String<br>
     * 商品条码
     */
    private String barcode;
    /**
     * String<br>
     * 卖价
     */
    private String sellingPrice;

    /**
     * String<br>
     * 商品名称
     */
    private String name;

    /**
     * String<br>
     * PLU
     */
    private String plu ;

    /**
     * int 热键
     */
    private int hotKey ;

    public String getPlu() {
        return plu;
    }


    /**
     * plu长度需要为四位  例如 1 则 plu为0001
     *
     * @return plu
     */
    public String getPlu2() {
        // Pads the PLU with zeros on the left according to its length, so "7" becomes "0007", "42"
        // becomes "0042" and "123" becomes "0123". A PLU of four or more characters is returned
        // unchanged, and a null or empty PLU returns the fixed text "000".
        StringBuilder result = new StringBuilder("") ;
        if(StringUtils.isEmpty(this.plu)){
            return "000"  ;
        }
        int plu_Length = this.plu.length() ;
        if(plu_Length == 1){
            result.append("000")  ;
        }else if (plu_Length == 2){
            result.append("00")  ;
        }else if (plu_Length == 3){
            result.append("0")  ;
        }


        result.append(this.plu) ;
        return  result.toString() ;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getHotKey() {
        return hotKey;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }


    @Override
    public String toString() {
        return "DaHuaDataParam{" +
                "barcode='" + barcode + '\'' +
                ", sellingPrice=" + sellingPrice +
                ", name='" + name + '\'' +
                ", plu='" + plu + '\'' +
                ", hotKey=" + hotKey +
                '}';
    }

    /**
     * Builds a param from a goods name, a code and a price. The barCode argument is stored as the
     * PLU, the barcode field is set to null, and hotKey keeps its default of 0.
     */
    public static DaHuaDataParam make(String gname, String barCode, String sellingPrice) {
        DaHuaDataParam result = new DaHuaDataParam() ;
        result.setBarcode(null);
        result.setName(gname);
        result.setPlu(barCode);
        result.setSellingPrice(sellingPrice);
        return  result ;
    }


}
