package de.pelbera.algo;

import de.pelbera.data.IRoom;
import de.pelbera.data.ISubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjects and rooms an algorithm works on, with the properties it runs under.
 */
public class TimetableObjectCollection {
	private final List<ISubject> subjects = new ArrayList<ISubject>();
	private final List<IRoom> rooms = new ArrayList<IRoom>();
	private IAlgoProperties properties;

	public List<ISubject> getSubjects() {
		return subjects;
	}

	public List<IRoom> getRooms() {
		return rooms;
	}

	public void setProperties(IAlgoProperties properties) {
		this.properties = properties;
	}
}
