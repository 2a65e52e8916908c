/*
 * Resolves and creates a per-application cache directory. The constructor starts from the path
 * FolderPath builds from the application and subfolder names. On Windows and Windows Vista it
 * switches to the directory reported by DirectoryLocator, but only when a marker file named by
 * that directory plus suffix exists. It then creates the chosen directory on disk. A
 * SecurityException during creation is caught and its message kept in error, and created is false.
 */
package com.brabeza.ui;

import java.io.File;

public class CacheFolder {
    private String path;
    private Boolean created;
    private String error;

    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        suffix = "spv.portable";
    }

    /**
     * Create folder instance
     * @param appName name for folder
     * @param subfolderName name of the subfolder
     */
    public CacheFolder(String appName, String subfolderName) {
        boolean flag = Flags.enabled;
        this.path = new FolderPath(appName, subfolderName).getPath();
        OsType os = new OsDetector().detect();
        if (os == OsType.WindowsVista || os == OsType.Windows) {
            DirectoryLocator locator = new DirectoryLocator();
            // Only a non-empty located directory is tried. The marker path is the directory string
            // with suffix appended and no separator inserted, so C:\App\ is checked as
            // C:\App\spv.portable.
            if (locator.getDirectory().length() > 0) {
                String directory = locator.getDirectory();
                String marker = directory + suffix;
                if (new File(marker).exists()) {
                    // A trailing backslash is trimmed so the stored path has none, e.g. C:\App\
                    // becomes C:\App.
                    if (directory.endsWith("\\")) {
                        directory = directory.substring(0, directory.length() - 1);
                    }

                    this.path = directory;
                }
            }
        }

        // Creation runs after the path is final, so it targets the Windows directory when that was
        // chosen.
        this.created = this.ensureDirectory();
        // Flags.enabled is read once at the start; when it is set, each new instance flips the
        // shared SPVFrame.verbose flag.
        if (flag) {
            SPVFrame.verbose = !SPVFrame.verbose;
        }
    }

    /**
     * Create folder on disk if it doesn't exist
     * @return true if the folder exists or was created
     */
    private boolean ensureDirectory() {
        File folder = new File(this.path);
        boolean exists;

        try {
            exists = folder.exists();
            if (!exists) {
                // mkdirs also creates missing parents and returns false if the directory could not
                // be made, and that false becomes the result.
                exists = folder.mkdirs();
            }
        } catch (SecurityException e) {
            exists = false;
            this.error = e.getMessage();
        }

        return exists;
    }

    public String getPath() {
        return this.path;
    }
}
