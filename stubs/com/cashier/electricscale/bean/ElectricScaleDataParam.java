package com.cashier.electricscale.bean;

/**
 * Stand-in for the electric scale library's goods record (a scale vendor library, not served):
 * name, PLU, selling price and hot key of one weighed good.
 */
public class ElectricScaleDataParam {

    private String name;
    private String plu;
    private String sellingPrice;
    private int hotKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    /** The PLU padded to four digits with leading zeros, e.g. "7" gives "0007". */
    public String getPlu2() {
        String value = plu == null ? "" : plu;
        StringBuilder result = new StringBuilder();
        for (int i = value.length(); i < 4; i++) {
            result.append('0');
        }
        return result.append(value).toString();
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }

    @Override
    public String toString() {
        return "ElectricScaleDataParam{name='" + name + "', plu='" + plu + "', sellingPrice=" + sellingPrice
                + ", hotKey=" + hotKey + '}';
    }
}
