/*
 * Tests that StoreRegistry.get returns one shared Store per name, and a different Store for a
 * different name.
 */
package store;

import static org.junit.Assert.*;

import org.junit.Test;

public class StoreRegistryTest {
   @Test
   public void commonIsOneStore() {
      Store common = StoreRegistry.get("common");
      assertSame(common, StoreRegistry.get("common"));
      assertNotSame(common, StoreRegistry.get("other"));
   }
}
