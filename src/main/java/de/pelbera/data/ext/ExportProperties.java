package de.pelbera.data.ext;

import java.io.Serializable;

/**
 * Settings for exporting results; it holds none yet.
 */
public class ExportProperties implements Serializable {

    private static final long serialVersionUID = 1L;
}
