package com.tencent.tmgp.game;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Supplies the key, the salt and the receiver class name to the base service through these
 * overrides.
 */
public class DownloaderGoogle extends DownloaderService 
{
	// You must use YOUR LICENSE & PUBLIC KEY here.
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// You should also modify this salt
	public static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

	@Override
    public String h() 
	{
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] i() 
    {
        return SALT;
    }

    @Override
    public String j() 
    {
        // GoogleAlarmReceiver passes DownloaderGoogle.class in turn, so the two classes refer to
        // each other.
        return GoogleAlarmReceiver.class.getName();
    }
}
