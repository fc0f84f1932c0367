/*
 * Wraps one private SharedPreferences file, named by the subclass, as a string key-value store.
 * All writes go through a single Editor kept for the object's life and are committed
 * synchronously. Lookups return the string "NULL" instead of null when nothing matches, and
 * callers compare against that literal.
 */
package com.wellelia.pushmedium;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PrefStore {
	protected Context context;
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;
	
	public PrefStore(Context context,String name)
	{
		this.context=context;
		prefs=this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * Returns a new list in the map's unspecified order; it is empty when the file holds nothing.
	 */
	public ArrayList getKeys()
	{
		ArrayList keys=new ArrayList();
		Map prefValues=prefs.getAll();
		Iterator it = prefValues.keySet().iterator();
		while(it.hasNext())
		{
			keys.add(it.next().toString());
		}
		return(keys);
	}
	
	public void remove(String key)
	{
		// Locks the shared editor so concurrent calls on this instance cannot interleave edits
		// before commit.
		synchronized(editor)
		{
			editor.remove(key);
			editor.commit();
		}
		
	}
	
	public void putValue(String key,String value)
	{
		synchronized(editor)
		{
			 editor.putString(key, value);
			 editor.commit();
		}
	}
	
	/**
	 * Linear scan; if several keys hold the same value, whichever the iteration reaches first
	 * wins, and values are compared through toString.
	 */
	public String findKeyByValue(String aimValue)
	{
		String key="NULL";
		Map prefValues=prefs.getAll();
		Iterator it = prefValues.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
		    String value = entry.getValue().toString();
		    if(aimValue.equals(value))
		    {
		    	key=entry.getKey().toString();
		    	break;
		    }
		}
		return(key);
	}
	
	public ArrayList getValues()
	{
		ArrayList values=new ArrayList();
		Map prefValues=prefs.getAll();
		Iterator it = prefValues.values().iterator();
		while(it.hasNext())
		{
			values.add(it.next().toString());
		}
		return(values);
	}
	
	public String getValue(String key)
	{
		// Throws ClassCastException if the value stored under key is not a String.
		return(prefs.getString(key,"NULL"));
	}

}
