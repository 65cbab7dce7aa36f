package net.dorvino.quackyswhackyinven.event;

public class ScreenEventHandler {

    /**
     * Register any screen events. Currently empty as we handle
     * logic in the screen tick and key presses.
     */
    public static void registerScreenEvents() {
        // Screen management is handled in QuackysWhackyInven tick handler
    }
}
