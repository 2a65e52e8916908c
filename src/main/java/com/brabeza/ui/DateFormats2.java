package com.brabeza.ui;

import java.util.HashMap;

import com.brabeza.DateFormat;

public class DateFormats2 {
    
    private static HashMap<Integer, DateFormatter> formatsByCode = new HashMap<Integer, DateFormatter>();
    private static String separator = TextCodec.a(decode("")); 

    public static final int ddMmYyHhMmCode = DateFormat.DD_MM_YY_HH_MM.getValue();
    public static String ddMmYyHhMmPattern = decode("") + separator 
        + decode("") + separator + decode("");
    public static String ddMmYyHhMmLabel = decode("") + separator 
        + decode("") + separator + decode("");
    public static final int ddMmYyCode = DateFormat.DD_MM_YY.getValue();
    public static String ddMmYyPattern = decode("") + separator 
        + decode("") + separator + decode("");
    public static String ddMmYyLabel = decode("") + separator 
        + decode("") + separator + decode("");
    public static final int ddMmmmmYyyyHhMmCode = DateFormat.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyHhMmPattern = decode("");
    public static String ddMmmmmYyyyHhMmLabel = decode("");
    public static final int ddMmmmmYyyyCode = DateFormat.DD_MMMMM_YYYY.getValue(); 
    public static String ddMmmmmYyyyPattern = decode("");
    public static String ddMmmmmYyyyLabel = decode("");
    public static final int ddMmmHhMmCode = DateFormat.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmPattern = decode("");
    public static String ddMmmHhMmLabel = decode("");
    public static final int ddMmmYyCode = DateFormat.DD_MMM_YY.getValue();
    public static String ddMmmYyPattern = decode("");
    public static String ddMmmYyLabel = decode("");
    public static final int ddMmmmmCode = DateFormat.DD_MMMMM.getValue();
    public static String ddMmmmmPattern = decode("");
    public static String ddMmmmmLabel = decode("");
    public static final int ddMmmCode = DateFormat.DD_MMM.getValue();
    public static String ddMmmPattern = decode("");
    public static String ddMmmLabel = decode("");
    public static final int eeeDdMmYyHhMmCode = DateFormat.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmPattern = decode("") + separator 
        + decode("") + separator + decode("");
    public static String eeeDdMmYyHhMmLabel = decode("") + separator 
        + decode("") + separator + decode("");
    public static final int eeeDdMmYyCode = DateFormat.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyPattern = decode("") + separator 
        + decode("") + separator + decode("");
    public static String eeeDdMmYyLabel = decode("") + separator 
        + decode("") + separator + decode("");
    public static final int eeeDdMmmYyCode = DateFormat.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyPattern = decode("");
    public static String eeeDdMmmYyLabel = decode("");
    public static final int eeeHhMmCode = DateFormat.EEE_HH_MM.getValue();
    public static String eeeHhMmText = decode("");
    public static final int ddMmCode = DateFormat.DD_MM.getValue();
    public static String ddMmPattern = decode("") + separator 
        + decode("");
    public static String ddMmLabel = decode("") + separator 
        + decode("");
    public static final int ddCode = DateFormat.DD.getValue();
    public static String ddText = decode("");
    public static final int hhMmCode = DateFormat.HH_MM.getValue();
    public static String hhMmText = decode("");
    public static final int eeeDdMmmCode = DateFormat.EEE_DD_MMM.getValue();
    public static String eeeDdMmmPattern = decode("");
    public static String eeeDdMmmLabel = decode("");
    public static final int eeeDdMmCode = DateFormat.EEE_DD_MM.getValue();
    public static String eeeDdMmPattern = decode("") + separator 
        + decode("");
    public static String eeeDdMmLabel = decode("") + separator 
        + decode("");
    public static final int eeeDdCode = DateFormat.EEE_DD.getValue();
    public static String eeeDdText = decode("");
    public static final int ddMmYyyyCode = DateFormat.DD_MM_YYYY.getValue();            
    public static String ddMmYyyyPattern = decode("") + separator 
        + decode("") + separator + decode("");
    public static String ddMmYyyyLabel = decode("") + separator 
        + decode("") + separator + decode("");
    public static final int yyyyMmDdCode = DateFormat.YYYY_MM_DD.getValue();            
    public static String yyyyMmDdPattern = decode("") + separator 
        + decode("") + separator + decode("");
    
    private static final int defaultCode = ddMmYyCode;
    
    static {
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
        formatsByCode.put(yyyyMmDdCode, new DateFormatter(ddMmYyyyPattern, ddMmYyyyLabel, ddMmYyyyCode));
    }

    static String format(String json) {
        DateFormatter formatter = formatsByCode.get(defaultCode);
        return formatter.a(json);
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
