/*
 * Exposes one Cayenne DbAttribute as a table column whose settings are read and written under six
 * string keys. getKeys and getClasses are parallel lists, so the value class of a key sits at the
 * same index, e.g. MAX_LENGTH at index 4 and Integer at index 4. Writes go straight into the
 * attribute, and so into the current map of DBCayenneImpl.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.IDBColumn;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.apache.cayenne.map.DbAttribute;
import org.apache.cayenne.map.DbEntity;

/**
 * A column over one Cayenne DbAttribute: writing a key changes the attribute in the map itself.
 */
public class DBColumnCayenneImpl implements IDBColumn {

    public static final String PK = "PK";
    public static final String NAME = "NAME";
    public static final String SQL_TYPE = "SQL_TYPE";
    public static final String MANDATORY = "MANDATORY";
    public static final String MAX_LENGTH = "MAX_LENGTH";
    public static final String PRECISION = "PRECISION";
    private static final List<String> keys = Arrays.asList(PK, NAME, SQL_TYPE, MANDATORY, MAX_LENGTH, PRECISION);
    private static final List<Class> classes = Arrays.<Class>asList(Boolean.class, String.class, Types.class,
            Boolean.class, Integer.class, Integer.class);
    private final DbAttribute attribute;

    DBColumnCayenneImpl(DbAttribute attribute) {
        this.attribute = attribute;
    }

    /**
     * In the same order as getClasses().
     */
    public static List<String> getKeys() {
        return keys;
    }

    public static List<Class> getClasses() {
        return classes;
    }

    public String getName() {
        return attribute.getName();
    }

    public Object get(String key) {
        switch (key) {
            case PK: return attribute.isPrimaryKey();
            case NAME: return attribute.getName();
            case SQL_TYPE: return attribute.getType();
            case MANDATORY: return attribute.isMandatory();
            case MAX_LENGTH: return attribute.getMaxLength();
            case PRECISION: return attribute.getPrecision();
            default: throw new IllegalArgumentException(key);
        }
    }

    /**
     * PK can be read but not written: set treats it like an unknown key and throws
     * IllegalArgumentException. Each value is cast to the type its attribute setter needs, so a
     * value of the wrong type fails with a ClassCastException.
     */
    public void set(String key, Object value) {
        switch (key) {
            case NAME:
                // the entity keeps its attributes by name; a name it has already is not taken
                DbEntity entity = (DbEntity) attribute.getEntity();
                // This also blocks renaming to the current name, since the entity finds the
                // attribute itself.
                if (entity.getAttribute((String) value) != null) {
                    break;
                }
                // The attribute is removed and added again so that the entity keeps it under the
                // new name.
                entity.removeAttribute(attribute.getName());
                attribute.setName((String) value);
                entity.addAttribute(attribute);
                break;
            case SQL_TYPE: attribute.setType((Integer) value); break;
            case MANDATORY: attribute.setMandatory((Boolean) value); break;
            case MAX_LENGTH: attribute.setMaxLength((Integer) value); break;
            case PRECISION: attribute.setPrecision((Integer) value); break;
            default: throw new IllegalArgumentException(key);
        }
    }
}
