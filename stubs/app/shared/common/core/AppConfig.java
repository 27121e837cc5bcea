package app.shared.common.core;

/** Stand-in for the shared app configuration: the extra handed to the settings view (none here). */
public class AppConfig {
    public static Object settingsExtra;
}
