package com.brabeza.ui;

/**
 * Tells the user why the licence check failed.
 */
public class ErrorHandler
{
    /**
     * Shows the message of a licence error code.
     *
     * @return false: the check failed
     */
    public static boolean handle(int errorCode)
    {
        String message;
        // Codes without a case, such as 5 and 6, get the general message with the number in it.
        switch (errorCode)
        {
        case 1:
            message = "The licence key file was not found.";
            break;
        case 2:
            message = "The licence key is not valid.";
            break;
        case 3:
            message = "The licence key does not allow this.";
            break;
        case 4:
            message = "This copy is registered already.";
            break;
        case 7:
            message = "The licence key has expired.";
            break;
        default:
            message = "The licence check failed (" + errorCode + ").";
            break;
        }
        Logger.alert(Logger.ERROR, message);
        // Always false, whatever the code.
        return false;
    }
}
