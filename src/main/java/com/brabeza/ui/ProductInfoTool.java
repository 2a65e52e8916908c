/*
 * File filter whose class load fills a two-entry string table, holding the ".xml" extension and
 * the text for the description. Each new instance takes the extension from that table as its only
 * extension. The description is looked up through Config.getText every time it is asked for.
 */
package com.brabeza.ui;

public class ProductInfoTool extends ExtensionFileFilter {
    /**
     * Index 0 holds the extension and index 1 the text passed to Config.getText; both are set once
     * when the class loads, before any constructor can run.
     */
    private static final String[] encodedStrings;

    // Decodes the obfuscated string table.
    static {
        String[] o = new String[2];
        char[] array = "".toCharArray();
        int b2 = array.length;
        int b3 = 0;
        int n = b2;
        char[] array2 = array;
        int n2 = (b2 == 1) ? 0 : 1;
        decode:
        while (true) {
            Label_0136:
            {
                if (n2 != 0) {
                    b2 = n;
                    if (b2 <= b3) {
                        break Label_0136;
                    }
                    n2 = 0;
                }
                while (true) {
                    array2[b3] = (char)(array2[b3] ^ "\u0011\u0038\u0012\u0017\u004e".charAt(b3 % 5));
                    ++b3;
                    if ((n = n) == 0) {
                        continue;
                    }
                    break;
                }
                n2 = 1;
                continue;
            }
            final String intern = new String((char[])(Object)array2).intern();
            b2 = n;
            // Stored with its leading dot; the constructor copies it into the extensions array.
            o[0] = ".xml";
            final char[] array3 = "".toCharArray();
            int b4 = array3.length;
            int b5 = 0;
            int n3 = b4;
            char[] array4 = array3;
            int n4 = (b4 == 1) ? 0 : 1;
            while (true) {
                Label_0230:
                {
                    if (n4 != 0) {
                        b4 = n3;
                        if (b4 <= b5) {
                            break Label_0230;
                        }
                        n4 = 0;
                    }
                    while (true) {
                        array4[b5] = (char)(array4[b5] ^ "\u0011\u0038\u0012\u0017\u004e".charAt(b5 % 5));
                        ++b5;
                        if ((n3 = n3) == 0) {
                            continue;
                        }
                        break;
                    }
                    n4 = 1;
                    continue;
                }
                final String intern2 = new String((char[])(Object)array4).intern();
                b4 = n3;
                // Used as a lookup key or text for Config.getText, not returned directly.
                o[1] = "MS Project XML (*.xml)";
                // The table is published only after both entries are set, so readers never see an
                // empty slot.
                encodedStrings = o;
                break decode;
            }
        }
    }

    public ProductInfoTool() {
        // Replaces the inherited extensions array with a one-element array, so this is the single
        // extension the filter holds.
        this.extensions = new String[]{ProductInfoTool.encodedStrings[0]};
    }

    @Override
    public String getDescription() {
        // Nothing is cached: each call goes through Config.getText again.
        return Config.getText(ProductInfoTool.encodedStrings[1]);
    }
}
