package app.ui;

/**
 * Data store slot of Static.
 */
public final class DataStore {

}
