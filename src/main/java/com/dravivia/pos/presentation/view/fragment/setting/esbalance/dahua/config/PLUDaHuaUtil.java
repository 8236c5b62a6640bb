/*
 * Builds the text commands sent to a scale for PLU records and hot key tables, and converts goods
 * names between Chinese text and GB2312 zone/position digit codes. getPLUMessage combines a
 * six-digit price from getFormatPrice with the name digits from getString. getHotKeyMessage lays
 * the getPlu2 values of DaHuaDataParam items out in blocks of 36 slots. getConvertResult repeats
 * getString's conversion and also reports which characters were dropped, while CodeToChinese
 * reverses the conversion. All members are static and share no mutable state.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean.DaHuaDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.utils.BCConvert;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PLUDaHuaUtil {
    /**
     * Six zeros, used to left-pad price digits to a fixed width of six.
     */
    final static String ZEROS = "000000";
    /**
     * PLU指令：PLU、价格、商品名称区位码
     *
     * @param commodityPlu
     * @param sellingPrice
     * @param gName
     * @return
     */
    public static String getPLUMessage(String commodityPlu, String sellingPrice, String gName) {
        // commodityPlu appears twice, once before and once after "A000". The name is written as
        // getString's digit string, so any character getString skips is absent from the message.
        String msg = "!0V" + commodityPlu + "A000" + commodityPlu
                + getFormatPrice(sellingPrice) + "000000001022000000000000000000000000000000000000000000000000B"
                + getString(gName) + "CDE\n";
        return msg;
    }


    /**
     * 热键指令，每36个热键一条
     *
     * @return
     */
    public static List<String> getHotKeyMessage(List<DaHuaDataParam> bindList) {
        // The slot count is clamped. Up to 37 items still produce 37 slots, 38 to 358 items
        // produce one slot per item, and 359 or more produce exactly 359, so items past index 358
        // are left out. Each slot gets the item's getPlu2 text, or the literal "null" when the
        // list has no item at that index.
        int len = bindList.size() ;
        List<String> list = new ArrayList<>() ;
        String msg = "!0L" + "00" + "A" ;
        StringBuilder stringBuilder = new StringBuilder(msg) ;
        int newLen = 0 ;
        int init_len = 0 ;
        if (len <= 37){
            newLen = 37 ;
        }else if(len > 37 && len < 359){
            newLen = len ;
        }else {
            newLen = 359 ;
        }
        int minusIndex = 0 ;
        String hotKey = "" ;
        for (int i = 0 ; i < newLen ; i++){
            // Slot i belongs to block i / 36. On entering a new block, the previous block is
            // closed with "B\n" and added to the list, and a new header carrying the block number
            // is started. With 3 items, slots 0..35 make block 0 with 3 PLUs and 33 "null"
            // entries, then slot 36 opens "!0L01A" with one "null".
            minusIndex = i / 36 ;
            if( init_len != minusIndex){
                init_len = minusIndex ;
                list.add(stringBuilder.append("B").append("\n").toString()) ;
                msg = "!0L0" + minusIndex + "A" ;
                stringBuilder = new StringBuilder(msg) ;
            }

            if(bindList.size() > i){
                stringBuilder.append(bindList.get(i).getPlu2()) ;
            }else {
                stringBuilder.append("null") ;
            }
        }
        // After the loop, the open block is closed and added if anything follows its "A" header.
        // In the 3-item example this adds "!0L01AnullB\n", so the list holds two messages.
        hotKey = stringBuilder.toString() ;
        if(!hotKey.endsWith("A")){
            if(!hotKey.endsWith("\n")){
                stringBuilder.append("B").append("\n") ;
            }
            list.add(stringBuilder.toString()) ;
        }

        System.out.println("DaHua ### hotKey = " + list);
        return list;
    }


    public static void main(String args[]) {


        // Sample run: "0.00" formats to "000000", followed by a decode and an encode of fixed
        // strings.
        StringBuilder sb = new StringBuilder();
        String tempStr = new BigDecimal("0.00").setScale(2,
                BigDecimal.ROUND_HALF_DOWN).toString();
        tempStr = tempStr.replace(".", "");
        sb.append(ZEROS.substring(tempStr.length())).append(tempStr);
        System.out.println(sb.toString());

        System.out.println(CodeToChinese("172455025027"));
        System.out.println(getString("备注一"));

    }

    /**
     * Rounds to two decimals with HALF_DOWN, removes the point and left-pads to six digits. For
     * example, "12.5" gives "12.50", then "1250", then "001250", and "1.005" rounds to "1.00". A
     * result longer than six characters, such as 10000.00 giving "1000000", makes ZEROS.substring
     * throw StringIndexOutOfBoundsException. A null or non-numeric price throws from the
     * BigDecimal constructor.
     */
    private static String getFormatPrice(String price) {
        StringBuilder sb = new StringBuilder();
        String tempStr = new BigDecimal(price).setScale(2,
                BigDecimal.ROUND_HALF_DOWN).toString();
        tempStr = tempStr.replace(".", "");
        sb.append(ZEROS.substring(tempStr.length())).append(tempStr);
        return sb.toString();
    }


    /**
     * byte转换成16进制字符串
     *
     * @param b
     * @return
     */
    public static String bytes2HexString(byte b) {
        // Wraps the single byte in an array so both overloads share one formatting path.
        byte[] buffer = new byte[1];
        buffer[0] = (byte) b;
        return bytes2HexString(buffer);
    }
    /**
     * byte[]转换成16进制字符串
     *
     * @param b
     * @return
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking makes the byte unsigned, and a single hex digit gets a leading 0, so 0x0A
            // yields "0A" and 0xFF yields "FF".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }


    /**
     * 汉字转换成区位码
     *
     * @param chinese
     * @return
     */
    public static String getString(String chinese) {
        byte[] gb = null;
        StringBuilder result = new StringBuilder();
        boolean isException = false;
        try {
            // The text first goes through BCConvert.bj2qj. Each resulting character is then
            // encoded to GB2312 on its own, so a skipped character cannot shift the digits of its
            // neighbours.
            String mQjChinese = BCConvert.bj2qj(chinese);
            for (int i = 0; i < mQjChinese.length(); i++) {
                String hex = "";
                gb = mQjChinese.substring(i, i + 1).getBytes("GB2312");
                for (int k = 0; k < gb.length; k++) {
                    // Each GB2312 byte minus 0xA0 yields a number of at most 95, written as two
                    // digits. For example, 0xB0 gives 176 - 160 = 16, and 0xA1 gives 1, written as
                    // "01", so a two-byte character yields four digits.
                    int data = Integer.parseInt(bytes2HexString(gb[k]), 16) - 0xa0;//汉字转换成区码
                    // A byte below 0xA0, such as an ASCII byte, gives a negative value. The digits
                    // already built for that character are then cleared and the character is
                    // skipped, while the rest of the text is still converted.
                    if (data < 0) {
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 ####################################################################################################");
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 data = " + data);
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 mQjChinese = " + mQjChinese);
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 ####################################################################################################");
                        isException = true;
                        // 无法转换的字不输出
                        hex = "";
                        break;
                    }
                    String dataStr = data + "";
                    if (dataStr.length() < 2) {//区码小于10的前面补零
                        hex += "0";
                    }
                    hex += dataStr;
                }
                result.append(hex);
            }
        } catch (UnsupportedEncodingException e) {
            // If GB2312 is unsupported, the stack trace is printed and the digits built so far are
            // returned.
            e.printStackTrace();
        }

        if(isException){
            Logger.t("EsConfiguration").d("汉字转换成区位码异常 ### chinese = "+chinese+"  区位码 = "+result.toString());
        }

        return result.toString();
    }

    public static ChinessConvertCodeResult getConvertResult(String chinese){
        // Uses the same conversion as getString, but packs the output into a
        // ChinessConvertCodeResult. The result carries the original name, the digit string, a flag
        // that is set when any character is skipped, and the skipped characters appended in order
        // to exceptionWords. commodityPlu is not set here.
        ChinessConvertCodeResult result = new ChinessConvertCodeResult();
        result.setCommodityName(chinese);
        byte[] gb = null;
        StringBuilder codes = new StringBuilder();
        boolean isException = false;
        try {
            String mQjChinese = BCConvert.bj2qj(chinese);

            for (int i = 0; i < mQjChinese.length(); i++) {
                String hex = "";
                String tempWord = mQjChinese.substring(i, i + 1);
                gb = tempWord.getBytes("GB2312");
                for (int k = 0; k < gb.length; k++) {
                    int data = Integer.parseInt(bytes2HexString(gb[k]), 16) - 0xa0;//汉字转换成区码
                    if (data < 0) {
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 ####################################################################################################");
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 data = " + data);
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 mQjChinese = " + mQjChinese);
                        Logger.t("EsConfiguration").d("汉字转换成区位码异常 ####################################################################################################");
                        isException = true;
                        result.setContainException(true);
                        result.setExceptionWords(StringUtil.toSafeString(result.getExceptionWords()) + tempWord);
                        // 无法转换的字不输出
                        hex = "";
                        break;
                    }
                    String dataStr = data + "";
                    if (dataStr.length() < 2) {//区码小于10的前面补零
                        hex += "0";
                    }
                    hex += dataStr;
                }
                codes.append(hex);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(isException){
            Logger.t("EsConfiguration").d("汉字转换成区位码异常 ### chinese = "+chinese+"  区位码 = "+codes.toString());
        }

        result.setConvertCode(codes.toString());
        return result;
    }


    /**
     * 区位码转换成汉字
     *
     * @param code
     * @return
     */
    public static String CodeToChinese(String code) {
        String result = "";
        byte[] byte2 = new byte[2];
        StringBuilder sb = new StringBuilder();
        // Reads four digits per character and adds 0xA0 to each two-digit half to rebuild the
        // GB2312 byte pair, so "1601" gives 0xB0 and 0xA1. The code must consist of digits and
        // have a length that is a multiple of four, or substring or parseInt throws. byte2 can be
        // reused across iterations because new String copies the bytes.
        for (int i = 0; i < code.length(); i = i + 4) {
            String tempS = code.substring(i, i + 2);
            int tempI = Integer.parseInt(tempS);
            byte2[0] = (byte) (tempI + 0xa0);
            String tempS1 = code.substring(i + 2, i + 4);
            int tempI1 = Integer.parseInt(tempS1);
            byte2[1] = (byte) (tempI1 + 0xa0);
            try {
                result = new String(byte2, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // StringBuilder.append of a null String adds the text "null", so a failed decode
                // shows up as "null" in the output.
                result = null;
            }
            sb.append(result);
        }
        return sb.toString();
    }

    /**
     * Result holder filled by getConvertResult. exceptionWords stays null when no character is
     * skipped.
     */
    public static class ChinessConvertCodeResult{

        private String commodityPlu;
        private String commodityName;
        private String convertCode;
        private boolean isContainException;
        private String exceptionWords;


        public String getCommodityPlu() {
            return commodityPlu;
        }

        public void setCommodityPlu(String commodityPlu) {
            this.commodityPlu = commodityPlu;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getConvertCode() {
            return convertCode;
        }

        public void setConvertCode(String convertCode) {
            this.convertCode = convertCode;
        }

        public boolean isContainException() {
            return isContainException;
        }

        public void setContainException(boolean containException) {
            isContainException = containException;
        }

        public String getExceptionWords() {
            return exceptionWords;
        }

        public void setExceptionWords(String exceptionWords) {
            this.exceptionWords = exceptionWords;
        }
    }
}
