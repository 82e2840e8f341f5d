package app.ui;

/**
 * Scene slot of Static.
 */
public final class Scene {

}
