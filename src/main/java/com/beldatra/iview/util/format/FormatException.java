/*
 * Checked exception whose message describes a date or time value that failed validation.
 */
package com.beldatra.iview.util.format;

public class FormatException extends Exception
{

    public FormatException(String message)
    {
        super(message);
    }
}
