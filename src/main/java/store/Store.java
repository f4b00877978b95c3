package store;

/**
 * A store that StoreRegistry keeps, one per name.
 */
public final class Store {
   Store() {
   }
}
