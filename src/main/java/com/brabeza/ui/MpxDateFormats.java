/*
 * Builds one table at class load, mapping the integer value of each DateFormat constant to a
 * DateFormatter, and serves lookups from it. Each code is paired with a pattern written with
 * letters such as MM and HH, and a label that spells the same layout in lower case; for some codes
 * one text serves as both. format applies the default code's formatter, get looks up a single
 * code, and getFormatters lists them all sorted. The table is filled only in the static block and
 * just read afterwards.
 */
package com.brabeza.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.brabeza.DateFormat;

public class MpxDateFormats {
    
    /**
     * Keyed by the value of each DateFormat constant; a code the static block does not register
     * has no entry.
     */
    private static HashMap<Integer, DateFormatter> formatsByCode = new HashMap<Integer, DateFormatter>();
    /**
     * Must stay above the patterns and labels that concatenate it, because static field
     * initialisers run in textual order.
     */
    private static String separator = TextCodec.quoteLetters("/"); 

    /**
     * Each group below pairs a DateFormat code with a pattern and a label; here the pattern is dd,
     * separator, MM, separator, yy HH:mm, and the label gives the same layout as dd, separator,
     * mm, separator, yy hh:mm.
     */
    public static final int ddMmYyHhMmCode = DateFormat.DD_MM_YY_HH_MM.getValue();
    /**
     * These string fields are not final, but the static block hands their values to the formatters
     * once, so assigning a new string to one later does not change the table.
     */
    public static String ddMmYyHhMmPattern = "dd" + separator 
        + "MM" + separator + "yy HH:mm";
    public static String ddMmYyHhMmLabel = "dd" + separator 
        + "mm" + separator + "yy hh:mm";
    public static final int ddMmYyCode = DateFormat.DD_MM_YY.getValue();
    public static String ddMmYyPattern = "dd" + separator 
        + "MM" + separator + "yy";
    public static String ddMmYyLabel = "dd" + separator 
        + "mm" + separator + "yy";
    public static final int ddMmmmmYyyyHhMmCode = DateFormat.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyHhMmPattern = "dd MMMMM yyyy HH:mm";
    public static String ddMmmmmYyyyHhMmLabel = "dd mmmmm yyyy hh:mm";
    public static final int ddMmmmmYyyyCode = DateFormat.DD_MMMMM_YYYY.getValue(); 
    public static String ddMmmmmYyyyPattern = "dd MMMMM yyyy";
    public static String ddMmmmmYyyyLabel = "dd mmmmm yyyy";
    public static final int ddMmmHhMmCode = DateFormat.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmPattern = "dd MMM HH:mm";
    public static String ddMmmHhMmLabel = "dd mmm hh:mm";
    public static final int ddMmmYyCode = DateFormat.DD_MMM_YY.getValue();
    public static String ddMmmYyPattern = "dd MMM yy";
    public static String ddMmmYyLabel = "dd mmm yy";
    public static final int ddMmmmmCode = DateFormat.DD_MMMMM.getValue();
    public static String ddMmmmmPattern = "dd MMMMM";
    public static String ddMmmmmLabel = "dd mmmmm";
    public static final int ddMmmCode = DateFormat.DD_MMM.getValue();
    public static String ddMmmPattern = "dd MMM";
    public static String ddMmmLabel = "dd mmm";
    public static final int eeeDdMmYyHhMmCode = DateFormat.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmPattern = "EEE dd" + separator 
        + "MM" + separator + "yy HH:mm";
    public static String eeeDdMmYyHhMmLabel = "eee dd" + separator 
        + "mm" + separator + "yy hh:mm";
    public static final int eeeDdMmYyCode = DateFormat.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyPattern = "EEE dd" + separator 
        + "MM" + separator + "yy";
    public static String eeeDdMmYyLabel = "eee dd" + separator 
        + "mm" + separator + "yy";
    public static final int eeeDdMmmYyCode = DateFormat.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyPattern = "EEE dd MMM yy";
    public static String eeeDdMmmYyLabel = "eee dd mmm yy";
    public static final int eeeHhMmCode = DateFormat.EEE_HH_MM.getValue();
    /**
     * Codes with one text field, like this one, pass it to the static block as both pattern and
     * label.
     */
    public static String eeeHhMmText = "EEE HH:mm";
    public static final int ddMmCode = DateFormat.DD_MM.getValue();
    public static String ddMmPattern = "dd" + separator 
        + "MM";
    public static String ddMmLabel = "dd" + separator 
        + "mm";
    public static final int ddCode = DateFormat.DD.getValue();
    public static String ddText = "dd";
    public static final int hhMmCode = DateFormat.HH_MM.getValue();
    public static String hhMmText = "HH:mm";
    public static final int eeeDdMmmCode = DateFormat.EEE_DD_MMM.getValue();
    public static String eeeDdMmmPattern = "EEE dd MMM";
    public static String eeeDdMmmLabel = "eee dd mmm";
    public static final int eeeDdMmCode = DateFormat.EEE_DD_MM.getValue();
    public static String eeeDdMmPattern = "EEE dd" + separator 
        + "MM";
    public static String eeeDdMmLabel = "eee dd" + separator 
        + "mm";
    public static final int eeeDdCode = DateFormat.EEE_DD.getValue();
    public static String eeeDdText = "EEE dd";
    public static final int ddMmYyyyCode = DateFormat.DD_MM_YYYY.getValue();            
    public static String ddMmYyyyPattern = "dd" + separator 
        + "MM" + separator + "yyyy";
    public static String ddMmYyyyLabel = "dd" + separator 
        + "mm" + separator + "yyyy";
    /**
     * This code has no label of its own; the static block passes its pattern as the label too.
     */
    public static final int yyyyMmDdCode = DateFormat.YYYY_MM_DD.getValue();            
    public static String yyyyMmDdPattern = "yyyy" + separator 
        + "MM" + separator + "dd";
    
