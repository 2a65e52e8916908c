package com.brabeza.ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens a path of a program that runs from a jar: a path that is not on disk is looked up among
 * the program's resources and opened from a copy in the temporary folder; an entry of a zip
 * archive is opened the same way.
 */
public class ZipLoader
{
    /**
     * @param path      a file, a web address, a zip archive or the name of a resource
     * @param entryName the entry to open when the path is a zip archive, or ""
     * @return true if the desktop opened it
     */
    public boolean load(String path, String entryName)
    {
        File file = new File(path);
        try
        {
            // Only an existing file with a non-null, non-empty entry name is tried as an archive.
            if (file.isFile() && entryName != null && entryName.length() > 0)
            {
                try (ZipFile zip = new ZipFile(file))
                {
                    ZipEntry entry = zip.getEntry(entryName);
                    // When the entry is missing, the method goes on and opens the path itself.
                    if (entry != null)
                    {
                        try (InputStream in = zip.getInputStream(entry))
                        {
                            return BrowserLauncher.open(copy(in, entryName));
                        }
                    }
                }
                catch (java.util.zip.ZipException notZip)
                {
                    // not an archive: open the file itself
                }
            }
            // Reached also when the file is no zip archive. A colon after the second character, as
            // in "http:", marks an address. In "C:\..." the colon is at index 1, so a drive path
            // must exist to be opened here.
            if (file.exists() || path.indexOf(':') > 1)
            {
                return BrowserLauncher.open(path);
            }
            String resource = path.replace('\\', '/');
            // Class loader resource names take no leading slash.
            while (resource.startsWith("/"))
            {
                resource = resource.substring(1);
            }
            try (InputStream in = ZipLoader.class.getClassLoader().getResourceAsStream(resource))
            {
                if (in == null)
                {
                    // Not a resource either: the path is handed on unchanged.
                    return BrowserLauncher.open(path);
                }
                return BrowserLauncher.open(copy(in, resource));
            }
        }
        catch (IOException e)
        {
            // Input and output failures are logged and reported as false.
            Logger.info(e.getMessage());
            return false;
        }
    }

    // copies a stream to a file of the same name in a new temporary folder
    private static String copy(InputStream in, String name) throws IOException
    {
        // A new folder for each copy, so copies with the same name never collide.
        Path folder = Files.createTempDirectory("spv");
        // Only the last path segment names the copy: "docs/spec.pdf" gives "spec.pdf".
        String simple = name.substring(name.replace('\\', '/').lastIndexOf('/') + 1);
        Path target = folder.resolve(simple);
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        // deleteOnExit deletes in reverse order of registration, so the file goes before its
        // folder, which is then empty.
        folder.toFile().deleteOnExit();
        target.toFile().deleteOnExit();
        return target.toString();
    }
}
