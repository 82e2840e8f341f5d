package app.ui;

/**
 * Data attached to a Route.
 */
public final class RouteData {
}
