/*
 * Keeps named groups of string properties in a static registry, one object per group name, and
 * lets Observable listeners learn about changes. createConfigProperity registers a group or
 * returns the existing one, while getConfigProperity only looks it up. The add, update and remove
 * methods mark a group as changed, and observers are told only when notifyUpdate is called
 * afterwards.
 */
package com.symetia.batch.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;

/**
 * 按配置组名管理的一组配置属性，属性变更后可通知观察者。
 */
public class ConfigProperity extends Observable {

	private HashMap properites;
	private static HashMap _instances = new HashMap();
	private String _name;
	/**
	 * Each mutator sets this flag and notifyUpdate clears it, so several edits lead to a single
	 * notification.
	 */
	private boolean update = false;

	private ConfigProperity(String name) {
		this._name = name;
		this.properites = new HashMap();
	}

	public static ConfigProperity getConfigProperity(String configGroupName) {
		// Returns null for a group name that has not been created.
		return (ConfigProperity) _instances.get(configGroupName);
	}
	
	public static ConfigProperity createConfigProperity(String configGroupName) {
		if(_instances.containsKey(configGroupName)){
			return (ConfigProperity) _instances.get(configGroupName);
		}else{
			ConfigProperity newConfig = new ConfigProperity(configGroupName);
		     _instances.put(configGroupName,newConfig);
		     return newConfig;
		}
	}	

	public Object getProperity(String properityName) {
		return this.properites.get(properityName);
	}

	public Map getProperities() {
		// Returns the live backing map; edits made through it do not set the update flag.
		return this.properites;
	}

	public synchronized void addPropetiry(String properityName, String properityValue) {
		this.properites.put(properityName, properityValue);
		update = true;
	}

	public synchronized void updatePropetiry(String properityName, String properityValue) {
		// Unknown names are ignored and leave the flag unset, unlike addPropetiry.
		if(this.properites.containsKey(properityName)){
			this.properites.put(properityName, properityValue);
			update = true;
		}
	}

	public synchronized void removePropetiry(String properityName) {
		this.properites.remove(properityName);
		// The flag is set even when the name was not present.
		update = true;
	}

	/**
	 * equals
	 *
	 * @param o Object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (! (o instanceof ConfigProperity)) {
			return false;
		}
		ConfigProperity configPropsrity = (ConfigProperity) o;
		Map configProperites = configPropsrity.getProperities();
		// Only the properties are compared, not the group name, so two groups with different names
		// and the same entries are equal.
		if (!this.properites.keySet().equals(configProperites.keySet())) {
			return false;
		}
		boolean equal = true;
		Iterator it = configProperites.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			String keyValue1 = (String)this.properites.get(key);
			String keyValue2 = (String)configProperites.get(key);
			equal = equal && (keyValue1 == null ? keyValue2 == null : keyValue1.equals(keyValue2));
            if(!equal){
            	return false;
            }
		}
		
		return equal;
	}

	/**
	 * hashCode
	 *
	 * @return int
	 */
	public int hashCode() {
		// Each key and its value are hashed together and the results summed, so the iteration
		// order does not matter and equal groups give equal hash codes.
		int hashCode = 0;
		Iterator it = this.properites.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			String keyValue = (String)this.properites.get(key);
			hashCode += key.hashCode() ^ (keyValue == null ? 0 : keyValue.hashCode());
		}
		return hashCode;
	}

	public void notifyUpdate() {
		if (this.update) {
			// The flag is cleared first, and setChanged is needed because notifyObservers does
			// nothing without it; observers receive the live map.
			this.update = false;
			this.setChanged();
			this.notifyObservers(this.properites);
		}
	}

	public String get_name() {
		return _name;
	}

}
