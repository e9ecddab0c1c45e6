package de.symevik.resource;

import de.symevik.util.ILanguageHelper;
import de.symevik.util.Lookup;

/**
 * Translation of the program's texts through the ILanguageHelper that Lookup serves.
 */
public final class L {

    private L() {
    }

    public static String tr(String key) {
        return ((ILanguageHelper) Lookup.get().getImplObject(ILanguageHelper.class)).tr(key);
    }
}
