package es.ucm.fdi.grasia.faerie.core.model;

public class Constants {

    /**
     * Read once at class load; null if the property is unset.
     */
    public static final String CONFIG_PATH = System.getProperty("target.config.path");

    private Constants() {
    }
}
