/*
 * Command-line tool that generates per-screen dimens.xml files from the standard
 * values-mdpi/dimens.xml under app/src/main/res in the working directory. For each of seven target
 * folders it re-reads the standard file and walks every element with listNodes, rewriting each
 * text value. Names starting with dp_ or sp_ are scaled by that folder's factor. Other names take
 * the value already in the target folder's file, looked up through DimensXmlParserHelper.
 * writerDocumentToNewFile then overwrites the target file with the changed tree. All paths are
 * built with backslash separators.
 */
package com.dravivia.base.screen_adaptation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 屏幕适配的dimen单位转换类
 */
public class ScreenAdaptationDimensionConvertUtil {

    private static final boolean isDebug = false;

    private static final String STANDERD_VAULES_DIMENS_XML_NAME = "\\values-mdpi";

    private static final String DIMENS_XML_FILE_NAME = "\\dimens.xml";

    /**
     * 适配文件夹名
     */
    private static final String[] ADAPTATION_VAULES_DIMENS_XML_NAMES = new String[]{
            "\\values-mdpi-1280x670",
            "\\values-mdpi-1920x960",
            "\\values-tvdpi-1920x960",
            "\\values-hdpi-1920x960",
            "\\values-ldpi-1920x960",
            "\\values-hdpi-2048x1350",
            "\\values-xhdpi-2048x1500"
    };


    /**
     * 适配文件夹名对应缩放因子
     */
    private static final double[] ADAPTATION_VAULES_DIMENS_XML_SCALE_FACTOR = new double[]{
            0.7,
            1.0,
            0.75,
            0.67,
            1.3,
            0.65,
            0.55
    };


    /**
     * All paths below are built from the working directory, so the tool must run from the project
     * root.
     */
    private static final String PROJECT_ROOT_PATH = System.getProperty("user.dir");
    private static final String RES_FILE_PATH = PROJECT_ROOT_PATH + "\\app\\src\\main\\res";
    /**
     * Each pass reads this source file afresh, so scaled values never compound from one folder to
     * the next.
     */
    private static final String TARGET_DIMENS_FILE_PATH = RES_FILE_PATH + "\\values-mdpi\\dimens.xml";

    public static void main(String[] args) {
        adaptationDimensXml();
    }


