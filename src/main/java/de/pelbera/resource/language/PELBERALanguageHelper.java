package de.pelbera.resource.language;

import de.symevik.util.ILanguageHelper;

/**
 * The keys are English texts with underscores for spaces.
 */
public class PELBERALanguageHelper implements ILanguageHelper {

    public String tr(String key) {
        return key.replace('_', ' ');
    }
}
