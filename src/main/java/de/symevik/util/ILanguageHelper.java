package de.symevik.util;

public interface ILanguageHelper {

    /**
     * @return the text for the key in the user's language
     */
    public String tr(String key);
}
