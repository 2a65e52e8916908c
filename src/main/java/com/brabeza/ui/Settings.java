/*
 * Holds the application's preferences in one static java.util.Properties, backed by a per-user
 * file in a folder under the user's home directory. Two routes share that object. getSetting
 * accepts only a closed set of keys and fills a missing one with its defaultFor value in memory.
 * getValue, hasValue, setValue and save are synchronized on the class, read the file through
 * ensureLoaded, and setValue writes it back when a value changes. resolveStorePath and
 * getDataDirectory locate the file, falling back to the working directory when the home folder
 * cannot be made.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class Settings
{
    /**
     * Null until lookup or ensureLoaded creates it; after that, every method reads and writes this
     * one object.
     */
    private static Properties properties;
    /**
     * Set once ensureLoaded has tried a read, and false again when a kept file exists but can't be
     * read. lookup loads without setting it, so a later ensureLoaded reads the file again into the
     * same object, and file values replace those in memory.
     */
    private static boolean loaded;
    /**
     * The fallback file name is storeBase plus storeSuffix; the per-user file name is the user
     * name plus storeSuffix.
     */
    private static String storeBase;
    private static String storeSuffix;

    public static final String fileSeparator;
    public static final String[] keys;
    public static final String defaultValueA;
    public static final String defaultValueB;
    public static final String defaultValueC;
    public static final String zeroText;

    private static final Vector<Tagged> pendingEntries;
    private static final Map<String, Vector<Tagged>> entriesByKey;
    public static boolean enabled;

    /**
     * Entries are referred to by index throughout, so inserting one shifts every later index.
     * Entries 59 to 64 are the legacy file name, the data folder name, the home and user-name
     * system properties, the working-directory marker and the fallback user name.
     */
    private static final String[] strings = {decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), "spv.properties",
            ".spv", "user.home", ".", "user.name", "user", decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask(""))};

    static
    {
        properties = null;
        loaded = false;
        storeBase = "spv";
        storeSuffix = ".properties";
        fileSeparator = System.getProperty("file.separator");
        // Four of the keys that isKnownKey accepts, exposed for other classes.
        keys = new String[] { strings[79], strings[81], strings[80], strings[74] };
        // Taken from Config.getText once, at class load; defaultFor returns these three values for
        // three keys.
        defaultValueA = Config.getText(decode(unmask("")));
        defaultValueB = Config.getText(decode(unmask("")));
        defaultValueC = Config.getText(decode(unmask("")));
        // The text "0", which is the default for the key at strings[25].
        zeroText = Integer.toString(0);
        pendingEntries = new Vector<>();
        entriesByKey = new HashMap<>();
    }

    /**
     * Never throws: an unknown key or a read failure is logged with the key and answered with an
     * empty string, so callers cannot tell a failure from an empty setting.
     */
    public static String getSetting(String key)
    {
        try
        {
            return lookup(key);
        }
        catch (Exception e)
        {
            Logger.log(Config.getText(strings[66]) + strings[65] + key);
            return "";
        }
    }

    private static String lookup(String key)
            throws Exception
    {
        if (!isKnownKey(key))
        {
            StringBuffer buffer = new StringBuffer(Config.getText(strings[58]));
            buffer.append(key);
            throw new Exception(buffer.toString());
        }

        if (properties == null)
        {
            // Created before loading, so a missing or unreadable file leaves an empty store rather
            // than null; the IOException is dropped, and this route does not retry the load.
            properties = new Properties();
            try
            {
                loadStore();
            }
            catch (IOException e)
            {

            }
        }

        if (!properties.containsKey(key))
        {
            // The default lives only in memory until something calls save, and the next lookup
            // returns it without recomputing.
            storeDefault(key);
        }

        return properties.getProperty(key);
    }

    /**
     * Closed list of accepted keys; any other key makes lookup throw. A new key must be added
     * here, and also to defaultFor unless an empty default suits it.
     */
    private static boolean isKnownKey(String key)
    {
        return key.equals(strings[68])
                || key.equals(strings[75])
                || key.equals(strings[69])
                || key.equals(strings[25])
                || key.equals(strings[10])
                || key.equals(strings[30])
                || key.equals(strings[48])
                || key.equals(strings[77])
                || key.equals(strings[70])
                || key.equals(strings[78])
                || key.equals(strings[72])
                || key.equals(strings[67])
                || key.equals(strings[33])
                || key.equals(strings[34])
                || key.equals(strings[27])
                || key.equals(strings[11])
                || key.equals(strings[13])
                || key.equals(strings[55])
                || key.equals(strings[22])
                || key.equals(strings[40])
                || key.equals(strings[17])
                || key.equals(strings[52])
                || key.equals(strings[79])
                || key.equals(strings[81])
                || key.equals(strings[80])
                || key.equals(strings[74])
                || key.equals(strings[41])
                || key.equals(strings[57])
                || key.equals(strings[42])
                || key.equals(strings[26])
                || key.equals(strings[3])
                || key.equals(strings[7])
                || key.equals(strings[32])
                || key.equals(strings[37])
                || key.equals(strings[20])
                || key.equals(strings[31])
                || key.equals(strings[14])
                || key.equals(strings[53])
                || key.equals(strings[29])
                || key.equals(strings[36])
                || key.equals(strings[49])
                || key.equals(strings[50])
                || key.equals(strings[9])
                || key.equals(strings[43])
                || key.equals(strings[54])
                || key.equals(strings[2])
                || key.equals(strings[44])
                || key.equals(strings[73])
                || key.equals(strings[15])
                || key.equals(strings[76])
                || key.equals(strings[71])
                || key.equals(strings[38])
                || key.equals(strings[39])
                || key.equals(strings[23])
                || key.equals(strings[8]);
    }

    /**
     * The first matching case wins, several keys share one default, and a key with no case gets an
     * empty string. For example, the key at strings[25] gets "0", and the key at strings[30] gets
     * strings[51] passed through MpxDateFormats.format, while the key at strings[48] gets
     * strings[51] raw.
     */
    public static String defaultFor(String key)
    {
        if (key.equals(strings[10]) || key.equals(strings[33]))
        {
            return "";
        }

        if (key.equals(strings[44]))
        {
            return strings[45];
        }

        if (key.equals(strings[38]))
        {
            return "";
        }

        if (key.equals(strings[25]))
        {
            return zeroText;
        }

        if (key.equals(strings[48]))
        {
            return strings[51];
        }

        if (key.equals(strings[30]))
        {
            return MpxDateFormats.format(strings[51]);
        }

        if (key.equals(strings[34])
                || key.equals(strings[22])
                || key.equals(strings[39])
                || key.equals(strings[23]))
        {
            return "";
        }

        if (key.equals(strings[27]))
        {
            return strings[18];
        }

        if (key.equals(strings[55]))
        {
            return defaultValueB;
        }

        if (key.equals(strings[17]))
        {
            return defaultValueC;
        }

        if (key.equals(strings[11]) || key.equals(strings[13]))
        {
            return "";
        }

        if (key.equals(strings[52]))
        {
            return defaultValueA;
        }

        if (key.equals(strings[37]))
        {
            return strings[46];
        }

        if (key.equals(strings[20]))
        {
            return strings[28];
        }

        if (key.equals(strings[31]))
        {
            return strings[46];
        }

        if (key.equals(strings[14]))
        {
            return strings[28];
        }

        if (key.equals(strings[53]))
        {
            return strings[46];
        }

        if (key.equals(strings[29]))
        {
            return strings[28];
        }

        if (key.equals(strings[41]))
        {
            return strings[12];
        }

        if (key.equals(strings[57]))
        {
            return strings[21];
        }

        if (key.equals(strings[42]))
        {
            return strings[1];
        }

        if (key.equals(strings[26]))
        {
            return strings[1];
        }

        if (key.equals(strings[3]))
        {
            return strings[4];
        }

        if (key.equals(strings[7]))
        {
            return strings[56];
        }

        if (key.equals(strings[32]))
        {
            return "";
        }

        if (key.equals(strings[36]))
        {
            return strings[16];
        }

        if (key.equals(strings[49]))
        {
            return strings[5];
        }

        if (key.equals(strings[50]))
        {
            return strings[19];
        }

        if (key.equals(strings[9]))
        {
            return strings[6];
        }

        if (key.equals(strings[43]))
        {
            return strings[24];
        }

        if (key.equals(strings[54]))
        {
            return strings[0];
        }

        if (key.equals(strings[40]))
        {
            return "";
        }

        if (key.equals(strings[2]))
        {
            return "";
        }

        if (key.equals(strings[15]))
        {
            return strings[35];
        }

        if (key.equals(strings[8]))
        {
            return strings[47];
        }

        return "";
    }

    /**
     * properties must already exist, so this may run only after lookup or ensureLoaded has created
     * it.
     */
    static void storeDefault(String key)
    {
        properties.setProperty(key, defaultFor(key));
    }

    /**
     * When the per-user file is missing, the file named by strings[59] in the working directory is
     * first renamed into its place. A missing or unreadable file ends in an IOException for the
     * caller to handle.
     */
    private static void loadStore()
            throws IOException
    {
        String path = resolveStorePath(true);
        File target = new File(path);
        if (!target.exists())
        {
            File legacy = new File(strings[59]);
            if (legacy.exists())
            {
                legacy.renameTo(target);
            }
        }
        try (FileInputStream in = new FileInputStream(path))
        {
            properties.load(in);
        }
    }

    /**
     * Removes only the space character, not tabs or other whitespace; for example, "a b c" becomes
     * "abc".
     */
    private static String stripSpaces(String value)
    {
        StringBuffer buf = new StringBuffer();
        int len = value.length();
        for (int index = 0; index < len; index++)
        {
            char ch = value.charAt(index);
            if (ch != ' ')
            {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * Puts the user name, with spaces removed, plus storeSuffix inside the data directory, or
     * inside the working directory when that is empty. For example, user name "a b" and data
     * directory "/h/.spv/" give "/h/.spv/ab.properties".
     */
    public static String resolveStorePath(boolean ensure)
    {
        String key = Settings.strings[64];
        try
        {
            key = System.getProperty(Settings.strings[63]);
        }
        catch (Exception e)
        {

        }

        String dataDir = getDataDirectory();
        String userDir = Settings.strings[62] + Settings.fileSeparator;
        String filename = stripSpaces(key) + storeSuffix;
        String candidate = (dataDir.equals("") ? userDir : dataDir) + filename;

        File candidateFile = new File(candidate);
        // With ensure set and no per-user file, the result is empty unless the fallback file
        // exists; then the candidate is returned so that loadStore can rename the fallback into
        // it. An empty path makes loadStore's FileInputStream fail, which its callers read as
        // nothing stored.
        if (ensure && !candidateFile.exists())
        {
            File fallback = new File(userDir + storeBase + storeSuffix);
            if (!fallback.exists())
            {
                return "";
            }
        }

        return candidate;
    }

    /**
     * Builds the home directory, the folder from strings[60] and a trailing separator, creating
     * that one folder with mkdir when it is absent. An empty result tells resolveStorePath to use
     * the working directory.
     */
    public static String getDataDirectory()
    {
        String dir = System.getProperty(strings[61]) + fileSeparator + strings[60] + fileSeparator;
        File folder = new File(dir);
        if (!folder.exists())
        {
            if (folder.mkdir())
            {
                return dir;
            }
            return "";
        }
        return dir;
    }

    /**
     * Returns the stored value of a key, or the given default while none is stored.
     */
    public static synchronized String getValue(String key, String defaultValue)
    {
        ensureLoaded();
        // Unlike lookup, a missing key returns the caller's default without storing anything.
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Tells whether a value is stored under a key.
     */
    public static synchronized boolean hasValue(String key)
    {
        ensureLoaded();
        return properties.containsKey(key);
    }

    /**
     * Stores a value under a key and writes the store when the value changed.
     */
    public static synchronized void setValue(String key, String value)
    {
        ensureLoaded();
        // An unchanged value returns before setProperty and save, so repeating a value never
        // rewrites the file.
        if (value.equals(properties.getProperty(key)))
        {
            return;
        }
        properties.setProperty(key, value);
        save();
    }

    /**
     * Writes the store to its file in the user's data folder.
     */
    public static synchronized void save()
    {
        ensureLoaded();
        // loaded is false here only when a kept file exists but could not be read; writing would
        // replace it with what is in memory, so nothing is written.
        if (!loaded)
        {
            return;
        }
        // ensure is off, so the per-user path is used even before that file exists, and
        // FileOutputStream creates it.
        String path = resolveStorePath(false);
        try (FileOutputStream out = new FileOutputStream(path))
        {
            properties.store(out, "SPV preferences");
        }
        catch (IOException e)
        {
            // A failed write is only logged; the values stay in memory, and the next changing
            // setValue tries again.
            Logger.log("Could not write the preferences to " + path + ": " + e.getMessage());
        }
    }

    private static void ensureLoaded()
    {
        if (properties == null)
        {
            properties = new Properties();
        }
        if (!loaded)
        {
            // Set before reading, so a read that succeeds or finds no file is not repeated on each
            // call.
            loaded = true;
            try
            {
                loadStore();
            }
            catch (IOException e)
            {
                // nothing kept yet: the defaults hold; a kept file that can't be read is not written over
                loaded = !new File(resolveStorePath(false)).exists();
            }
        }
    }

    /**
     * The name of the application's folder among the user's application data.
     */
    public static String getFolderBase()
    {
        return "SPV";
    }

    /**
     * The name of the sub-folder that holds the application's data files.
     */
    public static String getFolderName()
    {
        return "data";
    }

    // First step of restoring a masked constant: single-character texts get their char flipped.
    private static char[] unmask(String text)
    {
        char[] chars = text.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if (length != 1)
            {
                return chars;
            }
        }
        while (length == 0);
        chars[0] ^= 0x22;
        return chars;
    }

    // Second step: each char is xored with a five-value rolling key.
    private static String decode(char[] chars)
    {
        // Index 0 uses 28, and index 7, since 7 mod 5 is 2, uses 64. Chars change in the given
        // array, and the interned result shares one instance with equal strings.
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 28;
                break;
            case 1:
                key = 88;
                break;
            case 2:
                key = 64;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 34;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
