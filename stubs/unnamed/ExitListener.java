// Stand-in for the ad SDK's exit dialog callback: called when the user confirms the exit.
package unnamed;

public interface ExitListener {
    void onExit();
}
