package de.pelbera.algo;

import java.util.Map;

import javax.swing.JComponent;

/**
 * Interface that links an algorithm with its properties. The properties are
 * grouped in a map.
 */
public interface IAlgoProperties {

	/**
	 * Offers access to the properties in a map.
	 * 
	 * @return the properties
	 */
	public Map<String, Object> getProperties();
	
	/**
	 * Resets the properties to their default values.
	 */
	public void resetToDefaultValues();
	

	/**
	 * This offers GUI components for these special properties.
	 * 
	 * @return the GUI components by name
	 */
	public Map<String, JComponent> getComponents();

	/**
	 * @return name, e.g., shown on the GUI
	 */
	public String getName();

	/**
	 * Saves the properties
	 */
	public void save();
	
	/**
	 * Stores the actual state into a temporary slot
	 */
	public void storeToTmp();
	
	/**
	 * Restores the actual state from a temporary slot
	 */	
	public void restoreFromTmp();

}
