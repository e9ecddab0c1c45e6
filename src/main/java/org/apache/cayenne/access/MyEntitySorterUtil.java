/*
 * Replaces a data domain's entity sorter with a new one built from the domain's current data maps;
 * the private constructor blocks instances.
 */
package org.apache.cayenne.access;

import org.apache.cayenne.map.AshwoodEntitySorter;

public final class MyEntitySorterUtil {

    private MyEntitySorterUtil() {
        super();
    }

    public static void refreshSorter(DataDomain domain) {
        domain.setEntitySorter(new AshwoodEntitySorter(domain.getDataMaps()));
    }

}
