// Stand-in for the ad SDK's callback that receives the promoted app list.
package unnamed;

import java.util.ArrayList;

public interface AppListListener {
    void onAppListLoaded(ArrayList<AppInfo> targetApps);
}
