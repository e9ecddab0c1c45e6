/*
 * Sets this lookup's default classes by pairing five interface types with pelbera implementation
 * classes, after the inherited defaults are set.
 */
package de.symevik.util;

import de.pelbera.resource.icons.IconHelperImpl;
import de.pelbera.resource.language.PELBERALanguageHelper;
import de.pelbera.util.DefaultLoggerImpl;
import de.pelbera.util.PELBERADirHelper;
import de.pelbera.util.PELBERASerializer;
import de.symevik.resource.IIconHelper;

public class LookupImpl extends Lookup {

    @Override
    protected void setDefaultClasses() {
        // Inherited default pairs are registered first; the five pairs below are added after them.
        super.setDefaultClasses();

        put(IIconHelper.class, IconHelperImpl.class);
        put(ISerializer.class, PELBERASerializer.class);
        put(ILogger.class, DefaultLoggerImpl.class);
        put(ILanguageHelper.class, PELBERALanguageHelper.class);
        put(IDirHelper.class, PELBERADirHelper.class);
    }
}
