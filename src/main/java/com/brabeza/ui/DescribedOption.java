/*
 * Describes a file chooser option for .mpp files. The constructor sets the inherited extension
 * list to one entry, and getDescription returns the label text from Config.getText. Both strings
 * come from a two-entry static table that the static initializer fills before any instance exists,
 * so both members can index it without checks. Entry 0 is the extension and entry 1 is the
 * description.
 */
package com.brabeza.ui;

public class DescribedOption extends ExtensionFileFilter {

    public DescribedOption() {
        // Entry 0 is ".mpp", so the filter carries exactly one extension.
        this.extensions = new String[]{encodedStrings[0]};
    }

    @Override
    public String getDescription() {
        // The second table entry is not returned as it stands; the shown label is whatever
        // Config.getText yields for it.
        return Config.getText(encodedStrings[1]);
    }

    /**
     * Final and assigned exactly once, on the single path through the initializer that ends with
     * both slots filled.
     */
    private static final String[] encodedStrings;

    // Decodes the string table by XOR with a rotating five-value key.
    static {
        // Local table that is filled slot by slot and only published to encodedStrings after index
        // 1 is set.
        String[] strings = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        // The XOR branch (state 0) runs first only for a one-character source; any other length
        // starts in state 1, which compares the index with the limit.
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    // The key cycles with the character position modulo 5. For example, position 7
                    // gives 7 % 5 = 2, so that character is XORed with 37.
                    switch (index % 5) {
                        case 0:
                            key = 59;
                            break;
                        case 1:
                            key = 101;
                            break;
                        case 2:
                            key = 37;
                            break;
                        case 3:
                            key = 95;
                            break;
                        default:
                            key = 52;
                            break;
                    }
                    target[position] = (char) (c ^ key);
                    index++;
                    // Whenever the limit is nonzero, the inner loop stops after one character, so
                    // state 1 rechecks the bound before each further character is changed.
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            // Once the index has reached the limit, character changes stop and the first table
            // slot is filled.
            if ((limit = limit) <= index) {
                String first = new String(buffer).intern();
                int position = limit;
                // Slot 0 takes this literal extension.
                strings[0] = ".mpp";
                char[] secondChars = "".toCharArray();
                int secondLength = secondChars.length;
                int secondIndex = 0;
                int secondLimit = secondLength;
                char[] secondBuffer = secondChars;
                int secondState;
                // The same state machine and key cycle run again for the second table entry.
                if (secondLength == 1) {
                    secondState = 0;
                } else {
                    secondState = 1;
                }
                while (true) {
                    if (secondState == 0) {
                        char[] secondTarget = secondBuffer;
                        int secondPosition = secondIndex;
                        while (true) {
                            char c = secondTarget[secondPosition];
                            int secondKey;
                            switch (secondIndex % 5) {
                                case 0:
                                    secondKey = 59;
                                    break;
                                case 1:
                                    secondKey = 101;
                                    break;
                                case 2:
                                    secondKey = 37;
                                    break;
                                case 3:
                                    secondKey = 95;
                                    break;
                                default:
                                    secondKey = 52;
                                    break;
                            }
                            secondTarget[secondPosition] = (char) (c ^ secondKey);
                            secondIndex++;
                            if ((secondLimit = secondLimit) != 0) {
                                break;
                            }
                            secondTarget = secondBuffer;
                            secondPosition = secondLimit;
                        }
                        secondState = 1;
                        continue;
                    }
                    if ((secondLimit = secondLimit) <= secondIndex) {
                        String second = new String(secondBuffer).intern();
                        int secondPosition = secondLimit;
                        // Slot 1 takes the description literal, which must be set before the table
                        // is published on the next line.
                        strings[1] = "Microsoft Project files (*.mpp)";
                        encodedStrings = strings;
                        break;
                    }
                    secondState = 0;
                }
                // Leaves the outer loop only after the inner loop has assigned encodedStrings.
                break;
            }
            state = 0;
        }
    }
}
