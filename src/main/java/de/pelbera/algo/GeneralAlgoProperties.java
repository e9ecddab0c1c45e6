/*
 * Holds the configuration shared by the timetabling algorithms as named entries in the inherited
 * property store, with typed getters and setters that cast or store each entry under a fixed key.
 * initDefault seeds every key with a default of the matching boxed type and then builds a Swing
 * panel, kept under the translated name "General" in the map returned by getComponents. A listener
 * registered there refreshes that panel from the properties on each change, so values changed
 * through the setters also appear in the GUI.
 */
package de.pelbera.algo;

import de.pelbera.algo.gui.GeneralAlgoPropertyPanel;
import de.pelbera.data.ext.ExportProperties;
import de.symevik.resource.L;
import de.symevik.util.AbstractProperties;
import de.symevik.util.GLog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Super class that offsers general configuration for the algorithms.
 * 
 */
public class GeneralAlgoProperties extends AbstractProperties implements
		IAlgoProperties {
	private static final long serialVersionUID = -875282173613984625L;
	/**
	 * Transient, so it is left out of serialization; it is assigned only in initDefault, and
	 * getComponents returns null until that has run.
	 */
	private transient Map<String, JComponent> componentList;

	@Override
	public final Map<String, JComponent> getComponents() {
		return componentList;
	}

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected GeneralAlgoProperties() {
	}

	@Override
	protected void initDefault() {
		// The float literals box to Float, matching the casts in the weight and delay getters; a
		// value of another type stored under these keys would make those getters throw
		// ClassCastException.
		setDefault("delayInMinutes", 5.0f);
		setDefault("personGapWeight", 1f);
		setDefault("personCollisionWeight", 5f);
		setDefault("roomGapWeight", 0f);
		setDefault("roomCollisionWeight", 5f);

		setDefault("targetValue", 0);
		setDefault("guiAvailable", true);
		setDefault("enableSortingOnStart", false);

		setDefault("saveResults", true);
		setDefault("exportProperties", new ExportProperties());

		// Defaults are set before the panel is built, so a failure below still leaves every key
		// with a value.
		componentList = new HashMap<String, JComponent>(2);
		try {
			final GeneralAlgoPropertyPanel gAlgoProp = new GeneralAlgoPropertyPanel(
					this);

			componentList.put(L.tr("General"), new JScrollPane(gAlgoProp));
			addListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					gAlgoProp.updateGUIFromProperties();
				}
			});
		} catch (Throwable t) {
			// Any failure while building the panel or adding the listener is only logged; entries
			// already put in componentList stay, and the defaults above are kept.
			GLog.log("Can't set up general components for algo:" + getName(), t);
		}
	}

	public Float getPersonGapWeight() {
		return (Float) get("personGapWeight");
	}

	public Float getRoomGapWeight() {
		return (Float) get("roomGapWeight");
	}

	public Float getPersonCollisionWeight() {
		return (Float) get("personCollisionWeight");
	}

	public Float getRoomCollisionWeight() {
		return (Float) get("roomCollisionWeight");
	}

	public Float getDelayInMinutes() {
		return (Float) get("delayInMinutes");
	}

	public void setDelayInMinutes(Float delayInMin) {
		set("delayInMinutes", delayInMin);
	}

	public void setPersonGapWeight(Float g) {
		set("personGapWeight", g);
	}

	public void setRoomGapWeight(Float g) {
		set("roomGapWeight", g);
	}

	public void setPersonCollisionWeight(Float coll) {
		set("personCollisionWeight", coll);
	}

	public void setRoomCollisionWeight(Float coll) {
		set("roomCollisionWeight", coll);
	}

	public Boolean isGuiAvailable() {
		return (Boolean) get("guiAvailable");
	}

	public void setGuiAvailable(Boolean gAvailable) {
		set("guiAvailable", gAvailable);
	}

	public void setSaveResults(Boolean st) {
		set("saveResults", st);
	}

	public ExportProperties getExportProperties() {
		return (ExportProperties) get("exportProperties");
	}

	public Boolean isSaveResults() {
		return (Boolean) get("saveResults");
	}

	/**
	 * This is the target value for the actual algorithm. It is by standard 0.
	 * 
	 * @return
	 */
	public Integer getTargetValue() {
		return (Integer) get("targetValue");
	}

	public void setTargetValue(Integer value) {
		set("targetValue", value);
	}

	/**
	 * Whether the algorithms should resort all events to new positions on
	 * start instead of holding them on their current positions.
	 * 
	 * @return
	 */
	public Boolean isEnableSortingOnStart() {
		return (Boolean) get("enableSortingOnStart");
	}

	public void setEnableSortingOnStart(Boolean enableSortingOnStart) {
		set("enableSortingOnStart", enableSortingOnStart);
	}

	@Override
	public String getName() {
		return L.tr("General");
	}

}