    /**
     * Used by format, which relies on this code being among those registered below.
     */
    private static final int defaultCode = ddMmYyCode;
    
    static {
        // Runs after every field above has its value; each put stores the formatter under the same
        // code it is built with, so getCode of an entry equals its key. Twenty puts give twenty
        // entries, fewer only if two constants shared a value, since the later put would replace
        // the earlier.
        formatsByCode.put(ddMmYyHhMmCode, new DateFormatter(ddMmYyHhMmPattern, ddMmYyHhMmLabel, ddMmYyHhMmCode));
        formatsByCode.put(ddMmYyCode, new DateFormatter(ddMmYyPattern, ddMmYyLabel, ddMmYyCode));
        formatsByCode.put(ddMmmmmYyyyHhMmCode, new DateFormatter(ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmLabel, ddMmmmmYyyyHhMmCode));  
        formatsByCode.put(ddMmmmmYyyyCode, new DateFormatter(ddMmmmmYyyyPattern, ddMmmmmYyyyLabel, ddMmmmmYyyyCode));
        formatsByCode.put(ddMmmHhMmCode, new DateFormatter(ddMmmHhMmPattern, ddMmmHhMmLabel, ddMmmHhMmCode));
        formatsByCode.put(ddMmmYyCode, new DateFormatter(ddMmmYyPattern, ddMmmYyLabel, ddMmmYyCode));
        formatsByCode.put(ddMmmmmCode, new DateFormatter(ddMmmmmPattern, ddMmmmmLabel, ddMmmmmCode));
        formatsByCode.put(ddMmmCode, new DateFormatter(ddMmmPattern, ddMmmLabel, ddMmmCode));    
        formatsByCode.put(eeeDdMmYyHhMmCode, new DateFormatter(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmLabel, eeeDdMmYyHhMmCode));
        formatsByCode.put(eeeDdMmYyCode, new DateFormatter(eeeDdMmYyPattern, eeeDdMmYyLabel, eeeDdMmYyCode));
        formatsByCode.put(eeeDdMmmYyCode, new DateFormatter(eeeDdMmmYyPattern, eeeDdMmmYyLabel, eeeDdMmmYyCode));
        formatsByCode.put(eeeHhMmCode, new DateFormatter(eeeHhMmText, eeeHhMmText, eeeHhMmCode));
        formatsByCode.put(ddMmCode, new DateFormatter(ddMmPattern, ddMmLabel, ddMmCode));
        formatsByCode.put(ddCode, new DateFormatter(ddText, ddText, ddCode));
        formatsByCode.put(hhMmCode, new DateFormatter(hhMmText, hhMmText, hhMmCode));
        formatsByCode.put(eeeDdMmmCode, new DateFormatter(eeeDdMmmPattern, eeeDdMmmLabel, eeeDdMmmCode));
        formatsByCode.put(eeeDdMmCode, new DateFormatter(eeeDdMmPattern, eeeDdMmLabel, eeeDdMmCode));
        formatsByCode.put(eeeDdCode, new DateFormatter(eeeDdText, eeeDdText, eeeDdCode));
        formatsByCode.put(ddMmYyyyCode, new DateFormatter(ddMmYyyyPattern, ddMmYyyyLabel, ddMmYyyyCode));
        formatsByCode.put(yyyyMmDdCode, new DateFormatter(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdCode));
    }

    static String format(String millis) {
        // The millisecond text is passed unchanged to formatMillis of the ddMmYy formatter;
        // parsing it is left to that method.
        return formatsByCode.get(defaultCode).formatMillis(millis);
    }

    /** The format of an MPX code, or null. */
    static DateFormatter get(int code) {
        // The int is boxed to an Integer key; nothing here substitutes the default format when the
        // lookup finds no entry.
        return formatsByCode.get(code);
    }

    /** Every format, in the order of their codes. */
    static List<DateFormatter> getFormatters() {
        // A fresh list on each call, so a caller may reorder or trim it without touching the
        // table; the sort is ascending by getCode, so codes 5, 1 and 3 come out as 1, 3 and 5.
        List<DateFormatter> list = new ArrayList<DateFormatter>(formatsByCode.values());
        list.sort((a, b) -> Integer.compare(a.getCode(), b.getCode()));
        return list;
    }

    // reverses the XOR obfuscation of a string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3c;
        }
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 69;
                break;
            case 1:
                key = 114;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 60;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
