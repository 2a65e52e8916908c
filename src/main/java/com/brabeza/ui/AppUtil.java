package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.FilterValueProvider;
import com.brabeza.SaveException;

/**
 * Provides utility functions
 */
public class AppUtil implements Restorable {

    public static final Color LIGHT_GRAY = Color.lightGray;

    public static final Color BLUE = Color.blue;

    /**
     * The default font
     */
    private static Font font = null;

    /**
     * The scaling factor
     */

    private static float scale = 1.0f;

    /**
     * A list of supported locales
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();

    /**
     * Ids that are not visible
     */

    private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();

    private static boolean dirty = false;

    private static boolean verbose = false;

    private static final String _dir_root = "docs" + File.separator;

    /**
     * Gets a scale factor
     *
     * @return float scale
     */
    public static float getScale() {
        return scale;
    }

    /**
     * Sets a scale factor
     *
     * @param scale scale factor
     */
    protected static void setScale(float scale) {
        AppUtil.scale = scale;
    }

    /**
     * Scales the number based on the current factor
     *
     * @param num number
     * @return scaled number
     */
    public static float scaled(float num) {
        return num * scale;
    }

    // Provides path to parent with an option of including ending slash
    public static String parentPath(String selectedNodePath, boolean includeEndSlash) {
        try {
            int pos = selectedNodePath.lastIndexOf(File.separator);
            return selectedNodePath.substring(0, pos) + ((includeEndSlash) ? File.separator : "");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Provides file name, without a path
     *
     * @param fullName includes a path
     * @return file name
     */
    // Provides file name, without a path
    public static String fileName(String fullName) {
        int k = Config.flag;
        String retval = "";

        int pos = fullName.lastIndexOf(File.separator);
        if (pos > -1) {
            retval = fullName.substring(pos + 1, fullName.length());
            while (retval.endsWith(" ")) {
                retval = retval.substring(0, retval.length() - 1);
                if (k != 0) break;
            }
        }
        return retval;
    }

    /**
     * Creates a button
     *
     * @param text     button text
     * @param listener action listener
     * @return JButton button
     */
    // Creates a button
    public static JButton createButton(String text, ActionListener listener) {
        JButton btn = new JButton(text);
        btn.setActionCommand(text);
        btn.addActionListener(listener);
        return btn;
    }

    /**
     * Provides a small horizontal gap
     *
     * @return Component object
     */
    // Provides a small horizontal gap
    public static Component horizontalGap() {
        return horizontalSpacer(5);
    }

    /**
     * Provides a horizontal spacer
     *
     * @param width desired width
     * @return Component object
     */
    // Provides a horizontal spacer
    public static Component horizontalSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    /**
     * Provides a small vertical gap
     *
     * @return Component object
     */
    // Provides a small vertical gap
    public static Component verticalGap() {
        return verticalSpacer(((int) scaled(10.0f)));
    }

    /**
     * Provides a vertical spacer
     *
     * @param height desired height
     * @return Component object
     */
    // Provides a vertical spacer
    public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Return a location of the data directory
     *
     * @return string pathname
     */
    // Return a location of the data directory
    public static String getDataDir() {
        return SPVFrame.getBasePath() + strings[0];
    }

    /**
     * Return a location of a subdirectory of the data directory
     *
     * @return string pathname
     */
    public static String getSettingsDir() {
        return getDataDir() + strings[3];
    }

    // Return a location of the application directory under the base path
    public static String getAppDir() {
        return SPVFrame.getBasePath() + strings[12];
    }

    /**
     * Return a location of the locale folder from system properties
     *
     * @return string pathname
     */
    // Return a location of the locale folder from system properties
    public static String getLocalePath() {
        String rootDir = System.getProperty(strings[16]);
        String subDir = strings[15];

        Locale locale = Locale.getDefault();
        if (locale.equals(Locales.PRIMARY) || locale.equals(Locales.PRIMARY_VARIANT) ||
                locale.equals(Locales.PRIMARY_ALTERNATE)) {
            subDir = strings[19];
        } else if (locale.equals(Locales.SECONDARY) || locale.equals(Locales.SECONDARY_VARIANT)) {
            subDir = strings[20];
        } else if (locale.equals(Locales.TERTIARY)) {
            subDir = strings[17];
        }
        String baseDir = "";
        if (!rootDir.endsWith(File.separator)) {
            baseDir = File.separator;
        }
        baseDir += _dir_root;

        return strings[18] + rootDir + baseDir + subDir + File.separator + strings[21] + File.separator;
    }

    /**
     * Return a location of the data file
     *
     * @return string pathname
     */
    // Return a location of the data file
    public static String getDataFilePath() {
        CacheFolder cacheFolder = new CacheFolder(Settings.getFolderBase(), Settings.getFolderName());
        String path = cacheFolder.getPath() + File.separator + strings[6];
        File file = new File(path);
        if (file.exists()) {
            Logger.info(strings[5]);
            return file.getPath();
        } else {
            path = System.getProperty(strings[4]) + File.separator + strings[8] + File.separator + strings[6];
            String fullName = path;
            file = new File(fullName);
            if (!file.exists()) {
                Logger.error(strings[9] + fullName);
                if (Config.flag == 0) {
                    return fullName;
                }
            }
            Logger.info(strings[7]);
            return fullName;
        }
    }

    /**
     * Provides a path to a file in the application directory
     *
     * @return String system path
     */
    public static String getPrimaryFile() {
        return getAppDir() + strings[32];
    }

    /**
     * Provides a path to a file in the application directory
     *
     * @return String system path
     */
    public static String getSecondaryFile() {
        return getAppDir() + strings[91];
    }

    /**
     * Provides a path to a file in the application directory
     *
     * @return String system path
     */
    public static String getTertiaryFile() {
        return getAppDir() + strings[11];
    }

    /**
     * Provides an indication of the primary file readability
     *
     * @return boolean readable
     */
    public static boolean isPrimaryFileReadable() {
        try {
            File file = new File(getPrimaryFile());
            FileReader r = new FileReader(file);
            r.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public static boolean isSecondaryFileReadable() {
        try {
            File file = new File(getSecondaryFile());
            FileReader r = new FileReader(file);
            r.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public static boolean isTertiaryFileReadable() {
        try {
            File file = new File(getTertiaryFile());
            FileReader r = new FileReader(file);
            r.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public static boolean isVisible(int id) {

        if (excludedIds.contains(new Integer(id)))
            return false;
        else
            return true;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public void restoreState(FilterValueProvider state) {
        excludedIds.clear();
        dirty = false;
        if (state != null) {
            excludedIds = state.getExcludedIds();
            dirty = state.isDirty();
        }
    }

    /**
     * Prompts for and does saving
     */
    // Prompts for and does saving
    public static void promptSave() {
        int k = Config.flag;
        JFileChooser fileChooser = new JFileChooser();
        ExtensionFileFilter filter = new ProductInfoTool();

        String lastPath;
        lastPath = Preferences.lastPath().getValue();
        if (lastPath != null && lastPath.length() > 0) {
            fileChooser.setCurrentDirectory(new File(lastPath));
        }
        fileChooser.setFileFilter(filter);

        int returnVal = fileChooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            lastPath = fileChooser.getSelectedFile().getAbsolutePath();
            Preferences.lastPath().setValue(fileChooser.getSelectedFile().getParent());
            if (k != 0) {
                return;
            }
            if (!(filter.matchesExtension(lastPath))) {
                lastPath += filter.getExtension();
            }
            if (SPVFrame.getDocument() != null) {
                SPVFrame.update();
                try {
                    SPVFrame.update();
                    SPVFrame.getDocument().saveTo(lastPath);
                    Logger.status(Config.getText(strings[13]) + lastPath);
                } catch (SaveException se) {
                    Logger.alert(Logger.ERROR, Config.getText(strings[14]));
                    return;
                }
                SPVFrame.setSaved(true);
            }
        }
    }

    // Replaces each space with a replacement string
    public static String encodeSpaces(String pathdir) {
        int k = Config.flag;
        StringBuffer sb = new StringBuffer();
        int len = pathdir.length();

        for (int j = 0; j < len; j++) {
            if (k != 0) {
                return pathdir;
            }
            char c = pathdir.charAt(j);
            if (c == ' ') {
                sb.append(strings[23]);
                if (k != 0) {
                    sb.append(c);
                }
            } else
                sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Loads from the given path with the loader matching the current mode
     *
     * @param pathdir path to load from
     * @return true if loaded
     */
    // Loads from the given path with the loader matching the current mode
    public static boolean loadWithFallback(String pathdir, String filterName) {
        int k = Config.flag;
        boolean loaded = false;
        ModeDetector detector = new ModeDetector();
        switch (detector.detect()) {
            case ZIP_FILE:
            case CLASS_RESOURCE:
                loaded = (new ZipLoader()).load(pathdir, filterName);
                if (k == 0)
                    break;
            case FILE_FOLDER:
                loaded = (new ArchiveReader()).load(pathdir);
                if (k == 0)
                    break;
            case INSTALLED_SPV:
            case INTELLI_SPV:
                loaded = (new FolderLoader()).load(pathdir);
        }

        return loaded;
    }

    /**
     * Loads from the given path
     *
     * @param path path to load from
     * @return true if loaded
     */
    public static boolean loadPath(String path) {

        return loadPathOrDefault(path, "");

    }

    /**
     * Loads from the given path, retrying once with a prefixed path
     *
     * @param pathdir path to load from
     * @return true if loaded
     */
    // Loads from the given path, retrying once with a prefixed path
    public static boolean loadPathOrDefault(String pathdir, String filterName) {
        boolean loaded = pathdir != null && loadWithFallback(pathdir, filterName);
        if (loaded == false && pathdir != null) {
            loaded = loadWithFallback(strings[90] + pathdir, filterName);
        }
        if (loaded == false) {
            Logger.report(Logger.WARNING, strings[89]);
        }
        return loaded;
    }

    /**
     * Checks the key read from the data file against the given code
     *
     * @return true if the key is accepted
     */
    // Checks the key read from the data file; reports an error code otherwise
    static boolean checkLicense(boolean regged, int code, boolean showErrorIfClosed) {
        int k = Config.flag;
        String msg = "";

        int errorCode;
        if (regged) {
            errorCode = 4;
            if (k == 0)
                return showErrorIfClosed && ErrorHandler.handle(errorCode);
        }
        if (!Flags.exists(getDataFilePath())) {
            errorCode = 1;
            if (k == 0)
                return showErrorIfClosed && ErrorHandler.handle(errorCode);
        }
        try {
            msg = Flags.read(getDataFilePath());
        } catch (Exception ex) {
            // No action
        }
        if (Flags.matches(msg, code)) {
            if (Flags.isRestricted(msg)) {
                errorCode = 3;
                if (k == 0)
                    return showErrorIfClosed && ErrorHandler.handle(errorCode);
            }
            if (Flags.isLimited(msg)) {
                errorCode = 7;
                if (k != 0) {
                    return true;
                }
            } else
                return true;
        } else {
            errorCode = 2;
        }
        return showErrorIfClosed && ErrorHandler.handle(errorCode);
    }

    /**
     * Returns 0 when the system property is empty, 1 otherwise
     *
     * @return int
     */
    public static int getPropertyFlag() {
        return (System.getProperty("spv.scale", "").equals("")) ? 0 : 1;
    }

    /**
     * Checks whether a system property starts with the expected prefix
     *
     * @return true if the property starts with the prefix
     */
    public static boolean hasPropertyPrefix() {
        return (System.getProperty(strings[87]).toLowerCase().
                startsWith(strings[88]));
    }

    public static boolean isSystemLookAndFeel() {
        if (!hasPropertyPrefix())
            return false;
        else {
            return (UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
        }
    }

    // Reads the locale tag from a file
    static String readLocaleTag() {
        char[] bytes = new char[80];

        int read = 0;
        try (FileReader r = new FileReader(strings[22])) {
            read = r.read(bytes);
        } catch (Exception ex) {
            return "";
        }

        return new String(bytes, 0, read).trim();
    }

    /**
     * Initializes look-and-feel
     */
    // Initialize look-and-feel
    static void initLookAndFeel() {
        System.setProperty(strings[26], strings[31]);

        if (getPropertyFlag() == 0) {
            try {
                UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());
                String tag = readLocaleTag();
                if (tag.compareTo(strings[29]) == 0) {
                    Locale.setDefault(Locales.STARTUP_DEFAULT);
                } else if (tag.compareTo(strings[30]) == 0) {
                    Locale.setDefault(Locales.PRIMARY);
                } else if (tag.compareTo(strings[24]) == 0) {
                    Locale.setDefault(Locales.SECONDARY);
                } else if (tag.compareTo(strings[25]) == 0) {
                    Locale.setDefault(Locales.TERTIARY);
                } else {
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        } else {
            setScale(1.2f);
        }

        supportedLocales.add(Locales.PRIMARY_VARIANT);
        supportedLocales.add(Locales.PRIMARY);
        supportedLocales.add(Locales.PRIMARY_ALTERNATE);
        supportedLocales.add(Locales.SECONDARY);
        supportedLocales.add(Locales.SECONDARY_VARIANT);
        supportedLocales.add(Locales.TERTIARY);

        if (hasPropertyPrefix()) {
            System.setProperty(strings[28], strings[27]);
        }
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Sets font depending on the environment/locale
     */

    static void applyFonts(SPVFrame app) {
        int k = Config.flag;
        Locale loc = Locale.getDefault();
        Font base = (Font) UIManager.get(strings[80]);
        try {
            font = new Font(strings[49], Font.PLAIN, base.getSize());
        } catch (Exception ex) {
            font = new Font(strings[72], Font.PLAIN, base.getSize());
        }

        // Available font families
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String fonts[] = ge.getAvailableFontFamilyNames(Locale.US);

        String bases[];
        if (loc.equals(Locales.FIRST_FONT_LOCALE) || loc.equals(Locales.FIRST_FONT_LOCALE_VARIANT)) {
            bases = new String[]{strings[49], strings[47], strings[36], strings[37]};
        } else if (loc.equals(Locales.SECOND_FONT_LOCALE) || loc.equals(Locales.SECOND_FONT_LOCALE_VARIANT)
                || loc.equals(Locales.SECOND_FONT_LOCALE_ALTERNATE)) {
            bases = new String[]{strings[49], strings[53], strings[45], strings[77]};
        } else if (loc.equals(Locales.THIRD_FONT_LOCALE) || loc.equals(Locales.THIRD_FONT_LOCALE_VARIANT)) {
            bases = new String[]{strings[49], strings[35], strings[76], strings[83]};
        } else if (loc.equals(Locales.FOURTH_FONT_LOCALE) || loc.equals(Locales.FOURTH_FONT_LOCALE_VARIANT)) {
            bases = new String[]{strings[49], strings[34], strings[38], strings[46]};
            if (k != 0) {
                bases = new String[]{strings[49], strings[72]};
            }
        } else
            bases = new String[]{strings[49], strings[72]};
        for (String aBase : bases) {
            if (k != 0)
                break;
            int j = Config.indexOf(fonts, aBase);
            if (j > -1) {
                font = new Font(aBase, Font.PLAIN, base.getSize());
                break;
            }
        }

        UIManager.put(strings[41], font);
        UIManager.put(strings[48], font);
        UIManager.put(strings[54], font);
        UIManager.put(strings[80], font);
        UIManager.put(strings[60], font);
        UIManager.put(strings[43], font);
        UIManager.put(strings[65], font);
        UIManager.put(strings[33], font);
        UIManager.put(strings[51], font);
        UIManager.put(strings[73], font);
        UIManager.put(strings[57], font);
        UIManager.put(strings[63], font);
        UIManager.put(strings[68], font);
        UIManager.put(strings[59], font);
        UIManager.put(strings[78], font);
        UIManager.put(strings[66], font);
        UIManager.put(strings[79], font);
        UIManager.put(strings[39], font);
        UIManager.put(strings[62], font);
        UIManager.put(strings[71], font);
        UIManager.put(strings[69], font);
        UIManager.put(strings[42], font);
        UIManager.put(strings[81], font);
        UIManager.put(strings[58], font);
        UIManager.put(strings[74], font);
        UIManager.put(strings[50], font);
        UIManager.put(strings[44], font);
        UIManager.put(strings[64], font);
        UIManager.put(strings[52], font);
        UIManager.put(strings[67], font);
        UIManager.put(strings[84], font);
        UIManager.put(strings[85], font);
        UIManager.put(strings[56], font);
        UIManager.put(strings[40], font);
        UIManager.put(strings[55], font);
        UIManager.put(strings[61], font);
        UIManager.put(strings[82], font);
        UIManager.put(strings[70], font);
        UIManager.put(strings[75], font);

        app.setFont(font);
        FilterValueProvider.setFontName(font.getName());
    }

    /**
     * Gets the default font
     *
     * @return Returns the font
     */
    public static Font getFont() {
        return font != null ? font : UIManager.getFont("Label.font");
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setVerbose(boolean value) {
        verbose = value;
        Logger.alert(Logger.INFO, verbose ? strings[2] : strings[1]);
    }

    public static boolean confirm(String msg, String header) {
        int ans = JOptionPane.showOptionDialog(SPVFrame.mainFrame, msg, header,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, null, null);
        return ans == JOptionPane.YES_OPTION;
    }

    public static Image getIconImage() {
        return new ImageIcon(getDataDir() + strings[86]).getImage();
    }

    private static final String[] strings = {"data/", "Verbose mode off", "Verbose mode on",
            "icons/", "user.home",
            "Data file found in the application data folder",
            "spv.key",
            "Data file taken from the home folder",
            ".spv", "Data file not found: ",
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), "Saved to ",
            "The file could not be saved", "en",
            "user.dir", "es", decode(toChars("")), "de",
            "fr", "help", "locale.txt", "%20",
            "fr", "es", "awt.useSystemAAFontSettings",
            "true",
            "apple.laf.useScreenMenuBar",
            "en", "de", "on", decode(toChars("")),
            "List.font", "Arial", "Gulim",
            "MS Gothic", "Meiryo", "Verdana",
            "ScrollPane.font", "InternalFrame.titleFont",
            "Button.font", "TableHeader.font",
            "ColorChooser.font", "EditorPane.font", "NSimSun",
            "Segoe UI", "MS UI Gothic",
            "ToggleButton.font", "Tahoma", "TextPane.font",
            "MenuBar.font", "ToolBar.font", "SimSun",
            "RadioButton.font", "OptionPane.messageFont",
            "Spinner.font",
            "RadioButtonMenuItem.font", "PasswordField.font",
            "PopupMenu.font", "CheckBox.font",
            "OptionPane.buttonFont", "Viewport.font",
            "CheckBoxMenuItem.font", "TitledBorder.font", "ComboBox.font",
            "Panel.font", "ToolTip.font",
            "Menu.font", "Table.font",
            "Menu.acceleratorFont",
            "TabbedPane.font", "SansSerif",
            "MenuItem.font", "TextArea.font",
            "CheckBoxMenuItem.acceleratorFont", "Dotum",
            "PMingLiU", "OptionPane.font", "ProgressBar.font",
            "Label.font", "TextField.font",
            "MenuItem.acceleratorFont", "Batang",
            "Tree.font", "FormattedTextField.font",
            "spv.png", "os.name", "mac",
            "The document could not be opened", "http://",
            decode(toChars(""))};

    // Converts an encoded string to characters; a single character gets its own mask
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x57;
        return chars;
    }

    // Decodes characters with a repeating five-value mask
    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }
}
