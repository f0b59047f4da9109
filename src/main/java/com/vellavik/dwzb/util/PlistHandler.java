/*
 * SAX handler that turns one flat plist dict into an insertion-ordered map. Text is collected
 * between tags. A closing key element remembers its text, and the next closing value element
 * stores that text under the key. Nested dict and plist tags are skipped as containers.
 */
package com.vellavik.dwzb.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析只含一层 dict 的 plist: 每个 key 与其后的值成对放入 map，保持文件中的顺序
 */
public class PlistHandler extends DefaultHandler {

    private Map<String, Object> map = new LinkedHashMap<String, Object>();
    private StringBuilder text = new StringBuilder();
    private String key;

    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Each new element starts with an empty buffer, so whitespace between tags never reaches a
        // value.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // qName can be empty depending on the parser's namespace settings, so localName is the
        // fallback.
        String name = qName.length() > 0 ? qName : localName;
        if ("key".equals(name)) {
            key = text.toString();
        } else if (key != null && !"dict".equals(name) && !"plist".equals(name)) {
            // Empty true and false elements become Boolean values, and every other value element
            // is stored as its raw text. For example, key "a" followed by integer 5 stores the
            // String "5".
            map.put(key, ("true".equals(name) || "false".equals(name)) ? (Object) Boolean.valueOf(name) : text.toString());
            key = null;
        }
        text.setLength(0);
    }
}
