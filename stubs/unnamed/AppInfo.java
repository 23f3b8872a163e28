// Stand-in for the ad SDK's entry of its promoted app list; the stand-in loads none.
package unnamed;

public class AppInfo {
}
