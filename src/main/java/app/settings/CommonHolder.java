/*
 * Holds the given settings together with the store that the registry returns under the key common.
 */
package app.settings;

import config.Settings;

import store.Store;
import store.StoreRegistry;

public final class CommonHolder {
   private final Settings settings;
   private final Store commonStore;

   public CommonHolder(Settings settings) {
      this.settings = settings;
      this.commonStore = StoreRegistry.get("common");
   }
}
