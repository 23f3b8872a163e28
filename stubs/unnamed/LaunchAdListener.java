// Stand-in for the ad SDK's launch ad callback.
package unnamed;

public interface LaunchAdListener {
    void onAdShown();

    void onAdClosed(boolean isclose);

    void onComplete();
}