    private static void adaptationDimensXml() {
        System.out.println("adaptationDimensXml start...");

        //创建一个SAXReader对象
        SAXReader reader = new SAXReader();
        //不加载外部实体
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // Index i pairs a folder name with the scale factor at the same index, so the two arrays
        // must keep the same length and order.
        for (int i = 0; i < ADAPTATION_VAULES_DIMENS_XML_NAMES.length; i++) {
            System.out.println("adaptationDimensXml xml ---> " + ADAPTATION_VAULES_DIMENS_XML_NAMES[i] + "  start...");

            Element root = null;
            Document document = null;
            try {
                File targetFile = new File(TARGET_DIMENS_FILE_PATH);
                // The document is parsed again on every pass because listNodes edits the tree in
                // place.
                document = reader.read(targetFile);
                root = document.getRootElement();
            } catch (DocumentException e) {
                e.printStackTrace();
                System.out.println("adaptationDimensXml xml ---> " + ADAPTATION_VAULES_DIMENS_XML_NAMES[i] + "  excption...");
                // A source file that fails to parse skips only this folder; the loop goes on to
                // the next one.
                continue;
            }

            //创建DIMENS文件解释器
            final DimensXmlParserHelper helper = new DimensXmlParserHelper(ADAPTATION_VAULES_DIMENS_XML_NAMES[i], getAdaptationXmlFilePath(i));
            // The helper above has already read this folder's existing file, which is overwritten
            // only afterwards. If that file does not exist, the helper's constructor throws
            // outside any try block and ends the whole run.
            listNodes(i, root, helper);

            try {
                // Write failures are caught per folder, so one bad target does not stop the
                // others.
                writerDocumentToNewFile(i, document);
                System.out.println("adaptationDimensXml xml ---> " + ADAPTATION_VAULES_DIMENS_XML_NAMES[i] + "  complete...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("adaptationDimensXml xml ---> " + ADAPTATION_VAULES_DIMENS_XML_NAMES[i] + "  excption...");
            }
        }
        System.out.println("adaptationDimensXml end...");
    }


    /**
     * Visits every element depth-first. It rewrites the text only of elements that have at least
     * one attribute and non-blank trimmed text. Children are visited whether or not their parent
     * changed.
     */
    private static void listNodes(int position, Element node, DimensXmlParserHelper helper) {


        //获取当前节点的所有属性节点
        String attributName = "";
        String unit = "";
        String findValue = "";

        boolean needAppendUnit = false;

        List<Attribute> list = node.attributes();

        if (list.size() > 0) {

            //取第一个属性的值作为key，非dp_、sp_开头的从适配文件中查找，查不到则采用标准值
            Attribute attribute = list.get(0);
            attributName = attribute.getValue();

            String nodeText = node.getTextTrim();
            //node 的中间文本为空时不处理，继续遍历子节点
            if (!nodeText.equals("")) {
                String value = node.getTextTrim();

                //判断尺寸单位是dp还是sp
                if (attributName.startsWith("dp_")) {
                    unit = "dp";
                    // replaceAll strips every occurrence of the unit, e.g. "20dp" becomes "20".
                    value = value.replaceAll(unit, "");
                    needAppendUnit = true;
                } else if (attributName.startsWith("sp_")) {
                    unit = "sp";
                    value = value.replaceAll(unit, "");
                    needAppendUnit = true;
                } else {
                    //需要缓存的id必须是以dp_开头或者sp_开头，其他值无效，还是读标准尺寸
                    findValue = helper.getNodeValue(attributName);
                }

                if (needAppendUnit) {
                    // Example: dp_20 with text 20dp in the 1280x670 folder has factor 0.7. 20 ×
                    // 0.7 rounded half-up to two places gives 14.00, and the unit is appended to
                    // give 14.00dp. If the text is not numeric once the unit is removed, the
                    // BigDecimal constructor throws NumberFormatException.
                    value = new BigDecimal(value).multiply(new BigDecimal(ADAPTATION_VAULES_DIMENS_XML_SCALE_FACTOR[position])).setScale(2, BigDecimal.ROUND_HALF_UP) + unit;
                } else {
                    // A name the helper cannot find, or finds with empty text, keeps the standard
                    // value from the source file.
                    if (!Util.isEmpty(findValue)) {
                        value = findValue;
                    }
                }

                //重新设置Text
                node.setText(value);
            }
        }

        // 递归遍历当前节点所有的子节点
        Iterator it = node.elementIterator();
        while (it.hasNext()) {
            Element elementBean = (Element) it.next();
            listNodes(position, elementBean, helper);
        }

    }

    /**
     * 更新document
     *
     * @param document
     * @throws Exception
     */
    public static void writerDocumentToNewFile(int position, Document document) throws Exception {
        // 使用XMLWriter保存更新后的XML
        OutputFormat format = OutputFormat.createPrettyPrint();      //设置文档的输出格式。
        format.setEncoding("UTF-8");                             //设置XML文档的编码类型。
        // This is the same path the helper read for this index, so the folder's existing file is
        // replaced.
        File file = new File(getAdaptationXmlFilePath(position));
        // The stream is written as UTF-8 explicitly, matching the encoding the format declares in
        // the XML header.
        XMLWriter writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"), format);
        writer.write(document);
        writer.flush();
        writer.close();
    }


    /**
     * Example: index 0 gives RES_FILE_PATH + \values-mdpi-1280x670\dimens.xml.
     */
    private static String getAdaptationXmlFilePath(int postion) {
        return RES_FILE_PATH + ADAPTATION_VAULES_DIMENS_XML_NAMES[postion] + DIMENS_XML_FILE_NAME;
    }
}
