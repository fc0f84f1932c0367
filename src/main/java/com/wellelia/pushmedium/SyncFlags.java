/*
 * Keeps two boolean flags, each in its own private preferences file, that FlagSender reads to
 * decide whether to send the added or removed app lists. The mark methods set a flag and the clear
 * methods reset it, each committing synchronously, and an unset flag reads as false.
 */
package com.wellelia.pushmedium;

import android.content.Context;
import android.content.SharedPreferences;

/**Flags telling whether added or removed registered apps still have to be
 * synced with the server.*/
public class SyncFlags {
	private SharedPreferences increPrefs;
	private SharedPreferences.Editor increEditor;
	private SharedPreferences decrePrefs;
	private SharedPreferences.Editor decreEditor;
	private Context context;
	/**
	 * The values are committed to named preference files, so a fresh SyncFlags instance, such as
	 * the ones FlagSender creates, sees flags set through another.
	 */
	public SyncFlags(Context mContext)
	{
		context=mContext;
		increPrefs = context.getSharedPreferences("IncreFlag",Context.MODE_PRIVATE);
		increEditor = increPrefs.edit();
		decrePrefs = context.getSharedPreferences("DecreFlag",Context.MODE_PRIVATE);
		decreEditor = decrePrefs.edit();
	}
	
	public void markIncre()
	{
		increEditor.putBoolean("incre", true);
		increEditor.commit();
	}
	
	public void clearIncre()
	{
		increEditor.putBoolean("incre",false);
		increEditor.commit();
	}
	
	
	public void markDecre()
	{
		decreEditor.putBoolean("decre", true);
		decreEditor.commit();
	}
	
	public void clearDecre()
	{
		decreEditor.putBoolean("decre",false);
		decreEditor.commit();
	}
	
	public boolean isIncre()
	{
		return(increPrefs.getBoolean("incre", false));
	}
	
	public boolean isDecre()
	{
		return(decrePrefs.getBoolean("decre", false));
	}

}
