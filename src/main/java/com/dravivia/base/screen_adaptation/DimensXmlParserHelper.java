/*
 * Loads one XML file at construction and looks up an element's text by the value of that element's
 * first attribute. getNodeValue resets the search state through listNodes, and getValue then walks
 * the tree depth-first from the root. The walk stops at the first element whose first attribute
 * value equals the key. The result and a stop flag live in instance fields that the recursion
 * shares, so one instance should not serve concurrent lookups.
 */
package com.dravivia.base.screen_adaptation;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DimensXmlParserHelper {

    private boolean isDebug = false;
    private String xmlFileName;

    private Document document = null;

    private String xmlFilePath;
    private String mNodeValue;

    /**
     * Cleared once a match is found; both the early return and the child loop in getValue check
     * it, so the search ends at the first match in document order.
     */
    boolean isNeedContinueFind = true;

    /**
     * Parses the file at once. A missing file throws RuntimeException out of the constructor,
     * while a parse error leaves document null, so every later lookup returns null.
     */
    public DimensXmlParserHelper(String xmlFileName, String xmlFilePath) {
        this.xmlFileName = xmlFileName;
        this.xmlFilePath = xmlFilePath;
        initParser();
    }

    private void initParser() {
        //创建一个SAXReader对象
        SAXReader reader = new SAXReader();
        //不加载外部实体
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every entity resolves to empty input, so the reader never fetches external DTDs
                // or entities.
                return new InputSource(new StringReader(""));
            }
        });

        try {
            File file = new File(xmlFilePath);
            // This exception is not a DocumentException, so the catch below does not handle it.
            if(!file.exists()){
                throw new RuntimeException("Can not find xml file");
            }

            document = reader.read(file);

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    public String getNodeValue(String findKey) {
        if (isDebug) {
            System.out.println("FindKey:" + findKey);
        }

        //无Key
        if (Util.isEmpty(findKey)) {
            return null;
        }

        //获得根节点
        if (document == null) {
            return null;
        }
        Element root = document.getRootElement();
        String nodeValue = listNodes(findKey, root);

        // This print runs whatever isDebug holds, so each lookup logs one line.
        System.out.println(xmlFileName + "  key = " + findKey + " find result = " + nodeValue);

        return nodeValue;
    }


    /**
     * 遍历所有节点
     *
     * @param findKey
     * @param node
     */
    public String listNodes(String findKey, Element node) {
        // Both fields must be reset here; otherwise a previous match would stop the next search at
        // once and return the old value.
        mNodeValue = null;
        isNeedContinueFind = true;
        getValue(findKey, node);
        return mNodeValue;
    }


    /**
     * Only the first attribute of each element is compared, e.g. name in <dimen name="dp_10">.
     * Elements with no attributes never match, but their children are still searched.
     */
    private void getValue(String findKey, Element node) {
        if (isDebug) {
            System.out.println("NODE:" + node.getName());
        }

        String attributName = "";
        Attribute attribute = null;

        //获取当前节点的所有属性节点
        List<Attribute> list = node.attributes();

        if (list.size() > 0) {
            //获取原xml里的key
            attribute = list.get(0);
            attributName = attribute.getValue();

            if (isDebug) {
                System.out.println("key :" + findKey);
            }

            if (isDebug) {
                System.out.println("attributName :" + attributName);
            }

            if (findKey.equals(attributName)) {
                // getText returns the element's raw text without trimming.
                String value = node.getText();

                //key一致
                if (isDebug) {
                    System.out.println("Orignal:" + attributName + "：" + value);
                }
                mNodeValue = value;

                isNeedContinueFind = false;
            }
        }

        if (isDebug) {
            System.out.println("isNeedContinueFind : " + isNeedContinueFind);
        }

        if (!isNeedContinueFind) {

            if (isDebug) {
                System.out.println("listNodes mNodeValue ：" + mNodeValue);
            }

            return;
        } else {
            // 递归遍历当前节点所有的子节点
            Iterator it = node.elementIterator();
            // Because the loop condition checks the flag, the remaining siblings are skipped as
            // soon as a deeper call finds the key.
            while (it.hasNext() && isNeedContinueFind) {
                Element elementBean = (Element) it.next();
                getValue(findKey, elementBean);
            }
        }
    }

}
