/*
 * Tests of the scoped providers in di.internal. DoubleCheck must call its factory once even with
 * two threads, and must fail when a recursive call returns a different instance. Neither wrapper
 * may nest when re-wrapped, and SingleCheck must cache its first result. The Preconditions helpers
 * must throw their exact messages on null.
 */
package di.internal;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;
import javax.inject.Provider;
import org.junit.Test;

public class ScopedProvidersTest {
   @Test
   public void doubleCheckCallsFactoryOnceForEveryCaller() throws Exception {
      AtomicInteger calls = new AtomicInteger();
      // Counts factory calls while this thread and a second one both call get.
      Provider p = DoubleCheck.of(() -> { calls.incrementAndGet(); return new Object(); });
      Object[] other = new Object[1];
      Thread t = new Thread(() -> other[0] = p.get());
      t.start();
      Object mine = p.get();
      t.join();
      // Both threads receive one instance and the factory ran exactly once.
      assertSame(mine, other[0]);
      assertEquals(1, calls.get());
   }

   @Test
   public void reentrantCallWithAnotherInstanceFails() {
      Provider[] inner = new Provider[1];
      boolean[] entered = {false};
      // The first call re-enters get from inside the factory. The inner call returns one new
      // Object and the outer call then makes another, so the two results differ.
      inner[0] = DoubleCheck.of(() -> {
         if (!entered[0]) { entered[0] = true; inner[0].get(); }
         return new Object();
      });
      IllegalStateException e = assertThrows(IllegalStateException.class, inner[0]::get);
      assertTrue(e.getMessage().startsWith("Scoped provider was invoked recursively returning different results: "));
   }

   @Test
   public void wrappingTwiceDoesNotNest() {
      Provider d = DoubleCheck.of(Object::new);
      // Wrapping a DoubleCheck again, with either DoubleCheck.of or SingleCheck.of, returns it
      // unchanged.
      assertSame(d, DoubleCheck.of(d));
      assertSame(d, SingleCheck.of(d));
      Provider s = SingleCheck.of(Object::new);
      assertSame(s, SingleCheck.of(s));
   }

   @Test
   public void singleCheckCachesFirstResult() {
      AtomicInteger calls = new AtomicInteger();
      // The factory returns its call count, so two 1s prove it ran only once.
      Provider p = SingleCheck.of(() -> calls.incrementAndGet());
      assertEquals(1, p.get());
      assertEquals(1, p.get());
   }

   @Test
   public void preconditionsThrowTheirMessages() {
      // requireSet names the missing type by its class name, as in "java.lang.String must be set".
      assertEquals("java.lang.String must be set",
            assertThrows(IllegalStateException.class, () -> Preconditions.requireSet(null, String.class)).getMessage());
      assertEquals("m", assertThrows(NullPointerException.class, () -> Preconditions.requireNonNull(null, "m")).getMessage());
      assertEquals("Cannot return null from a non-@Nullable component method",
            assertThrows(NullPointerException.class, () -> Preconditions.checkComponentResult(null)).getMessage());
      assertEquals("Cannot return null from a non-@Nullable @Provides method",
            assertThrows(NullPointerException.class, () -> Preconditions.checkProvidesResult(null)).getMessage());
      assertThrows(NullPointerException.class, () -> DoubleCheck.of(null));
   }
}
