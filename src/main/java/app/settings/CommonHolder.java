package app.settings;

import config.Settings;

import store.Store;
import store.StoreRegistry;

public final class CommonHolder {
   private final Settings settings;
   private final Store commonStore;

   public CommonHolder(Settings settings) {
      super();
      // The store is looked up by the fixed name "common" once, at construction.
      Store commonStore = StoreRegistry.get("common");
      this.settings = settings;
      this.commonStore = commonStore;
   }
}
