package app.ui;

/**
 * State machine slot of Static.
 */
public final class StateMachine {

}
