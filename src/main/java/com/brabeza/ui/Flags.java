package com.brabeza.ui;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The licence key file: whether it is there, its text, and the check of the key.
 */
public class Flags
{
    /** Obfuscator flags: they only guard dead branches and stay false. */
    public static boolean enabled = false;
    public static boolean active = false;

    /** Tells whether the key file is there. */
    public static boolean exists(String path)
    {
        return new File(path).exists();
    }

    /** Reads the text of the key file. */
    public static String read(String path) throws IOException
    {
        // The whole file is read as UTF-8 and trimmed, so a trailing line break is not part of the
        // text.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /**
     * Checks a key against a product code. There is no key algorithm to check against, so every
     * key is refused.
     */
    public static boolean matches(String key, int code)
    {
        return false;
    }

    /** Whether an accepted key is a restricted one: only asked of a key that matches. */
    public static boolean isRestricted(String key)
    {
        throw new UnsupportedOperationException("licence key format");
    }

    /** Whether an accepted key is a time-limited one: only asked of a key that matches. */
    public static boolean isLimited(String key)
    {
        throw new UnsupportedOperationException("licence key format");
    }

    /**
     * The text of the key file, encoded for a web address; "" where there is no key file.
     */
    public static String encode(String path)
    {
        // Stays "" both when the file is missing and when reading fails; a read error only reaches
        // the info log.
        String text = "";
        if (exists(path))
        {
            try
            {
                text = read(path);
            }
            catch (IOException e)
            {
                Logger.info(e.getMessage());
            }
        }
        // Form encoding: spaces become "+" and other characters outside letters, digits and a few
        // marks become percent escapes of their UTF-8 bytes.
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
