package store;

import java.util.HashMap;
import java.util.Map;

public final class StoreRegistry {
   private static final Map<String, Store> STORES = new HashMap<>();

   private StoreRegistry() {
   }

   /**
    * The store of the given name, made on first use; later calls give the same one.
    */
   public static synchronized Store get(String name) {
      Store store = STORES.get(name);
      if (store == null) {
         store = new Store();
         STORES.put(name, store);
      }

      return store;
   }
}
