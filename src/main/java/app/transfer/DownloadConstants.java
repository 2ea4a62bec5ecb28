/*
 * Holds a single int state constant, DEFAULT_STATE, equal to 0.
 */
package app.transfer;

import java.util.HashMap;

public class DownloadConstants
{

    public static final int DEFAULT_STATE  = 0;

    static
    {
        new HashMap<>();
    }
}
